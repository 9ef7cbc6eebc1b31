/*
 * Shows the items chosen for adding to the garage in reverse list order, so the most recently
 * added item appears first. Tapping a cell calls editSelectedItem on the hosting
 * AddGarageItemActivity with that item's index in the underlying list, so the adapter must be
 * created with that activity as its context.
 */
package com.dalrotia.rltradingpost.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.AddGarageItemActivity;
import com.dalrotia.rltradingpost.customui.ItemView;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import java.util.List;

public class SelectedNewGarageItemsViewAdapter extends RecyclerView.Adapter<SelectedNewGarageItemsViewAdapter.SelectedNewGarageItemsHolder> {
    private List<RocketLeagueItem> itemsAddedToGarage;
    private Context context;

    public SelectedNewGarageItemsViewAdapter(Context context, List<RocketLeagueItem> itemsAddedToGarage) {
        this.itemsAddedToGarage = itemsAddedToGarage;
        this.context = context;
    }

    @Override
    public SelectedNewGarageItemsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_garage_item_cell, parent, false);
        return new SelectedNewGarageItemsHolder(view);
    }

    @Override
    public void onBindViewHolder(final SelectedNewGarageItemsHolder holder, int position) {
        // Converts the display position to a list index from the end: with 3 items, position 0
        // reads index 2 and position 2 reads index 0.
        final RocketLeagueItem item = itemsAddedToGarage.get(itemsAddedToGarage.size() - position - 1);
        holder.rlItemView.setItemViewLayout(item);

        // Items are shown newest first; clicking one edits it
        holder.rlItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddGarageItemActivity activity = (AddGarageItemActivity) context;
                // Uses the same reversal with the holder's position at click time, so the index
                // passed matches the tapped cell even after items were added ahead of it.
                activity.editSelectedItem(itemsAddedToGarage.size() - holder.getAdapterPosition() - 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsAddedToGarage.size();
    }

    class SelectedNewGarageItemsHolder extends RecyclerView.ViewHolder {
        ItemView rlItemView;

        SelectedNewGarageItemsHolder(View itemView) {
            super(itemView);
            rlItemView = itemView.findViewById(R.id.itemView);
        }
    }
}
