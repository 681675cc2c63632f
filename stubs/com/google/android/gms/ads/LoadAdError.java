// Stand-in for Google Mobile Ads' LoadAdError: the "no fill" error every load reports; the app never reads it.
package com.google.android.gms.ads;

public class LoadAdError {
}
