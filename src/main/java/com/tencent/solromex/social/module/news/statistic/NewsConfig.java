/*
 * Serves the app version, device model and OS release as static lookups, read from GlobalConstants
 * and android.os.Build, with no stored state.
 */
package com.tencent.solromex.social.module.news.statistic;

import android.os.Build;

import com.tencent.solromex.social.core.tools.GlobalConstants;

/**
 * App and device fields of the news statistics lines.
 */
public class NewsConfig {

    public static String getAppVersion() {
        return GlobalConstants.getVersionName();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
