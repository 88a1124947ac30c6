/*
 * Static helpers that report device facts to the game runtime: locale, OS version and model, a
 * local IPv4 address, status bar height, the auto-rotation setting and whether the screen has a
 * notch. Notch detection first tries a framework cutout resource for one manufacturer. It then
 * uses the platform DisplayCutout API on API 28 and later, and below that falls back to reflective
 * probes chosen by Build.MANUFACTURER. The public notch checks turn failures into false or 0
 * instead of throwing. Resource lookups go through the shared TNHActivityManager instance, which
 * must be able to supply resources before those methods run.
 */
package com.cynovio.game.runtime.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.DisplayCutout;

import com.cynovio.game.runtimebase.log.Logger;
import com.cynovio.game.runtimebase.util.TNHActivityManager;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

public class DevicesUtil {
    /**
     * 设备信息.
     */
    public static String getSystemLanguage() {
        // Gives only the language code of the default locale, such as "en", with no country part.
        return Locale.getDefault().getLanguage();
    }

    public static Locale[] getSystemLanguageList() {
        // Lists every locale the platform supports, not just the ones the user has chosen.
        return Locale.getAvailableLocales();
    }


    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 获取IP地址
     */
    public static String getIpAddressString() {
        try {
            // Returns the first non-loopback IPv4 address in the order the interfaces are listed;
            // IPv6 addresses are skipped.
            for (Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces(); enNetI != null && enNetI.hasMoreElements(); ) {
                NetworkInterface netI = enNetI.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        // An empty string means no such address was found or listing the interfaces threw a
        // SocketException.
        return "";
    }

    /**
     * 是否有刘海
     */
    public static boolean hasNotchInScreen(Activity activity) {
        try {
            // The resource-based check runs before the API level test, so a match returns true
            // even below API 28.
            if (isSanSungCucoutScreen()) {
                return true;
            }
            if (Build.VERSION.SDK_INT >= 28) {
                // getRootWindowInsets() is null until the decor view is attached, so calling this
                // too early throws, and the catch below returns false.
                DisplayCutout displayCutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                return displayCutout != null;
            }
            // Below API 28 only four manufacturer names are probed, each with its own vendor
            // mechanism; any other name gives false.
            String manufacturer = Build.MANUFACTURER;
            if (TextUtils.isEmpty(manufacturer)) {
                return false;
            }
            if (manufacturer.equalsIgnoreCase("HUAWEI")) {
                return hasNotchHw(activity);
            } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
                return hasNotchXiaoMi(activity);
            } else if (manufacturer.equalsIgnoreCase("oppo")) {
                return hasNotchOPPO(activity);
            } else if (manufacturer.equalsIgnoreCase("vivo")) {
                return hasNotchVIVO(activity);
            } else {
                return false;
            }
        } catch (Throwable e) {
            Logger.i("hasNotchInScreen", e.getMessage());
        }
        return false;
    }

    /**
     * Consults only the single vendor probe below and skips both the resource check and the API 28
     * cutout path.
     */
    public static boolean isVIVONotch(Activity activity) {
        try {
            String manufacturer = Build.MANUFACTURER;
            if (TextUtils.isEmpty(manufacturer)) {
                return false;
            }

            if (manufacturer.equalsIgnoreCase("vivo")) {
                return hasNotchVIVO(activity);
            } else {
                return false;
            }
        } catch (Throwable e) {
            Logger.i("hasNotchInScreen", e.getMessage());
        }
        return false;
    }

    /**
     * A non-empty framework string under the resource name below means the system describes a
     * built-in cutout; the lookup only happens when the manufacturer matches the literal below.
     */
    public static boolean isSanSungCucoutScreen() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }

        if (manufacturer.equalsIgnoreCase("samsung")) {
            try {
                String NOTCH_CONFIG = "config_mainBuiltInDisplayCutout";
                String NOTCH_ANDROID = "android";
                String NOTCH_TYPE_STRING = "string";
                Resources res = TNHActivityManager.getInstance().getRes();
                int id = res.getIdentifier(NOTCH_CONFIG, NOTCH_TYPE_STRING, NOTCH_ANDROID);
                String resourceSpec = null;
                // An id of 0 means the resource does not exist, which leaves resourceSpec null and
                // the result false.
                if (id > 0) {
                    resourceSpec = res.getString(id);
                }
                return resourceSpec != null && !TextUtils.isEmpty(resourceSpec);
            } catch (Exception e) {
                Logger.i("hasNotchInScreen", "isSanSungCucoutScreen " + e.getMessage());
            }
        }

        return false;
    }


    /**
     * Cached height in pixels, where 0 means it has not been found yet, so a missing resource is
     * looked up again on every call.
     */
    private static volatile int statusBarHeight;

    /**
     * 获取顶部safe top
     */
    public static int getStatusBarHeight() {
        // Concurrent first calls may both do the lookup, but each stores the same value, and
        // volatile makes it visible to later callers.
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }

        int resourceId = TNHActivityManager.getInstance().getRes().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = TNHActivityManager.getInstance().getRes().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * vivo是否刘海屏
     */
    private static boolean hasNotchVIVO(Activity activity) {
        try {
            Class ftFeature = Class.forName("android.util.FtFeature");
            Method method;
            method = ftFeature.getMethod("isFeatureSupport", int.class);
            // Passes a flag to a platform feature class found by reflection; if that class or
            // method is absent, the catch returns false.
            return (boolean) method.invoke(ftFeature, 0x00000020);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * OPPO是否刘海屏
     */
    private static boolean hasNotchOPPO(Activity activity) {
        // Checks a vendor system feature name through PackageManager, with no reflection needed.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 小米是否刘海屏
     */
    private static boolean hasNotchXiaoMi(Activity activity) {
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("getInt", String.class, int.class);
            // Reads an integer system property by reflection and counts exactly 1 as a notch.
            return (Integer) method.invoke(SystemProperties, "ro.miui.notch", 1) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 华为是否刘海屏
     */
    private static boolean hasNotchHw(Activity activity) {
        try {
            // Loads the vendor utility through the activity's class loader; if that class is
            // absent, the result is false.
            ClassLoader classLoader = activity.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method hasNotchInScreen = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (boolean) hasNotchInScreen.invoke(HwNotchSizeUtil);
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * 获取华为刘海的高度。
     */
    public static int getNotchHwHeight(Context context) {
        Method get;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            get = HwNotchSizeUtil.getMethod("get");
            int[] size = (int[]) get.invoke(HwNotchSizeUtil);
            // Takes the second element of the int array from the vendor get() method, or 0 when it
            // is null; a shorter array throws, is caught and also gives 0.
            return size != null ? size[1] : 0;
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * 传感器状态
     */
    public static int getSensorState(Context context) {
        try {
            // Reads the accelerometer auto-rotation system setting, giving 0 when the setting is
            // missing.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            Logger.i("getSensorState", e.getMessage());
        }
        return 0;
    }

    /**
     * 是否打开传感器
     */
    public static boolean isOpenSensor(Context context) {
        int sensorState = getSensorState(context);
        // Only the value 1 counts as enabled; any other value, including the 0 given for a missing
        // setting, yields false.
        if (sensorState == 1) {
            return true;
        } else if (getSensorState(context) == 0) {
            return false;
        } else {
            return false;
        }
    }

}
