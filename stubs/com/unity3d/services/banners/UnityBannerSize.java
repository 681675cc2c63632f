// Stand-in for Unity Ads' UnityBannerSize: a banner size the app passes in.
package com.unity3d.services.banners;

public class UnityBannerSize {
    public UnityBannerSize(int width, int height) {
    }
}
