/*
 * Sends news-feed statistics as GET requests. Each report fills the URL template with a table type
 * and a comma-separated field list built from a NewsRecomModel plus user and device values, then
 * queues it with Volley from a ThreadPool task. reportClick stores its URL and key in shared
 * fields. reportDetail can only extend a click after that click's task has run and stored them.
 */
package com.tencent.solromex.social.module.news.statistic;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tencent.solromex.social.core.database.news.NewsRecomModel;
import com.tencent.solromex.social.core.protocol.request.news.VollyRequestQueue;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.SecurityUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsStatistic {

    /**
     * Each label becomes the table_type value in the URL; reportDetail turns a stored click URL
     * into a detail one by swapping the CLICK label for DETAIL's.
     */
    public enum ReportType {
        EXPLORE("CrecPopInfo"),
        CLICK("CrecClickInfo"),
        DETAIL("CrecExitInfo");

        private final String label;

        ReportType(String label) {
            this.label = label;
        }
    }

    /**
     * The six placeholders are filled in order: bid, uin, area, table_type, scene id, and the
     * encoded field list.
     */
    private String reportUrlTemplate = "http://portal.example/daoju/v3/dcrpt/ping?isjson=1&bid=%s&uin=%s&area=%s&table_type=%s&scendid=%s&fields=%s";
    /**
     * Written by the click task on the pool thread, not by reportClick itself; reportDetail
     * compares its key against this.
     */
    private String lastClickKey = "";
    private String lastClickReport = "";
    /**
     * Shared by every buildReportFields call and emptied before each build, so one report's fields
     * never carry into the next.
     */
    private StringBuilder reportBuilder = new StringBuilder();
    public final String logTag = "statistic";

    private static final class InstanceHolder {
        public static final NewsStatistic INSTANCE = new NewsStatistic();
    }

    public static final NewsStatistic getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void reportExplore(final int itemIndex, final String area, final String uin, final String userType, final String netType, final NewsRecomModel model) {
        if (model != null) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    // Uri.encode with "," allowed percent-encodes the JSON braces and quotes but
                    // keeps the commas, so the server still sees separate fields.
                    String url = String.format(reportUrlTemplate, "cre", uin, area, (ReportType.EXPLORE).label, model.sceneId, Uri.encode(buildReportFields(uin, area, userType, netType, itemIndex, model), ","));
                    Log.d(logTag, "explore:" + url);
                    sendRequest(url);
                }
            });
        }
    }

    /**
     * Returns the key at once, before the task stores it, or "0" when model is null; the caller
     * passes the key back to reportDetail.
     */
    public String reportClick(final int itemIdx, final String area, final String uin, final String userType, final String netType, final NewsRecomModel model) {
        if (model != null) {
            // The key is uin, doc id and the current milliseconds joined without separators, each
            // empty part as "0", then passed to SecurityUtils.encrypt.
            final String key = encryptValues(uin, model.iDocID, System.currentTimeMillis() + "");
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    String url = String.format(reportUrlTemplate, "cre", uin, area, (ReportType.CLICK).label, model.sceneId, Uri.encode(buildReportFields(uin, area, userType, netType, itemIdx, model) + "," + key, ","));
                    Log.d(logTag, "click:" + url);
                    sendRequest(url);
                    lastClickKey = key;
                    // The click time is appended in whole seconds, for example 5500 ms gives ",5".
                    lastClickReport = url + "," + System.currentTimeMillis() / 1000;
                }
            });
            return key;
        }
        return "0";
    }

    public void reportDetail(final String key, final String appType, final String playBegTime, final String playEndTime, final String playLength, final String effectiveType) {
        // Only the most recent click can be extended. Its URL, with the click time in seconds
        // appended, is re-sent with the detail table type and the play fields added.
        if (TextUtils.equals(key, lastClickKey) && !TextUtils.isEmpty(lastClickReport)) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    // The detail report is the click URL with table_type rewritten, followed by
                    // app type, play begin, play end, play length and effective type, each after a
                    // comma.
                    String report = new StringBuilder(lastClickReport.replace("table_type=" + ReportType.CLICK.label,
                            "table_type=" + ReportType.DETAIL.label)).append(",").append(appType).append(",").append(
                            playBegTime).append(",").append(playEndTime).append(",").append(playLength).append(",")
                            .append(effectiveType).toString();
                    Log.d(logTag, "detail:" + report);
                    sendRequest(report);
                }
            });
        }
    }

    private String encryptValues(String uid, String mid, String ts) {
        return SecurityUtils.encrypt(orZero(uid) + orZero(mid) + orZero(ts));
    }

    /**
     * Produces 19 fields in fixed order. Area must be a decimal number, because Long.valueOf
     * parses it to look up the server name.
     */
    private String buildReportFields(String uin, String area, String type, String net, int itemIdx, NewsRecomModel m) {
        if (reportBuilder.length() > 0) {
            reportBuilder = clearBuilder(reportBuilder);
        }
        reportBuilder.append(orZero(m.credId)).append(",").append(orZero(m.recommendId)).append(",").append(
                toJsonParam("smoba", uin)).append(",").append("0").append(",").append(orZero(m.sceneId)).append(
                ",").append(orZero(formatTime(System.currentTimeMillis()))).append(",").append(
                orZero(m.iDocID)).append(",").append(orZero(m.type)).append(",").append(
                orZero(m.feedStyle)).append(",").append(orZero(m.isTop)).append(",").append(
                orZero(m.algorithmId)).append(",").append(orZero(ConfigUtil.getServerName(Long.valueOf(area)))).append(
                ",").append("android").append(",").append(orZero(NewsConfig.getAppVersion())).append(",").append(
                orZero(NewsConfig.getDeviceModel())).append(",").append(orZero(NewsConfig.getOsVersion())).append(",").append(
                orZero(type)).append(",").append(orZero(net)).append(",").append(orZero(itemIdx+""));
        return reportBuilder.toString();
    }

    private StringBuilder clearBuilder(StringBuilder builder) {
        if (builder != null && builder.length() > 0) {
            builder.delete(0, builder.length());
        }
        return builder;
    }

    /**
     * For example ("smoba", "123") gives {"smoba":"123"}, and an empty value gives {"smoba":"0"}.
     * "0" is returned if the JSON put fails.
     */
    private String toJsonParam(String key, String value) {
        JSONObject jo = new JSONObject();
        String res = "0";
        try {
            jo.put(key, orZero(value));
            res = jo.toString();
        } catch (JSONException e) {
        }
        return res;
    }

    private String formatTime(long time) {
        // Formats in the device's default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private String orZero(String v) {
        // Null or empty values become "0", so no field is blank and the field count stays fixed.
        return TextUtils.isEmpty(v) ? "0" : v;
    }

    private void sendRequest(String url) {
        // Fire-and-forget: both listeners are empty, so responses and errors are ignored and
        // nothing is retried.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        VollyRequestQueue.getInstance().add(request);
    }
}
