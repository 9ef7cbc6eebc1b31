/*
 * Provides a full-screen item search that filters items as the user types and can hand a search
 * back to the screen that started it. onCreate reads the certification, want/have side and
 * platform from the intent, then builds the search field, the results list and an optional banner.
 * Each keystroke refreshes a list shared by the search helper and the adapter. A submit returns
 * the helper's search parameters as the activity result and closes the screen, but only when no
 * item is being added and the list is not empty.
 */
package com.dalrotia.rltradingpost.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.adapters.QuickSearchViewAdapter;
import com.dalrotia.rltradingpost.api.AdViewApi;
import com.dalrotia.rltradingpost.classes.AdHelper;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.classes.RLTextTranslator;
import com.dalrotia.rltradingpost.classes.SearchItemsHelper;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import java.util.ArrayList;
import java.util.HashMap;

public class QuickSearchActivity extends AppCompatActivity {
    private QuickSearchViewAdapter adapter;
    private SearchItemsHelper searchItemsHelper;
    /**
     * The same list object is given to the adapter, so the adapter shows whatever the search
     * leaves in it.
     */
    private ArrayList<RocketLeagueItem> searchResults = new ArrayList<>();
    private String certification;
    private String wantHave;
    private String platform;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Read from EXTRA_SEARCH_ADDING_ITEM; when true, a submit returns no search and the adapter
     * may show blueprints.
     */
    private boolean isAddingItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_search);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("quick_search_page_view", null);

        // Replaces the default opening animation with a fade.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // Must run before setupToolbar and setupRecyclerView, which read certification, wantHave
        // and platform.
        setupSearchParametersFromIntent();
        isAddingItem = getIntent().getBooleanExtra("EXTRA_SEARCH_ADDING_ITEM", false);
        searchItemsHelper = new SearchItemsHelper(this);

        setupToolbar();
        setupRecyclerView();
        setupAds();
    }

    @Override
    public void onBackPressed() {
        // Logs the exit before leaving; the toolbar's navigation button also routes through here.
        mFirebaseAnalytics.logEvent("quick_search_page_exit", null);
        super.onBackPressed();
    }

    private void setupSearchParametersFromIntent() {
        certification = getIntent().getStringExtra("EXTRA_SEARCH_CERTIFICATION");
        wantHave = getIntent().getStringExtra("EXTRA_SEARCH_WANT_HAVE");
        platform = getIntent().getStringExtra("EXTRA_SEARCH_PLATFORM");

        // Missing extras default to the want side and to the user's preferred platform.
        if (wantHave == null) {
            wantHave = "want";
        }

        if (platform == null) {
            platform = LoggedInUser.getPreferredPlatform(this);
        }
    }

    private void setupToolbar() {
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        SearchView sv_search = findViewById(R.id.sv_search);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        EditText editText = sv_search.findViewById(androidx.appcompat.R.id.search_src_text);
        editText.setHintTextColor(ContextCompat.getColor(this, R.color.colorLightGrey));

        ImageView imageView = sv_search.findViewById(androidx.appcompat.R.id.search_mag_icon);
        // Removes the search icon inside the field.
        imageView.setImageDrawable(null);

        ImageView closeButton = sv_search.findViewById(androidx.appcompat.R.id.search_close_btn);
        closeButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // The field takes focus and the keyboard is requested, so typing can start at once.
        sv_search.requestFocus();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        if (certification != null && !certification.isEmpty()) {
            // Only a specific certification prefills the query, and the three catch-all values are
            // skipped. The translated name is followed by a space so the item name can be typed
            // straight after it.
            if (!certification.equals("Any") && !certification.equals("None") && !certification.equals("Only Certified")) {
                sv_search.setQuery(RLTextTranslator.getInstance(this).getTranslatedCertification(certification) + " ", false);
            }
        }

        // The listener is attached after the prefill, so setting that query runs no search before
        // setupRecyclerView has created the adapter.
        sv_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                sv_search.clearFocus();

                // A submit with no results, or while adding an item, only hides the keyboard;
                // returning false leaves the rest to SearchView.
                if (!isAddingItem && searchResults.size() > 0) {
                    search();
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on every change to the text, including deleting it back to empty.
                searchItemsHelper.search(searchResults, newText);
                adapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    /**
     * Builds the result from the helper's parameters plus the search side and platform, logs it,
     * and returns it to the caller.
     */
    private void search() {
        HashMap<String, String> searchParams = searchItemsHelper.createSearchParameters();
        searchParams.put("searchType", wantHave);
        searchParams.put("platform", platform);

        Bundle bundle = new Bundle();
        for (String key : searchParams.keySet()) {
            // Analytics parameter names take only letters, digits and underscores, so a key such
            // as a[b] is logged as a_b; the map returned to the caller keeps the original keys.
            bundle.putString(key.replace("[", "_").replace("]", ""), searchParams.get(key));
        }
        mFirebaseAnalytics.logEvent("quick_search_keyboard_search_click", bundle);

        Intent intent = new Intent();
        // The HashMap travels as a Serializable extra.
        intent.putExtra("EXTRA_QUICK_SEARCH", searchParams);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.quickSearchItemsRecyclerView);
        adapter = new QuickSearchViewAdapter(this, searchResults, wantHave, platform);
        // Blueprints are offered only when adding an item.
        adapter.setCanShowBlueprint(isAddingItem);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void setupAds() {
        FrameLayout frameLayout = findViewById(R.id.fl_ad_container);

        // A banner appears only when ads aren't hidden and the quick-search banner is switched on;
        // otherwise the container is removed from the layout.
        if (!AdHelper.shouldHideAds(this)) {
            if (AdHelper.isQuickSearchBannerEnabled()) {
                final AdView adView = new AdView(this);
                frameLayout.addView(adView);
                adView.setAdUnitId(getString(R.string.admob_quick_search_id));
                adView.setAdSize(AdHelper.getAnchoredBannerAdSize(this));
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                // Opening the ad reports a view for this screen's ad unit to the server.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();

                        AdViewApi.postAdView(QuickSearchActivity.this, adView.getAdUnitId(), "Quick Search (Android)");
                    }
                });
            }
            else {
                frameLayout.setVisibility(View.GONE);
            }
        }
        else {
            frameLayout.setVisibility(View.GONE);
        }
    }
}
