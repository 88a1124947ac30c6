/*
 * Resolves the APK's channel ID and holds a process-wide platform ID used for reporting.
 * getChannelId picks a reader by the V2-signing setting, falls back to the CHANNEL entry of the
 * channel.ini asset, and finally to DEFAULT_CHANNEL, so an empty read ends in the default. The
 * platform ID starts at the default and can be changed once by setPlatformId, either directly or
 * through setPlatformIdFromIntent, which maps launch bundle keys to platform names.
 */
package com.tencent.msdk.framework.tools;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.apkchannel.ApkChannelTool;
import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.pf.ApkExternalInfoTool;
import com.tencent.msdk.tools.T;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 管理渠道号
 */
public class ChannelUtil {
    /**
     * Returned when neither the APK nor channel.ini yields a channel.
     */
    private static final String DEFAULT_CHANNEL = "00000000";

    // 默认平台
    public static final String PLATFORMID_DEFAULT = "desktop_m";
    // 手Q平台
    public static final String PLATFORMID_QQ = "qq_m";
    // 微信
    public static final String PLATFORMID_WX = "wechat";
    // 手机管家
    public static final String PLATFORMID_MOBILE = "mobile";
    // 3366
    public static final String PLATFORMID_3366 = "3366_m";
    // 应用宝
    public static final String PLATFORMID_MYAPP = "myapp_m";
    // QQ浏览器
    public static final String PLATFORMID_QB = "qqbrowser_m";
    // QQ空间
    public static final String PLATFORMID_QZONE = "qzone_m";

    // 平台ID
    private static String platformId = PLATFORMID_DEFAULT;

    public static String getChannelId() {
        // Needs MSDKEnv's current activity to be set; its package code path is the APK file the
        // channel is read from.
        Activity activity = MSDKEnv.getInstance().currentActivity;
        try {
            String sourceDir = activity.getPackageCodePath();
            String channelId = null;
            // With V2 signing the channel is read through ApkChannelTool and the use is reported;
            // otherwise ApkExternalInfoTool reads it from the APK file.
            if (ConfigManager.V2SigningEnabled(activity)) {
                MLog.i("V2SigningEnabled:true");
                WeGame.getInstance().reportFunction(true, "V2SigningEnabled", null);
                channelId = ApkChannelTool.readChannel(sourceDir);
            } else {
                MLog.i("V2SigningEnabled:false");
                channelId = ApkExternalInfoTool.readChannelId(new File(sourceDir));
            }

            MLog.i("Comment: " + channelId);
            if (T.ckIsEmpty(channelId)) {
                channelId = readChannelFromIni();
                channelId = T.ckIsEmpty(channelId) ? DEFAULT_CHANNEL : channelId;
            }
            return channelId;
        } catch (IOException e) {
            MLog.w(e);
            String channelId = readChannelFromIni();
            channelId = T.ckIsEmpty(channelId) ? DEFAULT_CHANNEL : channelId;
            return channelId;
        }
    }

    private static String readChannelFromIni() {
        Activity activity = MSDKEnv.getInstance().currentActivity;
        InputStream is = null;
        Properties properties;
        String channel = "";
        try {
            is = activity.getResources().getAssets().open("channel.ini");
            properties = new Properties();
            properties.load(is);
            // The stream is closed in the finally block, whether or not load succeeds.
            channel = properties.getProperty("CHANNEL", "");
            return channel;
        } catch (IOException e) {
            MLog.w(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    MLog.w(e);
                }
            }
        }
        // Reached only after an IOException, when channel is still empty.
        return channel;
    }

    public static String getPlatformId() {
        MLog.i("platformId is " + platformId);
        return platformId;
    }

    /**
     * 应用内部调用，请勿使用，使用可能会导致数据上报错误。
     * 仅在当前为默认平台时才会修改平台ID
     * @param _platform 平台ID
     */
    public static void setPlatformId(String _platform) {
        MLog.i("setPlatformId to " + _platform);
        if (!T.ckIsEmpty(_platform)) {
            // Only the first non-empty value takes effect: after setPlatformId("qq_m"), a later
            // setPlatformId("wechat") leaves "qq_m"; empty input changes nothing.
            if (platformId.equals(PLATFORMID_DEFAULT)) {
                platformId = _platform;
            }
            MLog.i("platformId is " + platformId);
        }
    }

    /**
     * 设置平台ID，本接口不开放
     *
     * @param bun 类型为BUNDLE传入
     */
    public static void setPlatformIdFromIntent(Bundle bun) {
        if (null != bun) {
            String platform = "";
            // Keys are tried in order: explicit platformId, then platform, then markers mapped to
            // QQ, WeChat or mobile; if none is present the empty string is passed on and ignored.
            if (!T.ckIsEmpty(bun.getString("platformId"))) {
                platform = bun.getString("platformId");
            } else if (!T.ckIsEmpty(bun.getString("platform"))) {
                platform = bun.getString("platform");
            } else if (!T.ckIsEmpty(bun.getString("current_uin"))) {
                platform = PLATFORMID_QQ;
            } else if (!T.ckIsEmpty(bun.getString("wx_callback"))) {
                platform = PLATFORMID_WX;
            } else if (!T.ckIsEmpty(bun.getString("KEY_REPORT_CHID"))) {
                platform = PLATFORMID_MOBILE;
            }
            setPlatformId(platform);
        }
    }
}
