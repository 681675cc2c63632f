// Stand-in for LowCostVideo: every find answers onError() (no video host is reachable here).
package com.htetznaing.lowcostvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.htetznaing.lowcostvideo.Model.XModel;

import java.util.ArrayList;

public class LowCostVideo {
    public interface OnTaskCompleted {
        void onTaskCompleted(ArrayList<XModel> vidURL, boolean multipleQuality);

        void onError();
    }

    private OnTaskCompleted onTaskCompleted;

    public LowCostVideo(Context context) {
    }

    public void onFinish(OnTaskCompleted onTaskCompleted) {
        this.onTaskCompleted = onTaskCompleted;
    }

    /**
     * Ignores the url and always posts onError, unlike LowCostVideo, which resolves the link.
     */
    public void find(String url) {
        OnTaskCompleted l = onTaskCompleted;
        new Handler(Looper.getMainLooper()).post(l::onError);
    }
}
