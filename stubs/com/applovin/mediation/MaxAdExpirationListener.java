// Stand-in for AppLovin MAX's MaxAdExpirationListener (com.applovin:applovin-sdk), which no Maven registry here serves.
package com.applovin.mediation;

/** Called when an expired ad was replaced by a fresh one. */
public interface MaxAdExpirationListener {
    void onExpiredAdReloaded(MaxAd expiredAd, MaxAd newAd);
}
