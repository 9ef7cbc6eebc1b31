/*
 * Binds each item in a list to a row that shows the item view and a translated name, with a
 * blueprint button whose visibility depends on a flag set through setCanShowBlueprint and on the
 * item's LOCATIONS value in the local ITEMS table. A tap on the row or on that button builds a map
 * of search parameters from the wantHave and platform strings given at construction and from the
 * item at the holder's current position. The map is returned to the hosting QuickSearchActivity as
 * the "EXTRA_QUICK_SEARCH" extra with RESULT_OK, and that activity is finished. A row tap also
 * logs the same parameters to Firebase Analytics.
 */
package com.dalrotia.rltradingpost.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.QuickSearchActivity;
import com.dalrotia.rltradingpost.classes.DatabaseHelper;
import com.dalrotia.rltradingpost.classes.RLTextTranslator;
import com.dalrotia.rltradingpost.customui.ItemView;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import java.util.HashMap;
import java.util.List;

public class QuickSearchViewAdapter extends RecyclerView.Adapter<QuickSearchViewAdapter.QuickSearchHolder> {

    private final Context context;
    private final List<RocketLeagueItem> rlItemList;
    private final String wantHave;
    private final String platform;
    /**
     * Starts false, so blueprint buttons stay hidden until setCanShowBlueprint(true) is called.
     */
    private boolean canShowBlueprint;
    private FirebaseAnalytics mFirebaseAnalytics;

    public QuickSearchViewAdapter(Context context, List<RocketLeagueItem> rlItemList, String wantHave, String platform) {
        canShowBlueprint = false;
        this.context = context;
        this.rlItemList = rlItemList;
        this.wantHave = wantHave;
        this.platform = platform;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public QuickSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_search_list_row, parent, false);
        return new QuickSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(final QuickSearchHolder holder, int i) {
        final RocketLeagueItem item = rlItemList.get(i);
        holder.rlItemView.setItemViewLayout(item);

        String itemName;
        // A colour of exactly "None" means the name is shown alone; any other colour is merged
        // with the name through the color_and_item_name format string, both translated first.
        if(!item.getColor().equals("None")) {
            itemName = holder.tv_itemName.getContext().getString(R.string.color_and_item_name, RLTextTranslator.getInstance(context).getTranslatedColor(item.getColor()), RLTextTranslator.getInstance(context).getTranslatedItemName(item.getName()));
        } else {
            itemName = RLTextTranslator.getInstance(context).getTranslatedItemName(item.getName());
        }
        holder.tv_itemName.setText(itemName);

        // Doubling each single quote keeps a name with an apostrophe inside the SQL string
        // literal; LIMIT 1 means the loop below reads at most one row.
        Cursor cursor = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery("SELECT LOCATIONS FROM ITEMS WHERE NAME = '" + item.getName().replace("'", "''") + "' LIMIT 1", null);
        // Defaults to true, so an item with no matching ITEMS row still counts as blueprintable;
        // it turns false only when the stored LOCATIONS contains neither "Crate - " nor "Series".
        boolean canBeBlueprinted = true;
        while (cursor.moveToNext()) {
            String locations = cursor.getString(cursor.getColumnIndex("LOCATIONS"));
            if(!locations.contains("Crate - ") && !locations.contains("Series")) {
                canBeBlueprinted = false;
            }
        }
        cursor.close();

        // Only show the blueprint button if allowed and the item can be blueprinted
        holder.btn_isBlueprint.setVisibility(canShowBlueprint && canBeBlueprinted ? View.VISIBLE : View.GONE);

        // The position is read from the holder at click time, not from the bound index, so the
        // parameters follow the row even if it has moved since binding; this path adds
        // "isblueprint" and logs no analytics.
        holder.btn_isBlueprint.setOnClickListener(view -> {
            Intent i1 = new Intent();
            i1.putExtra("EXTRA_QUICK_SEARCH", getSearchParameters(holder.getAdapterPosition(), true));
            QuickSearchActivity activity = (QuickSearchActivity) context;
            activity.setResult(Activity.RESULT_OK, i1);
            activity.finish();
        });

        holder.rowContainer.setOnClickListener(view -> {
            Intent i1 = new Intent();
            HashMap<String, String> params = getSearchParameters(holder.getAdapterPosition(), false);
            i1.putExtra("EXTRA_QUICK_SEARCH", params);

            Bundle bundle = new Bundle();
            // Analytics parameter names can't contain brackets, so "color[0]" is sent as
            // "color_0"; the other keys pass through unchanged.
            for(String key : params.keySet()) {
                // Replace brackets in the parameter names for the analytics event
                String newKey = key.replace("[", "_").replace("]", "");
                bundle.putString(newKey, params.get(key));
            }
            mFirebaseAnalytics.logEvent("quick_search_row_click", bundle);

            // Both click handlers cast the context, so this adapter only works when created with a
            // QuickSearchActivity; setResult must come before finish for the caller to receive the
            // map.
            QuickSearchActivity activity = (QuickSearchActivity) context;
            activity.setResult(Activity.RESULT_OK, i1);
            activity.finish();
        });

    }

    @Override
    public int getItemCount() {
        return rlItemList.size();
    }

    /**
     * Only affects rows bound after the call, since the adapter is not notified of the change
     * here.
     */
    public void setCanShowBlueprint(boolean canShowBlueprint) {
        this.canShowBlueprint = canShowBlueprint;
    }

    /**
     * The map always holds searchType, platform, name, color[0] and certification, with a
     * certification of "None" sent as "Any"; "isblueprint" is added only when requested.
     */
    private HashMap<String, String> getSearchParameters(int position, boolean isBlueprint) {
        HashMap<String, String> params = new HashMap<>();
        params.put("searchType", wantHave);
        params.put("platform", platform);
        params.put("name", rlItemList.get(position).getName());
        params.put("color[0]", rlItemList.get(position).getColor());

        if(rlItemList.get(position).getCertification().equals("None")) {
            params.put("certification", "Any");
        } else {
            params.put("certification", rlItemList.get(position).getCertification());
        }

        if(isBlueprint) {
            params.put("isblueprint", "true");
        }

        return params;
    }

    /**
     * Looks up the row's views once per inflated layout so rebinding a recycled row skips
     * findViewById.
     */
    static class QuickSearchHolder extends RecyclerView.ViewHolder {
        RelativeLayout rowContainer;
        ItemView rlItemView;
        TextView tv_itemName;
        ImageButton btn_isBlueprint;

        QuickSearchHolder(View itemView) {
            super(itemView);
            rowContainer = itemView.findViewById(R.id.quickSearchRowContainer);
            rlItemView = itemView.findViewById(R.id.itemView);
            tv_itemName = itemView.findViewById(R.id.tv_itemName);
            btn_isBlueprint = itemView.findViewById(R.id.btn_isBlueprint);
        }
    }


}
