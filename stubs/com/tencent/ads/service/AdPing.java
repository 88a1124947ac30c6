// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.service;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.view.AdRequest;

import java.util.HashMap;
import java.util.Map;

/** Ads reporting pings: dropped. */
public class AdPing {
    public static void doExcptionPing(Throwable t, String where) {
    }

    public static void doMindPing(String url, String extra) {
    }

    public static Map<String, String> getClickMap(AdResponse response, int lcount) {
        return new HashMap<String, String>();
    }

    public static void doClickPing(Object[] items) {
    }

    public static void doEmptyPing(AdResponse response, AdItem item) {
    }

    public static void handlePing(AdRequest request, int index, int position, boolean isFinish, boolean isStart) {
    }

    public static void doStepPing100(AdRequest request, int errorCode) {
    }

    public static void doStepPing200(AdItem item, AdRequest request, int errorCode) {
    }

    public static void doMonitorPing(AdMonitor monitor) {
    }
}
