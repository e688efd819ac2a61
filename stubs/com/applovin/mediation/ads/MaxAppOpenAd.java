// Stand-in for AppLovin MAX's MaxAppOpenAd (com.applovin:applovin-sdk), which no Maven registry here serves.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

/** App-open ad of one ad unit: loads at once, and a show closes again at once. */
public class MaxAppOpenAd extends StandInFullscreenAd<MaxAdListener> {

    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.APP_OPEN);
    }

    public void showAd() {
        show(null, null);
    }
}
