/*
 * Panel listing the items picked for a trade. It is backed by an ArrayList that it shares with the
 * RecyclerView adapter, so each change is followed by notifyDataSetChanged and, for adds and
 * removes, a refresh of the selected-count label. Items are added as clones with quantity 1,
 * removed by id or by position, and have their quantity edited by position. The limit is 9 items,
 * or 25 when the panel is built for completing a trade; that mode also decides whether Done asks
 * the listener for a completed trade listing or a new one.
 */
package com.dalrotia.rltradingpost.customui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.adapters.GarageTradeItemsViewAdapter;
import com.dalrotia.rltradingpost.fragments.GarageFragment;
import com.dalrotia.rltradingpost.interfaces.GarageTradeItemsListEventListener;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import java.util.ArrayList;

public class GarageTradeItemsListLayout extends LinearLayout {

    // Objects
    private ArrayList<RocketLeagueItem> addedRlItems = new ArrayList<>();
    /**
     * Raised to 25 in init when completing a trade. editRlItem checks for the value 9 to tell
     * which mode is active.
     */
    private int maxItemCount = 9;

    // Fields
    private GarageTradeItemsListEventListener listener;
    private boolean completingTrade = false;

    // Fragment
    private GarageFragment garageFragment;

    // Views
    private RecyclerView tradeItemsRecyclerView;
    private GarageTradeItemsViewAdapter adapter;
    private TextView tv_itemsSelectedCount;


    /**
     * Built only in code. The context comes from the fragment, which must already be attached
     * because its getContext is used for inflation.
     */
    public GarageTradeItemsListLayout(GarageFragment garageFragment, boolean completingTrade) {
        super(garageFragment.getContext(), null);
        init(garageFragment, completingTrade);
    }

    /**
     * Callers can check this before calling addRlItem, which silently ignores items once the limit
     * is reached.
     */
    public boolean canAddItem() {
        return (addedRlItems.size() < maxItemCount);
    }

    public void setGarageTradeItemsListEventListener(GarageTradeItemsListEventListener listener) {
        this.listener = listener;
    }

    /*
        Add/Remove/Update Rocket League Items
     */

    public void addRlItem(RocketLeagueItem rli) {
        if (addedRlItems.size() < maxItemCount) {
            // Clone Rocket League Item
            RocketLeagueItem rliClone = rli.clone();
            rliClone.setQuantity(1);
            // Add Rocket League Item
            addedRlItems.add(rliClone);
            // Notify adapter
            adapter.notifyDataSetChanged();
            // Scrolls to position size/5, so adding the 12th item scrolls to position 2.
            tradeItemsRecyclerView.scrollToPosition(addedRlItems.size() / 5);
            // Update views
            tv_itemsSelectedCount.setText(garageFragment.getString(R.string.num_traded_items_selected,
                    addedRlItems.size(), maxItemCount));
        }
    }

    /**
     * Matches on getId and removes only the first item with that id. The count label is refreshed
     * even when nothing matched.
     */
    public void removeRlItem(RocketLeagueItem rli) {
        // Find matching item
        int matchingIndex = -1;
        for (int i = 0; i < addedRlItems.size(); i++) {
            if (addedRlItems.get(i).getId().equals(rli.getId())) {
                matchingIndex = i;
                break;
            }
        }
        // Remove item if found
        if (matchingIndex != -1) {
            addedRlItems.remove(matchingIndex);
            // Notify adapter
            adapter.notifyDataSetChanged();
        }
        // Update views
        tv_itemsSelectedCount.setText(garageFragment.getString(R.string.num_traded_items_selected,
                addedRlItems.size(), maxItemCount));
    }

    public void editRlItem(int index, int quantity) {
        // Outside trade completion, quantities are capped at 200, so 350 becomes 200. When
        // completing a trade, the quantity is stored as given. index must be a valid position in
        // the list.
        if (maxItemCount == 9) {
            quantity = Math.min(quantity, 200);
            addedRlItems.get(index).setQuantity(quantity);
        } else {
            addedRlItems.get(index).setQuantity(quantity);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes by position rather than by id, so index must be a valid list position.
     */
    public void removeRlItem(int index) {
        addedRlItems.remove(index);
        // Notify adapter
        adapter.notifyDataSetChanged();
        // Update views
        tv_itemsSelectedCount.setText(garageFragment.getString(R.string.num_traded_items_selected,
                addedRlItems.size(), maxItemCount));
    }

    private void init(GarageFragment garageFragment, boolean completingTrade) {
        this.garageFragment = garageFragment;
        // Completing a trade (Increase max allowed items)
        this.completingTrade = completingTrade;
        if (completingTrade) {
            maxItemCount = 25;
        }
        // Inflate views
        setupView();
    }

    private void setupView() {
        // Inflate layout
        LayoutInflater inflater = (LayoutInflater) garageFragment.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.garage_trade_items_list, null);
        addView(layout, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Setup button
        ImageButton ib_close = layout.findViewById(R.id.ib_close);
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.close();
                }
            }
        });

        // Widgets
        tv_itemsSelectedCount = layout.findViewById(R.id.tv_itemsSelectedCount);

        // Create RecyclerView
        tradeItemsRecyclerView = layout.findViewById(R.id.tradeItemsRecyclerView);

        // Create layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(garageFragment.getContext());
        tradeItemsRecyclerView.setLayoutManager(layoutManager);
        tradeItemsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        tradeItemsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll hides an open dropdown menu, because the rows under it have moved.
                garageFragment.hideDropdownMenuViewIfShowing();
            }
        });

        // Create adapter
        adapter = new GarageTradeItemsViewAdapter(garageFragment, addedRlItems);
        tradeItemsRecyclerView.setAdapter(adapter);

        // Done button onClick event
        Button btn_done = layout.findViewById(R.id.btn_done);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (completingTrade) {
                        // The listener receives the live list rather than a copy, so later changes
                        // in this panel also change what it holds.
                        listener.createCompletedTradeListing(addedRlItems);
                    } else {
                        listener.createNewTradeListing(addedRlItems);
                    }
                }
            }
        });
    }
}
