// Stand-in for Vungle's VungleNativeAd: never handed out, as no native ad ever loads.
package com.vungle.warren;

import android.view.View;

public interface VungleNativeAd {
    View renderNativeView();
}
