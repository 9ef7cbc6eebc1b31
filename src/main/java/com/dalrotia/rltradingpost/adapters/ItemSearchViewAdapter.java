/*
 * Shows search results one item per row, each with an item view and a translated name, and reports
 * a tapped row through an optional listener. Items whose color is not "None" show the translated
 * color and name joined by a string resource; the rest show the translated name alone.
 */
package com.dalrotia.rltradingpost.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.RLTextTranslator;
import com.dalrotia.rltradingpost.customui.ItemView;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import java.util.List;

public class ItemSearchViewAdapter extends RecyclerView.Adapter<ItemSearchViewAdapter.ItemSearchHolder> {

    private Context context;
    private List<RocketLeagueItem> rlItemList;
    /**
     * Null until setSearchItemSelectedListener is called; taps are ignored while it is null.
     */
    private SearchItemSelectedListener listener;

    public ItemSearchViewAdapter(Context context, List<RocketLeagueItem> rlItemList)
    {
        this.context = context;
        this.rlItemList = rlItemList;
    }

    @Override
    public ItemSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_search_list_row, parent, false);
        return new ItemSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemSearchHolder holder, int position) {

        final RocketLeagueItem item = rlItemList.get(position);
        holder.rlItemView.setItemViewLayout(item);

        String itemFullName = "";
        // The literal "None" marks an uncolored item; getColor must not return null, since equals
        // is called on it.
        if(!item.getColor().equals("None")) {
            // Joining through the color_and_item_name resource lets each locale's resource decide
            // the word order.
            itemFullName = holder.tv_itemName.getContext().getString(R.string.color_and_item_name, RLTextTranslator.getInstance(context).getTranslatedColor(item.getColor()), RLTextTranslator.getInstance(context).getTranslatedItemName(item.getName()));
        }
        else
        {
            itemFullName = RLTextTranslator.getInstance(context).getTranslatedItemName(item.getName());
        }
        holder.tv_itemName.setText(itemFullName);

        holder.rowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The field is read at tap time, so a listener set after binding still receives
                // taps.
                if(listener != null)
                    listener.onItemSelected(item);
            }
        });
    }

    @Override
    public int getItemCount() {

        return rlItemList.size();
    }

    class ItemSearchHolder extends RecyclerView.ViewHolder {

        RelativeLayout rowContainer;
        ItemView rlItemView;
        TextView tv_itemName;

        ItemSearchHolder(View itemView) {
            super(itemView);

            rowContainer = itemView.findViewById(R.id.quickSearchRowContainer);
            rlItemView = itemView.findViewById(R.id.itemView);
            tv_itemName = itemView.findViewById(R.id.tv_itemName);
        }
    }

    public interface SearchItemSelectedListener {

        void onItemSelected(RocketLeagueItem item);
    }

    /**
     * Replaces any earlier listener; passing null turns selection off.
     */
    public void setSearchItemSelectedListener(SearchItemSelectedListener listener)
    {
        this.listener = listener;
    }
}
