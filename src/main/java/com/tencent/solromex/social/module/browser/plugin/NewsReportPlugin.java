/*
 * Handles "reportNewsData" calls in the "reporter" namespace by storing the latest data the page
 * reports and acknowledging the call. That data is sent to NewsStatisticReporter when the plugin
 * is finally unregistered.
 */
package com.tencent.solromex.social.module.browser.plugin;

import android.content.Context;
import android.util.Log;

import com.tencent.solromex.social.module.news.support.NewsStatisticReporter;

import org.json.JSONObject;

/**
 * @brief 对网页内容进行上报
 */
public class NewsReportPlugin extends BasePlugin {

    private class ReportData {
        String eventId;
        String vid;
        String enterTime;
        String loadedTime;
        String browsedProp;

        public ReportData(String eventId, String vid, String enterTime, String loadedTime, String browsedProp) {
            this.eventId = eventId;
            this.vid = vid;
            this.enterTime = enterTime;
            this.loadedTime = loadedTime;
            this.browsedProp = browsedProp;
        }
    }

    private ReportData reportData = null;

    @Override
    public boolean handle(Context context, String jsonStr, String method, JSONObject params) {
        if (!"reportNewsData".equals(method)) {
            return false;
        }
        // A request without a "data" object makes optJSONObject return null and the next line
        // throw, which handleJsRequest reports to the page as code -3.
        JSONObject jsonObject = params.optJSONObject("data");
        String eventId = jsonObject.optString("eventid");
        String vid = jsonObject.optString("vid");
        String enterTime = jsonObject.optString("entertime");
        String loadedTime = jsonObject.optString("loadedtime");
        // optDouble returns NaN for a missing or non-numeric value, so browsedProp then holds
        // "NaN".
        String browsedProp = String.valueOf(jsonObject.optDouble("browsedprop"));

        // Each call replaces the previous data, so only the latest report survives until
        // unregistration.
        reportData = new ReportData(eventId, vid, enterTime, loadedTime, browsedProp);
        Log.d(TAG, jsonObject.toString());
        getBridge().executeCallback(params.optString("callbackName"));
        return true;
    }

    @Override
    public void onUnregister() {
        super.onUnregister();
        // Runs only on the final unregister, when the manager calls onUnregister, and only if at
        // least one "reportNewsData" call arrived.
        if (null != reportData) {
            //destroy时上报
            NewsStatisticReporter.getInstance().onNewsDetailOut(reportData.eventId, reportData.loadedTime, reportData.browsedProp, "", "00:00:00", "00:00:00");
        }
    }

    @Override
    public String getNamespace() {
        return "reporter";
    }
}
