/*
 * Lists completed trades in a RecyclerView, one row per CompletedTrade in the given list. Each row
 * shows the creation time, the platform icon loaded with Picasso, and up to nine traded and nine
 * received items, laid out in three rows of three ItemViews that the holder looks up once. A side
 * with more than nine items shows eight items plus an "Other Offers" placeholder whose quantity
 * covers the rest. Tapping a row starts CompletedTradeActivity, passing both item lists as
 * parcelable extras and a read-only flag set to true.
 */
package com.dalrotia.rltradingpost.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.CompletedTradeActivity;
import com.dalrotia.rltradingpost.activities.CompletedTradesActivity;
import com.dalrotia.rltradingpost.customui.ItemView;
import com.dalrotia.rltradingpost.models.CompletedTrade;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CompletedTradesViewAdapter extends RecyclerView.Adapter<CompletedTradesViewAdapter.CompletedTradesHolder> {

    private CompletedTradesActivity completedTradesActivity;
    private List<CompletedTrade> completedTrades;

    public CompletedTradesViewAdapter(CompletedTradesActivity completedTradesActivity, List<CompletedTrade> completedTrades) {
        this.completedTradesActivity = completedTradesActivity;
        this.completedTrades = completedTrades;
    }

    /**
     * Holder that resolves every view once when it is created, so binding only updates them.
     */
    class CompletedTradesHolder extends RecyclerView.ViewHolder {
        RelativeLayout rowContainer;
        TextView tv_completedTime;
        RelativeLayout tradedItemRowContainer1;
        RelativeLayout tradedItemRowContainer2;
        RelativeLayout tradedItemRowContainer3;
        RelativeLayout receivedItemRowContainer1;
        RelativeLayout receivedItemRowContainer2;
        RelativeLayout receivedItemRowContainer3;
        // Max possible number of items will be limited to 9 (3 rows with 3 items each)
        ItemView[] tradedItems = new ItemView[9];
        // Max possible number of items will be limited to 9 (3 rows with 3 items each)
        ItemView[] receivedItems = new ItemView[9];
        ImageView platformIcon;

        CompletedTradesHolder(View view) {
            super(view);
            rowContainer = view.findViewById(R.id.rowContainer);
            tv_completedTime = view.findViewById(R.id.tv_lastActive);

            // Trade Items View
            tradedItemRowContainer1 = view.findViewById(R.id.haveItemRow1Container);
            tradedItemRowContainer2 = view.findViewById(R.id.haveItemRow2Container);
            tradedItemRowContainer3 = view.findViewById(R.id.haveItemRow3Container);
            // Every row reuses the ids itemView0 to itemView2, so each lookup is scoped to its
            // container and row to pick the right cell.
            tradedItems[0] = tradedItemRowContainer1.findViewById(R.id.haveItemRow1).findViewById(R.id.itemView0);
            tradedItems[1] = tradedItemRowContainer1.findViewById(R.id.haveItemRow1).findViewById(R.id.itemView1);
            tradedItems[2] = tradedItemRowContainer1.findViewById(R.id.haveItemRow1).findViewById(R.id.itemView2);
            tradedItems[3] = tradedItemRowContainer2.findViewById(R.id.haveItemRow2).findViewById(R.id.itemView0);
            tradedItems[4] = tradedItemRowContainer2.findViewById(R.id.haveItemRow2).findViewById(R.id.itemView1);
            tradedItems[5] = tradedItemRowContainer2.findViewById(R.id.haveItemRow2).findViewById(R.id.itemView2);
            tradedItems[6] = tradedItemRowContainer3.findViewById(R.id.haveItemRow3).findViewById(R.id.itemView0);
            tradedItems[7] = tradedItemRowContainer3.findViewById(R.id.haveItemRow3).findViewById(R.id.itemView1);
            tradedItems[8] = tradedItemRowContainer3.findViewById(R.id.haveItemRow3).findViewById(R.id.itemView2);

            // Received Items View
            receivedItemRowContainer1 = view.findViewById(R.id.wantItemRow1Container);
            receivedItemRowContainer2 = view.findViewById(R.id.wantItemRow2Container);
            receivedItemRowContainer3 = view.findViewById(R.id.wantItemRow3Container);
            receivedItems[0] = receivedItemRowContainer1.findViewById(R.id.wantItemRow1).findViewById(R.id.itemView0);
            receivedItems[1] = receivedItemRowContainer1.findViewById(R.id.wantItemRow1).findViewById(R.id.itemView1);
            receivedItems[2] = receivedItemRowContainer1.findViewById(R.id.wantItemRow1).findViewById(R.id.itemView2);
            receivedItems[3] = receivedItemRowContainer2.findViewById(R.id.wantItemRow2).findViewById(R.id.itemView0);
            receivedItems[4] = receivedItemRowContainer2.findViewById(R.id.wantItemRow2).findViewById(R.id.itemView1);
            receivedItems[5] = receivedItemRowContainer2.findViewById(R.id.wantItemRow2).findViewById(R.id.itemView2);
            receivedItems[6] = receivedItemRowContainer3.findViewById(R.id.wantItemRow3).findViewById(R.id.itemView0);
            receivedItems[7] = receivedItemRowContainer3.findViewById(R.id.wantItemRow3).findViewById(R.id.itemView1);
            receivedItems[8] = receivedItemRowContainer3.findViewById(R.id.wantItemRow3).findViewById(R.id.itemView2);

            platformIcon = view.findViewById(R.id.iv_platformIcon);
        }
    }

    @Override
    public CompletedTradesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_completed_trades_list_row, parent, false);
        return new CompletedTradesHolder(view);
    }

    @Override
    public void onBindViewHolder(final CompletedTradesHolder holder, int position) {
        // Reads the trade at the holder's adapter position rather than from the position
        // parameter.
        final CompletedTrade currentCompletedTrade = completedTrades.get(holder.getAdapterPosition());
        holder.tv_completedTime.setText(currentCompletedTrade.getCreatedTime());
        holder.rowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(completedTradesActivity, CompletedTradeActivity.class);
                // The listener looks the trade up again at click time, so it uses the row's
                // position when tapped even if the list has shifted since binding.
                intent.putParcelableArrayListExtra(
                        "EXTRA_TRADE_COMPLETED_FROM_GARAGE",
                        completedTrades.get(holder.getAdapterPosition()).getTradedItems()
                );
                intent.putParcelableArrayListExtra(
                        "EXTRA_RECEIVED_ITEMS",
                        completedTrades.get(holder.getAdapterPosition()).getReceivedItems()
                );
                // Always opens the detail screen in read-only mode.
                intent.putExtra(
                        "EXTRA_IS_COMPLETED_READ_ONLY",
                        true
                );
                completedTradesActivity.startActivity(intent);
            }
        });

        // Hide trade rows 2 and 3 if unused
        if (currentCompletedTrade.getHaveItemsCount() <= 6) {
            holder.tradedItemRowContainer3.setVisibility(View.GONE);
        } else {
            holder.tradedItemRowContainer3.setVisibility(View.VISIBLE);
        }
        // Visibility is set on both branches because holders are recycled. For example, 5 items
        // hide row 3 and show row 2; 2 items hide both rows.
        if (currentCompletedTrade.getHaveItemsCount() <= 3) {
            holder.tradedItemRowContainer2.setVisibility(View.GONE);
        } else {
            holder.tradedItemRowContainer2.setVisibility(View.VISIBLE);
        }

        // With more than one item the cells fill from the left. A single item goes to the else
        // branch instead.
        if (currentCompletedTrade.getHaveItemsCount() > 1) {
            boolean isExtraItemsPresent;
            int i;
            // More than nine items reserve the last cell for a placeholder. For example, 12 items
            // give i = 9, so cells 0-7 show items 0-7 and cell 8 stands for the remaining items.
            if (currentCompletedTrade.getHaveItemsCount() > 9) {
                isExtraItemsPresent = true;
                i = 9;
            } else {
                isExtraItemsPresent = false;
                i = currentCompletedTrade.getHaveItemsCount();
            }
            for (int index = 0; index < i; index++) {
                holder.tradedItems[index].setVisibility(View.VISIBLE);
                if (isExtraItemsPresent && index == i - 1) {
                    // Consolidate the rest as "others"
                    RocketLeagueItem tempItem = new RocketLeagueItem(
                            "Other",
                            "Offers",
                            "None",
                            "None"
                    );
                    // Counts the items the placeholder replaces: with 12 items, 12 - 9 + 1 = 4,
                    // which is items 8 to 11.
                    tempItem.setQuantity(currentCompletedTrade.getHaveItemsCount() - i + 1);
                    holder.tradedItems[index].setItemViewLayout(tempItem);
                } else {
                    holder.tradedItems[index].setItemViewLayout(
                            currentCompletedTrade.getTradedItems().get(index)
                    );
                }
            }
            // Unused cells are made invisible rather than gone, so filled cells keep their grid
            // positions.
            for (int index = i; index < 9; index++) {
                holder.tradedItems[index].setVisibility(View.INVISIBLE);
            }
        } else {
            // A single item is shown in the middle cell (index 1) of the first row of three, with
            // the other eight cells hidden.
            for (int index = 0; index < 9; index++) {
                holder.tradedItems[index].setVisibility(View.INVISIBLE);
            }
            holder.tradedItems[1].setVisibility(View.VISIBLE);
            holder.tradedItems[1].setItemViewLayout(
                    currentCompletedTrade.getTradedItems().get(0)
            );
        }

        // The received side uses the same layout rules, driven by getWantItemsCount and
        // getReceivedItems.
        if (currentCompletedTrade.getWantItemsCount() <= 6) {
            holder.receivedItemRowContainer3.setVisibility(View.GONE);
        } else {
            holder.receivedItemRowContainer3.setVisibility(View.VISIBLE);
        }
        if (currentCompletedTrade.getWantItemsCount() <= 3) {
            holder.receivedItemRowContainer2.setVisibility(View.GONE);
        } else {
            holder.receivedItemRowContainer2.setVisibility(View.VISIBLE);
        }

        if (currentCompletedTrade.getWantItemsCount() > 1) {
            boolean isExtraItemsPresent;
            int i;
            // Same nine-cell cap as the traded side: eight items plus one placeholder.
            if (currentCompletedTrade.getWantItemsCount() > 9) {
                isExtraItemsPresent = true;
                i = 9;
            } else {
                isExtraItemsPresent = false;
                i = currentCompletedTrade.getWantItemsCount();
            }
            for (int index = 0; index < i; index++) {
                holder.receivedItems[index].setVisibility(View.VISIBLE);
                if (isExtraItemsPresent && index == i - 1) {
                    // Consolidate the rest as "others"
                    RocketLeagueItem tempItem = new RocketLeagueItem(
                            "Other",
                            "Offers",
                            "None",
                            "None"
                    );
                    // For example, 10 received items give 10 - 9 + 1 = 2, covering items 8 and 9.
                    tempItem.setQuantity(currentCompletedTrade.getWantItemsCount() - i + 1);
                    holder.receivedItems[index].setItemViewLayout(tempItem);
                } else {
                    holder.receivedItems[index].setItemViewLayout(
                            currentCompletedTrade.getReceivedItems().get(index)
                    );
                }
            }
            for (int index = i; index < 9; index++) {
                holder.receivedItems[index].setVisibility(View.INVISIBLE);
            }
        } else {
            for (int index = 0; index < 9; index++) {
                holder.receivedItems[index].setVisibility(View.INVISIBLE);
            }
            // A single received item is also centred in cell 1.
            holder.receivedItems[1].setVisibility(View.VISIBLE);
            holder.receivedItems[1].setItemViewLayout(
                    currentCompletedTrade.getReceivedItems().get(0)
            );
        }

        // Loads the platform icon by resource id into the row's ImageView.
        Picasso.get()
                .load(currentCompletedTrade.getPlatformIconId())
                .into(holder.platformIcon);
    }

    @Override
    public int getItemCount() {
        // One list row per completed trade.
        return completedTrades.size();
    }

}
