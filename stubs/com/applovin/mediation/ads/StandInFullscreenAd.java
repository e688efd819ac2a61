// Stand-in for the full-screen ads of AppLovin MAX (com.applovin:applovin-sdk): what its app-open and rewarded ads share.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

/** A full-screen ad of one ad unit: loads at once, and a show closes again at once. */
public abstract class StandInFullscreenAd<L extends MaxAdListener> {
    final String adUnitId;
    private final MaxAdFormat format;
    L listener;
    private MaxAdExpirationListener expirationListener;
    MaxAdRevenueListener revenueListener;
    private volatile StandInAd loadedAd;

    StandInFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(L listener) {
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
        StandInAd ad = new StandInAd(adUnitId, format);
        StandInAd.post(() -> {
            loadedAd = ad;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    /** Shows the loaded ad (or, when none is loaded, fails to show a fresh one); the reward, asked for when the show runs, may be null. */
    void show(String placement, RewardFactory reward) {
        StandInAd ad = loadedAd;
        loadedAd = null;
        StandInAd shown = ad != null ? ad : new StandInAd(adUnitId, format);
        shown.placement = placement;
        StandInAd.post(() -> StandInAd.show(shown, ad != null, listener, revenueListener, reward == null ? null : reward.of(shown)));
    }

    interface RewardFactory {
        Runnable of(StandInAd shown);
    }
}
