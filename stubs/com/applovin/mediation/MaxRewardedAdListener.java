// Stand-in for AppLovin MAX's MaxRewardedAdListener (com.applovin:applovin-sdk), which no Maven registry here serves.
package com.applovin.mediation;

/** Events of a rewarded ad, with the reward grant. */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
