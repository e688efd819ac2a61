// Stand-in for AppLovin MAX's MaxRewardedAd (com.applovin:applovin-sdk), which no Maven registry here serves.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/** Rewarded ad, one per ad unit: loads at once, and a show closes again at once. */
public class MaxRewardedAd {
    /** A shown ad grants its reward only while a test has set this; it starts off. */
    public static boolean grantRewardForTesting = false;

    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAdExpirationListener expirationListener;
    private MaxAdRevenueListener revenueListener;
    private volatile StandInAd loadedAd;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    /** Stand-in ads never expire, so this listener is never called. */
    public void setExpirationListener(MaxAdExpirationListener listener) {
        this.expirationListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void loadAd() {
        StandInAd ad = new StandInAd(adUnitId, MaxAdFormat.REWARDED);
        StandInAd.post(() -> {
            loadedAd = ad;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public void showAd(String placement, String customData, Activity activity) {
        StandInAd ad = loadedAd;
        loadedAd = null;
        StandInAd shown = ad != null ? ad : new StandInAd(adUnitId, MaxAdFormat.REWARDED);
        shown.placement = placement;
        StandInAd.post(() -> {
            Runnable reward = null;
            if (grantRewardForTesting && listener != null) {
                MaxRewardedAdListener rewarded = listener;
                reward = () -> rewarded.onUserRewarded(shown, new MaxReward() {
                });
            }
            StandInAd.show(shown, ad != null, listener, revenueListener, reward);
        });
    }
}
