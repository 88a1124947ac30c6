// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.config;

import android.content.Context;

/**
 * MSDK's configuration (msdkconfig.ini). No MSDK configuration is shipped: every switch is off,
 * every value is empty, the environment is "release", and real-name auth is required.
 */
public class ConfigManager {
    public static final String configFileName = "msdkconfig.ini";

    public static String readValueByKey(Context context, String key) {
        return null;
    }

    public static String readValueByKey(Context context, String fileName, String key) {
        return null;
    }

    public static String getMSDKEnv(Context context) {
        return "release";
    }

    public static String getApiDomain(Context context) {
        return "";
    }

    public static String getWXScope(Context context) {
        return "";
    }

    public static boolean V2SigningEnabled(Context context) {
        return false;
    }

    public static Boolean needStatLog(Context context) {
        return Boolean.FALSE;
    }

    public static boolean isHotfixEnable(Context context) {
        return false;
    }

    public static int isRealNameAuth(Context context) {
        return 1;
    }

    public static boolean needNotice(Context context) {
        return false;
    }

    public static boolean needWXTokenRefresh(Context context) {
        return false;
    }

    public static boolean needPushRefactor(Context context) {
        return false;
    }

    public static boolean needAutoUpdate(Context context) {
        return false;
    }

    public static int getNoticeTime(Context context) {
        return 0;
    }
}
