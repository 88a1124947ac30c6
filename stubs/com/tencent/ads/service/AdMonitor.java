// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.service;

import com.tencent.ads.view.ErrorCode;

import java.util.Map;

/** Monitoring record of one ad request (kept, never sent). */
public class AdMonitor {
    /** TrueView state of the request. */
    public static class TrueView {
        public boolean isExist;
        public boolean isUserClose;
        public String oid = "";
        public int adDuration;
        public int playDuration;
    }

    public final TrueView trueView = new TrueView();

    public void init() {
    }

    public void setPreLoad(boolean preLoad) {
    }

    public void setRequestId(String requestId) {
    }

    public void setOtherInfo(Map<String, String> info) {
    }

    public void setStartReqTime(long time) {
    }

    public void setAdType(int adType, boolean isLive) {
    }

    public void setTpid(String tpid) {
    }

    public void addOid(String oid) {
    }

    public void setAdQualityArray(AdMediaItemStat[] stats) {
    }

    public void setStartFbt() {
    }

    public void setFbt() {
    }

    public void setCurrentAdIndex(int index) {
    }

    public void setIsskip(boolean skip) {
    }

    public void setErrorCode(ErrorCode code) {
    }
}
