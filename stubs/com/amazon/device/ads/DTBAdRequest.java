// Stand-in for the Amazon Publisher Services (APS/DTB) ads SDK, written for this project: no network, no bids.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * There is no bidder here, so every request fails (no bid) on the main thread, and the callers
 * load their MAX ad without an Amazon bid.
 */
public class DTBAdRequest {

    public void setSizes(DTBAdSize... sizes) {
    }

    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new AdError()));
    }
}
