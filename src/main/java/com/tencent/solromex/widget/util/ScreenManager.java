/*
 * Reports screen size and density from VitualDom, converting dp to pixels, and looks up the system
 * status bar height once via reflection.
 */
package com.tencent.solromex.widget.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.melbelor.vitualdom.config.VitualDom;

public final class ScreenManager {

    private ScreenManager() {

    }

    /**
     * Pixels are dp times density, truncated: 360 dp at density 3.0 gives 1080.
     */
    public static int getScreenWidthPx() {
        return (int) (VitualDom.getWidthDp() * VitualDom.getDensity());
    }

    public static int getScreenHeightPx() {
        return (int) (VitualDom.getHeightDp() * VitualDom.getDensity());
    }

    public static int getScreenWidthDp() {
        return VitualDom.getWidthDp();
    }

    public static int getScreenHeightDp() {
        return VitualDom.getHeightDp();
    }

    public static float getDensity() {
        return VitualDom.getDensity();
    }

    private static int STATE_BAR_HEIGHT_PX = 0;

    public static int getStatusBarHeight(@NonNull Context context) {
        if (STATE_BAR_HEIGHT_PX > 0) {
            return STATE_BAR_HEIGHT_PX;
        }
        // The dimen id is read reflectively from the platform's internal R$dimen class. On any
        // failure the height stays 0, and because the cache returns only positive values, the
        // lookup runs again on the next call.
        int statusBarHeight = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object obj = clazz.newInstance();
            int id = Integer.parseInt(clazz.getField("status_bar_height").get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        STATE_BAR_HEIGHT_PX = statusBarHeight;
        return statusBarHeight;
    }

}
