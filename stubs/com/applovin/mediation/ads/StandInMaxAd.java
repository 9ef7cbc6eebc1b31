// Stand-in for the AppLovin MAX SDK, written for this project: no network, no real ads.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;

/**
 * The ad that the stand-in MaxAdView and MaxInterstitialAd report to their listeners.
 */
class StandInMaxAd implements MaxAd {

    private final String adUnitId;
    private final MaxAdFormat format;

    StandInMaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    @Override
    public String getNetworkName() {
        return "Stand-in";
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public double getRevenue() {
        return 0;
    }
}
