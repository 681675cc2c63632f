// Stand-in for LowCostVideo's XModel: a plain video-link model; never handed out, as no lookup succeeds.
package com.htetznaing.lowcostvideo.Model;

public class XModel {
    private String quality;
    private String url;

    public String getQuality() {
        return quality;
    }

    public String getUrl() {
        return url;
    }
}
