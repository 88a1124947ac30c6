/*
 * Describes the device to the web side: model, app version, login type, server environment,
 * safe-area insets, status bar and notch info, and hardware performance figures. The performance
 * figures are measured on the first construction and kept in a static cache, and each later
 * instance points at that same PerformanceInfo object.
 */
package com.tencent.solromex.social.core.web.proto;

import com.google.gson.annotations.Expose;
import com.tencent.solromex.tinker.BaseAppLike;

import facebook.device.yearclass.DeviceInfo;
import facebook.device.yearclass.YearClass;

public class GetDeviceInfoResult {
    public String version;
    public String model;
    public String modelDetail;

    /**
     * 平台类型
     */
    public int platform = 1;

    public int loginType;


    /**
     * Created with all four insets at zero.
     */
    public SafeAreaInsets safeAreaInsets = new SafeAreaInsets();

    // 状态栏高度
    public int statusBarHeight;

    // 是否为刘海屏
    public boolean isNotchScreen;

    // 服务器环境
    public String serverType;

    /**
     * Static, so Gson skips it by default and only the per-instance performanceInfo reference is
     * serialized.
     */
    @Expose(serialize = false, deserialize = false)
    public static PerformanceInfo performanceInfoCache;

    public PerformanceInfo performanceInfo;

    public GetDeviceInfoResult(String model, String modelDetail, String version, int loginType, String serverType) {
        this.model = model;
        this.modelDetail = modelDetail;
        this.version = version;
        this.loginType = loginType;
        this.serverType = serverType;
        // The hardware probes run only while the cache is empty, so later instances skip the
        // device queries.
        if (performanceInfoCache == null) {
            performanceInfoCache = new PerformanceInfo();
            // Clock speed and RAM are stored as strings through concatenation, while the core
            // count and year class stay ints.
            performanceInfoCache.cpuMaxClockSpeed = "" + DeviceInfo.getCPUMaxFreqKHz();
            performanceInfoCache.cpuCoresNum = DeviceInfo.getNumberOfCPUCores();
            performanceInfoCache.totalRam = "" + DeviceInfo.getTotalMemory(BaseAppLike.getGlobalContext());
            performanceInfoCache.probablyYear = YearClass.get(BaseAppLike.getGlobalContext());
        }
        // Shares the cached object, so changing one instance's performanceInfo changes it for
        // every instance.
        performanceInfo = performanceInfoCache;
    }

    public static class SafeAreaInsets {
        public int top;
        public int left;
        public int bottom;
        public int right;

    }

    public static class PerformanceInfo {
        public String cpuMaxClockSpeed;
        public int cpuCoresNum;
        public String totalRam;
        public int probablyYear;
    }
}
