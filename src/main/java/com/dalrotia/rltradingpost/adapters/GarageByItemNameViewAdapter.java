/*
 * Lays out a flat list of garage items as a grid with no headers. Each adapter position is one row
 * of cellsPerRow square ItemViews built in code. getItemCount rounds the item count up to whole
 * rows. onBindViewHolder maps row r to item indices r*cellsPerRow onward, hides spare cells in the
 * last row, overlays a check mark for selected IDs and dims locked items. Taps are forwarded to
 * GarageFragment.garageItemSelected.
 */
package com.dalrotia.rltradingpost.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.RLTPApplication;
import com.dalrotia.rltradingpost.classes.DensityPixelConverter;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.customui.ItemView;
import com.dalrotia.rltradingpost.fragments.GarageFragment;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import java.util.HashSet;
import java.util.List;

public class GarageByItemNameViewAdapter extends RecyclerView.Adapter<GarageByItemNameViewAdapter.MyGarageByItemNameRowHolder> {
    private GarageFragment garageFragment;

    private List<RocketLeagueItem> rlItemList;
    /**
     * Starts empty and is swapped by reference in setSelectedItemIds.
     */
    private HashSet<String> selectedItemIds = new HashSet<>();
    private boolean lockedGarage;
    /**
     * Read once in the constructor from the PREF_CELLS_PER_ROW preference, with a default of 6. It
     * serves as the divisor in getItemCount and as the cell count in every holder, so it must be
     * positive.
     */
    private int cellsPerRow;

    /**
     * Does not rebind, so the new value only affects rows bound afterwards.
     */
    public void setLockedGarage(boolean lockedGarage) {
        this.lockedGarage = lockedGarage;
    }

    public void setSelectedItemIds(HashSet<String> selectedItemIds) {
        this.selectedItemIds = selectedItemIds;
        // Rebinds every row so check marks match the new set.
        this.notifyDataSetChanged();
    }

    //region overrides

    public GarageByItemNameViewAdapter(GarageFragment garageFragment, List<RocketLeagueItem> rlItemList){
        this.garageFragment = garageFragment;
        this.rlItemList = rlItemList;
        this.lockedGarage = LoggedInUser.getLockedGarage();
        this.cellsPerRow = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE).getInt("PREF_CELLS_PER_ROW", 6);
    }

    @Override
    public MyGarageByItemNameRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty horizontal row with 7dp side margins. Its cells are created by the
        // MyGarageByItemNameRowHolder constructor.
        LinearLayout sectionRowViewLayout = new LinearLayout(parent.getContext());
        sectionRowViewLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams sectionRowViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sectionRowViewLayoutParams.leftMargin = DensityPixelConverter.dpToPx(7);
        sectionRowViewLayoutParams.rightMargin = DensityPixelConverter.dpToPx(7);
        sectionRowViewLayout.setLayoutParams(sectionRowViewLayoutParams);

        return new MyGarageByItemNameRowHolder(sectionRowViewLayout);
    }

    @Override
    public void onBindViewHolder(MyGarageByItemNameRowHolder holder, final int row){

        for (int i = 0; i < cellsPerRow; i++) {
            // With 6 per row, row 3 covers list indices 18 to 23.
            final int itemIndex = (cellsPerRow * row) + i;
            // Cells beyond the list's end are made INVISIBLE, so a short last row keeps its cells
            // in their columns.
            if (itemIndex < this.rlItemList.size()){
                final RocketLeagueItem rlItem = this.rlItemList.get(itemIndex);
                holder.itemViews[i].setItemViewLayout(rlItem);
                holder.itemViews[i].setVisibility(View.VISIBLE);
                // Both branches are needed because a recycled cell may still show an earlier
                // item's check.
                if (selectedItemIds.contains(rlItem.getId())){
                    setCheckMarkVisibility(holder.itemViews[i], View.VISIBLE);
                } else {
                    setCheckMarkVisibility(holder.itemViews[i], View.GONE);
                }

                // Dimmed only when the item is locked and the garage is not. Otherwise alpha
                // returns to 1, undoing dimming left on a recycled cell.
                if (rlItem.getIsLocked() && !this.lockedGarage){
                    // alpha takes a float from 0.0 to 1.0
                    holder.itemViews[i].setAlpha(0.35f);
                }
                else {
                    holder.itemViews[i].setAlpha(1);
                }

                holder.itemViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks the item up again at click time using the captured index.
                        garageFragment.garageItemSelected(rlItemList.get(itemIndex));
                    }
                });
            } else {
                holder.itemViews[i].setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public int getItemCount()
    {
        // Ceiling division. For example, 7 items at 6 per row give 1 + 1 = 2 rows, 6 items give 1
        // row and an empty list gives 0 rows.
        if (this.rlItemList.size() % this.cellsPerRow != 0){
            return (this.rlItemList.size() / this.cellsPerRow) + 1;
        } else {
            return (this.rlItemList.size() / this.cellsPerRow);
        }

    }

    class MyGarageByItemNameRowHolder extends RecyclerView.ViewHolder
    {
        ItemView[] itemViews;

        MyGarageByItemNameRowHolder(LinearLayout sectionRowViewLayout){
            super(sectionRowViewLayout);
            // Sized with the cellsPerRow value at creation, matching the loop bound in
            // onBindViewHolder.
            itemViews = new ItemView[cellsPerRow];

            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;

            int margins = (DensityPixelConverter.dpToPx(7) * 2);
            // Each square cell gets an equal share of the display width after the 7dp row margins,
            // minus 3dp on each side. For example, at 1080px and 3px per dp, (1080 - 42) / 6 - 18
            // = 155px.
            int viewSize = ((screenWidth - margins)/ cellsPerRow) - (DensityPixelConverter.dpToPx(3) * 2);   //double it to pad both left/right sides
            LinearLayout.LayoutParams sectionColumnLayoutParams;

            RelativeLayout.LayoutParams checkMarkLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            checkMarkLayoutParams.setMargins(DensityPixelConverter.dpToPx(7), DensityPixelConverter.dpToPx(7), DensityPixelConverter.dpToPx(7),DensityPixelConverter.dpToPx(7));

            for (int j = 0; j < cellsPerRow; j++){
                itemViews[j] = new ItemView(sectionRowViewLayout.getContext());

                sectionColumnLayoutParams = new LinearLayout.LayoutParams(viewSize, viewSize);
                sectionColumnLayoutParams.setMargins(DensityPixelConverter.dpToPx(3), DensityPixelConverter.dpToPx(3), DensityPixelConverter.dpToPx(3), DensityPixelConverter.dpToPx(3));
                sectionRowViewLayout.addView(itemViews[j], sectionColumnLayoutParams);
                ImageView ivCheckMark = new ImageView(sectionRowViewLayout.getContext());
                ivCheckMark.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ivCheckMark.setImageResource(R.drawable.check_mark);
                ivCheckMark.setLayoutParams(checkMarkLayoutParams);
                // The drawable id is stored as the tag so setCheckMarkVisibility can find this
                // overlay among the cell's children.
                ivCheckMark.setTag(R.drawable.check_mark);
                ivCheckMark.setVisibility(View.GONE);
                itemViews[j].addView(ivCheckMark);
            }
        }
    }

    //endregion

    //region Private Methods

    private void setCheckMarkVisibility(ItemView itemView, int visibility){
        // Changes only the first child tagged with the check_mark id, and does nothing if none is
        // found. Non-null tags are cast to Integer, so every child tag must be one.
        for (int i = 0; i < itemView.getChildCount(); i++) {
            View child = itemView.getChildAt(i);
            if(child.getTag() == null){
                continue;
            }
            if (((Integer)child.getTag()) == R.drawable.check_mark){
                child.setVisibility(visibility);
                return;
            }
        }
    }

    //endregion
}
