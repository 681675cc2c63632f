// Stand-in for MoPub's NativeErrorCode: the only error reported is "no fill" (no ad server here).
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL
}
