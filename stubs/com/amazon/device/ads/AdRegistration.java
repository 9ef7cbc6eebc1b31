// Stand-in for the Amazon Publisher Services (APS/DTB) ads SDK, written for this project: no network, no bids.
package com.amazon.device.ads;

import android.content.Context;

/**
 * Registration is accepted and has no effect.
 */
public class AdRegistration {

    private static final AdRegistration INSTANCE = new AdRegistration();

    public static AdRegistration getInstance(String appId, Context context) {
        return INSTANCE;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo adNetworkInfo) {
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
    }
}
