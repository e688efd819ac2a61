// Stand-in for AppLovin MAX's AppLovinCmpError (com.applovin:applovin-sdk), which no Maven registry here serves.
package com.applovin.sdk;

/** Why a consent flow failed. */
public interface AppLovinCmpError {
    String getMessage();
}
