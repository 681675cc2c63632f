// Stand-in for StartApp's Mrec: a plain View like Banner; every load answers "no fill" (no ad server here).
package com.startapp.sdk.ads.banner;

import android.app.Activity;

public class Mrec extends Banner {
    public Mrec(Activity activity) {
        super(activity);
    }
}
