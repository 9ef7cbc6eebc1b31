// Stand-in for the AppLovin MAX SDK, written for this project: no network, no real ads.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

/**
 * A full-screen ad that is always available: loadAd reports it loaded on the main thread, and
 * showAd starts the SDK's full-screen activity (as the real SDK does; nothing is drawn) and reports
 * the ad displayed, then hidden. No revenue is ever paid.
 */
public class MaxInterstitialAd {

    private final String adUnitId;
    private final Activity activity;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
    }

    public void setLocalExtraParameter(String key, Object value) {
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(new StandInMaxAd(adUnitId, MaxAdFormat.INTERSTITIAL));
            }
        });
    }

    /** Drops the listener, so a load that is still on its way reports nothing. */
    public void destroy() {
        listener = null;
        ready = false;
    }

    public void showAd() {
        ready = false;
        activity.startActivity(new Intent().setClassName(activity, "com.applovin.adview.AppLovinFullscreenActivity"));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                StandInMaxAd ad = new StandInMaxAd(adUnitId, MaxAdFormat.INTERSTITIAL);
                listener.onAdDisplayed(ad);
                listener.onAdHidden(ad);
            }
        });
    }
}
