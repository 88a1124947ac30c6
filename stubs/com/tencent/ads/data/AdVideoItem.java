// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.data;

import java.util.ArrayList;
import java.util.List;

/** One ad video: streaming flag, urls and duration. */
public class AdVideoItem {
    private final boolean streaming;
    private final List<String> urlList;
    private final int duration;

    public AdVideoItem(boolean streaming, List<String> urlList, int duration) {
        this.streaming = streaming;
        this.urlList = urlList == null ? new ArrayList<String>() : urlList;
        this.duration = duration;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public List<String> getUrlList() {
        return urlList;
    }
}
