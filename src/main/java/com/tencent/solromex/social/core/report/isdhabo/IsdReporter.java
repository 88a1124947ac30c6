/*
 * Sends ISD report URLs as plain HTTP requests on a dedicated handler thread and tells an optional
 * listener the outcome. Status 200 counts as success; other statuses and thrown exceptions become
 * onError calls carrying either the HTTP status or a negative local code. Helpers also build
 * URL-encoded key=value pairs and apply 1-in-rate sampling.
 */
package com.tencent.solromex.social.core.report.isdhabo;

import android.util.Log;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.zennoren.lib.thread.HandlerFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * ISD上报HTTP请求工具
 */
public class IsdReporter {

    public static final String TAG = "dev_" + IsdReporter.class.getSimpleName();


    public static final String PLATFORM = "android";
    public static final String APP_ID = "YOUR_APP_ID";

    /**
     * Local codes are negative so they never clash with HTTP status codes passed to onError.
     */
    private static final int REPORT_ERROR_MALFROM = -100;
    private static final int REPORT_ERROR_IO = -101;
    private static final int REPORT_ERROR_COMMON = -102;
    private static final int REPORT_ERROR_OOM = -103;

    //测速上报地址
    public static final String SPEED_REPORT_URL = "https://speed-report.example/report.cgi";

    //返回码上报地址
    public static final String RETURN_CODE_REPORT_URL = "https://speed-report.example/code.cgi";
    public static final String RETURN_CODE_DOMAIN = "client.android.example";

    /**
     * 通用HTTP请求接口
     *
     * @param url      请求地址
     * @param listener 请求结果监听
     */
    protected static void request(final String url, final IResultListener<Boolean> listener) {
        // 分发isd task handler
        HandlerFactory.getHandler("handler_thread_isd_report").post(new Runnable() {

            @Override
            public void run() {
                // Used only for the cost shown in the error log.
                long startCostTime = System.currentTimeMillis();

                int errorCode;
                String errorMsg;
                try {
                    URL tmpUrl = new URL(url);

                    HttpURLConnection connection = (HttpURLConnection) tmpUrl.openConnection();
                    try {
                        // does not accept gzip encoding.No need to decompress
                        connection.setRequestProperty("Accept-Encoding", "");
                        connection.connect();

                        errorCode = connection.getResponseCode();
                    } finally {
                        // Disconnect runs even if connect or getResponseCode throws; the exception
                        // then reaches the outer catches.
                        connection.disconnect();
                    }

                    if (errorCode == HttpURLConnection.HTTP_OK) {
                        // The listener may be null; the request is still made.
                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                        return;
                    } else {
                        errorMsg = "response code : " + errorCode + ",url : " + url;
                    }
                } catch (MalformedURLException e) {
                    errorCode = REPORT_ERROR_MALFROM;
                    errorMsg = "url illegal : " + url;
                    e.printStackTrace();
                } catch (IOException e) {
                    errorCode = REPORT_ERROR_IO;
                    errorMsg = "connect failed IOException : " + url;
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    errorCode = REPORT_ERROR_OOM;
                    errorMsg = "outOfMemory : " + url;
                    e.printStackTrace();
                } catch (Exception e) {
                    errorCode = REPORT_ERROR_COMMON;
                    errorMsg = "connect failed : " + url;
                    e.printStackTrace();
                } catch (NoSuchMethodError error) {
                    if (listener != null) {
                        listener.onSuccess(true);
                    }
                    TraceLogger.e(0, "IsdUpload Error " + error.getMessage());
                    return;
                }

                Log.e(TAG, "error, costTime = " + (System.currentTimeMillis() - startCostTime) + "ms, msg = " + errorMsg);

                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /*
     * http请求，url参数拼接
     */
    protected static String getHTTPParameterString(String key, String value) {
        String encodedValue = "";
        try {
            // Both key and value are UTF-8 URL-encoded, so ("a b", "x&y") gives "a+b=x%26y"; on
            // failure the empty string is returned.
            encodedValue = URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "encode error,key is " + key + ",value is " + value);
            e.printStackTrace();
        }
        return encodedValue;
    }

    /**
     * 采样率 = 1/rate
     */
    public static boolean needReport(int rate) {
        // Math.random lies in [0,1), so rate 1 always passes and rate 4 passes about one call in
        // four; rate 0 gives Infinity and always passes, and a negative rate never passes.
        double randomValue = Math.random();
        boolean needReport = (randomValue <= (1.0 / (double) rate));
        if (!needReport) {
            Log.d(TAG, "sampling false,canceled.");
        }
        return needReport;
    }
}
