// Stand-in for Google Mobile Ads' AdError: an opaque error value; the app never reads it.
package com.google.android.gms.ads;

public class AdError {
}
