// Stand-in for the PubMatic OpenWrap SDK, written for this project: no network, no real ads.
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

/**
 * The application info is accepted and has no effect.
 */
public class OpenWrapSDK {

    public static void setApplicationInfo(POBApplicationInfo applicationInfo) {
    }
}
