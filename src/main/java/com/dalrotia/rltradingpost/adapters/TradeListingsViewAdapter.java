/*
 * Binds a list of trade listings into RecyclerView rows, each showing up to nine offered and nine
 * wanted items in three rows of three, plus a last-active time, notes and a platform icon. The
 * adapter is built from either a Context or a Fragment, and whichever one it holds decides how a
 * row tap opens the trade details screen and where that result comes back. onCreateViewHolder
 * inflates a row, and its holder looks up every item slot once. onBindViewHolder then resets every
 * slot and row container for the listing at that position, because holders are reused across rows.
 */
package com.dalrotia.rltradingpost.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.BookmarkedTradesActivity;
import com.dalrotia.rltradingpost.activities.TradeDetailsActivity;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.classes.TimeSinceFormatter;
import com.dalrotia.rltradingpost.customui.ItemView;
import com.dalrotia.rltradingpost.fragments.TradersListingsFragment;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;
import com.dalrotia.rltradingpost.models.TradeListing;
import com.dalrotia.rltradingpost.classes.Constants;

import java.util.List;

public class TradeListingsViewAdapter extends RecyclerView.Adapter<TradeListingsViewAdapter.TradersListingsHolder> {
    /**
     * Set only by the Context constructor; the click handler tests it to detect the bookmarks
     * screen.
     */
    private Context context;
    private List<TradeListing> tradeListings;
    /**
     * Set only by the Fragment constructor; it stays null when the Context constructor is used,
     * just as context stays null here.
     */
    private Fragment fragment;
    private TimeSinceFormatter timeSinceFormatter;
    /**
     * Used to log a row-tap event, and only on the bookmarks path.
     */
    private final FirebaseAnalytics mFirebaseAnalytics;

    public TradeListingsViewAdapter(Context context, List<TradeListing> tradeListingList) {
        this.context = context;
        // The list is kept by reference rather than copied, so getItemCount and binding always
        // read the caller's current list.
        tradeListings = tradeListingList;
        timeSinceFormatter = new TimeSinceFormatter(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public TradeListingsViewAdapter(Fragment fragment, List<TradeListing> tradeListingList) {
        this.fragment = fragment;
        tradeListings = tradeListingList;
        timeSinceFormatter = new TimeSinceFormatter(fragment.getContext());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireContext());
    }

    @Override
    public TradersListingsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.browse_trades_list_row, parent, false);
        return new TradersListingsHolder(view);
    }

    @Override
    public void onBindViewHolder(TradersListingsHolder holder, int position) {
        TradeListing tradeListing = tradeListings.get(position);

        // A listing marked as a scam gets the warning background and scammer text for every viewer
        // except its own author, matched by username, who sees the normal row and notes.
        if (tradeListing.getStatus().equals("Scam")
                && !LoggedInUser.getUsername(holder.rowContainer.getContext()).equals(tradeListing.getRltpUsername())) {
            holder.rowContainer.setBackgroundResource(R.drawable.selector_trade_listing_scammer_row);
            holder.tv_notes.setText(tradeListing
                    .getScammerDescriptionText(holder.tv_notes.getContext()));
        } else {
            holder.rowContainer.setBackgroundResource(R.drawable.selector_trade_listing_row);
            holder.tv_notes.setText(tradeListing.buildListingNotes());
        }

        holder.tv_lastActive.setText(timeSinceFormatter.getFormattedTradeListingTime(tradeListing.getLastActiveDate()));

        // The lambda captures this position's listing, so each rebind replaces a recycled row's
        // listener with one for the listing it now shows.
        holder.rowContainer.setOnClickListener(view -> {
            // At most one branch can match, because each constructor sets only one of context and
            // fragment; if the host is neither the bookmarks activity nor the listings fragment,
            // the tap does nothing.
            if (context instanceof BookmarkedTradesActivity) {
                mFirebaseAnalytics.logEvent("bookmarks_row_click", null);
                Intent intent = new Intent(context, TradeDetailsActivity.class);
                // The whole listing goes to the details screen as a Gson JSON string under this
                // key.
                intent.putExtra("EXTRA_TRADE_DETAILS", new Gson().toJson(tradeListing));
                ((BookmarkedTradesActivity) context).startActivityForResult(intent, Constants.VIEWED_TRADE_LISTING_REQUEST_CODE);
            } else if (fragment instanceof TradersListingsFragment) {
                Intent intent = new Intent(fragment.getContext(), TradeDetailsActivity.class);
                intent.putExtra("EXTRA_TRADE_DETAILS", new Gson().toJson(tradeListing));
                // Only the listings-fragment path adds this flag, set to true.
                intent.putExtra("EXTRA_DO_NOT_ENABLE_TRADERS_LISTINGS", true);
                // Started from the fragment rather than its activity, so the result is delivered
                // to the fragment's onActivityResult.
                fragment.startActivityForResult(intent, Constants.VIEWED_TRADE_LISTING_REQUEST_CODE);
            }
        });

        //Show / Hide Item Rows.
        if (tradeListing.getHaveItemsCount() <= 6)
            holder.haveItemRowContainer3.setVisibility(View.GONE);
        else
            holder.haveItemRowContainer3.setVisibility(View.VISIBLE);
        // Row containers collapse with GONE according to the count: 1 to 3 items show only row
        // one, 4 to 6 add row two, and 7 or more add row three; for example, 5 items hide row
        // three (5 <= 6) and show row two (5 > 3).
        if (tradeListing.getHaveItemsCount() <= 3)
            holder.haveItemRowContainer2.setVisibility(View.GONE);
        else
            holder.haveItemRowContainer2.setVisibility(View.VISIBLE);

        // Two or more items fill slots from 0 upward in list order; unused slots are made
        // INVISIBLE rather than GONE, so they keep their space in the row.
        if (tradeListing.getHaveItemsCount() > 1) {
            for (int i = 0; i < tradeListing.getHaveItemsCount(); i++) {
                holder.haveItems[i].setVisibility(View.VISIBLE);
                holder.haveItems[i].setItemViewLayout((RocketLeagueItem) tradeListing.getHaveItems().get(i));
            }
            // Each remaining slot is reset explicitly, because a recycled holder may still show
            // items from a longer listing.
            for (int i = tradeListing.getHaveItemsCount(); i < 9; i++)
                holder.haveItems[i].setVisibility(View.INVISIBLE);
        } else {
            // A single item is drawn in slot 1, the middle of the first row, after all nine slots
            // are hidden.
            for (int i = 0; i < 9; i++) {
                holder.haveItems[i].setVisibility(View.INVISIBLE);
            }
            holder.haveItems[1].setVisibility(View.VISIBLE);
            holder.haveItems[1].setItemViewLayout((RocketLeagueItem) tradeListing.getHaveItems().get(0));
        }

        // The wanted side follows the same row and slot rules, using the wanted-item count and
        // list.
        if (tradeListing.getWantItemsCount() <= 6)
            holder.wantItemRowContainer3.setVisibility(View.GONE);
        else
            holder.wantItemRowContainer3.setVisibility(View.VISIBLE);
        if (tradeListing.getWantItemsCount() <= 3)
            holder.wantItemRowContainer2.setVisibility(View.GONE);
        else
            holder.wantItemRowContainer2.setVisibility(View.VISIBLE);

        if (tradeListing.getWantItemsCount() > 1) {
            for (int i = 0; i < tradeListing.getWantItemsCount(); i++) {
                holder.wantItems[i].setVisibility(View.VISIBLE);
                holder.wantItems[i].setItemViewLayout((RocketLeagueItem) tradeListing.getWantItems().get(i));
            }
            for (int i = tradeListing.getWantItemsCount(); i < 9; i++)
                holder.wantItems[i].setVisibility(View.INVISIBLE);
        } else {
            for (int i = 0; i < 9; i++) {
                holder.wantItems[i].setVisibility(View.INVISIBLE);
            }
            holder.wantItems[1].setVisibility(View.VISIBLE);
            holder.wantItems[1].setItemViewLayout((RocketLeagueItem) tradeListing.getWantItems().get(0));
        }

        //Show Platform Icon.
        holder.platformIcon.setImageResource(tradeListing.getPlatformIconId());
    }

    @Override
    public int getItemCount() {
        return tradeListings.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row; haveItems and wantItems index slots
     * as row * 3 + column, so index 4 is the middle slot of row two.
     */
    class TradersListingsHolder extends RecyclerView.ViewHolder {
        RelativeLayout rowContainer;
        TextView tv_lastActive;
        RelativeLayout haveItemRowContainer1;
        RelativeLayout haveItemRowContainer2;
        RelativeLayout haveItemRowContainer3;
        ItemView[] haveItems = new ItemView[9];
        RelativeLayout wantItemRowContainer1;
        RelativeLayout wantItemRowContainer2;
        RelativeLayout wantItemRowContainer3;
        ItemView[] wantItems = new ItemView[9];
        ImageView platformIcon;
        TextView tv_notes;

        TradersListingsHolder(View itemView) {
            super(itemView);
            rowContainer = itemView.findViewById(R.id.rowContainer);
            tv_lastActive = itemView.findViewById(R.id.tv_lastActive);
            // The IDs itemView0 to itemView2 repeat in every row, so each lookup is scoped to its
            // own row view to reach the right slot.
            haveItemRowContainer1 = itemView.findViewById(R.id.haveItemRow1Container);
            haveItems[0] = haveItemRowContainer1.findViewById(R.id.haveItemRow1)
                    .findViewById(R.id.itemView0);
            haveItems[1] = haveItemRowContainer1.findViewById(R.id.haveItemRow1)
                    .findViewById(R.id.itemView1);
            haveItems[2] = haveItemRowContainer1.findViewById(R.id.haveItemRow1)
                    .findViewById(R.id.itemView2);
            haveItemRowContainer2 = itemView.findViewById(R.id.haveItemRow2Container);
            haveItems[3] = haveItemRowContainer2.findViewById(R.id.haveItemRow2)
                    .findViewById(R.id.itemView0);
            haveItems[4] = haveItemRowContainer2.findViewById(R.id.haveItemRow2)
                    .findViewById(R.id.itemView1);
            haveItems[5] = haveItemRowContainer2.findViewById(R.id.haveItemRow2)
                    .findViewById(R.id.itemView2);
            haveItemRowContainer3 = itemView.findViewById(R.id.haveItemRow3Container);
            haveItems[6] = haveItemRowContainer3.findViewById(R.id.haveItemRow3)
                    .findViewById(R.id.itemView0);
            haveItems[7] = haveItemRowContainer3.findViewById(R.id.haveItemRow3)
                    .findViewById(R.id.itemView1);
            haveItems[8] = haveItemRowContainer3.findViewById(R.id.haveItemRow3)
                    .findViewById(R.id.itemView2);
            // Wanted slots are found the same way, scoped to each want row.
            wantItemRowContainer1 = itemView.findViewById(R.id.wantItemRow1Container);
            wantItems[0] = wantItemRowContainer1.findViewById(R.id.wantItemRow1)
                    .findViewById(R.id.itemView0);
            wantItems[1] = wantItemRowContainer1.findViewById(R.id.wantItemRow1)
                    .findViewById(R.id.itemView1);
            wantItems[2] = wantItemRowContainer1.findViewById(R.id.wantItemRow1)
                    .findViewById(R.id.itemView2);
            wantItemRowContainer2 = itemView.findViewById(R.id.wantItemRow2Container);
            wantItems[3] = wantItemRowContainer2.findViewById(R.id.wantItemRow2)
                    .findViewById(R.id.itemView0);
            wantItems[4] = wantItemRowContainer2.findViewById(R.id.wantItemRow2)
                    .findViewById(R.id.itemView1);
            wantItems[5] = wantItemRowContainer2.findViewById(R.id.wantItemRow2)
                    .findViewById(R.id.itemView2);
            wantItemRowContainer3 = itemView.findViewById(R.id.wantItemRow3Container);
            wantItems[6] = wantItemRowContainer3.findViewById(R.id.wantItemRow3)
                    .findViewById(R.id.itemView0);
            wantItems[7] = wantItemRowContainer3.findViewById(R.id.wantItemRow3)
                    .findViewById(R.id.itemView1);
            wantItems[8] = wantItemRowContainer3.findViewById(R.id.wantItemRow3)
                    .findViewById(R.id.itemView2);
            platformIcon = itemView.findViewById(R.id.iv_platformIcon);
            tv_notes = itemView.findViewById(R.id.tv_notes);
        }
    }
}
