// Stand-in for AppLovin MAX's MaxError (com.applovin:applovin-sdk), which no Maven registry here serves.
package com.applovin.mediation;

/** Why an ad failed to load or show. */
public interface MaxError {
    String getMessage();
}
