// Stand-in for Tapdaq's TClient: every image fetch answers onError (no network here).
package com.tapdaq.sdk.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class TClient {
    public void executeImageGET(Context context, String url, int width, int height, HttpClientBase.ResponseImageHandler handler) {
        new Handler(Looper.getMainLooper()).post(() -> handler.onError(new IOException("no network")));
    }
}
