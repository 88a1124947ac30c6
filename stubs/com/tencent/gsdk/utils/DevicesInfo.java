// Stand-in for GSDK network-speed SDK (not served): only the members this project calls, written from its callers.
package com.tencent.gsdk.utils;

import android.content.Context;

/**
 * Device and network state. Not read here: no network (0), no wifi, no cell data, battery
 * unknown (-1).
 */
public class DevicesInfo {
    public static int getNetworkState() {
        return 0;
    }

    public static int getNetworkState(Context context) {
        return 0;
    }

    public static int testGetNetworkState() {
        return 0;
    }

    public static String getRouterMac() {
        return "";
    }

    public static String getPhoneCellInfo() {
        return "";
    }

    public static String getWifiSSID() {
        return "";
    }

    public static String getWifiCode() {
        return "";
    }

    public static String getRouterTitle() {
        return "";
    }

    public static int getWifiRssi(Context context) {
        return 0;
    }

    /** "-1_-1_-1": no wifi signal values. */
    public static String getWifiSignal(Context context) {
        return "-1_-1_-1";
    }

    public static int getWifiLinkSpeed(Context context) {
        return -1;
    }

    public static int getBatteryLevel(Context context) {
        return -1;
    }

    /** {level, charging}: unknown. */
    public static int[] getBatteryLevelAndCharging(Context context) {
        return new int[]{-1, 0};
    }
}
