// Stand-in for the Google Mobile Ads SDK (AdMob), written for this project: no network, no real ads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner size; only its height in dp is used, by the AdView placeholder.
 */
public class AdSize {

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    int getHeight() {
        return height;
    }

    /** A size as a layout's ads:adSize names it: BANNER (320x50) or WIDTHxHEIGHT. */
    static AdSize fromAttribute(String size) {
        return new AdSize(size.equals("BANNER") ? 50 : Integer.parseInt(size.substring(size.indexOf('x') + 1)));
    }

    // The anchored banner here is always the standard 50 dp high, whatever the width.
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(50);
    }
}
