/*
 * Lays out a flat item list as a grid, where each RecyclerView position is one horizontal row of
 * six square cells built in code rather than inflated. Binding maps the row position and cell
 * index to a list index, hides cells past the end of the list and gives each shown cell its own
 * click handler. A click works out a popup placement from the cell's on-screen position, keeps it
 * inside the screen width, and passes the index, item id, quantity, layout params and the shift it
 * applied to the fragment.
 */
package com.dalrotia.rltradingpost.adapters;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.classes.DensityPixelConverter;
import com.dalrotia.rltradingpost.customui.ItemView;
import com.dalrotia.rltradingpost.fragments.GarageFragment;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import java.util.List;

public class GarageTradeItemsViewAdapter extends RecyclerView.Adapter<GarageTradeItemsViewAdapter.GarageTradeItemsRowHolder> {

    private GarageFragment garageFragment;
    private List<RocketLeagueItem> rlItemList;
    /**
     * Drives the row count, the index math in binding and the cell width, so all three change
     * together when this does.
     */
    private final int cellsPerRow = 6;

    public GarageTradeItemsViewAdapter(GarageFragment garageFragment, List<RocketLeagueItem> rlItemList)
    {
        this.garageFragment = garageFragment;
        this.rlItemList = rlItemList;
    }

    @Override
    public GarageTradeItemsRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each row starts as an empty horizontal LinearLayout; the holder constructor fills it
        // with the cells.
        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        return new GarageTradeItemsRowHolder(linearLayout);
    }

    @Override
    public void onBindViewHolder(final GarageTradeItemsRowHolder garageTradeItemsRowHolder, int position) {

        int leftItem;

        for(int i = 0; i < cellsPerRow; i++)
        {
            // Maps row and cell to a list index, e.g. row 2, cell 3 gives 6 * 2 + 3 = 15.
            leftItem = cellsPerRow * position + i;

            if(leftItem < rlItemList.size())
            {
                // Copied to final locals so the listener captures this cell's index and item, not
                // the loop variable.
                final int itemIndex = leftItem;
                final RocketLeagueItem item = rlItemList.get(itemIndex);

                garageTradeItemsRowHolder.itemViews[i].setItemViewLayout(item);
                garageTradeItemsRowHolder.itemViews[i].setVisibility(View.VISIBLE);

                // The listener is replaced on each bind so a recycled cell reports the item it now
                // shows, not one it showed before.
                garageTradeItemsRowHolder.itemViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDropdownMenu(view, itemIndex, item);
                    }
                });
            }
            else
            {
                // INVISIBLE keeps the empty cell's space in the row, so the last row of a list
                // that is not a multiple of six keeps its layout.
                garageTradeItemsRowHolder.itemViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {

        // Ceiling division: 13 items give 13 / 6 = 2 plus 1 for the remainder, so 3 rows; 12 items
        // give exactly 2; an empty list gives 0.
        return (rlItemList.size() % cellsPerRow) != 0 ? (rlItemList.size() / cellsPerRow) + 1 : (rlItemList.size() / cellsPerRow);
    }

    class GarageTradeItemsRowHolder extends RecyclerView.ViewHolder {

        ItemView[] itemViews = new ItemView[cellsPerRow];

        GarageTradeItemsRowHolder(LinearLayout parent) {
            super(parent);

            LinearLayout.LayoutParams params;
            // Screen width minus 12dp, split six ways, minus a 3dp margin on each side; at 1080px
            // and density 3 that is (1080 - 36) / 6 - 18 = 156px. It uses the system display
            // width, not the parent's width.
            int width = (Resources.getSystem().getDisplayMetrics().widthPixels - DensityPixelConverter.dpToPx(12))/cellsPerRow - DensityPixelConverter.dpToPx(3) * 2;

            for(int i = 0; i < cellsPerRow; i++)
            {
                itemViews[i] = new ItemView(parent.getContext());
                params = new LinearLayout.LayoutParams(width, width);
                params.setMargins(DensityPixelConverter.dpToPx(3), DensityPixelConverter.dpToPx(3), DensityPixelConverter.dpToPx(3), DensityPixelConverter.dpToPx(3));
                parent.addView(itemViews[i], params);
            }
        }
    }

    private void showDropdownMenu(View view, int itemIndex, RocketLeagueItem item)
    {
        int[] screenCoordinates = new int[2];

        view.getLocationOnScreen(screenCoordinates);
        int x = screenCoordinates[0];
        int y = screenCoordinates[1];

        // The menu is three cells wide and 100dp tall; starting one cell to the left centres it
        // over the tapped cell.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(view.getWidth() * 3, DensityPixelConverter.dpToPx(100));
        params.leftMargin = x - view.getWidth();
        // place the menu above the tapped item
        params.topMargin = y - DensityPixelConverter.dpToPx(25) - DensityPixelConverter.dpToPx(44) - DensityPixelConverter.dpToPx(100);

        // keep the menu inside the screen and remember how far it was shifted
        int arrowOffset = 0;
        // arrowOffset records how far the menu was moved: negative when pushed right off the left
        // edge, positive when pushed left off the right. E.g. a left margin of -30px with 5dp =
        // 15px gives an offset of -45 and a margin of 15.
        if(params.leftMargin < DensityPixelConverter.dpToPx(5))
        {
            arrowOffset = params.leftMargin - DensityPixelConverter.dpToPx(5);
            params.leftMargin = DensityPixelConverter.dpToPx(5);
        }
        else if(params.leftMargin > Resources.getSystem().getDisplayMetrics().widthPixels - params.width - DensityPixelConverter.dpToPx(5))
        {
            arrowOffset = params.leftMargin - (Resources.getSystem().getDisplayMetrics().widthPixels - params.width - DensityPixelConverter.dpToPx(5));
            params.leftMargin = Resources.getSystem().getDisplayMetrics().widthPixels - params.width - DensityPixelConverter.dpToPx(5);
        }

        // The index lets the fragment find the entry in its list; the params and offset carry the
        // clamped placement.
        garageFragment.editSelectedItem(itemIndex, item.getId(), item.getQuantity(), params, arrowOffset);
    }
}
