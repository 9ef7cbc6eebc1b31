/*
 * Shows a list of trade listings in the same row layout as the trade feed, with no paging, item
 * taps or scam styling. onBindViewHolder fills each row's last-active time, notes, platform icon,
 * and have and want grids of up to nine slots. A row tap goes to the OnTradeSelectedListener
 * registered through setOnTradeSelectedListener, if one is set.
 */
package com.dalrotia.rltradingpost.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.TimeSinceFormatter;
import com.dalrotia.rltradingpost.customui.ItemView;
import com.dalrotia.rltradingpost.models.TradeListing;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TradeListingAdapter extends RecyclerView.Adapter<TradeListingAdapter.TradeListingHolder> {

    /**
     * Kept by reference; whoever changes the list must call the matching notify method for the
     * rows to update.
     */
    private List<TradeListing> tradeListings;
    /**
     * Created in onCreateViewHolder rather than the constructor, because the adapter gets a
     * Context only from the parent. RecyclerView creates a holder before binding one, so this is
     * set before the first bind.
     */
    private TimeSinceFormatter timeSinceFormatter;

    /**
     * Null until setOnTradeSelectedListener is called; row taps do nothing while it is null.
     */
    private OnTradeSelectedListener listener;

    public TradeListingAdapter(List<TradeListing> tradeListings) {
        this.tradeListings = tradeListings;
    }

    @NonNull
    @Override
    public TradeListingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.browse_trades_list_row, parent, false);

        // A new formatter is built for every holder created, each time from the parent's context.
        timeSinceFormatter = new TimeSinceFormatter(parent.getContext());

        return new TradeListingHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TradeListingHolder holder, final int position) {
        // Reads the listing at the holder's adapter position rather than the position argument.
        final TradeListing tradeListing = tradeListings.get(holder.getAdapterPosition());

        holder.tv_lastActive.setText(timeSinceFormatter.getFormattedTradeListingTime(tradeListing.getLastActiveDate()));

        // The listener receives the listing captured at bind time.
        holder.rowContainer.setOnClickListener(view -> {
            if (listener != null) listener.onTradeListingSelected(tradeListing);
        });

        //Have Items
        if (tradeListing.getHaveItemsCount() <= 6) {
            // A row collapses when the count fits in the rows above it: up to 3 items show one
            // row, 4 to 6 show two and 7 to 9 show three.
            holder.haveItemRowContainer3.setVisibility(View.GONE);
        } else {
            holder.haveItemRowContainer3.setVisibility(View.VISIBLE);
        }
        if (tradeListing.getHaveItemsCount() <= 3) {
            holder.haveItemRowContainer2.setVisibility(View.GONE);
        } else {
            holder.haveItemRowContainer2.setVisibility(View.VISIBLE);
        }
        // Filled slots run from 0, and trailing slots are INVISIBLE so they keep their space and
        // the filled slots keep their columns.
        if (tradeListing.getHaveItemsCount() > 1) {
            for (int i = 0; i < tradeListing.getHaveItemsCount(); i++) {
                holder.haveItems[i].setVisibility(View.VISIBLE);
                holder.haveItems[i].setItemViewLayout(tradeListing.getHaveItems().get(i));
            }
            for (int i = tradeListing.getHaveItemsCount(); i < 9; i++) {
                holder.haveItems[i].setVisibility(View.INVISIBLE);
            }
        } else {
            // A lone item is placed in slot 1, the middle of the first row, after all nine slots
            // are blanked.
            for (int i = 0; i < 9; i++) {
                holder.haveItems[i].setVisibility(View.INVISIBLE);
            }
            holder.haveItems[1].setVisibility(View.VISIBLE);
            holder.haveItems[1].setItemViewLayout(tradeListing.getHaveItems().get(0));
        }

        //Want Items
        if (tradeListing.getWantItemsCount() <= 6) {
            // The want grid follows the same rules as the have grid above.
            holder.wantItemRowContainer3.setVisibility(View.GONE);
        } else {
            holder.wantItemRowContainer3.setVisibility(View.VISIBLE);
        }
        if (tradeListing.getWantItemsCount() <= 3) {
            holder.wantItemRowContainer2.setVisibility(View.GONE);
        } else {
            holder.wantItemRowContainer2.setVisibility(View.VISIBLE);
        }
        if (tradeListing.getWantItemsCount() > 1) {
            for (int i = 0; i < tradeListing.getWantItemsCount(); i++) {
                holder.wantItems[i].setVisibility(View.VISIBLE);
                holder.wantItems[i].setItemViewLayout(tradeListing.getWantItems().get(i));
            }
            for (int i = tradeListing.getWantItemsCount(); i < 9; i++) {
                holder.wantItems[i].setVisibility(View.INVISIBLE);
            }
        } else {
            for (int i = 0; i < 9; i++) {
                holder.wantItems[i].setVisibility(View.INVISIBLE);
            }
            holder.wantItems[1].setVisibility(View.VISIBLE);
            holder.wantItems[1].setItemViewLayout(tradeListing.getWantItems().get(0));
        }

        Picasso.get().load(tradeListing.getPlatformIconId()).into(holder.platformIcon);

        // Notes come from buildListingNotes whatever the listing's status. The scammer description
        // that the feed shows for scam listings is not used here.
        holder.tv_notes.setText(tradeListing.buildListingNotes());

    }

    @Override
    public int getItemCount() {
        return tradeListings.size();
    }

    /**
     * Caches a row's views once per inflated layout. Each item row repeats the ids itemView0 to
     * itemView2, so each slot is found through its row container and row id, filling the arrays
     * row by row.
     */
    static class TradeListingHolder extends RecyclerView.ViewHolder {

        RelativeLayout rowContainer;
        ImageView platformIcon;
        TextView tv_lastActive;
        TextView tv_notes;
        RelativeLayout haveItemRowContainer1;
        RelativeLayout haveItemRowContainer2;
        RelativeLayout haveItemRowContainer3;
        RelativeLayout wantItemRowContainer1;
        RelativeLayout wantItemRowContainer2;
        RelativeLayout wantItemRowContainer3;
        ItemView[] haveItems = new ItemView[9];
        ItemView[] wantItems = new ItemView[9];

        TradeListingHolder(@NonNull View view) {
            super(view);
            rowContainer = view.findViewById(R.id.rowContainer);
            this.tv_lastActive = view.findViewById(R.id.tv_lastActive);

            this.haveItemRowContainer1 = view.findViewById(R.id.haveItemRow1Container);
            this.haveItems[0] = haveItemRowContainer1.findViewById(R.id.haveItemRow1).findViewById(R.id.itemView0);
            this.haveItems[1] = haveItemRowContainer1.findViewById(R.id.haveItemRow1).findViewById(R.id.itemView1);
            this.haveItems[2] = haveItemRowContainer1.findViewById(R.id.haveItemRow1).findViewById(R.id.itemView2);
            this.haveItemRowContainer2 = view.findViewById(R.id.haveItemRow2Container);
            this.haveItems[3] = haveItemRowContainer2.findViewById(R.id.haveItemRow2).findViewById(R.id.itemView0);
            this.haveItems[4] = haveItemRowContainer2.findViewById(R.id.haveItemRow2).findViewById(R.id.itemView1);
            this.haveItems[5] = haveItemRowContainer2.findViewById(R.id.haveItemRow2).findViewById(R.id.itemView2);
            this.haveItemRowContainer3 = view.findViewById(R.id.haveItemRow3Container);
            this.haveItems[6] = haveItemRowContainer3.findViewById(R.id.haveItemRow3).findViewById(R.id.itemView0);
            this.haveItems[7] = haveItemRowContainer3.findViewById(R.id.haveItemRow3).findViewById(R.id.itemView1);
            this.haveItems[8] = haveItemRowContainer3.findViewById(R.id.haveItemRow3).findViewById(R.id.itemView2);

            this.wantItemRowContainer1 = view.findViewById(R.id.wantItemRow1Container);
            this.wantItems[0] = wantItemRowContainer1.findViewById(R.id.wantItemRow1).findViewById(R.id.itemView0);
            this.wantItems[1] = wantItemRowContainer1.findViewById(R.id.wantItemRow1).findViewById(R.id.itemView1);
            this.wantItems[2] = wantItemRowContainer1.findViewById(R.id.wantItemRow1).findViewById(R.id.itemView2);
            this.wantItemRowContainer2 = view.findViewById(R.id.wantItemRow2Container);
            this.wantItems[3] = wantItemRowContainer2.findViewById(R.id.wantItemRow2).findViewById(R.id.itemView0);
            this.wantItems[4] = wantItemRowContainer2.findViewById(R.id.wantItemRow2).findViewById(R.id.itemView1);
            this.wantItems[5] = wantItemRowContainer2.findViewById(R.id.wantItemRow2).findViewById(R.id.itemView2);
            this.wantItemRowContainer3 = view.findViewById(R.id.wantItemRow3Container);
            this.wantItems[6] = wantItemRowContainer3.findViewById(R.id.wantItemRow3).findViewById(R.id.itemView0);
            this.wantItems[7] = wantItemRowContainer3.findViewById(R.id.wantItemRow3).findViewById(R.id.itemView1);
            this.wantItems[8] = wantItemRowContainer3.findViewById(R.id.wantItemRow3).findViewById(R.id.itemView2);


            platformIcon = view.findViewById(R.id.iv_platformIcon);
            tv_notes = view.findViewById(R.id.tv_notes);
        }
    }

    /**
     * Callback for row taps, handed the listing bound to the tapped row.
     */
    public interface OnTradeSelectedListener {
        void onTradeListingSelected(TradeListing tradeListing);
    }

    /**
     * Replaces any earlier listener; passing null turns row taps off.
     */
    public void setOnTradeSelectedListener(OnTradeSelectedListener listener) {
        this.listener = listener;
    }

}
