// Stand-in for AppLovin MAX's MaxRewardedAd (com.applovin:applovin-sdk), which no Maven registry here serves.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/** Rewarded ad, one per ad unit: loads at once, and a show closes again at once. */
public class MaxRewardedAd extends StandInFullscreenAd<MaxRewardedAdListener> {
    /** A shown ad grants its reward only while a test has set this; it starts off. */
    public static boolean grantRewardForTesting = false;

    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void showAd(String placement, String customData, Activity activity) {
        show(placement, shown -> {
            MaxRewardedAdListener rewarded = listener;
            if (!grantRewardForTesting || rewarded == null) {
                return null;
            }
            return () -> rewarded.onUserRewarded(shown, new MaxReward() {
            });
        });
    }
}
