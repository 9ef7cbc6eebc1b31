/*
 * Shows the item catalogue grouped by category in a RecyclerView, keeps a selected price platform,
 * and opens an item-details dialog and then the price screen for a chosen item. On view creation,
 * database rows are loaded into categoryToItems and orderedCategories. Those same two collections
 * are passed to the adapter and read by the category picker's scroll arithmetic, so setupItems
 * must run before setupRecyclerView and setupPickerView. The platform lives in a field mirrored
 * into LoggedInUser. List taps, search results and detail selections all stop when it is null, and
 * button alpha marks which platform is chosen.
 */
package com.dalrotia.rltradingpost.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.RLIPriceActivity;
import com.dalrotia.rltradingpost.adapters.PriceListViewAdapter;
import com.dalrotia.rltradingpost.api.PriceSearchApi;
import com.dalrotia.rltradingpost.classes.DatabaseHelper;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.classes.RLTextTranslator;
import com.dalrotia.rltradingpost.customui.CustomPicker;
import com.dalrotia.rltradingpost.customui.PopupAlert;
import com.dalrotia.rltradingpost.fragments.dialog.ItemDetailsDialogFragment;
import com.dalrotia.rltradingpost.fragments.dialog.ItemSearchDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ItemsListFragment extends Fragment {

    private static final int PSN_INDEX = 0;
    private static final int XBOX_INDEX = 1;
    private static final int STEAM_INDEX = 2;
    private static final int SWITCH_INDEX = 3;
    private String platform;
    /**
     * Indexed by the four *_INDEX constants; these lowercase values are also the keys the switch
     * in setupPlatformButtons and setPlatform compare against.
     */
    private final String PLATFORM_OPTIONS[] = {"ps4", "xbox", "pc", "switch"};

    private ImageButton ib_psn;
    private ImageButton ib_xbox;
    private ImageButton ib_steam;
    private ImageButton ib_switch;

    /**
     * Category name from the database mapped to its item names in query order; handed by reference
     * to the adapter, which is why setupItems clears and refills it instead of replacing it.
     */
    private Map<String, List<String>> categoryToItems = new HashMap<>();
    /**
     * Category display order; the adapter and the picker's row arithmetic both depend on it
     * matching categoryToItems key for key.
     */
    private List<String> orderedCategories = new ArrayList<>();
    private RecyclerView itemsRecyclerView;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This fragment has a menu that needs handling
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_items_list, container, false);
        // Items must be loaded first because the adapter and the picker listener read the two
        // collections this fills.
        setupItems(view.getContext());
        setupRecyclerView(view);
        setupPlatformButtons(view);
        setupPickerView(view);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.item_list_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.search_items) {
            mFirebaseAnalytics.logEvent("item_list_search_click", null);
            ItemSearchDialogFragment searchDialogFragment = new ItemSearchDialogFragment();
            // Search results go through the same platform check as list taps before the details
            // dialog opens.
            searchDialogFragment.setSearchItemSelectedListener(itemName -> {
                if (this.platform == null) {
                    PopupAlert.show(getContext(),
                            getString(R.string.platform_required),
                            getString(R.string.please_select_platform_for_prices));
                    return;
                }
                // Actual on click functionality
                displayItemDetailsDialog(itemName);
            });
            searchDialogFragment.show(getChildFragmentManager(), ItemSearchDialogFragment.class.getName());

        }
        // The superclass result is returned even after the search item was handled.
        return super.onOptionsItemSelected((menuItem));
    }

    public void scrollToTop() {
        // Guards against a detached fragment or a RecyclerView that has no layout manager yet.
        if (getContext() != null && itemsRecyclerView.getLayoutManager() != null) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
                // SNAP_TO_START makes position 0 end aligned with the top edge instead of merely
                // becoming visible.
                @Override protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
            smoothScroller.setTargetPosition(0);
            itemsRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Returns the suffix of the locale-specific name column used for ordering: empty for English,
     * otherwise for example a device language of "de" gives "_DE", so the query orders by NAME_DE.
     */
    private String getItemsLocale(Context context) {
        if (RLTextTranslator.getInstance(context).getShouldDisplayEnglish()) {
            return "";
        }
        return "_" + Locale.getDefault().getLanguage().toUpperCase();
    }

    private void setupItems(Context context) {
        categoryToItems.clear();
        orderedCategories.clear();
        Cursor cursor;
        try {
            // Convenience items are excluded when the column exists; the ordering column depends
            // on the display language.
            cursor = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery("SELECT NAME, CATEGORY FROM ITEMS WHERE IS_CONVENIENCE_ITEM = 0 ORDER BY NAME" + getItemsLocale(context), null);
        } catch (SQLiteException ex) {
            // Thrown when the IS_CONVENIENCE_ITEM column doesn't exist, so query without it
            cursor = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery("SELECT NAME, CATEGORY FROM ITEMS ORDER BY NAME" + getItemsLocale(context), null);
        }

        // Groups rows by category while keeping query order within each category; a category is
        // recorded in orderedCategories the first time it appears.
        while (cursor.moveToNext()) {
            String itemName = cursor.getString(cursor.getColumnIndex("NAME"));
            String itemCategory = cursor.getString(cursor.getColumnIndex("CATEGORY"));

            // Don't show the credits item
            if (itemName.equals("Credits")) {
                continue;
            }

            if (!categoryToItems.containsKey(itemCategory)) {
                categoryToItems.put(itemCategory, new ArrayList<>());
                orderedCategories.add(itemCategory);
            }

            categoryToItems.get(itemCategory).add(itemName);
        }

        // Replaces the first-seen order with alphabetical order before the adapter sees the list.
        sortCategories(context);
        cursor.close();
    }

    private void setupRecyclerView(View view) {
        itemsRecyclerView = view.findViewById(R.id.itemsRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        itemsRecyclerView.setLayoutManager(layoutManager);
        itemsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        PriceListViewAdapter adapter = new PriceListViewAdapter(categoryToItems, orderedCategories);
        // The click is logged before the platform check, so taps are counted even when no platform
        // is set.
        adapter.setPriceItemSelectedListener(itemName -> {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", itemName);
            mFirebaseAnalytics.logEvent("item_list_item_click", bundle);

            if (this.platform == null) {
                PopupAlert.show(getContext(),
                        getString(R.string.platform_required),
                        getString(R.string.please_select_platform_for_prices));
                return;
            }
            // Actual on click functionality
            displayItemDetailsDialog(itemName);
        });
        itemsRecyclerView.setAdapter(adapter);
    }

    private void setupPlatformButtons(View view) {
        ib_psn = view.findViewById(R.id.btn_psn);
        // All four handlers follow the same pattern and differ only in their index and button.
        ib_psn.setOnClickListener(v -> {
            String currentPlatform = PLATFORM_OPTIONS[PSN_INDEX];
            // Do nothing if the user selected an already selected platform
            if (this.platform != null && this.platform.equals(currentPlatform)) {
                return;
            }

            // setPlatform dims all four buttons, so raising this button's alpha afterwards leaves
            // exactly this one highlighted; reversing the two calls would dim the tapped button
            // too.
            setPlatform(currentPlatform);
            ib_psn.setAlpha(1.0f);
        });

        ib_xbox = view.findViewById(R.id.btn_xbox);
        ib_xbox.setOnClickListener(v -> {
            String currentPlatform = PLATFORM_OPTIONS[XBOX_INDEX];
            // Do nothing if the user selected an already selected platform
            if (this.platform != null && this.platform.equals(currentPlatform)) {
                return;
            }

            setPlatform(currentPlatform);
            ib_xbox.setAlpha(1.0f);
        });

        ib_steam = view.findViewById(R.id.btn_steam);
        ib_steam.setOnClickListener(v -> {
            String currentPlatform = PLATFORM_OPTIONS[STEAM_INDEX];
            // Do nothing if the user selected an already selected platform
            if (this.platform != null && this.platform.equals(currentPlatform)) {
                return;
            }

            setPlatform(currentPlatform);
            ib_steam.setAlpha(1.0f);
        });

        ib_switch = view.findViewById(R.id.btn_switch);
        ib_switch.setOnClickListener(v -> {
            String currentPlatform = PLATFORM_OPTIONS[SWITCH_INDEX];
            // Do nothing if the user selected an already selected platform
            if (this.platform != null && this.platform.equals(currentPlatform)) {
                return;
            }

            setPlatform(currentPlatform);
            ib_switch.setAlpha(1.0f);
        });

        // A platform already chosen in LoggedInUser wins; otherwise the user's preferred platform
        // is used as a fallback.
        this.platform = LoggedInUser.getPricePlatform();
        if (this.platform == null) {
            String loggedInUserPlatform = LoggedInUser.getPreferredPlatform(getContext());
            // An empty preference or "Any" leaves platform null and returns before the switch, so
            // no button is highlighted and the switch never sees null.
            if (loggedInUserPlatform.isEmpty() || loggedInUserPlatform.equals("Any")) {
                return;
            }
            // Lowercased so the switch below and PLATFORM_OPTIONS match, and saved so later
            // screens start with the same platform.
            this.platform = loggedInUserPlatform.toLowerCase();
            LoggedInUser.setPricePlatform(loggedInUserPlatform.toLowerCase());
        }

        // A value outside the four cases highlights no button but stays selected.
        switch (platform) {
            case "ps4":
                ib_psn.setAlpha(1.0f);
                break;
            case "xbox":
                ib_xbox.setAlpha(1.0f);
                break;
            case "pc":
                ib_steam.setAlpha(1.0f);
                break;
            case "switch":
                ib_switch.setAlpha(1.0f);
                break;
        }
    }

    private void setupPickerView(View view) {
        CustomPicker categoriesPicker = view.findViewById(R.id.picker_category);
        categoriesPicker.setPickerOptions(RLTextTranslator.getInstance(view.getContext()).getTranslatedCategoryToEnglishCategory());
        categoriesPicker.setOnPicklistValueChangedListener(() -> {
            Bundle bundle = new Bundle();
            bundle.putString("category", categoriesPicker.getValue());
            mFirebaseAnalytics.logEvent("item_list_category_select", bundle);

            int categoryRecyclerViewRow = 0;
            // Position of the chosen category in display order; every category before it
            // contributes one header row plus its item rows.
            int categoryBasketIndex = orderedCategories.indexOf(categoriesPicker.getValue());

            // Each category takes one header row plus one row per five items
            for (int index = 0; index < categoryBasketIndex; index++) {
                int rowsInBasket = categoryToItems.get(orderedCategories.get(index)).size();
                // Ceiling of size / 5; for example a category with 7 items adds 2 rows and one
                // with 5 adds 1.
                categoryRecyclerViewRow += rowsInBasket % 5 == 0 ? rowsInBasket / 5 : (rowsInBasket / 5) + 1;
            }

            LinearLayoutManager layoutManager = (LinearLayoutManager) itemsRecyclerView.getLayoutManager();
            // For example, with earlier categories of 7 and 5 items and the target at index 2, the
            // row count is 3 and the scroll goes to adapter position 2 + 3 = 5.
            layoutManager.scrollToPositionWithOffset(categoryBasketIndex + categoryRecyclerViewRow, 0 /* offset */);
        });
    }

    private void sortCategories(Context context) {
        if (RLTextTranslator.getInstance(context).getShouldDisplayEnglish()) {
            // English names sort by plain String order, which is case-sensitive.
            Collections.sort(orderedCategories);
        } else {
            // Keys are translated names and values are database names, so sorting the keys orders
            // categories by what the user sees while orderedCategories keeps the names used as
            // keys in categoryToItems.
            Map<String, String> orderedTranslatedCategoryMap = new HashMap<>();
            for (String category : orderedCategories) {
                orderedTranslatedCategoryMap.put(RLTextTranslator.getInstance(context).getTranslatedCategory(category), category);
            }

            List<String> translatedOrderedCategories = new ArrayList<>(orderedTranslatedCategoryMap.keySet());
            Collections.sort(translatedOrderedCategories);
            orderedCategories.clear();
            for (String translatedCategory : translatedOrderedCategories) {
                orderedCategories.add(orderedTranslatedCategoryMap.get(translatedCategory));
            }
        }
    }

    private void displayItemDetailsDialog(String itemName) {
        ItemDetailsDialogFragment itemDetailsDialogFragment = new ItemDetailsDialogFragment();
        itemDetailsDialogFragment.setPriceItemSelectedListener(new ItemDetailsDialogFragment.PriceItemSelectedListener() {
            @Override
            public void onPriceItemSelected(String itemName) {
                // Do nothing if no platform is selected
                if (platform == null) {
                    return;
                }

                // The search is posted before the price screen opens; the single-argument
                // selection sends "None" as its color.
                PriceSearchApi.postPriceSearch(getContext(), platform, itemName, "None");
                // The price screen receives platform and item name, plus a color only in the
                // two-argument callback.
                Intent priceIntent = new Intent(getContext(), RLIPriceActivity.class);
                priceIntent.putExtra(RLIPriceActivity.EXTRA_PLATFORM, platform);
                priceIntent.putExtra(RLIPriceActivity.EXTRA_ITEM_NAME, itemName);
                startActivity(priceIntent);
            }

            @Override
            public void onPriceItemSelected(String itemName, String color) {
                // Do nothing if no platform is selected
                if (platform == null) {
                    return;
                }

                PriceSearchApi.postPriceSearch(getContext(), platform, itemName, color);
                Intent priceIntent = new Intent(getContext(), RLIPriceActivity.class);
                priceIntent.putExtra(RLIPriceActivity.EXTRA_PLATFORM, platform);
                priceIntent.putExtra(RLIPriceActivity.EXTRA_ITEM_NAME, itemName);
                priceIntent.putExtra(RLIPriceActivity.EXTRA_COLOR, color);
                startActivity(priceIntent);
            }
        });

        Bundle bundle = new Bundle();
        // The dialog reads the item name from its arguments under BUNDLE_ITEM_NAME.
        bundle.putString(ItemDetailsDialogFragment.BUNDLE_ITEM_NAME, itemName);
        itemDetailsDialogFragment.setArguments(bundle);

        itemDetailsDialogFragment.show(getChildFragmentManager(), ItemDetailsDialogFragment.class.getName());
    }

    /**
     * Stores the platform both here and in LoggedInUser so a recreated fragment restores it, dims
     * every button so the caller can highlight one, and logs the choice.
     */
    private void setPlatform(String platform) {
        this.platform = platform;
        LoggedInUser.setPricePlatform(platform);
        ib_psn.setAlpha(0.5f);
        ib_xbox.setAlpha(0.5f);
        ib_steam.setAlpha(0.5f);
        ib_switch.setAlpha(0.5f);

        Bundle bundle = new Bundle();
        bundle.putString("platform", platform);
        mFirebaseAnalytics.logEvent("item_list_platform_click", bundle);
    }
}
