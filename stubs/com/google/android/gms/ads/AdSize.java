// Stand-in for the Google Mobile Ads SDK (AdMob), written for this project: no network, no real ads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner size in dp, which the AdView placeholder takes.
 */
public class AdSize {

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    /** A size as a layout's ads:adSize names it: BANNER (320x50) or WIDTHxHEIGHT. */
    static AdSize fromAttribute(String size) {
        String[] dp = (size.equals("BANNER") ? "320x50" : size).split("x");
        return new AdSize(Integer.parseInt(dp[0]), Integer.parseInt(dp[1]));
    }

    // The anchored banner here is always the standard 50 dp high, whatever the width.
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
