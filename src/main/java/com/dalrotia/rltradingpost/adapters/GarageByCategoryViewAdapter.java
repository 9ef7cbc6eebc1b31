/*
 * Lays out garage items in a grid split into sections, one sticky header per category. Each
 * adapter item is a whole row of cellsPerRow ItemViews built in code rather than inflated. Section
 * i takes its header text from categories[i] and its items from rlItemsByCategory.get(i), and
 * holds as many rows as needed to fit those items. Binding maps a section and row offset to item
 * indices, hides the spare cells in a final partial row, overlays a check mark on selected item
 * IDs and dims locked items. Taps are handed to GarageFragment.garageItemSelected.
 */
package com.dalrotia.rltradingpost.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.RLTPApplication;
import com.dalrotia.rltradingpost.classes.DensityPixelConverter;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.classes.RLTextTranslator;
import com.dalrotia.rltradingpost.customui.ItemView;
import com.dalrotia.rltradingpost.fragments.GarageFragment;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import java.util.ArrayList;
import java.util.HashSet;

public class GarageByCategoryViewAdapter extends StickyHeaderGridAdapter {
    private GarageFragment garageFragment;

    /**
     * Outer index is the section and must line up with categories. It needs at least
     * categories.length entries, because getSectionCount uses the array length.
     */
    private ArrayList<ArrayList<RocketLeagueItem>> rlItemsByCategory;
    private String[] categories;
    /**
     * Starts empty and is replaced by reference in setSelectedItemIds, not copied.
     */
    private HashSet<String> selectedItemIds = new HashSet<>();
    private boolean lockedGarage;
    /**
     * Read once in the constructor from the PREF_CELLS_PER_ROW preference, with a default of 6. It
     * is used as a divisor and sets each holder's array size, so it must be positive. A later
     * preference change only takes effect in a new adapter.
     */
    private int cellsPerRow;

    /**
     * Does not rebind, so rows already on screen keep their old dimming until they are bound
     * again.
     */
    public void setLockedGarage(boolean lockedGarage) {
        this.lockedGarage = lockedGarage;
    }

    /**
     * Replaces the set and rebinds every row, so check marks follow the new selection.
     */
    public void setSelectedItemIds(HashSet<String> selectedItemIds) {
        this.selectedItemIds = selectedItemIds;
        this.notifyDataSetChanged();
    }

    //region overrides

    public GarageByCategoryViewAdapter(GarageFragment garageFragment, ArrayList<ArrayList<RocketLeagueItem>> rlItemsByCategory, String[] categories) {
        this.garageFragment = garageFragment;
        this.rlItemsByCategory = rlItemsByCategory;
        this.categories = categories;
        this.lockedGarage = LoggedInUser.getLockedGarage();
        this.cellsPerRow = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE).getInt("PREF_CELLS_PER_ROW", 6);
    }

    @Override
    public int getSectionCount() {
        return categories.length;
    }

    @Override
    public int getSectionItemCount(int section) {
        // Ceiling division of items by cells per row. For example, 13 items at 6 per row give 13/6
        // = 2 plus 1 for the remainder, so 3 rows. Twelve items give exactly 2, and an empty
        // category gives 0 rows, showing only its header.
        if (this.rlItemsByCategory.get(section).size() % this.cellsPerRow != 0) {
            return (this.rlItemsByCategory.get(section).size() / this.cellsPerRow) + 1;
        } else {
            return (this.rlItemsByCategory.get(section).size() / this.cellsPerRow);
        }
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View cellView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_row_category_header, parent, false);
        return new CategoryHeaderViewHolder(cellView);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {

        // A bare horizontal row with 7dp side margins. The cells themselves are added by the
        // SectionRowViewHolder constructor.
        LinearLayout sectionRowLayout = new LinearLayout(parent.getContext());
        sectionRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams sectionRowViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sectionRowViewLayoutParams.leftMargin = DensityPixelConverter.dpToPx(7);
        sectionRowViewLayoutParams.rightMargin = DensityPixelConverter.dpToPx(7);
        sectionRowLayout.setLayoutParams(sectionRowViewLayoutParams);

        return new SectionRowViewHolder(sectionRowLayout);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int section) {
        CategoryHeaderViewHolder sectionHeaderViewHolder = (CategoryHeaderViewHolder)holder;

        Context context = sectionHeaderViewHolder.tv_categoryHeader.getContext();

        // Category keys are shown through RLTextTranslator rather than as raw strings.
        sectionHeaderViewHolder.tv_categoryHeader.setText(RLTextTranslator.getInstance(context).getTranslatedCategory(this.categories[section]));

    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, int section, int offset) {
        SectionRowViewHolder sectionRowViewHolder = (SectionRowViewHolder)holder;

        for (int i = 0; i < cellsPerRow; i++) {
            // Items are laid out left to right. With 6 per row, offset 2 covers item indices 12 to
            // 17 of the section.
            final int itemIndex = (cellsPerRow * offset) + i;
            // Cells past the section's last item are set INVISIBLE rather than GONE, so a partial
            // final row keeps its cells in their columns.
            if (itemIndex < this.rlItemsByCategory.get(section).size()){
                final RocketLeagueItem rlItem = this.rlItemsByCategory.get(section).get(itemIndex);
                sectionRowViewHolder.itemViews[i].setItemViewLayout(rlItem);
                sectionRowViewHolder.itemViews[i].setVisibility(View.VISIBLE);
                // Both branches set the overlay because a recycled cell may still show a check
                // from an earlier item.
                if (selectedItemIds.contains(rlItem.getId())){
                    setCheckMarkVisibility(sectionRowViewHolder.itemViews[i], View.VISIBLE);
                } else {
                    setCheckMarkVisibility(sectionRowViewHolder.itemViews[i], View.GONE);
                }

                // Dimming applies only when the item is locked and the garage is not locked. Every
                // other case resets to full opacity, which clears dimming left over on a recycled
                // cell.
                if (rlItem.getIsLocked() && !this.lockedGarage){
                    // alpha takes a float from 0.0 to 1.0
                    sectionRowViewHolder.itemViews[i].setAlpha(0.35f);
                }
                else {
                    sectionRowViewHolder.itemViews[i].setAlpha(1);
                }

                sectionRowViewHolder.itemViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-reads the item at click time using the section and index captured
                        // during the bind.
                        garageFragment.garageItemSelected(rlItemsByCategory.get(section).get(itemIndex));
                    }
                });
            } else {
                sectionRowViewHolder.itemViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    //endregion

    //region Private Classes

    private class SectionRowViewHolder extends ItemViewHolder {
        ItemView[] itemViews;

        SectionRowViewHolder(LinearLayout sectionRowViewLayout){
            super(sectionRowViewLayout);
            // Sized with the cellsPerRow value at holder creation, and onBindItemViewHolder
            // indexes it with the same count.
            itemViews = new ItemView[cellsPerRow];

            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;

            int margins = (DensityPixelConverter.dpToPx(7) * 2);
            // Cells are square and sized from the full system display width, not the parent's
            // width. For example, at 1080px width and 3px per dp: margins are 42, (1080 - 42) / 6
            // = 173, and 173 - 18 = 155px per side.
            int viewSize = ((screenWidth - margins) / cellsPerRow) - (DensityPixelConverter.dpToPx(3) * 2);   //double it to pad both left/right sides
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
                // The drawable id doubles as a tag so that setCheckMarkVisibility can find this
                // overlay among the ItemView's children.
                ivCheckMark.setTag(R.drawable.check_mark);
                ivCheckMark.setVisibility(View.GONE);
                // Added on top of the cell's own content and hidden until an item is selected.
                itemViews[j].addView(ivCheckMark);
            }
        }
    }

    private class CategoryHeaderViewHolder extends HeaderViewHolder {
        private TextView tv_categoryHeader;

        CategoryHeaderViewHolder(View categoryRowView){
            super(categoryRowView);
            //bind views with view
            this.tv_categoryHeader = categoryRowView.findViewById(R.id.tv_categoryHeader);
        }
    }

    //endregion

    //region Private Methods

    private void setCheckMarkVisibility(ItemView itemView, int visibility){
        // Scans the cell's children and skips untagged ones. It changes the first child whose tag
        // equals the check_mark id and then stops; if none matches, nothing changes. Any non-null
        // tag is cast to Integer, so other child tags must be Integers.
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
