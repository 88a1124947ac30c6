/*
 * Guards MobileQQ group features: each entry point returns early with a warning when the QQ API or
 * the current Activity is missing, or when the installed QQ version is below its minimum. The
 * version check goes through compareVersion, which compares dotted versions part by part as
 * numbers. bindQQGroup then packs its arguments into a Bundle under fixed keys, while joinQQGroup
 * only runs the checks.
 */
package com.tencent.msdk.sdkwrapper.group;

import android.os.Bundle;

import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.sdkwrapper.qq.QQSdk;

/**
 * MSDK群组相关功能SDK封装类
 * 
 *
 */
public class GroupSdk {

    /**
     * bindQQGroup: 校验环境并组装绑定参数
     */
    public static void bindQQGroup(String unionId, String unionName, String zoneId, String pictureUrl) {
        // Both environment checks return silently apart from a warning, so the caller gets no
        // error value.
        if (MSDKEnv.getInstance().qqApi == null) {
            MLog.w("qqapi is null");
            return;
        }

        if (MSDKEnv.getInstance().currentActivity == null) {
            MLog.w("currentActivity is null");
            return;
        }
        // 校验手Q版本是否支持
        String qqver = QQSdk.getQQAppVersion();
        // Versions are compared part by part as numbers, so "10.0" sorts after "5.1". A null
        // version skips the check.
        if (qqver != null && compareVersion(qqver, "5.1") < 0) {
            MLog.w("bindQQGroup require MobileQQ 5.1 or above");
            return;
        }
        
        Bundle params = new Bundle();
        params.putString("unionid", unionId);
        params.putString("union_name", unionName);
        params.putString("zoneid", zoneId);
        // The picture URL is stored under the "signature" key.
        params.putString("signature", pictureUrl);

    }

    public static void joinQQGroup(String groupId) {
        if (MSDKEnv.getInstance().qqApi == null) {
            MLog.w("qqapi is null");
            return;
        }
        
        if (MSDKEnv.getInstance().currentActivity == null) {
            MLog.w("currentActivity is null");
            return;
        }
        
        String qqver = QQSdk.getQQAppVersion();
        // Joining only needs 4.7 by this check; an unknown (null) version still passes.
        if (qqver != null && compareVersion(qqver, "4.7") < 0) {
            MLog.w("bindQQGroup require MobileQQ 5.1 or above");
            return;
        }
    }

    /**
     * Returns -1, 0 or 1. Missing parts count as 0, so "5.1" equals "5.1.0", and "4.10" against
     * "4.7" compares 10 with 7 and returns 1.
     */
    public static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = versionPart(x, i);
            long q = versionPart(y, i);
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        // Keeps only the leading digits: "7beta" gives 7, while "rc1" or "-1" becomes empty and
        // counts as 0.
        String digits = parts[i].trim().replaceAll("\\D.*", "");
        // 18 digits always fit in a long, so parseLong cannot overflow; longer parts count as 0.
        if (digits.isEmpty() || digits.length() > 18) {
            return 0;
        }
        return Long.parseLong(digits);
    }
}
