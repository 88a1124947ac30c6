/*
 * Decides whether logos may be drawn with hardware acceleration. The device's board platform is
 * read by reflection through android.os.SystemProperties and cached in a static field. It is
 * matched, ignoring case, against the comma-separated logo_hardware_accelerate_chip_list config,
 * and a match allows acceleration outright. Otherwise acceleration is allowed on Android 8.0 and
 * later when enable_logo_draw_hardware is on, except for one device model.
 */
package com.tencent.qqlive.tvkplayer.plugin.logo.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;

import java.lang.reflect.Method;

/**
 * Logo插件的配置参数
 */
public class TVKLogoConfig {

    /**
     * Cache for the platform string. Empty means it has not been read yet or the read failed, so a
     * failed lookup is tried again on the next call.
     */
    private static String mCpuChipModel = "";

    private static String getCpuChip(Context context) {
        try {
            // 已获取过则直接返回缓存的芯片型号
            if (!TextUtils.isEmpty(mCpuChipModel)) {
                TVKLogUtil.i("TVKLogoConfig", "TVKLogoConfig" + " chip=" + mCpuChipModel);
                return mCpuChipModel;
            }
            ClassLoader cl = context.getClassLoader();
            Class systemProperties = cl.loadClass("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored; the
            // call returns the ro.board.platform property.
            mCpuChipModel = (String) get.invoke(systemProperties, "ro.board.platform");
        } catch (Exception ex) {
            TVKLogUtil.i("TVKLogoConfig", "TVKLogoConfig"  + ex.toString());
            mCpuChipModel = "";
        }

        return mCpuChipModel;
    }

    private static boolean isWhiteListLogoHardWareAccelerate(Context context) {
        // 白名单中的芯片才进行硬件加速
        if (!TextUtils.isEmpty(TVKMediaPlayerConfig.PlayerConfig.
                logo_hardware_accelerate_chip_list.getValue())) {
            // Entries are used exactly as split on commas, with no trimming, and are compared
            // ignoring case.
            String[] chipList = TVKMediaPlayerConfig.PlayerConfig.
                    logo_hardware_accelerate_chip_list.getValue().split(",");
            String currentChip = getCpuChip(context);
            if (!TextUtils.isEmpty(currentChip)) {
                for (int i = 0; i < chipList.length; i++) {
                    if (currentChip.equalsIgnoreCase(chipList[i])) {
                        TVKLogUtil.i("TVKLogoConfig", "TVKLogoConfig logo hardware accelerate chip "
                                + " in white list!");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isSupportLogoHardWareAccelerate(Context context) {
        if (isWhiteListLogoHardWareAccelerate(context)) {
            TVKLogUtil.i("TVKLogoConfig", "TVKLogoConfig chip in white list!");
            return true;
        }
         // Android 8.0(SDK APIVerison = 26)以上可以轻易开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && TVKMediaPlayerConfig.PlayerConfig.enable_logo_draw_hardware.getValue()) {
            // This model is excluded even when the version and config checks pass.
            if ("SM-G9350".equals(Build.MODEL)) {
                return false;
            }
            TVKLogUtil.i("TVKLogoConfig", "TVKLogoConfig use hardware");
            return true;
        }
        return false;
    }
}
