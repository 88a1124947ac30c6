/*
 * Static device probes that log the Android release, device model, CPU hardware name and required
 * OpenGL ES version, and return that GL version for super-resolution capability checks.
 * checkSRAbility gathers the values and calls getCpuName, which scans /proc/cpuinfo. Both methods
 * match the static helpers of TVKMonetAdaptor line for line.
 */
package com.tencent.qqlive.tvkplayer.monet;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;

import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * TVK monet 工具类
 */
public class TVKMonetUtils {
    private static String LOGTAG = "TVKMonetUtils";

    /**
     * 检查后处理SR处理能力
     *
     * @return 使用openes版本呈现
     */
    public static int checkSRAbility() {
        TVKLogUtil.i(LOGTAG, "[Aphone Information]:安卓版本: " + Build.VERSION.RELEASE);
        TVKLogUtil.i(LOGTAG, "[Aphone Information]:手机型号: " + Build.MODEL);
        ActivityManager am = (ActivityManager)TVKCommParams.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion keeps the major version in its high 16 bits and the minor in its low 16,
        // so 0x30000 means GL ES 3.0.
        ConfigurationInfo deviceConfigurationInfo = am.getDeviceConfigurationInfo();
        String cpuName = getCpuName();
        TVKLogUtil.i(LOGTAG, "MonetCPU: " + cpuName);
        TVKLogUtil.i(LOGTAG, "OpenGL Version is: " + Integer.toHexString(deviceConfigurationInfo.reqGlEsVersion));
        return deviceConfigurationInfo.reqGlEsVersion;
    }

    /**
     * 获取CPU名字
     *
     * @return cpu型号
     */
    public static String getCpuName() {
        // Stays null when the file cannot be opened or read, or when no line contains "Hardware",
        // and null is then returned.
        String cpuHardwareName = null;
        BufferedReader br = null;
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                // The test matches "Hardware" anywhere in a line and stops at the first match.
                if (line.contains("Hardware")) {
                    String[] parts = line.split(":");
                    // The value is the text between the first and second colon, with its leading
                    // whitespace kept, because it is not trimmed.
                    cpuHardwareName = parts[1];
                    break;
                }
            }
        } catch (IOException ex) {
            TVKLogUtil.e("TVKPlayer[TVKPlayerUtils.java]", ex);
        } finally {
            // br is null only if opening the file failed, so there is nothing to close then; a
            // close failure is logged and does not change the returned name.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    TVKLogUtil.e("TVKPlayer[TVKPlayerUtils.java]", ex);
                }
            }
        }
        return cpuHardwareName;
    }
}
