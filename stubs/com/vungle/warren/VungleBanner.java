// Stand-in for Vungle's VungleBanner: a plain View; never handed out, as no banner ever loads.
package com.vungle.warren;

import android.content.Context;
import android.view.View;

public class VungleBanner extends View {
    public VungleBanner(Context context) {
        super(context);
    }

    public void destroyAd() {
    }
}
