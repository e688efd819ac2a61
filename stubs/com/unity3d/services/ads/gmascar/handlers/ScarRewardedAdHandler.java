// Stands in for Unity Ads' SCAR ScarRewardedAdHandler.
package com.unity3d.services.ads.gmascar.handlers;

public class ScarRewardedAdHandler {
}
