// Stand-in for MoPub's MoPub: initializeSdk does nothing and never calls back (no ad server here).
package com.mopub.common;

import android.content.Context;

public class MoPub {
    public static void initializeSdk(Context context, SdkConfiguration configuration, Runnable initializationListener) {
    }
}
