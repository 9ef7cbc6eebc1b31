/*
 * Lists one item in each of several paint colors, one cell per entry of the colors array, in array
 * order. Each cell shows a color-named background drawable and the item's image for that color. A
 * click reports the item name and color to an optional listener.
 */
package com.dalrotia.rltradingpost.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.RocketLeagueItemImageService;
import com.squareup.picasso.Picasso;

public class PaintedPriceItemAdapter extends BaseAdapter {

    public interface PaintedPriceItemSelectedListener {
        void onPaintedPriceItemSelected(String itemNameEnglish, String color);
    }

    private PaintedPriceItemSelectedListener listener;
    private String itemName;
    /**
     * Array order sets the position of each cell, and getCount returns the array's length.
     */
    private String[] colors;

    public PaintedPriceItemAdapter(String itemName, String[] colors) {
        this.itemName = itemName;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public String getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused; a new one is inflated only when there is none.
        if(convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.adapter_painted_price_item, parent, false);
        }

        String color = colors[position];
        // The click listener is reset on every call so a recycled view reports its new color.
        // Clicks before a listener is set are ignored.
        convertView.setOnClickListener((v) -> {
            if(listener != null) {
                listener.onPaintedPriceItemSelected(itemName, color);
            }
        });

        ImageView iv_background = convertView.findViewById(R.id.iv_background);
        // The background drawable is found by name from the color, for example "Sky Blue" becomes
        // item_container_sky_blue.
        String colorResourceSuffix = "item_container_" + color.toLowerCase().replace(' ', '_');
        Uri uri = Uri.parse("android.resource://" + convertView.getContext().getPackageName() + "/drawable/" + colorResourceSuffix);
        Picasso.get().load(uri).into(iv_background);

        ImageView iv_itemImage = convertView.findViewById(R.id.iv_itemImage);
        // The item image is filled in by the image service for this item and color.
        RocketLeagueItemImageService.populateItemView(parent.getContext(), iv_itemImage, itemName, color);

        return convertView;
    }

    public void setPaintedPriceItemSelectedListener(PaintedPriceItemSelectedListener listener) {
        this.listener = listener;
    }
}
