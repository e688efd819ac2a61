// Stands in for Unity Ads' SCAR ScarInterstitialAdHandler.
package com.unity3d.services.ads.gmascar.handlers;

public class ScarInterstitialAdHandler {
}
