// Stand-in for the PubMatic OpenWrap SDK, written for this project: no network, no real ads.
package com.pubmatic.sdk.common.models;

import java.net.URL;

public class POBApplicationInfo {

    public void setStoreURL(URL storeURL) {
    }
}
