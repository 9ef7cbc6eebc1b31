/*
 * Shows one user's garage of items for a single platform, lets the user filter and regroup it, and
 * builds trade lists or edits items from it. On view creation the user ids are read, the list,
 * buttons and platform icons are set up, and picking a platform starts a server fetch whose JSON
 * is turned into a flat list and per-category lists, filtered, and handed to a freshly built
 * adapter. Taps arrive through garageItemSelected: they open a bottom panel for one item or add to
 * and remove from a trade list, with selectedItemIds shared live with whichever adapter is
 * showing. The edit, delete and lock calls go to the server and refresh the list when they
 * succeed. setSingleItemSelection and setViewingAnotherGarage must be called before the view is
 * created, because setupButtons reads those flags only once.
 */
package com.dalrotia.rltradingpost.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ParseException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.RLTPApplication;
import com.dalrotia.rltradingpost.activities.AddGarageItemActivity;
import com.dalrotia.rltradingpost.activities.AddNewTradeActivity;
import com.dalrotia.rltradingpost.activities.CompletedTradeActivity;
import com.dalrotia.rltradingpost.adapters.GarageByCategoryViewAdapter;
import com.dalrotia.rltradingpost.adapters.GarageByItemNameViewAdapter;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.DatabaseHelper;
import com.dalrotia.rltradingpost.classes.DensityPixelConverter;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.classes.RLTextTranslator;
import com.dalrotia.rltradingpost.customui.DropdownView;
import com.dalrotia.rltradingpost.customui.GarageFilter;
import com.dalrotia.rltradingpost.customui.GarageTradeItemsListLayout;
import com.dalrotia.rltradingpost.customui.PopupAlert;
import com.dalrotia.rltradingpost.customui.SingleGarageItemLayout;
import com.dalrotia.rltradingpost.interfaces.DropdownMenuEventListener;
import com.dalrotia.rltradingpost.interfaces.GarageItemSelectedListener;
import com.dalrotia.rltradingpost.interfaces.GarageTradeItemsListEventListener;
import com.dalrotia.rltradingpost.interfaces.SingleGarageItemEventListener;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GarageFragment extends Fragment {
    /**
     * Height in dp of the bottom panels; dpToPx converts it wherever it is used, and the filter
     * popup height takes 68 dp off it.
     */
    private static final int POPUP_VIEW_HEIGHT = 162;

    /**
     * Username whose garage is shown. When it equals the logged-in username the fetch goes to
     * /myGarage, otherwise to /viewGarage.
     */
    private String viewingAsUser;
    /**
     * After setViewingAsUserIds this and the other three platform ids are never null; an empty
     * string means no account on that platform, and its button is hidden.
     */
    private String psnId;
    private String xboxLiveId;
    private String steamId;
    private String nintendoId;

    private RelativeLayout mainLayout;
    private TextView tv_platformName;
    private RecyclerView garageRecyclerView;
    private GarageByItemNameViewAdapter itemNameAdapter;
    private GarageByCategoryViewAdapter categoryAdapter;
    private DropdownView dropdownView;
    private GarageTradeItemsListLayout garageTradeItemsListLayout;
    private SingleGarageItemLayout singleGarageItemLayout;
    private GarageItemSelectedListener listener;

    private ImageButton ib_filter;
    private ImageButton ib_lockGarage;
    private ImageButton ib_psn;
    private ImageButton ib_xbox;
    private ImageButton ib_steam;
    private ImageButton ib_nintendo;

    /**
     * Every fetched item, sorted by itemComparator. The add-items screen, duplicate checks on edit
     * and the name view's filtering all read this list.
     */
    private ArrayList<RocketLeagueItem> garageItemsListByName = new ArrayList<>();
    /**
     * Subset of the name list that the item-name adapter shows; filterGarage rebuilds it.
     */
    private ArrayList<RocketLeagueItem> filteredGarageItemsListByName = new ArrayList<>();
    /**
     * One sorted list per category, in the order of translated category names. Its indexes are the
     * values of categoryToListIndex.
     */
    private ArrayList<ArrayList<RocketLeagueItem>> garageItemsListByCategory = new ArrayList<>();
    /**
     * Starts out holding the same inner lists as garageItemsListByCategory. Filters swap in new
     * lists instead of changing those shared lists, so the unfiltered data survives.
     */
    private ArrayList<ArrayList<RocketLeagueItem>> filteredGarageItemsListByCategory = new ArrayList<>();
    /**
     * Ids of the items now in the trade list. Adapters get this same set object to mark selected
     * rows, and an empty set means no trade list is being built.
     */
    private HashSet<String> selectedItemIds = new HashSet<>();
    /**
     * Maps each untranslated category to its index in the per-category lists. Its keys also serve
     * as the set of categories in the current garage.
     */
    private HashMap<String, Integer> categoryToListIndex = new HashMap<>();

    /**
     * Platform code sent with each fetch. It starts as "Any", so the first platform selection
     * never takes the already-selected early return.
     */
    private String currentPlatform = "Any";
    private String categoryFilter = "Any";
    private boolean filterByPainted = false;
    private boolean filterByCertified = false;
    private boolean sortByItemName = false;
    private boolean isSingleItemSelection = false;
    private boolean isViewingAnotherGarage = false;
    /**
     * True while a quantity dropdown has been added to mainLayout. The save and delete callbacks
     * reset it, and hideDropdownMenuViewIfShowing only checks it.
     */
    private boolean dropdownViewIsDisplayed = false;

    /**
     * Inflates the layout and keeps the root and platform label. The remaining setup waits for
     * onViewCreated because it uses getView().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_garage, container, false);
        mainLayout = view.findViewById(R.id.garage_layout);
        tv_platformName = view.findViewById(R.id.tv_platformName);
        return view;
    }

    /**
     * The order matters: the ids must be filled in before setupPlatformIconOptions tests them, and
     * the list and buttons must exist before a platform click fetches data and sets an adapter.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Completed-trade broadcasts refetch the garage. Registering here and unregistering in
        // onDestroyView ties the receiver to the view's lifetime.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiver, new IntentFilter("EVENT_TRADE_COMPLETED"));

        setViewingAsUserIds();
        setupRecyclerView();
        setupButtons();
        setupPlatformIconOptions();
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    /**
     * Request code 1 is the add-items launch in setupButtons. If the extra is missing, the default
     * of true still counts as items added, and the refetch passes true so the success popup
     * appears.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data.getBooleanExtra("EXTRA_DID_ADD_ITEMS", true)) {
            retrieveGarageItems(true);
        }
    }

    /**
     * Smoothly scrolls back to the first row, lining its top up with the list's top. Does nothing
     * when the fragment is not attached.
     */
    public void scrollToTop() {
        if (getContext() == null) {
            return;
        }
        // Overrides the snap preference so the target row ends at the top edge rather than at the
        // nearest edge.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(0);
        garageRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
    }

    /**
     * Handles a tap on an item in one of three modes. In picker mode the item goes to the
     * listener. With no selection the single-item panel opens. Otherwise the tap toggles the item
     * in the trade list.
     */
    public void garageItemSelected(RocketLeagueItem item) {
        if (isSingleItemSelection) {
            if (listener != null) {
                listener.selected(item);
            }
        }
        else {
            if (selectedItemIds.size() == 0) {
                displaySingleGarageItemLayout(item);
            }
            else {
                // An open quantity dropdown points at a row of the trade list, and that row may be
                // about to change, so the dropdown is closed first.
                hideDropdownMenuViewIfShowing();

                if (selectedItemIds.contains(item.getId())) {
                    selectedItemIds.remove(item.getId());
                    garageTradeItemsListLayout.removeRlItem(item);
                    setViewAdapterSelectedIds();

                    // Removing the last selected item ends trade building, so both panels close
                    // and the list's bottom margin returns to zero.
                    if (selectedItemIds.size() == 0) {
                        hideBottomMenu();
                    }
                }
                else {
                    // The trade list decides whether it has room. When it is full the tap is
                    // ignored, and the id is not added, so the set stays in step with the list.
                    if (garageTradeItemsListLayout.canAddItem()) {
                        garageTradeItemsListLayout.addRlItem(item);
                        selectedItemIds.add(item.getId());
                        setViewAdapterSelectedIds();
                    }
                }
            }
        }
    }

    /**
     * Makes taps report the item to the listener instead of opening panels. It also hides the add
     * and lock buttons, but only if called before onViewCreated.
     */
    public void setSingleItemSelection() {
        isSingleItemSelection = true;
    }

    /**
     * Marks the garage as someone else's. The add and lock buttons are hidden at setup, and the
     * single-item panel is told through its constructor.
     */
    public void setViewingAnotherGarage() {
        isViewingAnotherGarage = true;
    }

    public void setGarageItemSelectedListener(GarageItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Opens a quantity dropdown for the trade-list row at index, placed by the given layout
     * params, with its arrow drawn at pixelToTop. Any earlier dropdown is removed first, so only
     * one is attached at a time.
     */
    public void editSelectedItem(int index, String garageItemId, int garageItemQuantity, RelativeLayout.LayoutParams params, int pixelToTop) {
        hideDropdownMenuViewIfShowing();
        dropdownViewIsDisplayed = true;
        dropdownView = new DropdownView(getContext());
        dropdownView.setIndex(index);
        dropdownView.setQuantity(garageItemQuantity);
        dropdownView.setDropdownMenuEventListener(new DropdownMenuEventListener() {
            @Override
            public void save(int index, int quantity) {
                garageTradeItemsListLayout.editRlItem(index, quantity);
                hideDropdownMenuViewIfShowing();
                dropdownViewIsDisplayed = false;
                hideKeyboard();
            }

            @Override
            public void delete(int index) {
                // Delete removes the id captured from garageItemId. Removal is by row index in the
                // trade list, but by id in the set, so both must describe the same item.
                selectedItemIds.remove(garageItemId);
                garageTradeItemsListLayout.removeRlItem(index);
                setViewAdapterSelectedIds();
                hideDropdownMenuViewIfShowing();
                dropdownViewIsDisplayed = false;
                hideKeyboard();

                if (selectedItemIds.size() == 0) {
                    hideBottomMenu();
                }
            }
        });
        mainLayout.addView(dropdownView, params);
        dropdownView.drawArrow(getContext(), pixelToTop, false);
    }

    /**
     * Only detaches the view and leaves the flag set. The save and delete callbacks clear the flag
     * themselves.
     */
    public void hideDropdownMenuViewIfShowing() {
        if (dropdownViewIsDisplayed) {
            mainLayout.removeView(dropdownView);
        }
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When a trade is completed, we need to refresh the user's garage items
            retrieveGarageItems(false);
        }
    };

    /**
     * Without a USERNAME argument the garage is the logged-in user's, and all ids come from
     * LoggedInUser. Otherwise every id comes from the arguments bundle.
     */
    private void setViewingAsUserIds() {
        Bundle bundle = getArguments();
        if (bundle == null || bundle.getString("USERNAME") == null) {
            viewingAsUser = LoggedInUser.getUsername(getActivity());
            psnId = LoggedInUser.getPsnId(getActivity());
            xboxLiveId = LoggedInUser.getXboxLiveId(getActivity());
            steamId = LoggedInUser.getSteamId(getActivity());
            nintendoId = LoggedInUser.getNintendoId(getActivity());
        }
        else {
            viewingAsUser = bundle.getString("USERNAME");
            psnId = bundle.getString("PSNID");
            xboxLiveId = bundle.getString("XBOXLIVEID");
            steamId = bundle.getString("STEAMID");
            nintendoId = bundle.getString("NINTENDOID");
        }

        // Turning null into an empty string lets later equals("") checks run without a null test,
        // and it marks that platform as unlinked.
        if (psnId == null) {
            psnId = "";
        }
        if (xboxLiveId == null) {
            xboxLiveId = "";
        }
        if (steamId == null) {
            steamId = "";
        }
        if (nintendoId == null) {
            nintendoId = "";
        }
    }

    /**
     * The adapter is not set here. Each filterGarage run creates one, so the list stays empty
     * until the first fetch succeeds.
     */
    private void setupRecyclerView() {
        garageRecyclerView = getView().findViewById(R.id.garageRecyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        garageRecyclerView.setLayoutManager(layoutManager);
        garageRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void setupButtons() {
        ib_filter = getView().findViewById(R.id.btn_filter);
        ib_filter.setOnClickListener(v -> {
            displayFilter();
        });

        ib_lockGarage = getView().findViewById(R.id.btn_lockGarage);
        ib_lockGarage.setOnClickListener(v -> {
            updateGarageLocked();
        });
        setLockedGarageButton();

        ImageButton btn_addItems = getView().findViewById(R.id.btn_addItems);
        btn_addItems.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), AddGarageItemActivity.class);
            intent.putExtra("EXTRA_CURRENT_PLATFORM", currentPlatform);
            // Garages above 500 items go to the add screen as an empty list, so a garage of 501
            // items sends nothing. At 500 or fewer the whole unfiltered list is passed.
            if (garageItemsListByName.size() <= 500) {
                intent.putParcelableArrayListExtra("EXTRA_CURRENT_GARAGE", garageItemsListByName);
            }
            else {
                intent.putParcelableArrayListExtra("EXTRA_CURRENT_GARAGE", new ArrayList<RocketLeagueItem>());
            }
            // Request code 1 is the one onActivityResult checks for.
            startActivityForResult(intent, 1);
        });

        // Invisible buttons keep their space in the layout
        if (isSingleItemSelection || isViewingAnotherGarage) {
            btn_addItems.setVisibility(View.INVISIBLE);
            ib_lockGarage.setVisibility(View.INVISIBLE);
        }

        ib_psn = getView().findViewById(R.id.btn_psn);
        ib_psn.setOnClickListener(v -> {
            psnButton_onClick();
        });

        ib_xbox = getView().findViewById(R.id.btn_xbox);
        ib_xbox.setOnClickListener(v -> {
            xboxButton_onClick();
        });

        ib_steam = getView().findViewById(R.id.btn_steam);
        ib_steam.setOnClickListener(v -> {
            steamButton_onClick();
        });

        ib_nintendo = getView().findViewById(R.id.btn_nintendo);
        ib_nintendo.setOnClickListener(v -> {
            switchButton_onClick();
        });
    }

    /**
     * Tapping the platform already shown does nothing. Otherwise currentPlatform is set before the
     * fetch, because getGarageParameters reads it for the query.
     */
    private void psnButton_onClick() {
        if (currentPlatform.equals("PS4")) {
            return;
        }

        currentPlatform = "PS4";
        retrieveGarageItems(false);

        // The label shows that platform's account id, and the tapped button alone is drawn at full
        // opacity.
        tv_platformName.setText(psnId);
        resetPlatformButtonAlpha();
        ib_psn.setAlpha(1f);
    }

    /**
     * Same flow as the PS4 handler, using "XBOX" and the Xbox Live id.
     */
    private void xboxButton_onClick() {
        if (currentPlatform.equals("XBOX")) {
            return;
        }

        currentPlatform = "XBOX";
        retrieveGarageItems(false);

        tv_platformName.setText(xboxLiveId);
        resetPlatformButtonAlpha();
        ib_xbox.setAlpha(1f);
    }

    /**
     * Same flow as the PS4 handler; the Steam button maps to the platform code "PC".
     */
    private void steamButton_onClick() {
        if (currentPlatform.equals("PC")) {
            return;
        }

        currentPlatform = "PC";
        retrieveGarageItems(false);

        tv_platformName.setText(steamId);
        resetPlatformButtonAlpha();
        ib_steam.setAlpha(1f);
    }

    /**
     * Same flow as the PS4 handler, using "SWITCH" and the Nintendo id.
     */
    private void switchButton_onClick() {
        if (currentPlatform.equals("SWITCH")) {
            return;
        }

        currentPlatform = "SWITCH";
        retrieveGarageItems(false);

        tv_platformName.setText(nintendoId);
        resetPlatformButtonAlpha();
        ib_nintendo.setAlpha(1f);
    }

    /**
     * Dims all four buttons to half opacity; each click handler then sets its own button back to
     * full.
     */
    private void resetPlatformButtonAlpha() {
        ib_psn.setAlpha(.50f);
        ib_xbox.setAlpha(.50f);
        ib_steam.setAlpha(.50f);
        ib_nintendo.setAlpha(.50f);
    }

    /**
     * Hides the buttons of unlinked platforms and picks a starting platform. The selection
     * triggers the first fetch through the click handler.
     */
    private void setupPlatformIconOptions() {
        if (psnId.equals("")) {
            ib_psn.setVisibility(View.GONE);
        }
        if (xboxLiveId.equals("")) {
            ib_xbox.setVisibility(View.GONE);
        }
        if (steamId.equals("")) {
            ib_steam.setVisibility(View.GONE);
        }
        if (nintendoId.equals("")) {
            ib_nintendo.setVisibility(View.GONE);
        }

        boolean foundPlatform = false;

        // If user only added a single platform, we can default that as the selected platform
        if (!psnId.equals("") && userHasOnlyOnePlatform()) {
            psnButton_onClick();
            foundPlatform = true;
        }
        else if (!xboxLiveId.equals("") && userHasOnlyOnePlatform()) {
            xboxButton_onClick();
            foundPlatform = true;
        }
        else if (!steamId.equals("") && userHasOnlyOnePlatform()) {
            steamButton_onClick();
            foundPlatform = true;
        }
        else if (!nintendoId.equals("") && userHasOnlyOnePlatform()) {
            switchButton_onClick();
            foundPlatform = true;
        }

        // Otherwise use the preferred platform
        if (!foundPlatform) {
            String preferredPlatform = LoggedInUser.getPreferredPlatform(getActivity());
            // A preferred platform is used as it is, even when that platform's button was hidden
            // above.
            switch (preferredPlatform) {
                case "PS4":
                    psnButton_onClick();
                    break;
                case "XBOX":
                    xboxButton_onClick();
                    break;
                case "PC":
                    steamButton_onClick();
                    break;
                case "SWITCH":
                    switchButton_onClick();
                    break;
                // If no id is set and no preference matches, no platform is chosen, and no fetch
                // runs.
                default:
                    // No other choice; default to the first platform that has an id
                    if (!psnId.equals("")) {
                        psnButton_onClick();
                    }
                    else if (!xboxLiveId.equals("")) {
                        xboxButton_onClick();
                    }
                    else if (!steamId.equals("")) {
                        steamButton_onClick();
                    }
                    else if (!nintendoId.equals("")) {
                        switchButton_onClick();
                    }
                    break;
            }
        }
    }

    /**
     * Counts the non-empty ids. Example: PSN and Steam set gives 2, so this returns false.
     */
    private boolean userHasOnlyOnePlatform() {
        int numOfPlatformNames = 0;
        if (!psnId.equals("")) {
            numOfPlatformNames++;
        }
        if (!xboxLiveId.equals("")) {
            numOfPlatformNames++;
        }
        if (!steamId.equals("")) {
            numOfPlatformNames++;
        }
        if (!nintendoId.equals("")) {
            numOfPlatformNames++;
        }

        return numOfPlatformNames == 1;
    }

    /**
     * The sort preference is read again here, in case it changed while the fragment was alive.
     * fromItemsActivity only decides whether a success popup appears after the rebuild.
     */
    private void retrieveGarageItems(final boolean fromItemsActivity) {
        Context context = RLTPApplication.getAppContext();
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        sortByItemName = preferences.getBoolean("PREF_GARAGE_SORT_BY_ITEM_NAME", false);

        // Viewing your own garage uses /myGarage; any other username uses /viewGarage. Both send
        // the username and current platform as query parameters.
        String endpoint = viewingAsUser.equals(LoggedInUser.getUsername(getActivity())) ? "/myGarage" : "/viewGarage";
        AndroidNetworking.get(Constants.IP_ADDRESS + endpoint)
                .addHeaders(LoggedInUser.getAPIHeaders(getContext()))
                .addQueryParameter(getGarageParameters())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        populateListWithJsonData(response);
                        if (fromItemsActivity) {
                            PopupAlert.show(getContext(), getString(R.string.items_submitted), getString(R.string.successfully_updated_garage));
                        }
                    }

                    // A failed fetch leaves the lists and adapter as they were.
                    @Override
                    public void onError(ANError error) {

                    }
                });
    }

    /**
     * Clears all four lists and the index map, then rebuilds them from the response. Afterwards
     * filterGarage is run to produce the lists that are shown and to attach a new adapter.
     */
    private void populateListWithJsonData(JSONArray jsonArray) {
        int listPos = 0;
        Set<String> uniqueCategories = new HashSet<>();
        garageItemsListByName.clear();
        filteredGarageItemsListByName.clear();
        garageItemsListByCategory.clear();
        filteredGarageItemsListByCategory.clear();
        categoryToListIndex.clear();
        // A missing category, name, color, certification, _id, quantity or islocked key throws
        // here and ends the rebuild. The lists are then left partly filled, and filterGarage is
        // not called.
        try {
            // We have an unorganized array of JSON objects coming in from the server, so we have to do the following:
            // 1) Find a list of unique categories
            // 2) Sort the categories by translated name and group the items into one list per category
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                RocketLeagueItem garageItem = new RocketLeagueItem(jsonObject.getString("category"),
                        jsonObject.getString("name"),
                        jsonObject.getString("color"),
                        jsonObject.getString("certification"));
                garageItem.setId(jsonObject.getString("_id"));
                garageItem.setQuantity(jsonObject.getInt("quantity"));
                garageItem.setIsLocked(jsonObject.getBoolean("islocked"));
                // isblueprint is optional; when it is absent the item keeps whatever blueprint
                // value RocketLeagueItem starts with.
                if (jsonObject.has("isblueprint")) {
                    garageItem.setIsBlueprint(jsonObject.getBoolean("isblueprint"));
                }

                // Look up rarity and category in the local item database
                Cursor cursor = DatabaseHelper.getInstance(mainLayout.getContext()).getReadableDatabase()
                        .rawQuery("SELECT RARITY, CATEGORY FROM ITEMS WHERE NAME = ? LIMIT 1",
                                new String[]{jsonObject.getString("name")});
                // LIMIT 1 means at most one pass. When the name is found, the local rarity and
                // category replace what the server sent, so grouping follows the local table.
                // Unknown names keep the server's category.
                while (cursor.moveToNext()) {
                    try {
                        garageItem.setRarity(cursor.getString(cursor.getColumnIndex("RARITY")));
                        garageItem.setCategory(cursor.getString(cursor.getColumnIndex("CATEGORY")));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // The category is recorded after the database lookup, so the set of categories
                // matches the category each item is grouped under.
                uniqueCategories.add(garageItem.getCategory());
                garageItemsListByName.add(garageItem);
                cursor.close();
            }

            // Keys are translated names and values are raw categories. Sorting the keys orders the
            // categories by their displayed text in the current language.
            Map<String, String> translatedToCategoryMap = new HashMap<>();
            for (String category : uniqueCategories) {
                translatedToCategoryMap.put(RLTextTranslator.getInstance(garageRecyclerView.getContext()).getTranslatedCategory(category), category);
            }
            String[] translatedCategories = new String[translatedToCategoryMap.keySet().size()];
            translatedCategories = translatedToCategoryMap.keySet().toArray(translatedCategories);
            Arrays.sort(translatedCategories);

            // Example: raw categories that translate to "Wheels", "Bodies" and "Decals" sort to
            // Bodies 0, Decals 1 and Wheels 2. An empty list is created for each position.
            for (; listPos < translatedCategories.length; listPos++) {
                categoryToListIndex.put(translatedToCategoryMap.get(translatedCategories[listPos]), listPos);
                garageItemsListByCategory.add(new ArrayList<>());
            }
            // Each item lands in the list at its category's index. setViewAdapter rebuilds the
            // same translated order, so the headers match these lists.
            for (RocketLeagueItem item : garageItemsListByName) {
                garageItemsListByCategory.get(categoryToListIndex.get(item.getCategory())).add(item);
            }

            for (ArrayList<RocketLeagueItem> categoryList : garageItemsListByCategory) {
                Collections.sort(categoryList, itemComparator);
            }
            // The filtered per-category list now holds the same inner list objects. filterGarage
            // clears and refills it straight away anyway.
            filteredGarageItemsListByCategory.addAll(garageItemsListByCategory);

            Collections.sort(garageItemsListByName, itemComparator);
            filteredGarageItemsListByName.addAll(garageItemsListByName);

            filterGarage();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Query parameters for the fetch. The platform is whatever currentPlatform holds at the time
     * the request is built.
     */
    private HashMap<String, String> getGarageParameters() {
        HashMap<String, String> params = new HashMap<>();
        params.put("rltpusername", viewingAsUser);
        params.put("platform", currentPlatform);
        return params;
    }

    /**
     * Asks the server for the opposite of the cached lock state. The cached flag flips only after
     * a successful response, so a failed call leaves the button and the adapters as they were.
     */
    private void updateGarageLocked() {
        JSONObject object = new JSONObject();
        try {
            object.put("lockedgarage", !LoggedInUser.getLockedGarage());
        }
        catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        AndroidNetworking.put(Constants.IP_ADDRESS + "/myGarage/setLockedGarage")
                .addHeaders(LoggedInUser.getAPIHeaders(getContext()))
                .addJSONObjectBody(object)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Flipping again here, rather than reusing the value sent, assumes the
                        // cached state has not changed while the request was out.
                        LoggedInUser.setLockedGarage(!LoggedInUser.getLockedGarage());
                        if (categoryAdapter != null) {
                            categoryAdapter.setLockedGarage(LoggedInUser.getLockedGarage());
                        }
                        if (itemNameAdapter != null) {
                            itemNameAdapter.setLockedGarage(LoggedInUser.getLockedGarage());
                        }
                        setLockedGarageButton();
                        // Only the adapter now in view is redrawn; the other one was still given
                        // the new lock state just above.
                        if (sortByItemName && itemNameAdapter != null) {
                            itemNameAdapter.notifyDataSetChanged();
                        }
                        else if (!sortByItemName && categoryAdapter != null) {
                            categoryAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        anError.printStackTrace();
                    }
                });
    }

    /**
     * A filled background with the locked icon shows a locked garage. A bordered background with
     * the unlocked icon shows an unlocked one.
     */
    private void setLockedGarageButton() {
        if (LoggedInUser.getLockedGarage()) {
            ib_lockGarage.setBackgroundResource(R.drawable.circle_button_background);
            ib_lockGarage.setImageResource(R.drawable.locked);

        }
        else {
            ib_lockGarage.setBackgroundResource(R.drawable.circle_button_bordered_background);
            ib_lockGarage.setImageResource(R.drawable.unlocked);
        }
    }

    /**
     * Opens a filter panel seeded with the current choices and the categories now in the garage.
     * When the panel reports a change, the three fields are replaced and the list is filtered
     * again.
     */
    private void displayFilter() {
        GarageFilter garageFilter = new GarageFilter(getActivity());
        garageFilter.setCategoryFilter(categoryFilter);
        garageFilter.setFilterByPainted(filterByPainted);
        garageFilter.setFilterByCertified(filterByCertified);
        garageFilter.setCategoryOptions(getCategoriesAsTranslatedMap());

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_right);
        garageFilter.setAnimation(animation);

        garageFilter.setOnGarageFilterChangedListener((categoryFilter, filterByPainted, filterByCertified) -> {
            this.categoryFilter = categoryFilter;
            this.filterByPainted = filterByPainted;
            this.filterByCertified = filterByCertified;
            filterGarage();
        });

        // Example: on a screen 1080 px wide the popup is 1053 px wide. Its height is mainLayout's
        // height plus 94 dp, minus 2 px.
        int widthPopupWindow = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.975);
        int popupHeightOffset = DensityPixelConverter.dpToPx(POPUP_VIEW_HEIGHT - 68);
        int heightPopupWindow = mainLayout.getHeight() + popupHeightOffset - 2;
        PopupWindow pw = new PopupWindow(garageFilter, widthPopupWindow, heightPopupWindow, true);

        int[] location = new int[2];
        mainLayout.getLocationOnScreen(location);
        // The popup's top sits 50 dp above mainLayout's top on screen.
        int yPos = location[1] - DensityPixelConverter.dpToPx(50);
        pw.setAnimationStyle(R.style.AddHaveItem);
        pw.showAtLocation(mainLayout, 0, widthPopupWindow, yPos);

        garageFilter.setTouchEvents(pw);
    }

    /**
     * Rebuilds whichever filtered list the current view mode uses, updates the filter button's
     * look, and installs a new adapter. It reads the sort preference itself, so a mode change
     * takes effect on the next call.
     */
    private void filterGarage() {
        Context context = RLTPApplication.getAppContext();
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        sortByItemName = preferences.getBoolean("PREF_GARAGE_SORT_BY_ITEM_NAME", false);

        filteredGarageItemsListByName.clear();
        filteredGarageItemsListByCategory.clear();

        if (!sortByItemName) {
            // In category mode filtering starts from every category list. The name list stays
            // empty in this mode.
            filteredGarageItemsListByCategory.addAll(garageItemsListByCategory);
        }

        // Each category slot is replaced by a new list of painted items, so the shared unfiltered
        // lists are never changed. Categories keep their slot even when they end up empty.
        if (filterByPainted && !sortByItemName) {
            for (int listPos = 0; listPos < garageItemsListByCategory.size(); listPos++) {
                ArrayList<RocketLeagueItem> newList = new ArrayList<>();
                for (RocketLeagueItem item: garageItemsListByCategory.get(listPos)) {
                    if (!item.getColor().equals("None")) {
                        newList.add(item);
                    }
                }
                filteredGarageItemsListByCategory.set(listPos, new ArrayList<>());
                filteredGarageItemsListByCategory.get(listPos).addAll(newList);
            }
        }

        // This pass reads the already-filtered lists. When both filters are on, an item must be
        // both painted and certified to stay.
        if (filterByCertified && !sortByItemName) {
            for (int listPos = 0; listPos < filteredGarageItemsListByCategory.size(); listPos++) {
                ArrayList<RocketLeagueItem> newList = new ArrayList<>();
                for (RocketLeagueItem item: filteredGarageItemsListByCategory.get(listPos)) {
                    if (!item.getCertification().equals("None")) {
                        newList.add(item);
                    }
                }
                filteredGarageItemsListByCategory.set(listPos, new ArrayList<>());
                filteredGarageItemsListByCategory.get(listPos).addAll(newList);
            }
        }

        // In category view the chosen category is scrolled to instead of being filtered
        if (!categoryFilter.equals("Any") && !sortByItemName && categoryToListIndex.containsKey(categoryFilter)) {
            // In category mode the chosen category is not filtered but scrolled to, at twice its
            // index. Example: index 3 scrolls to position 6.
            garageRecyclerView.scrollToPosition(categoryToListIndex.get(categoryFilter) * 2);
        }
        else if (!categoryFilter.equals("Any") && sortByItemName) {
            ArrayList<RocketLeagueItem> newList = new ArrayList<>();
            for (RocketLeagueItem garageItem : garageItemsListByName) {
                if (garageItem.getCategory().equals(categoryFilter)) {
                    newList.add(garageItem);
                }
            }
            filteredGarageItemsListByName.clear();
            filteredGarageItemsListByName.addAll(newList);
        }
        // Category is set to default view, the item name adapter should not filter anything
        else if (categoryFilter.equals("Any") && sortByItemName) {
            filteredGarageItemsListByName.addAll(garageItemsListByName);
        }

        // In item name view, apply the painted and certified filters to the list
        if (filterByPainted && sortByItemName) {
            ArrayList<RocketLeagueItem> newList = new ArrayList<>();
            for (RocketLeagueItem garageItem : filteredGarageItemsListByName) {
                if (!garageItem.getColor().equals("None")) {
                    newList.add(garageItem);
                }
            }
            filteredGarageItemsListByName.clear();
            filteredGarageItemsListByName.addAll(newList);
        }
        if (filterByCertified && sortByItemName) {
            ArrayList<RocketLeagueItem> newList = new ArrayList<>();
            for (RocketLeagueItem garageItem : filteredGarageItemsListByName) {
                if (!garageItem.getCertification().equals("None")) {
                    newList.add(garageItem);
                }
            }
            filteredGarageItemsListByName.clear();
            filteredGarageItemsListByName.addAll(newList);
        }

        // The bordered background marks that at least one filter is active.
        if (categoryFilter.equals("Any") && !filterByPainted && !filterByCertified) {
            ib_filter.setBackgroundResource(R.drawable.circle_button_background);
        }
        else {
            ib_filter.setBackgroundResource(R.drawable.circle_button_bordered_background);
        }

        setViewAdapter();
    }

    /**
     * Builds a new adapter each time over the filtered list for the current mode, and hands it the
     * live selection set so existing selections stay marked.
     */
    private void setViewAdapter() {
        if (sortByItemName) {
            itemNameAdapter = new GarageByItemNameViewAdapter(this, filteredGarageItemsListByName);
            itemNameAdapter.setSelectedItemIds(selectedItemIds);
            garageRecyclerView.setAdapter(itemNameAdapter);
        }
        else {
            // The categories are sorted by translated name again, as in populateListWithJsonData,
            // so the header at each position names the list at the same index.
            Map<String, String> translatedToCategoryMap = new HashMap<>();
            for (String category : categoryToListIndex.keySet()) {
                translatedToCategoryMap.put(RLTextTranslator.getInstance(garageRecyclerView.getContext()).getTranslatedCategory(category), category);
            }
            String[] translatedCategories = new String[translatedToCategoryMap.keySet().size()];
            translatedCategories = translatedToCategoryMap.keySet().toArray(translatedCategories);
            Arrays.sort(translatedCategories);

            String[] categories = new String[translatedCategories.length];
            for (int index = 0; index < translatedCategories.length; index++) {
                categories[index] = translatedToCategoryMap.get(translatedCategories[index]);
            }

            categoryAdapter = new GarageByCategoryViewAdapter(this, filteredGarageItemsListByCategory, categories);
            categoryAdapter.setSelectedItemIds(selectedItemIds);
            garageRecyclerView.setAdapter(categoryAdapter);
        }
    }

    /**
     * Uses the adapter for the current mode. That adapter exists only after the first successful
     * filterGarage.
     */
    private void setViewAdapterSelectedIds() {
        if (sortByItemName) {
            itemNameAdapter.setSelectedItemIds(selectedItemIds);
        }
        else {
            categoryAdapter.setSelectedItemIds(selectedItemIds);
        }
    }

    /**
     * Replaces any open single-item panel with one for this item, docked to the bottom. The list
     * gets a bottom margin of the same height so its last rows stay visible above the panel.
     */
    private void displaySingleGarageItemLayout(RocketLeagueItem garageItem) {
        if (singleGarageItemLayout != null) {
            mainLayout.removeView(singleGarageItemLayout);
        }

        singleGarageItemLayout = new SingleGarageItemLayout(getContext(), garageItem, isViewingAnotherGarage);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityPixelConverter.dpToPx(POPUP_VIEW_HEIGHT));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.addView(singleGarageItemLayout, params);

        ViewGroup.MarginLayoutParams recyclerViewParams = (ViewGroup.MarginLayoutParams) garageRecyclerView.getLayoutParams();
        recyclerViewParams.bottomMargin = DensityPixelConverter.dpToPx(POPUP_VIEW_HEIGHT);
        garageRecyclerView.setLayoutParams(recyclerViewParams);

        singleGarageItemLayout.setSingleGarageItemEventListener(new SingleGarageItemEventListener() {
            @Override
            public void close() {
                hideBottomMenu();
                hideKeyboard();
            }

            // Starting a trade from the panel selects the item first.
            // setupGarageTradeItemsListLayout then swaps the panel for a trade list, and the item
            // is added to that list.
            @Override
            public void addItemToNewTrade(RocketLeagueItem item) {
                selectedItemIds.add(item.getId());
                setViewAdapterSelectedIds();

                setupGarageTradeItemsListLayout(false);
                garageTradeItemsListLayout.addRlItem(item);
            }

            @Override
            public void addItemToCompletedTrade(RocketLeagueItem item) {
                selectedItemIds.add(item.getId());
                setViewAdapterSelectedIds();

                setupGarageTradeItemsListLayout(true);
                garageTradeItemsListLayout.addRlItem(item);
            }

            // The edit is refused when another garage entry with a different id equals the edited
            // item. Otherwise only the id, lock state, certification and quantity go to the
            // server.
            @Override
            public void editItem(RocketLeagueItem item) {
                for (RocketLeagueItem garageItem : garageItemsListByName) {
                    if (item.equals(garageItem) && !item.getId().equals(garageItem.getId())) {
                        PopupAlert.show(getContext(), getString(R.string.cannot_update_item), getString(R.string.already_have_item_in_garage));
                        return;
                    }
                }

                JSONObject garageObj = new JSONObject();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("_id", item.getId());
                    jsonObject.put("islocked", item.getIsLocked());
                    jsonObject.put("certification", item.getCertification());
                    jsonObject.put("quantity", item.getQuantity());

                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(jsonObject);
                    garageObj.put("garageItems", jsonArray);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

                hideKeyboard();

                AndroidNetworking.put(Constants.IP_ADDRESS + "/myGarage")
                        .addHeaders(LoggedInUser.getAPIHeaders(getContext()))
                        .addJSONObjectBody(garageObj)
                        .setPriority(Priority.MEDIUM)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            // On success the panel closes, which clears any selection, and the
                            // garage is fetched again.
                            @Override
                            public void onResponse(JSONObject response) {
                                hideBottomMenu();
                                retrieveGarageItems(false);
                            }

                            @Override
                            public void onError(ANError anError) {
                                anError.printStackTrace();
                            }
                        });
            }

            // Deletion waits for the confirm button. GarageFragment.this is needed because this
            // listener has its own deleteItem method with the same parameter, which would call
            // itself.
            @Override
            public void deleteItem(RocketLeagueItem item) {
                hideKeyboard();

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(getString(R.string.delete_item));
                builder.setMessage(getString(R.string.are_you_sure_delete_garage_item));
                builder.setPositiveButton(getString(R.string.delete), (dialogInterface, i) -> {
                    GarageFragment.this.deleteItem(item);
                });
                builder.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> {
                    // Do nothing
                });
                AlertDialog dialog = builder.create();

                dialog.show();
                // The button colours can only be set after show(), because getButton returns the
                // buttons only once the dialog has been shown.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(ContextCompat.getColor(getContext(), R.color.colorDeleteRed));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(ContextCompat.getColor(getContext(), R.color.colorBorder));
            }
        });
    }

    /**
     * Orders items by translated name, then within the same name uses color, blueprint and
     * certification, with the order depending on which of these are "None". Painted and unpainted
     * copies of one name keep unpainted first.
     */
    private Comparator<RocketLeagueItem> itemComparator = new Comparator<RocketLeagueItem>() {
        @Override
        public int compare(RocketLeagueItem lhsItem, RocketLeagueItem rhsItem) {
            Context context = garageRecyclerView.getContext();

            // First check that names are not equal
            if (!lhsItem.getName().equals(rhsItem.getName())) {
                return RLTextTranslator.getInstance(context).getTranslatedItemName(lhsItem.getName())
                        .compareTo(RLTextTranslator.getInstance(context).getTranslatedItemName(rhsItem.getName()));
            }
            else {
                // Next in order of significance, check that color is set and the same between the two items
                if (!lhsItem.getColor().equals("None") && !rhsItem.getColor().equals("None")) {
                    if (!lhsItem.getColor().equals(rhsItem.getColor())) {
                        return RLTextTranslator.getInstance(context).getTranslatedColor(lhsItem.getColor())
                                .compareTo(RLTextTranslator.getInstance(context).getTranslatedColor(rhsItem.getColor()));
                    }
                    else if (lhsItem.getIsBlueprint() != rhsItem.getIsBlueprint()) {
                        return lhsItem.getIsBlueprint() ? 1 : -1;
                    }
                    else if (!lhsItem.getCertification().equals("None") && !rhsItem.getCertification().equals("None")) {
                        return RLTextTranslator.getInstance(context).getTranslatedCertification(lhsItem.getCertification())
                                .compareTo(RLTextTranslator.getInstance(context).getTranslatedCertification(rhsItem.getCertification()));
                    }
                    else {
                        return lhsItem.getCertification().equals("None") ? -1 : 1;
                    }

                }
                else if (lhsItem.getColor().equals("None") && rhsItem.getColor().equals("None")) {
                    if (!lhsItem.getCertification().equals("None") && !rhsItem.getCertification().equals("None")) {
                        if (lhsItem.getIsBlueprint() != rhsItem.getIsBlueprint()) {
                            return lhsItem.getIsBlueprint() ? 1 : -1;
                        }
                        else {
                            return RLTextTranslator.getInstance(context).getTranslatedCertification(lhsItem.getCertification())
                                    .compareTo(RLTextTranslator.getInstance(context).getTranslatedCertification(rhsItem.getCertification()));
                        }
                    }
                    else if (lhsItem.getIsBlueprint() != rhsItem.getIsBlueprint()) {
                        return lhsItem.getIsBlueprint() ? 1 : -1;
                    }
                    else {
                        return lhsItem.getCertification().equals("None") ? -1 : 1;
                    }
                }
                else {
                    // When only one copy is painted, the unpainted one sorts first.
                    return lhsItem.getColor().equals("None") ? -1 : 1;
                }
            }
        }
    };

    /**
     * Creates the trade list panel, marked for a new or a completed trade, and puts it where the
     * single-item panel was. The list's bottom margin from that panel is left in place, and the
     * new panel has the same height.
     */
    private void setupGarageTradeItemsListLayout(boolean isTradeCompleted) {
        hideKeyboard();

        garageTradeItemsListLayout = new GarageTradeItemsListLayout(this, isTradeCompleted);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityPixelConverter.dpToPx(POPUP_VIEW_HEIGHT));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.addView(garageTradeItemsListLayout, params);

        // The trade items list takes the place of the single item layout
        mainLayout.removeView(singleGarageItemLayout);

        garageTradeItemsListLayout.setGarageTradeItemsListEventListener(new GarageTradeItemsListEventListener() {
            @Override
            public void close() {
                hideBottomMenu();
            }

            // Each launch passes the selected items and the current platform to the next screen,
            // then closes the panel, which also clears the selection.
            @Override
            public void createCompletedTradeListing(ArrayList<RocketLeagueItem> selectedGarageItems) {
                Intent intent = new Intent(getContext(), CompletedTradeActivity.class);
                intent.putParcelableArrayListExtra("EXTRA_TRADE_COMPLETED_FROM_GARAGE", selectedGarageItems);
                intent.putExtra("EXTRA_CURRENT_PLATFORM", currentPlatform);
                startActivity(intent);
                hideBottomMenu();
            }

            @Override
            public void createNewTradeListing(ArrayList<RocketLeagueItem> selectedGarageItems) {
                Intent intent = new Intent(getContext(), AddNewTradeActivity.class);
                intent.putParcelableArrayListExtra("EXTRA_TRADE_CREATED_FROM_GARAGE", selectedGarageItems);
                intent.putExtra("EXTRA_CURRENT_PLATFORM", currentPlatform);
                startActivity(intent);
                hideBottomMenu();
            }
        });
    }

    /**
     * Deletes the entry by its id on the server. On success the panel closes and the garage is
     * fetched again.
     */
    private void deleteItem(RocketLeagueItem item) {
        AndroidNetworking.delete(Constants.IP_ADDRESS + "/myGarage")
                .addHeaders(LoggedInUser.getAPIHeaders(getContext()))
                .addQueryParameter("_id", item.getId())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideBottomMenu();
                        retrieveGarageItems(false);
                    }

                    @Override
                    public void onError(ANError anError) {
                        System.out.println(anError.toString());
                    }
                });
    }

    /**
     * Closes both bottom panels and clears the selection. It then tells the adapter about the
     * empty selection and removes the list's bottom margin, undoing displaySingleGarageItemLayout.
     */
    private void hideBottomMenu() {
        mainLayout.removeView(singleGarageItemLayout);
        singleGarageItemLayout = null;
        mainLayout.removeView(garageTradeItemsListLayout);
        garageTradeItemsListLayout = null;
        selectedItemIds.clear();

        hideDropdownMenuViewIfShowing();
        setViewAdapterSelectedIds();
        ViewGroup.MarginLayoutParams recyclerViewParams = (ViewGroup.MarginLayoutParams) garageRecyclerView.getLayoutParams();
        recyclerViewParams.bottomMargin = 0;
        garageRecyclerView.setLayoutParams(recyclerViewParams);
    }

    /**
     * Hides the soft keyboard for the window that holds mainLayout, which covers inputs inside the
     * bottom panels and the dropdown.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mainLayout.getWindowToken(), 0);
    }

    /**
     * Maps translated names to raw categories for the filter panel. It is built from
     * categoryToListIndex, so only categories in the current garage are offered.
     */
    private Map<String, String> getCategoriesAsTranslatedMap() {
        Map<String, String> translatedMap = new HashMap<>();
        for (String category : categoryToListIndex.keySet()) {
            translatedMap.put(RLTextTranslator.getInstance(garageRecyclerView.getContext()).getTranslatedCategory(category), category);
        }
        return translatedMap;
    }
}
