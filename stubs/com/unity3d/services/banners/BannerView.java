// Stands in for Unity Ads' BannerView.
package com.unity3d.services.banners;

public class BannerView {
}
