// Stand-in for the AppLovin MAX SDK, written for this project: no network, no real ads.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
