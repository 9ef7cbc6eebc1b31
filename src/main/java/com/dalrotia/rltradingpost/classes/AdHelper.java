/*
 * Decides whether and how ads appear, using Firebase Remote Config flags and values kept in the
 * user SharedPreferences file. The config getters feed createApplovinAdView, which builds a MAX
 * banner, picks its ad unit and height, attaches click and revenue listeners, adds it to the given
 * container and then loads it, after an Amazon bid request when that flag is on. The other helpers
 * read ad-free status, a 12-hour cooldown after a skipped video, the AdMob anchored banner size,
 * and a price view counter that is tested against a remote interval to pace interstitials.
 */
package com.dalrotia.rltradingpost.classes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdSize;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.api.AdViewApi;

public class AdHelper {

    /**
     * Remote Config keys. Each getter below reads the active value on every call rather than
     * caching it, and a key with no value reads as false or 0.
     */
    private static final String APPLOVIN_MAX_ENABLED_CONFIG_KEY = "applovin_max_enabled";
    private static final String APPLOVIN_REFRESH_30S_CONFIG_KEY = "applovin_refresh_30s_enabled";
    private static final String QUICK_SEARCH_BANNER_ENABLED_CONFIG_KEY = "quick_search_banner_enabled";
    private static final String AMAZON_ADS_ENABLED_CONFIG_KEY = "amazon_ads_enabled";
    private static final String APPLOVIN_ADMOB_FIREBASE_REPORTING_DISABLED_CONFIG_KEY = "applovin_admob_firebase_reporting_disabled";
    /**
     * Read with getLong, so a missing key gives 0, which shouldDisplayPricingInterstitial treats
     * as "never show".
     */
    private static final String PRICE_INTERSTITIAL_INTERVAL_CONFIG_KEY = "price_interstitial_interval";

    public static boolean isAppLovinMaxEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean(APPLOVIN_MAX_ENABLED_CONFIG_KEY);
    }

    public static boolean isAppLovinRefresh30sEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean(APPLOVIN_REFRESH_30S_CONFIG_KEY);
    }

    public static boolean isQuickSearchBannerEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean(QUICK_SEARCH_BANNER_ENABLED_CONFIG_KEY);
    }

    public static boolean isAmazonAdsEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean(AMAZON_ADS_ENABLED_CONFIG_KEY);
    }

    public static boolean isAppLovinAdMobFirebaseReportingDisabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean(APPLOVIN_ADMOB_FIREBASE_REPORTING_DISABLED_CONFIG_KEY);
    }

    /**
     * Defaults to a fixed-height (non-adaptive) banner on a colorPrimary background.
     */
    public static void createApplovinAdView(final FrameLayout adViewContainer, final Activity activity) {
        createApplovinAdView(adViewContainer, activity, false, R.color.colorPrimary);
    }

    public static void createApplovinAdView(final FrameLayout adViewContainer, final Activity activity, final boolean isAdaptive) {
        createApplovinAdView(adViewContainer, activity, isAdaptive, R.color.colorPrimary);
    }

    /**
     * Builds, attaches and loads one banner per call. Nothing removes earlier children, so calling
     * it twice on the same container adds a second banner.
     */
    public static void createApplovinAdView(final FrameLayout adViewContainer, final Activity activity, final boolean isAdaptive, final int bannerBackgroundResource) {

        String adUnitId;
        // The ad unit is fixed when the view is created, so a later config change does not affect
        // a banner that already exists.
        if (isAppLovinRefresh30sEnabled()) {
            adUnitId = activity.getString(R.string.applovin_banner_30s_refresh_ad_unit_id);
        } else {
            adUnitId = activity.getString(R.string.applovin_banner_auto_refresh_ad_unit_id);
        }
        MaxAdView adView = new MaxAdView(adUnitId, activity);

        // Only clicks are acted on; every other callback is left empty.
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                AdViewApi.postAdView(activity, adView.getAdUnitId(), "AppLovin Banner");
            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });

        adView.setRevenueListener(ad -> {
            // Logs each paid impression as ad_impression unless the network is AdMob and the
            // reporting-disabled flag is on. For example, "Google AdMob" with the flag true is
            // skipped, with the flag false it is logged, and any other network is always logged.
            // The name match is exact and case-sensitive.
            if (!ad.getNetworkName().equals("Google AdMob")
                    || !isAppLovinAdMobFirebaseReportingDisabled()) {
                Bundle bundle = new Bundle();
                bundle.putString("ad_platform", "AppLovin");
                bundle.putString("ad_source", ad.getNetworkName());
                bundle.putString("ad_format", ad.getFormat().getLabel());
                bundle.putString("ad_unit_name", ad.getAdUnitId());
                bundle.putDouble("value", ad.getRevenue());
                bundle.putString("currency", "USD");
                FirebaseAnalytics.getInstance(activity).logEvent("ad_impression", bundle);
            }
        });

        int bannerHeight;

        if (isAdaptive) {
            MaxAdFormat adFormat = MaxAdFormat.BANNER;
            // Adaptive height comes from the SDK in dp and is converted to pixels. Width always
            // matches the parent.
            AppLovinSdkUtils.Size size = adFormat.getAdaptiveSize(activity);
            int height = size.getHeight();

            bannerHeight = AppLovinSdkUtils.dpToPx(activity, height);
        } else {
            bannerHeight = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
        }

        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight));

        if (isAdaptive) {
            // Set before loadAd so the request is made as an adaptive banner.
            adView.setExtraParameter("adaptive_banner", "true");
        }

        adView.setBackgroundColor(ContextCompat.getColor(activity, bannerBackgroundResource));
        // The view is added before loading, so the container reserves bannerHeight while the ad is
        // fetched.
        adViewContainer.addView(adView);

        if (isAmazonAdsEnabled()) {
            AppLovinSdkUtils.Size maxBannerSize = MaxAdFormat.BANNER.getSize();
            // The Amazon request reuses the standard MAX banner width and height, even when the
            // MAX banner itself is adaptive.
            DTBAdSize amazonBannerSize = new DTBAdSize(maxBannerSize.getWidth(), maxBannerSize.getHeight(), activity.getString(R.string.amazon_aps_320_x_50_ad_slot_id));

            // Load the ad
            DTBAdRequest amazonLoader = new DTBAdRequest();
            amazonLoader.setSizes(amazonBannerSize);
            amazonLoader.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(AdError adError) {
                    // Send Amazon Ads error response to MAX SDK
                    adView.setLocalExtraParameter("amazon_ad_error", adError);
                    // On this path loadAd runs only from these callbacks, so the MAX load waits
                    // for the Amazon request, and the banner still loads when that request fails.
                    adView.loadAd();
                }

                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {
                    // Send Amazon Ads response to MAX SDK
                    adView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    adView.loadAd();
                }
            });
        } else {
            // Without Amazon the banner loads at once.
            adView.loadAd();
        }
    }

    /**
     * The result depends only on LoggedInUser.getAdFree(); the context is not read.
     */
    public static boolean shouldHideAds(Context context) {
        return LoggedInUser.getAdFree();
    }

    /**
     * Returns true when the video ad should be held back: for ad-free users, or for 12 hours after
     * a skip.
     */
    public static boolean hasCanceledVideoToday(Context context) {

        // Ad-free users never get the video ad
        if (LoggedInUser.getAdFree()) {
            return true;
        }

        // When 12 hours have expired since last time the user canceled, the video ad will appear again
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.PREFERENCES_USER, Context.MODE_PRIVATE);
        long lastIgnoredAd = sharedPreferences.getLong(Constants.PREF_LAST_IGNORED_VIDEO, 0);
        long currentTimestamp = System.currentTimeMillis();

        // 43200000 ms is 12 hours. With a skip at time T, a check at T+11h returns true and one at
        // T+13h returns false. A missing preference reads as 0, which gives false.
        return lastIgnoredAd + 43200000L > currentTimestamp;
    }

    public static AdSize getAnchoredBannerAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;
        // Converts the full display width to dp. For example, 1080 px at density 3.0 gives 360.
        int adWidth = (int) (adWidthPixels / density);

        // Get Adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Both zero checks matter: an interval of 0 would make the modulo divide by zero, and a count
     * of 0 would match any interval. With an interval of 5, counts 5 and 10 return true and 12
     * returns false.
     */
    public static boolean shouldDisplayPricingInterstitial(Context context) {
        long interstitialInterval = FirebaseRemoteConfig.getInstance().getLong(PRICE_INTERSTITIAL_INTERVAL_CONFIG_KEY);
        long viewCount = context.getSharedPreferences(Constants.PREFERENCES_USER, Context.MODE_PRIVATE).getLong(Constants.PREF_PRICE_VIEW_COUNT, 0);
        return interstitialInterval != 0 && viewCount != 0 && viewCount % interstitialInterval == 0;
    }

    /**
     * Reads, then writes back count + 1. apply() persists in the background but updates the
     * in-memory preferences at once, so a read right after sees the new count.
     */
    public static void incrementPriceViewCount(Context context) {
        long count = context.getSharedPreferences(Constants.PREFERENCES_USER, Context.MODE_PRIVATE).getLong(Constants.PREF_PRICE_VIEW_COUNT, 0);
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCES_USER, Context.MODE_PRIVATE).edit();
        editor.putLong(Constants.PREF_PRICE_VIEW_COUNT, count + 1);
        editor.apply();
    }
}
