/*
 * Shows a screen where a typed username is looked up in a web-hosted scam list, shown inside an
 * embedded WebView, with an optional banner ad. onCreate wires up the toolbar, the search field,
 * the result views and the ads. Both the search button and the keyboard's enter key end in
 * searchUsername, which hides the keyboard and, for non-empty input, loads the list filtered by
 * the URL-encoded query. Analytics events are logged for page view, exit and each of the two
 * search paths.
 */
package com.dalrotia.rltradingpost.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.api.AdViewApi;
import com.dalrotia.rltradingpost.classes.AdHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchScammerListActivity extends AppCompatActivity {
    private FirebaseAnalytics mFirebaseAnalytics;

    private WebView wv_scammerList;
    private EditText et_username;
    private TextView tv_scammerListInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_scammer_list);

        // Firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The event carries no parameters, so a null bundle is passed.
        mFirebaseAnalytics.logEvent("search_scammer_page_view", null);

        setupToolbar();
        setupSearchBar();

        // These views are looked up after the text watcher is attached, but searches only start
        // from user input, which comes after onCreate returns.
        wv_scammerList = findViewById(R.id.wv_scammerList);
        tv_scammerListInfo = findViewById(R.id.tv_scammerListInfo);

        setupAds();
    }

    @Override
    public void onBackPressed() {
        // The toolbar's navigation button also routes here, so the exit event is logged for both
        // back paths before the activity finishes.
        mFirebaseAnalytics.logEvent("search_scammer_page_exit", null);
        super.onBackPressed();
    }

    // Call this when the search button is clicked
    public void searchButton_onClick(View view) {
        // The raw field text is logged before the search runs, so the logged query matches what
        // searchUsername will read.
        Bundle bundle = new Bundle();
        bundle.putString("query", et_username.getText().toString());
        mFirebaseAnalytics.logEvent("search_scammer_search_click", bundle);

        searchUsername();
    }

    private void setupToolbar() {
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
    }

    private void setupSearchBar() {
        et_username = findViewById(R.id.et_username);

        // Show the keyboard at the start
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Only afterTextChanged acts; the other two callbacks are required by the interface and
        // left empty.
        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // "\n" appears if the enter button on the keyboard is hit
                if (s.toString().contains("\n")) {
                    // All newlines are stripped, e.g. "abc\n" becomes "abc". setText fires this
                    // watcher again, but the new text has no newline, so that second call does
                    // nothing.
                    String text = s.toString().replace("\n", "");
                    et_username.setText(text);

                    // searchUsername reads the field again, which now holds the cleaned text.
                    searchUsername();

                    Bundle bundle = new Bundle();
                    bundle.putString("query", text);
                    mFirebaseAnalytics.logEvent("search_scammer_keyboard_search_click", bundle);
                }
            }
        });
    }

    private void setupAds() {
        FrameLayout fl_adContainer = findViewById(R.id.fl_ad_container);

        // Set empty ad container visibility to GONE if users are ad-free
        if (AdHelper.shouldHideAds(this)) {
            fl_adContainer.setVisibility(View.GONE);
        } else {
            // AppLovin MAX
            if (AdHelper.isAppLovinMaxEnabled()) {
                AdHelper.createApplovinAdView(fl_adContainer, this, true);
            } else {
                // AdMob
                AdView adView = new AdView(this);
                fl_adContainer.addView(adView);

                adView.setAdUnitId(getString(R.string.admob_search_scammers_id));
                adView.setAdSize(AdHelper.getAnchoredBannerAdSize(this));

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        // When the user opens the ad, the ad view is reported with this banner's
                        // unit id and a fixed screen label.
                        AdViewApi.postAdView(
                                SearchScammerListActivity.this,
                                adView.getAdUnitId(),
                                "Search Scammers (Android)"
                        );
                    }
                });
            }
        }
    }

    private void searchUsername() {
        // Hide the keyboard
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so the keyboard is only hidden when a manager is
        // available.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(et_username.getWindowToken(), 0);
        }

        // Search for the username submitted
        String username = et_username.getText().toString();
        // Empty input shows the info text instead of results and makes no request; input of only
        // spaces is not empty and is searched.
        if (username.isEmpty()) {
            tv_scammerListInfo.setVisibility(View.VISIBLE);
            wv_scammerList.setVisibility(View.GONE);
        } else {
            tv_scammerListInfo.setVisibility(View.GONE);
            wv_scammerList.setVisibility(View.VISIBLE);

            // JavaScript and the page client are set again on every non-empty search, always
            // before the page is loaded.
            wv_scammerList.getSettings().setJavaScriptEnabled(true);
            wv_scammerList.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // After each page finishes loading, the view scrolls down by the page's
                    // content height so the lower part of the results is in view.
                    wv_scammerList.scrollTo(0, view.getContentHeight());
                }
            });

            try {
                // URLEncoder applies form encoding, so "john doe" becomes "john+doe" and "a&b"
                // becomes "a%26b", keeping the name a single query value.
                wv_scammerList.loadUrl("https://rltracker.pro/scam_list?q=" + URLEncoder.encode(username, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
