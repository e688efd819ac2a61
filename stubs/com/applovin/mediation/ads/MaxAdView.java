// Stand-in for AppLovin MAX's MaxAdView (com.applovin:applovin-sdk), which no Maven registry here serves.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

/** Banner view inflated from a layout; its ad unit is the layout's adUnitId attribute. */
public class MaxAdView extends RelativeLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean destroyed;

    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String unit = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("adUnitId".equals(attrs.getAttributeName(i))) {
                unit = attrs.getAttributeValue(i);
            }
        }
        this.adUnitId = unit;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /** Loads and displays a banner at once, and its impression is paid, unless the view was destroyed. */
    public void loadAd() {
        StandInAd ad = new StandInAd(adUnitId, MaxAdFormat.BANNER);
        StandInAd.post(() -> {
            if (destroyed) {
                return;
            }
            if (listener != null) {
                listener.onAdLoaded(ad);
                listener.onAdDisplayed(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
