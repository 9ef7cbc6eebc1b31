/*
 * Adapter for choosing catalog items to add to a garage. Each row shows the item graphic and a
 * translated name, prefixed by a translated color unless the color is "None". It also shows a
 * blueprint button whose visibility depends on the item's LOCATIONS value in the local ITEMS
 * table. Tapping the row or the button hands an item to the hosting activity's newItemAdded, so
 * the context must be an AddGarageItemActivity.
 */
package com.dalrotia.rltradingpost.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.AddGarageItemActivity;
import com.dalrotia.rltradingpost.classes.DatabaseHelper;
import com.dalrotia.rltradingpost.classes.RLTextTranslator;
import com.dalrotia.rltradingpost.customui.ItemView;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import java.util.List;

public class AddGarageItemViewAdapter extends RecyclerView.Adapter<AddGarageItemViewAdapter.AddGarageItemHolder> {

    private List<RocketLeagueItem> rlItemList;
    /**
     * Used for translation and the database, and cast to AddGarageItemActivity on every click, so
     * it must be that activity.
     */
    private Context context;

    public AddGarageItemViewAdapter(Context context, List<RocketLeagueItem> rlItemList) {
        this.context = context;
        this.rlItemList = rlItemList;
    }

    @Override
    public AddGarageItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.add_garage_item_list_row, parent, false);
        return new AddGarageItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AddGarageItemHolder holder, final int position) {
        final RocketLeagueItem item = rlItemList.get(position);

        holder.rlItemView.setItemViewLayout(item);

        String translatedItemName = RLTextTranslator.getInstance(context).getTranslatedItemName(item.getName());

        // A color of "None" shows the bare name; any other color is formatted with the name
        // through the color_and_item_name string.
        String itemName = item.getColor().equals("None") ? translatedItemName :
                holder.tv_itemName.getContext().getString(R.string.color_and_item_name,
                        RLTextTranslator.getInstance(context).getTranslatedColor(item.getColor()), translatedItemName);
        holder.tv_itemName.setText(itemName);

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Looked up on every bind, by item name as a bound parameter, returning at most one row.
        Cursor itemCursor = db.rawQuery("SELECT LOCATIONS FROM ITEMS WHERE NAME = ? LIMIT 1", new String[]{item.getName()});
        // The blueprint button stays visible unless the item's locations show it doesn't drop from crates or series
        boolean show_actions_icons = true;
        // If no row matches, the button stays visible; it is hidden only when LOCATIONS contains
        // neither "Crate - " nor "Series", e.g. a value containing "Series" keeps it shown.
        while (itemCursor.moveToNext()) {
            String locations = itemCursor.getString(itemCursor.getColumnIndex("LOCATIONS"));
            if (!locations.contains("Crate - ") && !locations.contains("Series")) {
                show_actions_icons = false;
            }
        }
        // The cursor is closed on each bind so repeated binds during scrolling don't pile up open
        // cursors.
        itemCursor.close();

        // Visibility is set on every bind because recycled holders keep whatever an earlier item
        // left.
        holder.btn_isBlueprint.setVisibility(show_actions_icons ? View.VISIBLE : View.GONE);
        holder.btn_isBlueprint.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The position is read at click time so the row's current item is used; cloning
                // lets the blueprint flag be set without altering the listed item.
                RocketLeagueItem newItem = rlItemList.get(holder.getAdapterPosition()).clone();
                newItem.setIsBlueprint(true);

                ((AddGarageItemActivity) context).newItemAdded(newItem);
            }
        });

        // A plain row tap passes the list's own instance, unlike the blueprint button's copy.
        holder.rowContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((AddGarageItemActivity) context).newItemAdded(rlItemList.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return rlItemList.size();
    }


    /**
     * Caches the row's child views so each bind avoids repeated lookups.
     */
    class AddGarageItemHolder extends RecyclerView.ViewHolder {
        RelativeLayout rowContainer;
        ItemView rlItemView;
        TextView tv_itemName;
        ImageButton btn_isBlueprint;

        AddGarageItemHolder(View view) {
            super(view);

            rowContainer = view.findViewById(R.id.addGarageItemRowContainer);
            rlItemView =  view.findViewById(R.id.itemView);
            tv_itemName = view.findViewById(R.id.tv_itemName);
            btn_isBlueprint = view.findViewById(R.id.btn_isBlueprint);
        }
    }
}
