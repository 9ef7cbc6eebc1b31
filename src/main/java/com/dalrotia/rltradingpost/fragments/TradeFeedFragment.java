/*
 * Shows a feed of trade listings fetched from the server's /tradeListings endpoint, filtered by a
 * map of search parameters. The map starts as the user's preferred platform, and the search
 * screen, the clear button or selectItemSearchButton can replace it. Each new map is handed to the
 * adapter and followed by pullDataFromServer, whose success handler rebuilds tradeListings,
 * redraws the filter bar and hides the spinner. Listings from blocked users are skipped on load
 * through BlockedUserService and pruned from the current list when onBlockedUidsChanged delivers a
 * new set. Bookmark changes made elsewhere arrive by local broadcast or activity result and are
 * patched into the matching listing in place.
 */
package com.dalrotia.rltradingpost.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.AddNewTradeActivity;
import com.dalrotia.rltradingpost.activities.SearchActivity;
import com.dalrotia.rltradingpost.adapters.TradeFeedViewAdapter;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.DensityPixelConverter;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.classes.RLTextTranslator;
import com.dalrotia.rltradingpost.classes.SearchFilterTextGenerator;
import com.dalrotia.rltradingpost.customui.EmptyRecyclerViewLayout;
import com.dalrotia.rltradingpost.firebase.rtdb.BlockedUserService;
import com.dalrotia.rltradingpost.models.TradeListing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class TradeFeedFragment extends Fragment implements BlockedUserService.BlockedUidsChangedListener {
    /**
     * Passed to the adapter at construction and only ever changed in place (clear, add, remove),
     * never reassigned; every change is followed by an adapter notify call so the rows match.
     */
    private List<TradeListing> tradeListings = new ArrayList<>();
    /**
     * Also handed to the adapter; onBlockedUidsChanged clears and refills this same set instead of
     * assigning a new one.
     */
    private Set<String> blockedUids = new HashSet<>();
    /**
     * Query parameters sent with every feed request, where an empty map means no filter. It is
     * reassigned, not edited, on each new search, and every new map is passed to the adapter as
     * well.
     */
    private HashMap<String, String> searchParameters = new HashMap<>();
    private RecyclerView recyclerView;
    private TradeFeedViewAdapter adapter;
    private EmptyRecyclerViewLayout emptyRecyclerViewLayout;

    private FirebaseAnalytics mFirebaseAnalytics;

    private BlockedUserService mBlockedUserService;
    private SwipeRefreshLayout refreshLayout;
    private FrameLayout progressBar;

    private AppBarLayout filterBar;
    private TextView tv_currentFilter;
    private Button btn_clearFilter;
    private LinearLayout colorContainer;

    /**
     * Registered in onActivityCreated and unregistered in onDestroy; each EVENT_BOOKMARKED_CHANGED
     * broadcast carries the viewed trade as JSON under EXTRA_VIEWED_TRADE.
     */
    private final BroadcastReceiver mBookmarkChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent data = intent;
            String viewedTradeJsonString = data.getStringExtra("EXTRA_VIEWED_TRADE");
            // Gson returns null for a null JSON string, and updateBookmarkedTrade treats a null
            // trade as no change.
            TradeListing viewedTrade = new Gson().fromJson(viewedTradeJsonString, TradeListing.class);
            updateBookmarkedTrade(viewedTrade);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_trade_feed, container, false);

        progressBar = view.findViewById(R.id.progressBarHolder);
        // The spinner stays up until the first request either succeeds or fails.
        progressBar.setVisibility(View.VISIBLE);

        filterBar = view.findViewById(R.id.appBarLayout);
        tv_currentFilter = view.findViewById(R.id.tv_currentFilter);
        colorContainer = view.findViewById(R.id.colorContainer);

        // Order matters: setupRecyclerView creates the adapter that onActivityCreated uses, and
        // setupClearButton sets btn_clearFilter, which populateFilterBar and getColorLabel read
        // for their context.
        setupRefreshLayout(view);
        setupRecyclerView(view);
        setupNewTradeButton(view);
        setupClearButton(view);
        setupNotificationView(view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The default filter is just the preferred platform, or an empty map when that platform is
        // "Any".
        searchParameters = getDefaultSearchParameters();
        adapter.setSearchParameters(searchParameters);

        // Must exist before pullDataFromServer, whose response handler queries it, and before
        // onResume registers this fragment as its listener.
        mBlockedUserService = new BlockedUserService();

        // Shows the default filter at once, before any response; pullDataFromServer calls it again
        // after each successful load.
        populateFilterBar();
        //Pull data and ensure recycler view is at top
        pullDataFromServer();

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                mBookmarkChangedReceiver, new IntentFilter("EVENT_BOOKMARKED_CHANGED"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the search screen started from onOptionsItemSelected; its result
        // replaces the whole filter map and reloads the feed with the spinner shown.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
            progressBar.setVisibility(View.VISIBLE);
            // Unchecked cast: the search screen is expected to return a HashMap of strings under
            // EXTRA_SEARCH.
            searchParameters = (HashMap<String, String>) data.getSerializableExtra("EXTRA_SEARCH");
            adapter.setSearchParameters(searchParameters);
            pullDataFromServer();
        }
        else if(requestCode == Constants.VIEWED_TRADE_LISTING_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String viewedTradeJsonString = data.getStringExtra("EXTRA_VIEWED_TRADE");
            TradeListing viewedTrade = new Gson().fromJson(viewedTradeJsonString, TradeListing.class);
            updateBookmarkedTrade(viewedTrade);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with removeEventListeners in onPause, so block updates are listened for only
        // while the fragment is resumed.
        mBlockedUserService.setBlockedUidsChangedListener(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        mBlockedUserService.removeEventListeners();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBookmarkChangedReceiver);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.trade_feed_menu, menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens the search screen, because the item id is never checked.
        mFirebaseAnalytics.logEvent("feed_search_click", null);

        Intent intent = new Intent(getActivity(), SearchActivity.class);
        // The current filter is sent along so the search form can start from it.
        intent.putExtra("EXTRA_PREPOPULATE_SEARCH", searchParameters);

        // Request code 1 is the one matched in onActivityResult.
        startActivityForResult(intent,1);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives the full current set, replaces blockedUids with it and drops any listing whose
     * author uid is in it. For example, listings by uids a, b, a with the set {a} leave only b,
     * and the adapter is notified because the size fell from 3 to 1.
     */
    @Override
    public void onBlockedUidsChanged(Set<String> blockedUidsSet) {
        // Store the updated blocked uids
        blockedUids.clear();
        blockedUids.addAll(blockedUidsSet);

        // Remove all listings by blocked/blocking users
        int preSize = tradeListings.size();
        // Removing through the iterator avoids a ConcurrentModificationException while deleting
        // inside the loop.
        for (Iterator<TradeListing> iterator = tradeListings.iterator(); iterator.hasNext(); ) {
            TradeListing tl = iterator.next();
            if (blockedUids.contains(tl.getUserId())) {
                iterator.remove();
            }
        }
        if (tradeListings.size() != preSize) adapter.notifyDataSetChanged();
    }


    /**
     * Public entry point for callers outside the fragment; it returns early while the fragment is
     * not attached to a context.
     */
    public void scrollToTop() {
        if(getContext() == null) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Jump straight to the top when far down the list, otherwise scroll smoothly
        if(tradeListings.size() > 0 && layoutManager != null && layoutManager.findFirstVisibleItemPosition() >= 15) {
            recyclerView.scrollToPosition(0);
        } else {
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
                // SNAP_TO_START lines item 0 up with the top edge instead of stopping once it is
                // merely visible.
                @Override protected int getVerticalSnapPreference() {return LinearSmoothScroller.SNAP_TO_START;}
            };
            smoothScroller.setTargetPosition(0);
            recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
        }
        // Re-expands the collapsing filter bar so it shows again along with the top of the list.
        filterBar.setExpanded(true);
    }
    /**
     * Replaces the whole filter with the caller's map and reloads; unlike the search result and
     * clear paths it does not show the spinner first.
     */
    public void selectItemSearchButton(HashMap<String, String> platformSearchParameters) {
        searchParameters = platformSearchParameters;
        adapter.setSearchParameters(platformSearchParameters);
        pullDataFromServer();
    }

    private void setupRefreshLayout(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // A swipe reloads with the current filter; both onResponse and onError stop the refresh
        // indicator.
        refreshLayout.setOnRefreshListener(() -> {
            mFirebaseAnalytics.logEvent("feed_swipe_refresh", null);
            pullDataFromServer();
        });
    }

    private void setupRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.browseTradesRecyclerView);
        emptyRecyclerViewLayout = view.findViewById(R.id.emptyRecyclerViewLayout);
        // The adapter receives the same list and blocked-uid set objects that this fragment later
        // mutates.
        adapter = new TradeFeedViewAdapter(this, tradeListings, blockedUids);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void setupNewTradeButton(View view) {

        ImageButton btn_newTrade = view.findViewById(R.id.ib_newTrade);
        // Users with an empty username get no new-trade button at all.
        if(LoggedInUser.getUsername(view.getContext()).isEmpty()) {
            btn_newTrade.setVisibility(View.GONE);
        } else {
            btn_newTrade.setOnClickListener(v -> {
                mFirebaseAnalytics.logEvent("feed_add_click", null);
                startActivity(new Intent(v.getContext(), AddNewTradeActivity.class));
            });
        }
    }
    private void setupClearButton(View view) {
        btn_clearFilter = view.findViewById(R.id.btn_clearFilter);
        btn_clearFilter.setOnClickListener(v -> {
            mFirebaseAnalytics.logEvent("feed_clear_filter_click", null);
            // With no filter set there is nothing to clear; otherwise the filter goes back to the
            // preferred-platform default, not to an empty map.
            if(searchParameters.isEmpty()) return;
            progressBar.setVisibility(View.VISIBLE);
            searchParameters = getDefaultSearchParameters();
            adapter.setSearchParameters(searchParameters);
            pullDataFromServer();
        });
    }

    private void setupNotificationView(View view) {
        // The banner appears only while PREF_SHOULD_DISPLAY_NOTIFICATION is true; if the flag was
        // never written, the default false means no banner.
        SharedPreferences sharedPref = view.getContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);

        if (!sharedPref.getBoolean("PREF_SHOULD_DISPLAY_NOTIFICATION", false)) return;
        mFirebaseAnalytics.logEvent("rltp_message_show", null);
        RelativeLayout rl_rltpMessage = view.findViewById(R.id.rltpMessageContainer);
        rl_rltpMessage.setVisibility(View.VISIBLE);
        // Raises the banner above sibling views in the same parent.
        rl_rltpMessage.bringToFront();

        TextView tv_rltpNotification = view.findViewById(R.id.tv_rltpNotification);
        String mRltpNotification = sharedPref.getString("PREF_RLTP_NOTIFICATION", "");
        tv_rltpNotification.setText(mRltpNotification);

        ImageButton ib_close = view.findViewById(R.id.ib_close);
        ib_close.setOnClickListener(v -> {
            mFirebaseAnalytics.logEvent("rltp_message_dismiss", null);
            rl_rltpMessage.setVisibility(View.GONE);

            // Save user decision to not display notification again
            SharedPreferences sp = v.getContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("PREF_SHOULD_DISPLAY_NOTIFICATION", false);
            editor.apply();
        });
    }

    /**
     * Finds the listing with the same id, copies only its bookmark flag and redraws that one row;
     * a null trade or an unknown id changes nothing.
     */
    private void updateBookmarkedTrade(TradeListing viewedTrade) {
        for (int i=0; i<tradeListings.size(); i++) {
            // Because the null check sits inside the loop, an empty list never touches
            // viewedTrade.
            if (viewedTrade == null || !tradeListings.get(i).getId().equals(viewedTrade.getId())) continue;
            tradeListings.get(i).setBookmarked(viewedTrade.isBookmarked());
            adapter.notifyItemChanged(i);
            break;
        }
    }

    /**
     * Chooses one of three states: bar hidden, default platform label, or custom filter text with
     * optional colour swatches.
     */
    private void populateFilterBar() {
        // Hidden when there is no filter, or when a single-key filter differs from the default,
        // for example a map whose only key is color[0].
        if(searchParameters == null || searchParameters.isEmpty() || (!searchParameters.equals(getDefaultSearchParameters()) && searchParameters.size() == 1)) {
            filterBar.setExpanded(false, false);
            // Zero-size layout params remove the bar's space; the branch below restores full width
            // and wrapped height.
            filterBar.setLayoutParams(new CoordinatorLayout.LayoutParams(0,0));
            return;
        }
        filterBar.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        colorContainer.removeAllViews();

        // Default filter: show the translated preferred platform, hide the clear button and label
        // the colour as any.
        if(searchParameters.equals(getDefaultSearchParameters())) {
            tv_currentFilter.setText(tv_currentFilter.getContext().getString(R.string.trade_feed_platform,
                        RLTextTranslator.getInstance(tv_currentFilter.getContext())
                            .getTranslatedPlatform(LoggedInUser.getPreferredPlatform(tv_currentFilter.getContext()))));
            btn_clearFilter.setVisibility(View.GONE);

            colorContainer.addView(getColorLabel(tv_currentFilter.getContext().getString(R.string.any)));
            return;
        }

        // Any non-default filter can be cleared, so the button is shown here.
        btn_clearFilter.setVisibility(View.VISIBLE);

        SearchFilterTextGenerator textGenerator = new SearchFilterTextGenerator(tv_currentFilter.getContext());
        tv_currentFilter.setText(textGenerator.getFilterTextForParameters(searchParameters));

        // Colour keys are numbered from color[0]; without that key no colour label or swatch is
        // shown.
        if(!searchParameters.containsKey("color[0]")) return;
        String sp_color = searchParameters.get("color[0]");

        // Any and None get a text label instead of swatch images.
        if(sp_color.equals("Any") || sp_color.equals("None")) {
            colorContainer.addView(getColorLabel(RLTextTranslator.getInstance(colorContainer.getContext()).getTranslatedColor(sp_color)));
        } else {
            LinearLayout ll_colorImages = new LinearLayout(btn_clearFilter.getContext());
            ll_colorImages.setOrientation(LinearLayout.HORIZONTAL);
            ll_colorImages.setGravity(Gravity.CENTER_VERTICAL);
            // Reads color[0], color[1] and so on up to color[13], stopping at the first missing
            // index.
            for(int i=0; i<14; i++) {
                if(!searchParameters.containsKey("color[" + i + "]")) break;

                // The value becomes a drawable name, for example "Sky Blue" gives
                // item_container_sky_blue.
                String color = searchParameters.get("color[" + i + "]").toLowerCase().replace(' ', '_');

                Context context = btn_clearFilter.getContext();
                ImageView imageView = new ImageView(btn_clearFilter.getContext());
                // Each swatch is a 15dp square with 1dp of left margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityPixelConverter.dpToPx(15), DensityPixelConverter.dpToPx(15));
                params.setMargins(DensityPixelConverter.dpToPx(1), 0, 0, 0);
                imageView.setLayoutParams(params);

                String imageUri = "item_container_" + color;
                // The drawable is looked up by name through an android.resource URI built from the
                // package name.
                imageView.setImageURI(Uri.parse("android.resource://" + context.getPackageName() + "/drawable/" + imageUri));

                ll_colorImages.addView(imageView);
            }
            colorContainer.addView(ll_colorImages);
        }
    }
    private TextView getColorLabel(String sp_color) {
        TextView textView = new TextView(btn_clearFilter.getContext());

        textView.setText(RLTextTranslator.getInstance(btn_clearFilter.getContext()).getTranslatedColor(sp_color));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);

        return textView;
    }
    /**
     * Also serves as the reference that populateFilterBar and the clear button compare against to
     * detect the default filter.
     */
    private HashMap<String, String> getDefaultSearchParameters() {
        HashMap<String, String> defaultSearchParameters = new HashMap<>();
        String defaultPlatform = LoggedInUser.getPreferredPlatform(getContext());
        if(!defaultPlatform.equals("Any"))     defaultSearchParameters.put("platform", LoggedInUser.getPreferredPlatform(getContext()));

        return defaultSearchParameters;
    }

    /**
     * searchParameters is read again inside onResponse, so the logged values come from whatever
     * map the field holds when the reply arrives.
     */
    private void pullDataFromServer() {
        AndroidNetworking.get(Constants.IP_ADDRESS + "/tradeListings")
                .addHeaders(LoggedInUser.getAPIHeaders(getContext()))
                .addQueryParameter(searchParameters)
                .setPriority(Priority.HIGH)
                .build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray tradeListingsJSONArray) {
                // Analytics keys lose their brackets, for example color[0] becomes color_0.
                Bundle bundle = new Bundle();
                if(searchParameters != null) {
                    for(String key : searchParameters.keySet()) {
                        bundle.putString(key.replace("[", "_").replace("]", ""), searchParameters.get(key));
                    }
                }
                mFirebaseAnalytics.logEvent("feed_load", bundle);

                // Previous results are replaced, not appended to.
                tradeListings.clear();
                populateListWithJsonData(tradeListingsJSONArray);
                refreshLayout.setRefreshing(false);

                populateFilterBar();

                // Every successful load starts at the first item.
                recyclerView.scrollToPosition(0);
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onError(ANError error) {
                // On failure the current list and filter bar stay as they were; only the
                // indicators are hidden.
                refreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Each JSON object becomes a TradeListing; a malformed entry is printed and skipped without
     * stopping the rest.
     */
    private void populateListWithJsonData(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // Blocking is checked in both directions through the service here, not through
                // blockedUids.
                TradeListing tradeListing = new TradeListing(tv_currentFilter.getContext(), jsonArray.getJSONObject(i));
                // Skip listings from blocked or blocking users
                if (!mBlockedUserService.isBlockingUser(tradeListing.getUserId())
                        && !mBlockedUserService.isBlockedByUser(tradeListing.getUserId()))
                    tradeListings.add(tradeListing);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();
        // More listings may be requested only when this response held exactly 30 entries; 29 or 31
        // turn that off.
        adapter.setCanPullMoreListings(jsonArray.length() == 30);
        setEmptyRecyclerViewLayoutVisibility();
    }
    /**
     * Looks the view up again if the field is null, and does nothing once the fragment has no
     * view.
     */
    private void setEmptyRecyclerViewLayoutVisibility() {
        if(emptyRecyclerViewLayout == null) {
            if(getView() == null) return;
            emptyRecyclerViewLayout = getView().findViewById(R.id.emptyRecyclerViewLayout);
        }

        int visibility = tradeListings.size() == 0
                ? View.VISIBLE
                : View.GONE;
        emptyRecyclerViewLayout.setVisibility(visibility);
    }
}
