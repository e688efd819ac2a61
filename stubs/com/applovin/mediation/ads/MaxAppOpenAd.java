// Stand-in for AppLovin MAX's MaxAppOpenAd (com.applovin:applovin-sdk), which no Maven registry here serves.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

/** App-open ad of one ad unit: loads at once, and a show closes again at once. */
public class MaxAppOpenAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAdExpirationListener expirationListener;
    private MaxAdRevenueListener revenueListener;
    private volatile StandInAd loadedAd;

    public MaxAppOpenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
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
        StandInAd ad = new StandInAd(adUnitId, MaxAdFormat.APP_OPEN);
        StandInAd.post(() -> {
            loadedAd = ad;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public void showAd() {
        StandInAd ad = loadedAd;
        loadedAd = null;
        StandInAd shown = ad != null ? ad : new StandInAd(adUnitId, MaxAdFormat.APP_OPEN);
        StandInAd.post(() -> StandInAd.show(shown, ad != null, listener, revenueListener, null));
    }
}
