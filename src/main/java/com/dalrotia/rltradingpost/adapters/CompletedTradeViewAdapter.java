/*
 * Builds a two-section grid for one completed trade: section 0 shows the items traded away and
 * section 1 the items received, six cells to a row. Each row holder creates six ItemViews, each
 * wrapped in its own FrameLayout so a plus ImageButton can be stacked on top of a hidden cell.
 * When the grid is editable, one extra cell after the last item becomes that plus button, and each
 * side is capped at 25 cells. Tapping an item or the plus button calls
 * CompletedTradeActivity.createSideMenu with the side, the item and its index. getSectionItemCount
 * returns rows rather than items, and onBindItemViewHolder maps each row and column back to a list
 * index, so both depend on CELLS_PER_ROW.
 */
package com.dalrotia.rltradingpost.adapters;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.CompletedTradeActivity;
import com.dalrotia.rltradingpost.classes.DensityPixelConverter;
import com.dalrotia.rltradingpost.customui.ItemView;
import com.dalrotia.rltradingpost.enums.WantHave;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import java.util.ArrayList;

public class CompletedTradeViewAdapter extends StickyHeaderGridAdapter {

    /**
     * Cells per grid row, used for row counting, for mapping a cell to a list index, and for
     * dividing the screen width into cell sizes.
     */
    private static final int CELLS_PER_ROW = 6;
    /**
     * Cap on cells per section, counting the plus cell; editable headers also show it as the
     * denominator.
     */
    private static final int MAX_ITEM_COUNT = 25;
    private CompletedTradeActivity completedTradeActivity;
    /**
     * The adapter keeps references to the caller's lists and reads them on every bind.
     */
    private ArrayList<RocketLeagueItem> tradedItems;
    private ArrayList<RocketLeagueItem> receivedItems;
    /**
     * When false, each section gets an extra plus cell and its header shows the item count.
     */
    private boolean isReadOnly;

    public CompletedTradeViewAdapter(
            CompletedTradeActivity completedTradeActivity,
            ArrayList<RocketLeagueItem> tradedItems,
            ArrayList<RocketLeagueItem> receivedItems,
            boolean isReadOnly
    ) {
        this.completedTradeActivity = completedTradeActivity;
        this.tradedItems = tradedItems;
        this.receivedItems = receivedItems;
        this.isReadOnly = isReadOnly;
    }

    /**
     * Header holder that keeps only the title TextView from the inflated header layout.
     */
    private class CategoryHeaderViewHolder extends HeaderViewHolder {
        TextView tv_categoryHeader;

        CategoryHeaderViewHolder(View view) {
            super(view);
            tv_categoryHeader = view.findViewById(R.id.tv_categoryHeader);
        }
    }

    @Override
    public int getSectionCount() {
        // Section 0 is the traded-away side and section 1 the received side; every method here
        // branches on that split.
        return 2;
    }

    @Override
    public int getSectionItemCount(int section) {
        // Counts the cells first and converts them to rows. For example, 7 editable items give 8
        // cells, which is 2 rows; 25 editable items give 26 cells, capped to 25, which is 5 rows;
        // an empty read-only list gives 0 rows.
        int size;
        if (section == 0) {
            size = tradedItems.size();
            // Reserves one cell for the plus button that onBindItemViewHolder places right after
            // the last item.
            if (!isReadOnly) size++;
            // At the cap the plus cell is dropped, which matches the itemIndex < MAX_ITEM_COUNT
            // check in onBindItemViewHolder.
            if (size > MAX_ITEM_COUNT) size = MAX_ITEM_COUNT;
        } else {
            // section == 1
            size = receivedItems.size();
            if (!isReadOnly) size++;
            if (size > MAX_ITEM_COUNT) size = MAX_ITEM_COUNT;
        }

        // Round up to the nearest CELLS_PER_ROW
        int totalRows;
        // Ceiling division: any partial row still needs a full row of cells.
        if (size % CELLS_PER_ROW != 0) {
            totalRows = size / CELLS_PER_ROW + 1;
        } else {
            totalRows = size / CELLS_PER_ROW;
        }
        return totalRows;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the header itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_row_category_header, parent, false);
        return new CategoryHeaderViewHolder(view);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The row container is an empty horizontal LinearLayout; SectionRowViewHolder fills it
        // with the six cells.
        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // These 7dp side margins are the same ones subtracted twice when SectionRowViewHolder
        // computes the cell width.
        lp.leftMargin = DensityPixelConverter.dpToPx(7);
        lp.rightMargin = DensityPixelConverter.dpToPx(7);
        linearLayout.setLayoutParams(lp);
        return new SectionRowViewHolder(linearLayout);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int section) {
        CategoryHeaderViewHolder headerViewHolder = (CategoryHeaderViewHolder) holder;

        String headerTitle;
        if (section == 0) {
            headerTitle = completedTradeActivity.getString(R.string.items_traded_away);
            if (!isReadOnly) {
                // In editable mode the title gets a count suffix, for example " (3/25)".
                headerTitle += " (" + tradedItems.size() + "/" + MAX_ITEM_COUNT + ")";
            }
        }
        else {
            headerTitle = completedTradeActivity.getString(R.string.items_received);
            if (!isReadOnly) {
                headerTitle += " (" + receivedItems.size() + "/" + MAX_ITEM_COUNT + ")";
            }
        }
        headerViewHolder.tv_categoryHeader.setText(headerTitle);
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, int section, int row) {
        SectionRowViewHolder sectionRowViewHolder = (SectionRowViewHolder) holder;

        ArrayList<RocketLeagueItem> items;
        WantHave wantHave;
        // Traded items map to WantHave.HAVE and received items to WANT; that value is passed on to
        // createSideMenu.
        if (section == 0) {
            items = tradedItems;
            wantHave = WantHave.HAVE;
        } else {
            items = receivedItems;
            wantHave = WantHave.WANT;
        }

        for (int i = 0; i < CELLS_PER_ROW; i++) {
            // Row-major mapping; for example, row 2, column 3 gives index 6*2+3 = 15.
            int itemIndex = CELLS_PER_ROW * row + i;

            if (itemIndex < items.size()) {
                final RocketLeagueItem item = items.get(itemIndex);
                sectionRowViewHolder.itemViews[i].setItemViewLayout(item);
                sectionRowViewHolder.itemViews[i].setVisibility(View.VISIBLE);
                // Need to first remove anything that existed before in order to correctly
                // handle recycled views.
                removePlusButton(sectionRowViewHolder.itemViews[i]);

                // The listener is rebuilt on every bind, so a recycled cell always reports the
                // item and index it currently shows.
                sectionRowViewHolder.itemViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        completedTradeActivity.createSideMenu(wantHave, item, itemIndex);
                    }
                });
            } else {
                // Only the first empty cell gets the plus button, and only while editable and
                // under the cap. For example, with 4 items, cell 4 gets the button and cells 5 and
                // up stay blank. The ItemView is hidden, and the button is added beside it in the
                // FrameLayout.
                if (!isReadOnly && itemIndex == items.size() && itemIndex < MAX_ITEM_COUNT) {
                    sectionRowViewHolder.itemViews[i].setVisibility(View.INVISIBLE);
                    // Need to first remove anything that existed before in order to correctly
                    // handle recycled views.
                    removePlusButton(sectionRowViewHolder.itemViews[i]);
                    insertButton(sectionRowViewHolder.itemViews[i], section);
                } else {
                    // Other empty cells drop any plus button left over from a recycled row and
                    // stay invisible, keeping their space in the row.
                    removePlusButton(sectionRowViewHolder.itemViews[i]);
                    sectionRowViewHolder.itemViews[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private class SectionRowViewHolder extends ItemViewHolder {
        ItemView[] itemViews = new ItemView[CELLS_PER_ROW];

        SectionRowViewHolder(LinearLayout linearLayout) {
            super(linearLayout);
            // Uses the system display width rather than the parent's measured width, so cells fit
            // a full-width list.
            int displayWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            // Multiply by 2 to account for left and right margins
            int itemViewSize = (displayWidth - DensityPixelConverter.dpToPx(7) * 2) / CELLS_PER_ROW;
            // Adjust for some additional margin so that the items are easier to read
            itemViewSize -= DensityPixelConverter.dpToPx(3) * 2;

            RelativeLayout.LayoutParams relativeLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            relativeLp.setMargins(
                    DensityPixelConverter.dpToPx(7),
                    DensityPixelConverter.dpToPx(7),
                    DensityPixelConverter.dpToPx(7),
                    DensityPixelConverter.dpToPx(7)
            );

            for (int i = 0; i < CELLS_PER_ROW; i++) {
                // Each cell is a FrameLayout so that insertButton and removePlusButton can add and
                // remove an overlay next to the ItemView.
                FrameLayout frameLayout = new FrameLayout(linearLayout.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemViewSize, itemViewSize);
                lp.setMargins(
                        DensityPixelConverter.dpToPx(3),
                        DensityPixelConverter.dpToPx(3),
                        DensityPixelConverter.dpToPx(3),
                        DensityPixelConverter.dpToPx(3)
                );
                linearLayout.addView(frameLayout, lp);

                itemViews[i] = new ItemView(linearLayout.getContext());
                FrameLayout.LayoutParams frameLp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );
                frameLayout.addView(itemViews[i], frameLp);
            }
        }
    }

    /**
     * Adds a transparent plus ImageButton that fills the cell's FrameLayout. It is tagged with its
     * drawable id so removePlusButton can find it. Clicking it opens the side menu with a null
     * item and index -1.
     */
    private void insertButton(ItemView itemView, int section) {
        ImageButton button = new ImageButton(itemView.getContext());
        button.setImageResource(R.drawable.selector_button_plus);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Use to check if this button is already inserted
        button.setTag(R.drawable.selector_button_plus);
        button.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                )
        );

        // Same section-to-side mapping as in onBindItemViewHolder.
        WantHave wantHave =
                section == 0 ? WantHave.HAVE : WantHave.WANT;

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completedTradeActivity.createSideMenu(wantHave, null, -1);
            }
        });

        // Relies on the ItemView's parent being the FrameLayout created in SectionRowViewHolder.
        FrameLayout parent = (FrameLayout) itemView.getParent();
        parent.addView(button);
    }

    /**
     * Removes the first child tagged as a plus button. Binds always remove before inserting, so
     * each cell holds at most one. Breaking right after removeView also avoids walking shifted
     * child indexes.
     */
    private void removePlusButton(ItemView itemView) {
        FrameLayout parent = (FrameLayout) itemView.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            // The ItemView child has no tag, so the null check comes before the Integer cast.
            if (view.getTag() != null && (Integer) view.getTag() == R.drawable.selector_button_plus) {
                parent.removeView(view);
                break;
            }
        }
    }

}
