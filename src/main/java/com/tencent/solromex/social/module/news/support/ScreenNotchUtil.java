/*
 * Answers device display questions: whether the screen has a cutout, the status bar height, a
 * vendor-reported notch height and the system auto-rotate setting. hasNotchInScreen first checks a
 * framework resource for one manufacturer. It then uses the platform cutout API on SDK 28 and
 * later, and on older versions picks a private vendor check by Build.MANUFACTURER. Several of
 * these checks reach hidden system classes through reflection. Notch and rotation lookup failures
 * are caught and return false or 0.
 */
package com.tencent.solromex.social.module.news.support;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.tinker.BaseAppLike;

import java.lang.reflect.Method;

public class ScreenNotchUtil {
    /**
     * Zero means not yet resolved; volatile so a value written by one thread is visible to others,
     * though two threads may both run the lookup.
     */
    private static volatile int cachedStatusBarHeight;

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * On SDK 28 and later getRootWindowInsets returns null while the decor view is unattached; the
     * resulting exception is caught below and yields false, as do unmatched manufacturers.
     */
    public static boolean hasNotchInScreen(Activity activity) {
        try {
            if (isSamsungCutoutScreen()) {
                return true;
            }
            if (Build.VERSION.SDK_INT >= 28) {
                return activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null;
            } else {
                String manufacturer = Build.MANUFACTURER;
                if (TextUtils.isEmpty(manufacturer)) {
                    return false;
                } else if (manufacturer.equalsIgnoreCase("HUAWEI")) {
                    return checkHuaweiNotch(activity);
                } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
                    return checkXiaomiNotch(activity);
                } else if (manufacturer.equalsIgnoreCase("oppo")) {
                    return checkOppoNotch(activity);
                } else if (manufacturer.equalsIgnoreCase("vivo")) {
                    return checkVivoFtFeature(activity);
                }
            }
        } catch (Throwable t) {
            Logger.i("hasNotchInScreen", t.getMessage());
        }
        return false;
    }

    /**
     * Runs only the feature-flag reflection check for one manufacturer, without the SDK 28 cutout
     * path.
     */
    public static boolean hasVivoNotchInScreen(Activity activity) {
        try {
            String manufacturer = Build.MANUFACTURER;
            if (TextUtils.isEmpty(manufacturer)) {
                return false;
            } else if (manufacturer.equalsIgnoreCase("vivo")) {
                return checkVivoFtFeature(activity);
            }
        } catch (Throwable t) {
            Logger.i("hasNotchInScreen", t.getMessage());
        }
        return false;
    }

    /**
     * Looks up the framework string config_mainBuiltInDisplayCutout through getIdentifier; a
     * missing resource (id 0) or an empty value gives false, and any exception is logged and also
     * gives false.
     */
    public static boolean isSamsungCutoutScreen() {
        String manufacturer = Build.MANUFACTURER;

        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        } else if (manufacturer.equalsIgnoreCase("samsung")) {
            boolean ret = false;
            try {
                Resources res = BaseAppLike.getGlobalContext().getResources();
                int resId = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
                String spec = null;
                if (resId > 0) {
                    spec = res.getString(resId);
                }
                if (spec != null) {
                    if (!TextUtils.isEmpty(spec)) {
                        ret = true;
                    }
                }
            } catch (Exception e) {
                Logger.i("hasNotchInScreen", "isSanSungCucoutScreen " + e.getMessage());
            }
            return ret;
        }
        return false;
    }

    /**
     * Returns 0 when the framework dimen is missing; because 0 is also the unset marker, that
     * lookup then repeats on every call.
     */
    public static int getStatusBarHeight() {
        if (cachedStatusBarHeight > 0) {
            return cachedStatusBarHeight;
        }
        int resId = BaseAppLike.getGlobalContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            cachedStatusBarHeight = BaseAppLike.getGlobalContext().getResources().getDimensionPixelSize(resId);
        }
        return cachedStatusBarHeight;
    }

    /**
     * Reflection failures, such as the class being absent on the device, are printed and give
     * false.
     */
    private static boolean checkVivoFtFeature(Activity activity) {
        try {
            Class clazz = Class.forName(("android.util.FtFeature"));
            Method method = clazz.getMethod("isFeatureSupport", Integer.TYPE);
            return (boolean) method.invoke(clazz, 0x20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike the other checks this has no local catch, so any exception from it is handled by
     * hasNotchInScreen.
     */
    private static boolean checkOppoNotch(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Calls the hidden SystemProperties.getInt for ro.miui.notch with a default of 1, so the
     * result is true when the property reads 1 or is unset, and false for any other value.
     */
    private static boolean checkXiaomiNotch(Activity activity) {
        boolean ret = false;
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("getInt", String.class, Integer.TYPE);
            int has = (Integer)method.invoke(clazz, "ro.miui.notch", 1);
            if (has == 1) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Loads the vendor helper through the activity's class loader and calls its no-argument
     * hasNotchInScreen; any failure leaves false.
     */
    private static boolean checkHuaweiNotch(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Treats index 1 of the int array returned by the vendor get method as the height; a null
     * array or any exception gives 0.
     */
    public static int getHuaweiNotchHeight(Context context) {
        int ret = 0;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("get");
            int[] result = (int[]) get.invoke(HwNotchSizeUtil);
            if (result != null) {
                ret = result[1];
            }
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Returns the raw ACCELEROMETER_ROTATION value, which is 1 when auto-rotate is on, or 0 when
     * the setting cannot be found.
     */
    public static int getAutoRotationSetting(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            Logger.i("getSensorState", e.getMessage());
        }

        return 0;
    }

    /**
     * True only for a setting of exactly 1.
     */
    public static boolean isAutoRotationOn(Context context) {
        int state = getAutoRotationSetting(context);
        boolean on = false;
        if (state == 1) {
            on = true;
        } else {
            getAutoRotationSetting(context);
        }
        return on;
    }
}
