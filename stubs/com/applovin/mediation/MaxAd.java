// Stand-in for AppLovin MAX's MaxAd (com.applovin:applovin-sdk), which no Maven registry here serves.
package com.applovin.mediation;

/** A loaded ad: its unit, format, serving network, revenue and the placement it was shown for. */
public interface MaxAd {
    String getAdUnitId();

    MaxAdFormat getFormat();

    String getNetworkName();

    double getRevenue();

    String getPlacement();
}
