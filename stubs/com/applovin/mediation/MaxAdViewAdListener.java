// Stand-in for AppLovin MAX's MaxAdViewAdListener (com.applovin:applovin-sdk), which no Maven registry here serves.
package com.applovin.mediation;

/** Events of a banner view, with its expand and collapse. */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
