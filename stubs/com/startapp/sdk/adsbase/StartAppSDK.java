// Stand-in for StartApp's StartAppSDK: init does nothing (no ad server here); setUserConsent keeps the flag.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    static boolean userConsent;

    public static void init(Context context, String appId, boolean returnAds) {
    }

    public static void setUserConsent(Context context, String type, long timestamp, boolean enabled) {
        userConsent = enabled;
    }
}
