// Stand-in for Yandex Mobile Ads' MobileAds: initialize does nothing (no ad server here).
package com.yandex.mobile.ads.common;

import android.content.Context;

public class MobileAds {
    public interface InitializationListener {
        void onInitializationCompleted();
    }

    public static void initialize(Context context, InitializationListener listener) {
    }
}
