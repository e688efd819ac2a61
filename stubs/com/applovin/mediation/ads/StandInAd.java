// Stand-in for the ad objects of AppLovin MAX (com.applovin:applovin-sdk), which no Maven registry here serves: the ad each stand-in load brings.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

/** An ad loaded at once from one network; its placement is set when it is shown. */
public final class StandInAd implements MaxAd {
    /** Network and revenue given to the ads loaded from now on; a test may change them. */
    public static String networkNameForTesting = "AppLovin";
    public static double revenueForTesting = 0.0;

    private final String adUnitId;
    private final MaxAdFormat format;
    private final String networkName = networkNameForTesting;
    private final double revenue = revenueForTesting;
    String placement;

    StandInAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }

    @Override
    public String getNetworkName() {
        return networkName;
    }

    @Override
    public double getRevenue() {
        return revenue;
    }

    @Override
    public String getPlacement() {
        return placement;
    }

    /** The SDK answers its listeners on the main thread. */
    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /**
     * Shows a full-screen ad and closes it again: displayed, paid, the optional reward, hidden. An
     * ad that was not ready fails to display instead.
     */
    static void show(StandInAd ad, boolean ready, MaxAdListener listener, MaxAdRevenueListener revenueListener, Runnable reward) {
        if (!ready) {
            MaxError error = () -> "Attempted to show an ad that is not ready";
            if (listener != null) {
                listener.onAdDisplayFailed(ad, error);
            }
            return;
        }
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
        if (reward != null) {
            reward.run();
        }
        if (listener != null) {
            listener.onAdHidden(ad);
        }
    }
}
