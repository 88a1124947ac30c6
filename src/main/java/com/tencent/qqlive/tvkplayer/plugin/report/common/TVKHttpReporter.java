/*
 * Sends timing and failure records for network requests as custom key-value events named
 * boss_cgi_duration and boss_cgi_exception. Each entry point starts from
 * TVKCommonReport.getRequiredReportValue, adds request fields named by TVKReportKeys.cgi, and
 * hands the result to TVKReportOptions.trackCustomKVEvent with the application context from
 * TVKCommParams. The exception overloads lead into one nine-argument method, after first turning a
 * Throwable into an error code and its toString text. Any Throwable raised while building or
 * sending is caught and logged as a warning, so a reporting failure never reaches the caller.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.common;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.plugin.report.options.TVKReportOptions;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKErrorCodeUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;

public class TVKHttpReporter {
    private static final String TAG = "TVKPlayer[TVKHttpReporter.java]";

    /**
     * Module ids that callers pass as moduleId; the report stores the number as given under
     * module_id.
     */
    public static final int Module_GET_VINFO          = 230;
    public static final int Module_GET_VINFO_WITHOUT_LOGIN = 231;
    // 获取直播信息
    public static final int Module_LIVE_INFO          = 10012;
    // 获取升级信息
    public static final int Module_GET_UPDATE_INFO    = 10013;
    // 装配下载
    public static final int Module_Assembly_Download_Task    = 10014;

    /**
     * 上报数据耗时，异常信息到BOSS后台
     * 
     * @param context
     * @param moduleId 模块id
     * @param reqUrl 请求的url
     * @param connTime 连接time
     * @param reqDuration 请求耗时
     * @param retryTimes 重试次数
     * @param errorCode 错误码
     */
    public static void reportDuration(Context context, int moduleId, String reqUrl, int connTime,
            int reqDuration, int retryTimes, int errorCode) {
        // Delegates with a null ckey, so the ckey field is put with null.
        reportDuration(context, moduleId, reqUrl, connTime, reqDuration, retryTimes, errorCode,
                null);
    }

    /**
     * 上报数据耗时，异常信息到BOSS后台
     * 
     * @param context
     * @param moduleId 模块id
     * @param reqUrl 请求的url
     * @param connTime 连接time
     * @param reqDuration 请求耗时
     * @param retryTimes 重试次数
     * @param errorCode 错误码
     * @param ckey ckey
     */
    public static void reportDuration(Context context, int moduleId, String reqUrl, int connTime,
            int reqDuration, int retryTimes, int errorCode, String ckey) {
        try {
            // The URL is cleaned the same way as the exception description. Empty or null becomes
            // a fixed placeholder text. Text longer than 1002 characters is cut to its first 1000,
            // so 1001 or 1002 characters pass through whole while 1003 characters become 1000.
            String reportMsg = reqUrl;
            if (TextUtils.isEmpty(reportMsg)) {
                reportMsg = "android exception  msg is null";
            } else if (reportMsg.length() > 1000 + 2)// 超过上报长度限制时截断
            {
                reportMsg = reportMsg.substring(0, 1000);
            }

            TVKProperties properties = TVKCommonReport.getRequiredReportValue();
            properties.put(TVKReportKeys.cgi.CGI_DURATION_MODULEID, moduleId);
            properties.put(TVKReportKeys.cgi.CGI_DURATION_CONNECTION_DURATION, connTime);
            properties.put(TVKReportKeys.cgi.CGI_DURATION_READDATA_DURATION, reqDuration);
            // The trimmed URL goes under CGI_EXCEPTION_REQUESTURL, which has the same wire name,
            // req_url, as CGI_DURATION_REQUESTURL.
            properties.put(TVKReportKeys.cgi.CGI_EXCEPTION_REQUESTURL, reportMsg);
            properties.put(TVKReportKeys.cgi.CGI_DURATION_RETRYTIMES, retryTimes);
            properties.put(TVKReportKeys.cgi.CGI_EXCEPTION_ERRORNO, errorCode);
            properties.put(TVKReportKeys.cgi.CGI_GETVINFO_CKEY, ckey);

            TVKReportOptions.trackCustomKVEvent(TVKCommParams.getApplicationContext(),
                    "boss_cgi_duration", properties.getProperties());
        } catch (Throwable e) {
            TVKLogUtil.w(TAG, "reportDuration(), " + e.toString());
        }
    }

    /**
     * 上报网络异常到BOSS后台
     * 
     * @param moduleId
     * @param requestUrl
     * @param ex
     */
    private static void reportException(int moduleId, String requestUrl, Throwable ex,
            boolean isAuthOn, String ckey, int retryTimes) {
        // The error code and the description both come from the same Throwable. A null ex gives an
        // empty description, which the nine-argument method replaces with the placeholder text.
        int errorCode = TVKErrorCodeUtil.getErrCodeByThrowable(ex);
        String exceptionDesc = ex == null ? "" : ex.toString();
        reportException(null, moduleId, errorCode, requestUrl, exceptionDesc, ex, isAuthOn, ckey,
                retryTimes);
    }

    /**
     * 上报网络异常到BOSS后台
     * 
     * @param context
     * @param moduleId
     * @param errorCode
     * @param requestUrl
     * @param exceptionDesc
     * @param ex
     */
    private static void reportException(Context context, int moduleId, int errorCode,
            String requestUrl, String exceptionDesc, Throwable ex, boolean isAuthOn, String ckey,
            int retryTimes) {
        try {
            // Only the description is trimmed and defaulted here; requestUrl is stored as passed,
            // with no length limit.
            String reportMsg = exceptionDesc;
            if (TextUtils.isEmpty(reportMsg)) {
                reportMsg = "android exception  msg is null";
            } else if (reportMsg.length() > 1000 + 2)// 超过上报长度限制时截断
            {
                reportMsg = reportMsg.substring(0, 1000);
            }

            // The common fields are gathered inside the try, so a failure while reading device
            // info is also caught and logged.
            TVKProperties properties = TVKCommonReport.getRequiredReportValue();
            properties.put(TVKReportKeys.cgi.CGI_EXCEPTION_MODULEID, moduleId);
            properties.put(TVKReportKeys.cgi.CGI_EXCEPTION_ERRORNO, errorCode);
            properties.put(TVKReportKeys.cgi.CGI_EXCEPTION_REQUESTURL, requestUrl);
            properties.put(TVKReportKeys.cgi.CGI_EXCEPTION_DESC, reportMsg);
            properties.put(TVKReportKeys.cgi.CGI_GETVINFO_CKEY, ckey);
            properties.put(TVKReportKeys.cgi.CGI_EXCEPTION_RETRAY_TIMES, retryTimes);

            TVKReportOptions.trackCustomKVEvent(TVKCommParams.getApplicationContext(),
                    "boss_cgi_exception", properties.getProperties());
        } catch (Throwable e) {
            TVKLogUtil.w(TAG, "reportException(), " + e.toString());
        }
    }

    /**
     * 上报网络异常到BOSS后台
     * 
     * @param moduleId
     * @param requestUrl
     * @param ex
     * @param isAuthOn
     * @param retryTimes
     */
    public static void reportException(int moduleId, String requestUrl, Throwable ex,
            boolean isAuthOn, int retryTimes) {
        // Public entry for exception reports without a ckey: TVKErrorCodeUtil derives the error
        // code, and the ckey field is put with null.
        int errorCode = TVKErrorCodeUtil.getErrCodeByThrowable(ex);
        String exceptionDesc = ex == null ? "" : ex.toString();
        reportException(null, moduleId, errorCode, requestUrl, exceptionDesc, ex, isAuthOn, null,
                retryTimes);
    }

}
