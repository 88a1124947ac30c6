/*
 * Holds the device details that are sent back as JSON. The constructor stores the model and
 * version strings. It attaches CPU, RAM and year-class figures that are measured only when the
 * static cache is still empty, so every later instance reuses that one object. The safe-area
 * insets start at zero, and the notch, server type and status bar fields keep their defaults until
 * a caller sets them.
 */
package com.cynovio.game.runtime.api.pojo;

import com.google.gson.annotations.Expose;
import com.facebook.device.yearclass.DeviceInfo;
import com.cynovio.game.runtimebase.util.TNHActivityManager;
import com.facebook.device.yearclass.YearClass;

/**
 * json数据 获取的设备信息
 */
public class GetDeviceInfoResult {

    public String model;
    public String modelDetail;
    public String version;

    public PerformanceInfo performanceInfo; //性能状态信息
    /**
     * The field is static, so Gson's default modifier rules already leave it out of the JSON; the
     * Expose flags matter only to a Gson built to honour Expose.
     */
    @Expose(serialize = false, deserialize = false)
    public static PerformanceInfo performanceInfoCache; //通过cache提升速度；
    public SafeAreaInsets safeAreaInsets = new SafeAreaInsets(); //安全区域，全面屏参数信息
    public boolean isNotchScreen; //是否是带凹屏的手机
    public String serverType; //服务器类型
    public int statusBarHeight; //状态栏高度

    public GetDeviceInfoResult(String model, String modelDetail, String version) {
        this.model = model;
        this.modelDetail = modelDetail;
        this.version = version;
        // Only a construction that finds the cache empty runs the device queries; later instances
        // share the same object, so a change made through one instance's performanceInfo shows in
        // all of them.
        if (performanceInfoCache == null) {
            performanceInfoCache = new PerformanceInfo();
            // String concatenation turns the numeric readings into decimal text, while the core
            // count and year stay ints.
            performanceInfoCache.cpuMaxClockSpeed = DeviceInfo.getCPUMaxFreqKHz() + "";
            performanceInfoCache.cpuCoresNum = DeviceInfo.getNumberOfCPUCores();
            performanceInfoCache.totalRam = DeviceInfo.getTotalMemory(TNHActivityManager.getInstance().getApp()) + "";
            performanceInfoCache.probablyYear = YearClass.get(TNHActivityManager.getInstance().getApp());
        }
        performanceInfo = performanceInfoCache;
    }

    public static class PerformanceInfo {
        public String cpuMaxClockSpeed;
        public int cpuCoresNum;
        public String totalRam;
        public int probablyYear;
    }

    public static class SafeAreaInsets {
        public int left;
        public int right;
        public int top;
        public int bottom;
    }

}
