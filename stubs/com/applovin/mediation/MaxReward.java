// Stand-in for AppLovin MAX's MaxReward (com.applovin:applovin-sdk), which no Maven registry here serves.
package com.applovin.mediation;

/** The reward a rewarded ad grants. */
public interface MaxReward {
}
