/*
 * Shows the price page for one item inside a WebView, surrounded by banner and interstitial ads.
 * onCreate reads the item, platform and color from the intent, and looks the item up in the local
 * item database to build the page address. It loads that page and injects JavaScript that removes
 * page sections. A back press may first show a preloaded interstitial. In that case the real exit
 * is deferred to the ad's dismiss or failure callback, which calls the superclass back handler
 * directly. Failed AppLovin MAX loads are retried with backoff on a Handler, and onDestroy clears
 * it together with the WebView.
 */
package com.dalrotia.rltradingpost.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.api.AdViewApi;
import com.dalrotia.rltradingpost.classes.AdHelper;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.DatabaseHelper;
import com.dalrotia.rltradingpost.classes.RLTextTranslator;

import java.text.Normalizer;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * This activity shows the Rocket League Insider price page for an item in a WebView.
 */
public class RLIPriceActivity extends AppCompatActivity implements MaxAdListener {

  private static final String TAG = RLIPriceActivity.class.getCanonicalName();
  /**
   * Firebase Remote Config boolean key, read on every injectJs call; when true, the page's side
   * and order columns are also removed.
   */
  private static final String COMPACT_PAGE_CONFIG_KEY = "compact_price_page_enabled";

  /**
   * The platform value is used unchanged as a path segment of the page address. The color is
   * optional: null means a plain toolbar title and no color segment.
   */
  public static final String EXTRA_PLATFORM = RLIPriceActivity.class.getName() + ".EXTRA_PLATFORM";
  public static final String EXTRA_ITEM_NAME = RLIPriceActivity.class.getName() + ".EXTRA_ITEM_NAME";
  public static final String EXTRA_COLOR = RLIPriceActivity.class.getName() + ".EXTRA_COLOR";

  private FirebaseAnalytics mFirebaseAnalytics;

  /**
   * url is assigned only in setupWebView and is reused by the refresh menu item and the page-view
   * analytics event.
   */
  private String itemName, platform, color, url;
  private WebView wvRli;

  private InterstitialAd admobInterstitialAd;
  private MaxInterstitialAd maxInterstitialAd;
  /**
   * Counts consecutive MAX load failures to size the retry delay; onAdLoaded resets it to 0.
   */
  private int maxAdLoadRetryAttempt;
  /**
   * Runs the delayed MAX reloads; onDestroy removes its pending posts so no reload fires after the
   * activity is gone.
   */
  private final Handler maxAdRetryHandler = new Handler();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rli_price);
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

    // This order is required: the toolbar and URL both need the extras, and the analytics bundle
    // below needs url, which only setupWebView assigns.
    setupExtrasData();
    setupToolbar();
    setupAds();
    setupWebView();

    Bundle bundle = new Bundle();
    bundle.putString("platform", platform);
    bundle.putString("item_name", itemName);
    bundle.putString("color", color);
    bundle.putString("url", url);
    mFirebaseAnalytics.logEvent("rli_price_page_view", bundle);
  }

  @Override
  public void onBackPressed() {
    if (AdHelper.shouldHideAds(this)) {
      super.onBackPressed();
    } else if (AdHelper.shouldDisplayPricingInterstitial(this)) {
      // From here on, the activity closes only through a return path that shows an ad or through
      // the final super call.
      wvRli.setVisibility(View.GONE); // hide the webview so it doesn't linger behind our interstitial
      if (AdHelper.isAppLovinMaxEnabled()) {
        // If the MAX ad is not ready, control falls through to the final super call, so the user
        // leaves with no ad and the view count is not incremented.
        if (maxInterstitialAd != null && maxInterstitialAd.isReady()) { // no impact if ad not ready yet (user can exit prematurely)
          // The return skips the immediate exit; onAdHidden or onAdDisplayFailed finishes the back
          // press once the ad closes or fails.
          maxInterstitialAd.showAd(); // continue once ad dismissed
          AdHelper.incrementPriceViewCount(this);
          return;
        }
      } else {
        // Null while the AdMob load is still pending or after it failed, in which case the exit
        // proceeds without an ad.
        if (admobInterstitialAd != null) {
          admobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
              super.onAdClicked();
              AdViewApi.postAdView(RLIPriceActivity.this, admobInterstitialAd.getAdUnitId(), "RLI Price Interstitial (Android)");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
              super.onAdDismissedFullScreenContent();
              // The qualified super call reaches AppCompatActivity's handler instead of this
              // override, so the ad logic is not run again.
              RLIPriceActivity.super.onBackPressed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
              super.onAdFailedToShowFullScreenContent(adError);
              RLIPriceActivity.super.onBackPressed();
            }
          });
          admobInterstitialAd.show(this);
          AdHelper.incrementPriceViewCount(this);
          return;
        }
      }
    } else {
      // The count also rises when no interstitial is due. So it is skipped only for ad-free users
      // and for a due ad that was not available.
      AdHelper.incrementPriceViewCount(this);
    }

    // Ensures the back press still completes whenever no interstitial was shown.
    super.onBackPressed(); // Continue on if any conditions fall through to prevent app from getting stuck
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.rli_price_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      case R.id.refresh:
        mFirebaseAnalytics.logEvent("rli_price_refresh_click", null);
        // Reloads the same address built in setupWebView; nothing is recomputed.
        wvRli.loadUrl(url);
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onDestroy() {
    mFirebaseAnalytics.logEvent("rli_price_page_exit", null);

    // Clean up WebView properly to avoid memory leak
    wvRli.getSettings().setJavaScriptEnabled(false);
    wvRli.clearCache(true);
    wvRli.clearHistory();
    wvRli.onPause();
    wvRli.removeAllViews();
    wvRli.destroyDrawingCache();
    wvRli.pauseTimers();
    // Detaches the WebView from its parent layout before the field is cleared, so the layout does
    // not keep holding it.
    ConstraintLayout parent = findViewById(R.id.parent);
    parent.removeView(wvRli);
    wvRli = null;

    // A null token removes every pending retry post, so maxInterstitialAd is not reloaded after it
    // is destroyed below.
    maxAdRetryHandler.removeCallbacksAndMessages(null);
    if (maxInterstitialAd != null) {
      maxInterstitialAd.destroy();
    }

    super.onDestroy();
  }

  /* Local Methods */

  private  int getInGameId(String itemName) {
    // Single quotes are doubled to keep the SQL literal valid; for example, a'b becomes 'a''b'.
    // LIMIT 1 means the loop below reads at most one row.
    String query = "SELECT RL_ID FROM ITEMS "
        + "WHERE NAME = '" + itemName.replace("'", "''") + "' LIMIT 1";

    DatabaseHelper rlDb = DatabaseHelper.getInstance(this);
    int inGameId = 0;
    Cursor c;
    try {
      c = rlDb.getReadableDatabase().rawQuery(query, null);
    } catch (SQLiteException e) {
      // The result is 0 when the query fails or finds no row, and setupWebView treats 0 as "no id"
      // and falls back to the name slug.
      return inGameId;
    }

    while (c.moveToNext()){
      inGameId = c.getInt(c.getColumnIndex("RL_ID"));
    }

    c.close();
    return inGameId;
  }

  private String getRLIName(String itemName) {
    String query = "SELECT RLI_NAME FROM ITEMS "
        + "WHERE NAME = '" + itemName.replace("'", "''") + "' LIMIT 1";

    DatabaseHelper rlDb = DatabaseHelper.getInstance(this);
    // The result stays empty when no row matches, giving an empty slug after parsing.
    String rliName = "";
    Cursor c = rlDb.getReadableDatabase().rawQuery(query, null);

    while (c.moveToNext()){
      rliName = c.getString(c.getColumnIndex("RLI_NAME"));
    }

    c.close();
    return rliName;
  }

  private String getParsedRLIName(String rliName) {
    // Accents are stripped and the text lowercased before the replacements. " - " is handled
    // before single spaces, so "Café Racer - Alpha" becomes "cafe_racer_alpha" rather than
    // "cafe_racer___alpha".
    String parsedRLIName = getNameWithoutDiacriticalMarks(rliName).toLowerCase();
    parsedRLIName = parsedRLIName.replace(" - ", "_");
    parsedRLIName = parsedRLIName.replace(" ", "_");
    parsedRLIName = parsedRLIName.replace("-", "_");
    parsedRLIName = parsedRLIName.replace(":", "");
    parsedRLIName = parsedRLIName.replace("(", "");
    parsedRLIName = parsedRLIName.replace(")", "");
    parsedRLIName = parsedRLIName.replace("[", "");
    parsedRLIName = parsedRLIName.replace("]", "");
    parsedRLIName = parsedRLIName.replace("/", "");
    parsedRLIName = parsedRLIName.replace("'", "");
    parsedRLIName = parsedRLIName.replace("!", "");
    parsedRLIName = parsedRLIName.replace(".", "");

    return parsedRLIName;
  }

  private String getNameWithoutDiacriticalMarks(String name) {
    String nameWithoutDiacriticalMarks;
    // NFD splits a letter such as é into e plus a combining mark, and the regex then deletes the
    // marks, leaving e.
    nameWithoutDiacriticalMarks = Normalizer.normalize(name, Normalizer.Form.NFD);
    nameWithoutDiacriticalMarks = nameWithoutDiacriticalMarks.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");

    return nameWithoutDiacriticalMarks;
  }

  private void setupExtrasData() {
    platform = getIntent().getStringExtra(EXTRA_PLATFORM);
    itemName = getIntent().getStringExtra(EXTRA_ITEM_NAME);
    color = getIntent().getStringExtra(EXTRA_COLOR);
  }

  private void setupToolbar() {
    MaterialToolbar toolbar = findViewById(R.id.toolbar);
    // With a color, the title combines the translated color and item name through a string
    // resource; otherwise only the translated item name is shown.
    if (color != null) {
      toolbar.setTitle(getString(R.string.color_and_item_name,
          RLTextTranslator.getInstance(this).getTranslatedColor(color),
          RLTextTranslator.getInstance(this).getTranslatedItemName(itemName)));
    } else {
      toolbar.setTitle(RLTextTranslator.getInstance(this).getTranslatedItemName(itemName));
    }
    setSupportActionBar(toolbar);
    // The navigation icon goes through onBackPressed, so the interstitial logic applies to it as
    // well.
    toolbar.setNavigationOnClickListener(view -> onBackPressed());
  }

  private void setupAds() {
    FrameLayout adFrameLayout = findViewById(R.id.fl_ad_container);
    // The early return also skips the interstitial setup, so ad-free users get neither a banner
    // nor an interstitial.
    if (AdHelper.shouldHideAds(this)) {
      adFrameLayout.setVisibility(View.GONE);
      return;
    } else {
      if (AdHelper.isAppLovinMaxEnabled()) {
        AdHelper.createApplovinAdView(adFrameLayout, this, true);
      } else {
        final AdView bannerAdView = new AdView(this);
        adFrameLayout.addView(bannerAdView);
        bannerAdView.setAdUnitId(getString(R.string.admob_rli_price_id));
        bannerAdView.setAdSize(AdHelper.getAnchoredBannerAdSize(this));
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
        // The listener reports a banner open to the server as an ad view.
        bannerAdView.setAdListener(new AdListener() {
          @Override
          public void onAdOpened() {
            super.onAdOpened();
            AdViewApi.postAdView(RLIPriceActivity.this, bannerAdView.getAdUnitId(), "RLI Price (Android)");
          }
        });
      }
    }

    // The interstitial is preloaded here so it can be ready by the time the user presses back.
    if (AdHelper.shouldDisplayPricingInterstitial(this)) {
      if (AdHelper.isAppLovinMaxEnabled()) {
        // Initialize MAX interstitial ad object and set it to this activity extending MaxAdListener interface
        maxInterstitialAd = new MaxInterstitialAd(getString(R.string.applovin_interstitial_ad_unit_id), this);
        maxInterstitialAd.setListener(this);

        // Bidding from Amazon APS SDK is enabled, use APS SDK to get bidding price
        if (AdHelper.isAmazonAdsEnabled()) {
          DTBAdRequest loader = new DTBAdRequest();
          loader.setSizes(new DTBAdSize.DTBInterstitialAdSize(getString(R.string.amazon_aps_static_interstitial_ad_slot_id)));
          loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(com.amazon.device.ads.AdError adError) {
              // Store Amazon APS ad errors in a MAX parameter to be logged in MAX's mediation debugger
              maxInterstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
              maxInterstitialAd.loadAd();
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
              // Store the Amazon APS ad object in a MAX parameter that you will retrieve in the adapter
              // for this mediated network
              maxInterstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
              maxInterstitialAd.loadAd();
            }
          });
        } else {
          maxInterstitialAd.loadAd();
        }

        // Each paid impression is logged to Firebase as ad_impression, with the ad's revenue in
        // USD.
        maxInterstitialAd.setRevenueListener(ad -> {
          Bundle adValueParams = new Bundle();
          adValueParams.putString("ad_platform", "AppLovin");
          adValueParams.putString("ad_source", ad.getNetworkName());
          adValueParams.putString("ad_format", ad.getFormat().getLabel());
          adValueParams.putString("ad_unit_name", ad.getAdUnitId());
          adValueParams.putDouble("value", ad.getRevenue());
          adValueParams.putString("currency", "USD");
          FirebaseAnalytics.getInstance(this).logEvent("ad_impression", adValueParams);
        });
      } else {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.admob_rli_price_interstitial_id), adRequest,
            new InterstitialAdLoadCallback() {
              @Override
              public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // Holds the loaded ad so onBackPressed can show it.
                admobInterstitialAd = interstitialAd;
              }

              @Override
              public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                admobInterstitialAd = null;
              }
            });
      }
    }
  }

  private void setupWebView() {
    String locale;
    // Uses "en" when the translator forces English; otherwise uses the device language code.
    if (RLTextTranslator.getInstance(this).getShouldDisplayEnglish()) {
      locale = "en";
    } else {
      locale = Locale.getDefault().getLanguage();
    }

    // determine whether to use the insiderGameID or RLI_name
    String slug;
    int inGameId = getInGameId(itemName);
    // A non-zero database id wins. For example, locale "en", platform P and id 1234 give the path
    // en/P/1234. Otherwise the parsed name is used as the slug.
    if (inGameId != 0) {
      slug = String.valueOf(inGameId);
    } else {
      slug = getParsedRLIName(getRLIName(itemName));
    }

    url = "https://rl.insider.gg/" + locale + "/" + platform + "/" + slug;

    if (color != null) {
      url += "/" + Constants.getColorToRLIColor().get(color);
    }
    // The referral query parameter is appended last, after the optional color segment.
    url += "?ref=rltp";

    wvRli = findViewById(R.id.wv_rli);
    // Needed because onDestroy calls pauseTimers, which pauses timers for every WebView in the
    // process.
    wvRli.resumeTimers();
    wvRli.getSettings().setJavaScriptEnabled(true);
    wvRli.setWebViewClient(new WebViewClient() {
      @Override
      public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);

        // Injection repeats on each resource load from the site and again in onPageFinished, so
        // sections are removed while the page is still loading.
        if (url.contains("https://rl.insider.gg/")) {
          injectJs(view);
        }
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        injectJs(view);
      }
    });
    wvRli.loadUrl(url);
  }

  private void injectJs(WebView view) {
    // A javascript: URL runs the function in the current page without navigating away.
    view.loadUrl("javascript:(" +
        "function(){" +
            "document.getElementById('itemShopContainer').outerHTML = '';" + // remove Crate section
            "while (document.getElementsByClassName('creditsRLG')[0]) {" + // remove credits since we don't know names/ids
                "document.getElementsByClassName('creditsRLG')[0].remove();" + // remove credits since we don't know names/ids
            "}" +
          "}" +
        ")()");

    if (FirebaseRemoteConfig.getInstance().getBoolean(COMPACT_PAGE_CONFIG_KEY)) {
      // remove columns that get in the way on small displays, e.g. Search Filters, Sell Orders, Buy Orders
      view.loadUrl("javascript:(" +
          "function(){" +
            "document.getElementById('columnLeft').remove();" +
            "document.getElementById('sellerOffersContainer').remove();" +
            "document.getElementById('buyerOffersContainer').remove();" +
          "}" +
          ")()");
    }
  }

  // MAX Interstitial Ad Listener
  @Override
  public void onAdLoaded(MaxAd maxAd) {
    // Interstitial ad is ready to show. maxInterstitialAd.isReady() will now return 'true'

    // Reset retry attempt
    maxAdLoadRetryAttempt = 0;
  }

  @Override
  public void onAdLoadFailed(String adUnitId, MaxError error) {
    // Retry with exponential backoff, capped at 2^6 seconds
    maxAdLoadRetryAttempt++;
    // The delay doubles per attempt up to 64 seconds: attempt 1 waits 2 s, attempt 3 waits 8 s,
    // and attempts 6 and later wait 64 s.
    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, maxAdLoadRetryAttempt)));

    maxAdRetryHandler.postDelayed(() -> {
      // The null check guards a retry that fires while the ad object is absent.
      if (maxInterstitialAd != null) {
        maxInterstitialAd.loadAd();
      }
    }, delayMillis);
  }

  @Override
  public void onAdDisplayed(MaxAd maxAd) {}

  @Override
  public void onAdClicked(MaxAd maxAd) {
    // Interstitial clicks are reported to the server as ad views.
    AdViewApi.postAdView(this, maxAd.getAdUnitId(), "AppLovin Interstitial");
  }

  /**
   * Closing the ad completes the back press deferred in onBackPressed. The direct super call
   * avoids re-entering the ad logic.
   */
  @Override
  public void onAdHidden(MaxAd maxAd) {
    // Interstitial ad is hidden
    super.onBackPressed();
  }

  /**
   * When the ad cannot display, the back press still completes, so the user is not left stuck.
   */
  @Override
  public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
    // Continue on if interstitial will not show due to some error
    super.onBackPressed();
  }
}
