/*
 * Shows the items being added to the garage as a grid of six square ItemViews per row, built in
 * code rather than inflated. getItemCount rounds the item count up to whole rows, and
 * onBindViewHolder maps each row position and column back to a list index. Items whose index is a
 * key in indexToItemQuantityOffset have their quantity label switched by
 * changeToOffsetQuantityLabel.
 */
package com.dalrotia.rltradingpost.adapters;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.classes.DensityPixelConverter;
import com.dalrotia.rltradingpost.customui.ItemView;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfirmGarageItemsViewAdapter extends RecyclerView.Adapter<ConfirmGarageItemsViewAdapter.ConfirmGarageItemsRowHolder> {

    private ArrayList<RocketLeagueItem> itemsAddedToGarage;
    // Key is item index within the list
    private HashMap<Integer, Integer> indexToItemQuantityOffset;
    /**
     * Cells per row; it sets both the cell size and the row-to-index mapping.
     */
    private int cellsPerRow = 6;

    public ConfirmGarageItemsViewAdapter(
            ArrayList<RocketLeagueItem> itemsAddedToGarage,
            HashMap<Integer, Integer> indexToItemQuantityOffset
    ) {
        this.itemsAddedToGarage = itemsAddedToGarage;
        this.indexToItemQuantityOffset = indexToItemQuantityOffset;
    }

    class ConfirmGarageItemsRowHolder extends RecyclerView.ViewHolder {
        ItemView[] itemViews = new ItemView[cellsPerRow];

        ConfirmGarageItemsRowHolder(LinearLayout linearLayout) {
            super(linearLayout);
            int displayWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            // Multiply by 2 to account for left and right margins
            int itemViewSize = (displayWidth - DensityPixelConverter.dpToPx(7) * 2) / cellsPerRow;
            // Adjust for some additional margin so that the items are easier to read
            itemViewSize -= DensityPixelConverter.dpToPx(3) * 2;

            for (int i = 0; i < cellsPerRow; i++) {
                itemViews[i] = new ItemView(linearLayout.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        itemViewSize,
                        itemViewSize
                );
                lp.setMargins(
                        DensityPixelConverter.dpToPx(3),
                        DensityPixelConverter.dpToPx(3),
                        DensityPixelConverter.dpToPx(3),
                        DensityPixelConverter.dpToPx(3)
                );
                linearLayout.addView(itemViews[i], lp);
            }
        }
    }

    @Override
    public ConfirmGarageItemsRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lp.leftMargin = DensityPixelConverter.dpToPx(7);
        lp.rightMargin = DensityPixelConverter.dpToPx(7);
        linearLayout.setLayoutParams(lp);
        return new ConfirmGarageItemsRowHolder(linearLayout);
    }

    @Override
    public void onBindViewHolder(ConfirmGarageItemsRowHolder holder, int position) {
        for (int i = 0; i < cellsPerRow; i++) {
            // Row-major mapping; for example, row 1, column 2 gives index 6*1+2 = 8.
            int itemIndex = cellsPerRow * position + i;

            if (itemIndex < itemsAddedToGarage.size()) {
                RocketLeagueItem item = itemsAddedToGarage.get(itemIndex);
                holder.itemViews[i].setItemViewLayout(item);
                holder.itemViews[i].setVisibility(View.VISIBLE);

                // Only the key's presence is checked; the offset value stored in the map is not
                // read here.
                if (indexToItemQuantityOffset.containsKey(itemIndex)) {
                    holder.itemViews[i].changeToOffsetQuantityLabel();
                }
            } else {
                // Cells past the end of the list stay invisible but keep their space, so the last
                // row stays aligned.
                holder.itemViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Round up to the nearest cellsPerRow
        int totalRows;
        // Ceiling division; for example, 13 items give 2 full rows plus 1, which is 3 rows, and an
        // empty list gives 0 rows.
        if (itemsAddedToGarage.size() % cellsPerRow != 0) {
            totalRows = itemsAddedToGarage.size() / cellsPerRow + 1;
        } else {
            totalRows = itemsAddedToGarage.size() / cellsPerRow;
        }
        return totalRows;
    }

}
