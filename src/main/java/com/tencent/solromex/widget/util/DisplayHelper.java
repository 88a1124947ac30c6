/*
 * Rescales an app's DisplayMetrics so that the screen width equals a chosen number of dp, and
 * keeps the first-seen density for later lookup. The metrics object comes from a reflected
 * mTmpMetrics field when the Resources class has one of the two checked names, and otherwise from
 * getDisplayMetrics. All state is static, so every call shares the saved source density and the
 * last computed density.
 */
package com.tencent.solromex.widget.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.reflect.Field;

public final class DisplayHelper {
    private static final String TAG = "DENSITY";
    private static float sDensity;
    private static int sDensityDpi;
    private static float sCompactDensity = -1;
    private static int sCompatDensityDpi;
    private static boolean isInitMiui;
    private static Field mTmpMetricsField;

    private DisplayHelper() {
    }

    /**
     * 适配成瞎填的宽度
     */
    public static void adaptResourceByWidth(Resources resources, int preferWidthDp) {
        if (resources == null) {
            throw new IllegalArgumentException("resource could not be null");
        }
        if (preferWidthDp <= 0) {
            throw new IllegalArgumentException("adapt preferWidthDP could not smaller than or equal 0");
        }
        final DisplayMetrics sysDm = Resources.getSystem().getDisplayMetrics();
        final DisplayMetrics appDm = getDisplayMetrics(resources);
        if (appDm == null) {
            return;
        }
        //保存初始密度
        if (sDensity == 0) {
            sDensity = appDm.density;
            sDensityDpi = appDm.densityDpi;
        }
        // An app already adapted to this density is left alone. Only the density is compared, so a
        // new preferWidthDp with an unchanged density is ignored.
        if (sCompactDensity > 0 && sCompactDensity == appDm.density) {
            return;
        }
        // With no pixel width yet, it is derived from the configuration: 360 dp at density 2.75
        // gives 990 px, truncated.
        if (appDm.widthPixels == 0) {
            appDm.widthPixels = (int) (resources.getConfiguration().screenWidthDp * appDm.density);
            appDm.heightPixels = (int) (resources.getConfiguration().screenHeightDp * appDm.density);
        }
        // For a screen 1080 px wide and preferWidthDp 360 this gives density 3.0 and densityDpi
        // 480. scaledDensity keeps the system's font-scale ratio, so a system scaledDensity 1.1
        // times its density yields 3.3.
        sCompactDensity = appDm.widthPixels * 1.0f / preferWidthDp;
        appDm.density = sCompactDensity;
        appDm.densityDpi = (int) (appDm.density * 160);
        sCompatDensityDpi = appDm.densityDpi;
        appDm.scaledDensity = sCompactDensity * (sysDm.scaledDensity / sysDm.density);
        appDm.xdpi = appDm.densityDpi;
        appDm.ydpi = appDm.densityDpi;
    }

    public static float getSourceDensity() {
        return sDensity;
    }

    public static int getSourceDensityDpi() {
        return sDensityDpi;
    }

    private static DisplayMetrics getDisplayMetrics(Resources resources) {
        DisplayMetrics displayMetrics = getMiuiTmpMetrics(resources);
        if (displayMetrics == null) {
            return resources.getDisplayMetrics();
        }
        return displayMetrics;
    }

    private static DisplayMetrics getMiuiTmpMetrics(Resources resources) {
        DisplayMetrics dm = null;
        // The class-name check and field lookup run only on the first call. isInitMiui is set even
        // when the field is missing, and later calls reuse the cached field or return null.
        if (!isInitMiui) {
            final String simpleName = resources.getClass().getSimpleName();
            if ("MiuiResources".equals(simpleName) || "XResources".equals(simpleName)) {
                Log.e(TAG, "is miui ");
                try {
                    mTmpMetricsField = Resources.class.getDeclaredField("mTmpMetrics");
                    mTmpMetricsField.setAccessible(true);
                    dm = (DisplayMetrics) mTmpMetricsField.get(resources);
                } catch (Exception e) {
                    Log.e(TAG, "no field of mTmpMetrics in resources.");
                }
            }
            isInitMiui = true;
        } else {
            if (mTmpMetricsField == null) {
                dm = null;
            } else {
                try {
                    dm = (DisplayMetrics) mTmpMetricsField.get(resources);
                } catch (Exception e) {
                    // fall back to the regular display metrics
                }
            }
        }
        return dm;
    }
}
