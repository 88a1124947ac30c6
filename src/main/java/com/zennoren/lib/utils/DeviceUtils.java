/*
 * Answers device questions from android.os.Build: whether the OS is at least KitKat or Lollipop,
 * and which of a fixed set of manufacturers the device reports.
 */
package com.zennoren.lib.utils;

import android.os.Build;

public class DeviceUtils {
    public enum Manufacture {
        Xiaomi, Huawei, Meizu, Oppo, Vivo, Samsung, Coolpad, Other
    }

    /**
     * Also true on KitKat itself, since the check is >=.
     */
    public static boolean isAboveKitKat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return true;
        }
        return false;
    }

    /**
     * Also true on Lollipop itself.
     */
    public static boolean isAboveAndroidL() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        return false;
    }

    /**
     * Lowercases Build.MANUFACTURER and tests for substrings in a fixed order, returning the first
     * match; a null or unmatched value gives Other, and a name that contains two of the strings
     * resolves to the one checked first.
     */
    public static Manufacture getManufacture() {
        Manufacture manufacture = Manufacture.Other;
        if (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("huawei")) {
            manufacture = Manufacture.Huawei;
        } else if (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {
            manufacture = Manufacture.Xiaomi;
        } else if (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("meizu")) {
            manufacture = Manufacture.Meizu;
        } else if (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("oppo")) {
            manufacture = Manufacture.Oppo;
        } else if (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("vivo")) {
            manufacture = Manufacture.Vivo;
        } else if (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("samsung")) {
            manufacture = Manufacture.Samsung;
        } else if (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("coolpad")) {
            manufacture = Manufacture.Coolpad;
        }

        return manufacture;
    }

}
