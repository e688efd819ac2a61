// Stand-in for AppLovin MAX's MaxAdRevenueListener (com.applovin:applovin-sdk), which no Maven registry here serves.
package com.applovin.mediation;

/** Called once per paid impression. */
public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
