// Stands in for Unity Ads' SCAR ScarBannerAdHandler.
package com.unity3d.services.ads.gmascar.handlers;

public class ScarBannerAdHandler {
}
