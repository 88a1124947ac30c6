// Stands in for the crash reporting SDK's CrashReport (com.tencent.bugly.crashreport): a reporting
// service, so a plain stand-in that reports nowhere: it is set up, told the user and the app's data and
// handed exceptions, and sends none of it anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.Map;

public class CrashReport {

    /** What the app tells the reporter about itself when it sets it up. */
    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
        }

        public void setAppVersion(String appVersion) {
        }

        public void setAppReportDelay(long appReportDelay) {
        }

        public void setCrashHandleCallback(CrashHandleCallback crashHandleCallback) {
        }
    }

    /** Asked for extra data while a crash is reported; no crash is reported here, so it is never asked. */
    public static class CrashHandleCallback {
        public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
    }

    public static void enableBugly(boolean enable) {
    }

    public static void setUserId(String userId) {
    }

    public static void setSdkExtraData(Context context, String key, String value) {
    }

    public static void putUserData(Context context, String key, String value) {
    }

    public static void removeUserData(Context context, String key) {
    }

    public static void postCatchedException(Throwable throwable) {
    }

    public static void postException(int category, String errorType, String errorMsg, String stack, Map<String, String> extraInfo) {
    }

    /** No reporter SDK is present, so it has no version. */
    public static String getBuglyVersion(Context context) {
        return "";
    }
}
