/*
 * Reads the active network from ConnectivityManager and maps it in order: no context, no or
 * disconnected network, Wi-Fi, non-mobile types, then mobile subtypes grouped by generation.
 */
package com.zennoren.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The current connection as a short name for reports and page parameters: "wifi", "2g", "3g",
 * "4g", "5g", "mobile" (other mobile types), "none" or "unknown".
 */
public class NetworkStateUtils {

    public static String getNetType(Context context) {
        if (context == null) {
            return "unknown";
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing service is treated like having no network.
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            // Connected networks that are neither Wi-Fi nor mobile, such as Ethernet, are reported
            // as "unknown", not "none".
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return "unknown";
            }
            // The subtype names the radio technology, e.g. NETWORK_TYPE_HSPAP falls in the 3g
            // group and NETWORK_TYPE_NR gives "5g"; unlisted subtypes, including
            // NETWORK_TYPE_UNKNOWN, give "mobile".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5g";
                default:
                    return "mobile";
            }
        } catch (Exception e) {
            // Any failure while querying, such as a missing network-state permission, reads as
            // "unknown".
            return "unknown";
        }
    }
}
