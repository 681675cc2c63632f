// Stand-in for Tapdaq's HttpClientBase: holds the image response callback the app implements.
package com.tapdaq.sdk.network;

import android.graphics.Bitmap;

public class HttpClientBase {
    public interface ResponseImageHandler {
        void onSuccess(Bitmap image);

        void onError(Exception e);
    }
}
