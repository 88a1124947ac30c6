/*
 * Holds the shared MTA settings: a lazily created reported-info object carrying the app key, and a
 * one-time StatConfig setup. Both are static, so every caller in the process shares the same info
 * object and setup.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.options;

import android.content.Context;

import com.tencent.odk.player.OdkStatReportedInfo;
import com.tencent.odk.player.StatConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKVcSystemInfo;

public class TVKMtaOptions {
    private static final String MTA_APPKEY = "YOUR_MTA_APPKEY";

    private static OdkStatReportedInfo sMtaSpecifyInfo;
    private static boolean mHaveInit = false;

    /**
     * Synchronized, so concurrent first calls create and configure one instance only.
     */
    public static synchronized OdkStatReportedInfo getMtaSpecifInfo() {
        if (sMtaSpecifyInfo == null) {
            sMtaSpecifyInfo = new OdkStatReportedInfo();
            // 设置mta的appkey
            sMtaSpecifyInfo.setAppKey(MTA_APPKEY);
        }
        return sMtaSpecifyInfo;
    }

    public static void initMTAConfig(Context context, boolean isDebug) {
        // The flag is set inside the lock before any setting is applied, so later calls return at
        // once, even while the first call is still running.
        synchronized (TVKMtaOptions.class) {
            if (mHaveInit) {
                return;
            }
            mHaveInit = true;
        }
        // 设置渠道Id
        StatConfig.setInstallChannel(String.valueOf(TVKVcSystemInfo.getMarketId(context)));
        // 设置mta最大日志存储量
        StatConfig.setMaxStoreEventCount(100000);
        // 设置MTA上传数据最大重发数
        StatConfig.setMaxSendRetryCount(3);
        // 设置单次批量上报数量
        StatConfig.setMaxBatchReportCount(30);
        // 设置自定义用户ID
        StatConfig.setCustomUserId(context, TVKVcSystemInfo.getDeviceID(context));
        // Either branch passes on the value of isDebug.
        if (isDebug) {
            StatConfig.setDebugEnable(true);
        } else {
            StatConfig.setDebugEnable(false);
        }
    }

}
