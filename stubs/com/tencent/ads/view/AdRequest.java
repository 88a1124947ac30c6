// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.view;

import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdResponse;

import java.util.HashMap;
import java.util.Map;

/** An ad request for one video. */
public class AdRequest {
    private final String vid;
    private final int adType;
    private final AdMonitor adMonitor = new AdMonitor();
    private AdListener adListener;
    private AdResponse adResponse;
    private String requestId = "";

    public AdRequest(String vid, int adType) {
        this.vid = vid;
        this.adType = adType;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public AdMonitor getAdMonitor() {
        return adMonitor;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public Map<String, String> getRequestInfoMap() {
        return new HashMap<String, String>();
    }

    public String getVid() {
        return vid;
    }

    public int getAdType() {
        return adType;
    }

    public String getTpid() {
        return "";
    }

    public int getPu() {
        return 0;
    }

    public Object getAppStrategy(String key) {
        return null;
    }

    public boolean isLivewRequested() {
        return false;
    }

    public AdResponse getAdResponse() {
        return adResponse;
    }
}
