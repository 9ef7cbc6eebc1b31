package com.dalrotia.rltradingpost.ads;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.dalrotia.rltradingpost.activities.RLIPriceActivity;
import com.dalrotia.rltradingpost.activities.SplashActivity;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.StandInBackend;
import backend.TelemetryRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Banners, the price-page interstitial and the ad start-up, with the ad-free gate. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static final String ADMOB_INTERSTITIAL = "com.google.android.gms.ads.AdActivity";
    private static final String MAX_INTERSTITIAL = "com.applovin.adview.AppLovinFullscreenActivity";

    /** Notifications allowed earlier, so the main screen starts no permission prompt. */
    @Before
    public void notificationsAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** The start-up initialises the ad SDK Remote Config picks (AdMob by default) and loads the main banner; opening it is reported with its unit. */
    @Test
    public void startUpLoadsTheMainBanner() {
        MainActivity main = Host.startSignedIn(Host.backend(), "alice");
        View banner = banner(main);
        assertTrue(main.findViewById(R.id.adView).isShown());
        assertTrue(banner.getParent() instanceof AdView);
        banner.performClick();
        assertEquals(List.of(Map.of("adName", "Main Activity (Android)", "adUnitId", main.getString(R.string.admob_main_id),
                "platform", "Android", "username", "alice")), adViewsReported());
    }

    /** The search screen shows a banner; opening the ad reports it to the server. */
    @Test
    public void searchBannerClickIsReported() {
        MainActivity main = Host.startSignedIn(Host.backend(), "alice");
        shadowOf(main).clickMenuItem(R.id.search_trades);
        Activity search = Host.follow("the search screen");
        banner(search).performClick();
        assertEquals(List.of(Map.of("adName", "Search (Android)", "adUnitId", search.getString(R.string.admob_search_id),
                "platform", "Android", "username", "alice")), adViewsReported());
    }

    /** After every N price views (Remote Config) leaving the price page shows an interstitial first. */
    @Test
    public void priceInterstitialShowsAfterEveryNthView() {
        Host.startSignedIn(Host.backend(), "alice");
        FirebaseRemoteConfig.setValueForTests("price_interstitial_interval", "2");
        List<String> shown = new ArrayList<>();
        for (int view = 1; view <= 4; view++) shown.add(viewPricesAndLeave());
        assertEquals(List.of("none", "none", ADMOB_INTERSTITIAL, "none"), shown);
        assertEquals(4, prefs().getLong("PREF_PRICE_VIEW_COUNT", 0));
    }

    /** Remote Config's applovin_max_enabled switches banners and the interstitial from AdMob to MAX (with APS bids tried first). */
    @Test
    public void remoteConfigChoosesMax() {
        StandInBackend backend = Host.backend();
        FirebaseRemoteConfig.setValueForTests("applovin_max_enabled", "true");
        FirebaseRemoteConfig.setValueForTests("applovin_refresh_30s_enabled", "true");
        FirebaseRemoteConfig.setValueForTests("amazon_ads_enabled", "true");
        MainActivity main = Host.startSignedIn(backend, "alice");
        View banner = banner(main);
        assertTrue(banner.getParent() instanceof MaxAdView);
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        banner.performClick();
        assertEquals(List.of(Map.of("adName", "AppLovin Banner", "adUnitId", main.getString(R.string.applovin_banner_30s_refresh_ad_unit_id),
                "platform", "Android", "username", "alice")), adViewsReported());

        prefs().edit().putLong("PREF_PRICE_VIEW_COUNT", 5).commit();
        assertEquals(MAX_INTERSTITIAL, viewPricesAndLeave());
    }

    /** The ad-free gate: no ad container on the main, search and price screens, and no interstitial. */
    @Test
    public void adFreeAccountGetsNoAds() {
        StandInBackend backend = Host.backend();
        Host.startSignedIn(backend, "bea");
        backend.accountsByUsername.get("bea").adFree = true;   // paid, set on the server; the next start-up reads it
        Host.launch(SplashActivity.class);
        MainActivity main = (MainActivity) Host.follow("the main screen");
        Host.idleUntil("the ad start-up", () -> main.findViewById(R.id.fl_ad_container).getVisibility() == View.GONE);

        shadowOf(main).clickMenuItem(R.id.search_trades);
        Activity search = Host.follow("the search screen");
        assertEquals(View.GONE, search.findViewById(R.id.fl_ad_container).getVisibility());

        prefs().edit().putLong("PREF_PRICE_VIEW_COUNT", 5).commit();
        RLIPriceActivity price = (RLIPriceActivity) Host.open(priceIntent());
        Host.idleUntil("the price page", () -> true);
        assertEquals(View.GONE, price.findViewById(R.id.fl_ad_container).getVisibility());
        price.onBackPressed();
        assertTrue(price.isFinishing());
        assertNull(Host.nextStarted());
    }

    /** Opens the price page as the price list does, waits for its banner, leaves it and says which interstitial started. */
    private static String viewPricesAndLeave() {
        RLIPriceActivity price = (RLIPriceActivity) Host.open(priceIntent());
        banner(price);
        price.onBackPressed();
        Host.idleUntil("the price page to close", price::isFinishing);
        Intent started = Host.nextStarted();
        return started == null ? "none" : started.getComponent().getClassName();
    }

    /** The ad views the server now holds (POST /adView), once one has come in. */
    private static List<Map<String, String>> adViewsReported() {
        Host.idleUntil("the ad view report", () -> !TelemetryRoutes.adViews.isEmpty());
        return TelemetryRoutes.adViews;
    }

    private static Intent priceIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), RLIPriceActivity.class)
                .putExtra(RLIPriceActivity.EXTRA_PLATFORM, "ps4")
                .putExtra(RLIPriceActivity.EXTRA_ITEM_NAME, "Key");
    }

    /** Waits for the "Ad" placeholder a loaded banner shows in the screen's ad container. */
    private static View banner(Activity screen) {
        View[] found = new View[1];
        Host.idleUntil("a banner", () -> (found[0] = find(screen.findViewById(R.id.fl_ad_container))) != null);
        return found[0];
    }

    private static View find(View view) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && "Ad".contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
    }
}
