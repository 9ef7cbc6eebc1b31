/*
 * Shows a details dialog for one item whose name arrives in the fragment arguments under
 * BUNDLE_ITEM_NAME. onCreate reads that name and logs a view event, then onCreateView inflates the
 * layout and runs the ad, item-data and price-button setup on it. The item data comes from one row
 * of the ITEMS table, whose rarity, locations, colors and flags decide which texts, buttons and
 * the painted-variant grid stay visible. Tapping the plain price button or a painted cell logs a
 * click, forwards the name (and color) to the listener, and dismisses the dialog.
 */
package com.dalrotia.rltradingpost.fragments.dialog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.adapters.PaintedPriceItemAdapter;
import com.dalrotia.rltradingpost.api.AdViewApi;
import com.dalrotia.rltradingpost.classes.AdHelper;
import com.dalrotia.rltradingpost.classes.DatabaseHelper;
import com.dalrotia.rltradingpost.classes.RLTextTranslator;
import com.dalrotia.rltradingpost.classes.RocketLeagueItemImageService;
import com.squareup.picasso.Picasso;

import java.util.Arrays;

public class ItemDetailsDialogFragment extends BaseDialogFragment {
    /**
     * Argument key, prefixed with the class name to keep it apart from other bundle keys.
     */
    public static final String BUNDLE_ITEM_NAME = ItemDetailsDialogFragment.class.getName() + ".BUNDLE_ITEM_NAME";

    /**
     * Set only from the arguments in onCreate; it is the database lookup key, the image key and
     * the value handed to the listener.
     */
    private String itemName;
    /**
     * Optional: it may stay null, and both click paths check for that before calling it.
     */
    private PriceItemSelectedListener listener;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because the click handlers and onDestroy log through the same instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.logEvent("item_details_modal_view", null);

        if(getArguments() != null) {
            itemName = getArguments().getString(BUNDLE_ITEM_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_fragment_item_details, container);

        // Setup components
        setupAds(view);
        setupItemData(view);
        // Runs after setupItemData, which may already have hidden the button this method attaches
        // a click handler to.
        setupViewPriceButton(view);

        return view;
    }

    @Override
    public void onDestroy() {
        mFirebaseAnalytics.logEvent("item_details_modal_exit", null);
        super.onDestroy();
    }

    public void setPriceItemSelectedListener(PriceItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Either hides the whole ad container, or fills it with an AppLovin view and hides the AdMob
     * view, or loads the AdMob view and reports each ad opening.
     */
    private void setupAds(View view) {
        FrameLayout fl_adContainer = view.findViewById(R.id.fl_ad_container);
        if (AdHelper.shouldHideAds(view.getContext())) {
            fl_adContainer.setVisibility(View.GONE);
            return;
        }

        AdView adView = view.findViewById(R.id.adView);
        if (AdHelper.isAppLovinMaxEnabled()) {
            AdHelper.createApplovinAdView(fl_adContainer, requireActivity(), true, R.color.transparent);
            adView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // The report carries the view's ad unit id and a fixed screen label.
                    AdViewApi.postAdView(view.getContext(), adView.getAdUnitId(), "Item Details (Android)");
                }
            });
        }
    }

    private void setupItemData(View view) {
        ((TextView)view.findViewById(R.id.tv_itemName)).setText(RLTextTranslator.getInstance(view.getContext()).getTranslatedItemName(itemName));

        ImageView itemImageView = view.findViewById(R.id.iv_itemImage);
        // Loads the local image file for the "Regular" variant of the item.
        Picasso.get()
                .load("file://" + RocketLeagueItemImageService.getRocketLeagueItemImagePath(view.getContext(), itemName, "Regular"))
                .into(itemImageView);

        // Single quotes are doubled so the name stays inside the SQL string literal, e.g. it's
        // becomes 'it''s'. Because of LIMIT 1 the loop below runs at most once, and with no
        // matching row the layout keeps its defaults.
        String query = "SELECT RARITY, LOCATIONS, COLORS, RLI_NAME, IS_UNPAINTED_UNTRADABLE FROM ITEMS WHERE NAME = '" + itemName.replace("'", "''") + "' LIMIT 1";
        SQLiteDatabase db = DatabaseHelper.getInstance(view.getContext()).getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        while(cursor.moveToNext()) {
            String rarity = cursor.getString(cursor.getColumnIndex("RARITY"));
            // LOCATIONS and COLORS are semicolon-separated lists, so "a;b" yields two entries.
            String[] locations = cursor.getString(cursor.getColumnIndex("LOCATIONS")).split(";");
            String[] paintedColors = cursor.getString(cursor.getColumnIndex("COLORS")).split(";");
            String rliName = cursor.getString(cursor.getColumnIndex("RLI_NAME"));
            boolean isUnpaintedUntradable = cursor.getInt(cursor.getColumnIndex("IS_UNPAINTED_UNTRADABLE")) == 1;

            // Set rarity
            ((TextView)view.findViewById(R.id.tv_rarity)).setText(RLTextTranslator.getInstance(view.getContext()).getTranslatedRarity(rarity));

            // Set location
            TextView tv_location = view.findViewById(R.id.tv_location);
            // One location is shown as is. Several are sorted, each becomes a bullet line, and
            // trim drops the final newline.
            if(locations.length == 1) {
                tv_location.setText(RLTextTranslator.getInstance(view.getContext()).getTranslatedItemName(locations[0]));
            } else {
                StringBuilder sb = new StringBuilder();

                // Sort before appending
                Arrays.sort(locations);

                for(String l : locations) {
                    sb.append("• ").append(RLTextTranslator.getInstance(view.getContext()).getTranslatedItemName(l)).append("\n");
                }
                tv_location.setText(sb.toString().trim());
            }

            // An empty RLI_NAME hides both the price button and the credit line. An
            // unpainted-untradable item hides only the button and keeps the credit.
            if(rliName.isEmpty()) {
                view.findViewById(R.id.btn_viewPrice).setVisibility(View.GONE);
                view.findViewById(R.id.tv_rliCredit).setVisibility(View.GONE);
            } else if(isUnpaintedUntradable) {
                view.findViewById(R.id.btn_viewPrice).setVisibility(View.GONE);
            }

            // Populate view for painted items
            if(paintedColors.length >= 2 && !rliName.isEmpty()) {
                GridView paintedItemsGridView = view.findViewById(R.id.paintedItemsGridView);
                PaintedPriceItemAdapter adapter = new PaintedPriceItemAdapter(itemName, paintedColors);
                // A painted cell uses the two-argument listener, so the chosen color travels with
                // the name.
                adapter.setPaintedPriceItemSelectedListener((selectedItemName, selectedItemColor) -> {
                    Bundle analyticBundle = new Bundle();
                    analyticBundle.putString("item_name", selectedItemName);
                    analyticBundle.putString("color", selectedItemColor);

                    mFirebaseAnalytics.logEvent("item_details_modal_view_price_click", analyticBundle);

                    if(listener != null) {
                        listener.onPriceItemSelected(selectedItemName, selectedItemColor);
                    }
                    dismiss();
                });
                paintedItemsGridView.setAdapter(adapter);

                // Posted so it runs after layout, when getWidth has a real value. The height fits
                // two rows from a seven-column cell size using integer division: a width of 700
                // gives (658 / 7) = 94, then 94 * 2 + 7 = 195.
                paintedItemsGridView.post(() -> {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) paintedItemsGridView.getLayoutParams();
                    layoutParams.height = ((paintedItemsGridView.getWidth() - 42) / 7) * 2 + 7;
                    paintedItemsGridView.setLayoutParams(layoutParams);
                });
            } else {
                view.<LinearLayout>findViewById(R.id.paintedItemsContainer).setVisibility(View.GONE);
            }
        }
        // Closed after the loop whether or not a row was found.
        cursor.close();
    }

    private void setupViewPriceButton(View view) {
        // The plain button logs the color as "None" and uses the one-argument listener.
        view.<Button>findViewById(R.id.btn_viewPrice).setOnClickListener(v -> {
            Bundle analyticBundle = new Bundle();
            analyticBundle.putString("item_name", itemName);
            analyticBundle.putString("color", "None");

            mFirebaseAnalytics.logEvent("item_details_modal_view_price_click", analyticBundle);

            if(listener != null) {
                listener.onPriceItemSelected(itemName);
            }
            dismiss();
        });
    }

    /**
     * Implemented by the host: the single-argument form is for the base item and the two-argument
     * form for a painted variant.
     */
    public interface PriceItemSelectedListener {
        void onPriceItemSelected(String name);
        void onPriceItemSelected(String name, String color);
    }
}
