// Stand-in for the Google Mobile Ads SDK (AdMob), written for this project: no network, no real ads.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
