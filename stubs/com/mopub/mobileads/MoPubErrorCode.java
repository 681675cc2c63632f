// Stand-in for MoPub's MoPubErrorCode: the only error reported is "no fill" (no ad server here).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
