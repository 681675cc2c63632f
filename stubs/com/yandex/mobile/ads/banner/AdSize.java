// Stand-in for Yandex Mobile Ads' banner AdSize: only flexibleSize, which the app calls.
package com.yandex.mobile.ads.banner;

public class AdSize {
    public static AdSize flexibleSize(int width, int height) {
        return new AdSize();
    }
}
