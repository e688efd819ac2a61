// Stand-in for AppLovin MAX's MaxAdListener (com.applovin:applovin-sdk), which no Maven registry here serves.
package com.applovin.mediation;

/** Load and show events of a full-screen or banner ad. */
public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayed(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, MaxError error);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);
}
