/*
 * Shows item names as a grid with sticky headers, one section per category in orderedCategories
 * order, each with a translated header. Each section is split into rows of five cells. Cell size
 * comes from the screen width, so five square images plus their padding fill the row. Tapping a
 * cell reports the item's English name to an optional listener.
 */
package com.dalrotia.rltradingpost.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.DensityPixelConverter;
import com.dalrotia.rltradingpost.classes.RLTextTranslator;
import com.dalrotia.rltradingpost.classes.RocketLeagueItemImageService;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class PriceListViewAdapter extends StickyHeaderGridAdapter {

    public interface PriceItemSelectedListener {
        void onPriceItemSelected(String itemNameEnglish);
    }

    private PriceItemSelectedListener listener;
    /**
     * Every key in orderedCategories must be in this map, because getSectionItemCount reads each
     * list's size without a null check.
     */
    private Map<String, List<String>> categoryToItems;
    private List<String> orderedCategories;
    private RocketLeagueItemImageService imageService;
    /**
     * Sets the number of cells in every row and the divisor for both row counts and cell widths.
     */
    private static final int CELLS_PER_ROW = 5;

    public PriceListViewAdapter(Map<String, List<String>> categoryToItems, List<String> orderedCategories) {
        this.categoryToItems = categoryToItems;
        this.orderedCategories = orderedCategories;
    }

    @Override
    public int getSectionCount() {
        return orderedCategories.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        String categoryKey = orderedCategories.get(section);
        // Rounds up to whole rows: 12 items give 12 / 5 + 1 = 3 rows, 10 items give 2, and an
        // empty list gives 0.
        if(categoryToItems.get(categoryKey).size() % CELLS_PER_ROW != 0) {
            return (categoryToItems.get(categoryKey).size() / CELLS_PER_ROW) + 1;
        }
        return categoryToItems.get(categoryKey).size() / CELLS_PER_ROW;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_row_category_header, parent, false);
        return new CategoryHeaderViewHolder(view);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LinearLayout horizontalLayout = new LinearLayout(parent.getContext());
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The image service is replaced each time a row holder is created. Binding relies on at
        // least one row holder having been created first.
        imageService = new RocketLeagueItemImageService(parent.getContext());

        LinearLayout.LayoutParams horizontalLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The 7 dp side margins match sectionRowMarginDp, which SectionRowViewHolder subtracts
        // when sizing cells.
        horizontalLayoutParams.leftMargin = DensityPixelConverter.dpToPx(7);
        horizontalLayoutParams.rightMargin = DensityPixelConverter.dpToPx(7);
        horizontalLayout.setLayoutParams(horizontalLayoutParams);

        return new SectionRowViewHolder(horizontalLayout);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int section) {
        CategoryHeaderViewHolder holder = (CategoryHeaderViewHolder) viewHolder;
        Context context = holder.tv_categoryHeader.getContext();
        holder.tv_categoryHeader.setText(RLTextTranslator.getInstance(context).getTranslatedCategory(orderedCategories.get(section)));
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int section, int row) {
        SectionRowViewHolder holder = (SectionRowViewHolder) viewHolder;
        for (int x = 0; x < CELLS_PER_ROW; x++) {
            String categoryKey = orderedCategories.get(section);

            List<String> category = categoryToItems.get(categoryKey);
            // Maps a cell to its item: row 2, cell 3 is item 2 * 5 + 3 = 13 of the category.
            int index = row * CELLS_PER_ROW + x;
            // Cells past the end of the category's list are made INVISIBLE rather than GONE, so
            // the last partial row keeps its column alignment.
            if(category != null && index < category.size()) {
                String itemNameEnglish = category.get(index);
                ImageView imageView = holder.itemImageViews[x];
                // Loads the image cached on disk for the unpainted ("None") version of the item,
                // as a file URI.
                Picasso.get().load("file://" + imageService.getCachedImagePath(itemNameEnglish, "None")).into(imageView);

                TextView itemNameTextView = holder.itemNameTextViews[x];
                itemNameTextView.setText(RLTextTranslator.getInstance(imageView.getContext()).getTranslatedItemName(itemNameEnglish));

                holder.itemContainers[x].setVisibility(View.VISIBLE);
                // The listener is set on every bind so a recycled cell reports the item it now
                // shows.
                holder.itemContainers[x].setOnClickListener((v) -> {
                    if (listener != null) {
                        listener.onPriceItemSelected(itemNameEnglish);
                    }
                });
            } else {
                // we've exceeded the total items for this category, so make the cells invisible
                holder.itemContainers[x].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds the five cells of a row in code instead of from one row layout, so each cell's width
     * can be set from the screen width.
     */
    private class SectionRowViewHolder extends ItemViewHolder {

        LinearLayout[] itemContainers = new LinearLayout[CELLS_PER_ROW];
        ImageView[] itemImageViews = new ImageView[CELLS_PER_ROW];
        TextView[] itemNameTextViews = new TextView[CELLS_PER_ROW];

        SectionRowViewHolder(LinearLayout horizontalLayout) {
            super(horizontalLayout);

            int padding = DensityPixelConverter.dpToPx(3);
            int sectionRowMarginDp = 7;
            // Uses the full display width, not the parent's width, so cell sizes assume the grid
            // spans the screen.
            int displayWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            int horizontalLayoutMargins = DensityPixelConverter.dpToPx(sectionRowMarginDp) * 2;

            // For example, on a 1080 px screen where dpToPx(7) is 21 and dpToPx(3) is 9: (1080 −
            // 42) / 5 = 207 with integer division, and cellWidth = 207 − 18 = 189.
            int cellWidthPlusPadding = (displayWidth - horizontalLayoutMargins) / CELLS_PER_ROW;
            int cellWidth = cellWidthPlusPadding - (padding * 2);

            LayoutInflater inflater = LayoutInflater.from(horizontalLayout.getContext());
            for(int x = 0; x < CELLS_PER_ROW; x++) {
                itemContainers[x] = (LinearLayout) inflater.inflate(R.layout.layout_price_item, horizontalLayout, false);

                itemImageViews[x] = itemContainers[x].findViewById(R.id.iv_itemImage);
                // The image is square at the cell width.
                LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(cellWidth, cellWidth);
                itemImageViews[x].setLayoutParams(imageViewLayoutParams);

                itemNameTextViews[x] = itemContainers[x].findViewById(R.id.tv_itemName);

                int minAutoSize = 4;
                int maxAutoSize = 10;
                int autoSizeStep = 1;
                int maxLines = 2;
                // The last argument of this call is the size unit, and 2 equals
                // TypedValue.COMPLEX_UNIT_SP, so item names scale from 4 to 10 sp in 1 sp steps.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(itemNameTextViews[x], minAutoSize, maxAutoSize, autoSizeStep, maxLines);

                // The cell is 24 dp taller than it is wide to leave room for the name under the
                // square image.
                LinearLayout.LayoutParams cellLayoutParams = new LinearLayout.LayoutParams(cellWidth, cellWidth + DensityPixelConverter.dpToPx(24));
                cellLayoutParams.setMargins(padding, padding, padding, padding);

                // Each cell plus its margins on both sides takes cellWidthPlusPadding, so the five
                // cells fill the row between the layout margins.
                horizontalLayout.addView(itemContainers[x], cellLayoutParams);
            }
        }
    }

    /**
     * Holds the header's text view, which shows the translated category name.
     */
    private class CategoryHeaderViewHolder extends HeaderViewHolder {
        TextView tv_categoryHeader;

        CategoryHeaderViewHolder(View headerView) {
            super(headerView);

            tv_categoryHeader = headerView.findViewById(R.id.tv_categoryHeader);
        }
    }

    /**
     * Can be set at any time, because every click handler reads the field only when the click
     * happens.
     */
    public void setPriceItemSelectedListener(PriceItemSelectedListener listener) {
        this.listener = listener;
    }
}
