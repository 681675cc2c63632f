// Stand-in for Unity Ads' BannerErrorInfo: handed to onBannerFailedToLoad on "no fill".
package com.unity3d.services.banners;

public class BannerErrorInfo {
}
