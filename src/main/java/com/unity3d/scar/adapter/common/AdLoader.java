/*
 * Declares loading entry points for interstitial, rewarded and banner ads; each takes a Context
 * and an AdRequest and reports through a format-specific handler, while banner loading also
 * receives the BannerView to fill and its size.
 */
package com.unity3d.scar.adapter.common;

import android.content.Context;

import app.ads.AdRequest;

import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

public interface AdLoader {
    void loadInterstitial(
            Context context,
            AdRequest adRequest,
            ScarInterstitialAdHandler handler);
    void loadRewarded(
            Context context,
            AdRequest adRequest,
            ScarRewardedAdHandler handler);
    /**
     * Height comes before width in this parameter list.
     */
    void loadBanner(
            Context context,
            BannerView bannerView,
            AdRequest adRequest,
            int bannerHeight,
            int bannerWidth,
            ScarBannerAdHandler handler);
}
