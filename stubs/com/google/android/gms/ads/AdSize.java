// Stand-in for Google Mobile Ads' AdSize: just the banner sizes the app names.
package com.google.android.gms.ads;

public enum AdSize {
    LARGE_BANNER, MEDIUM_RECTANGLE
}
