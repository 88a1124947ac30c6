// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex.utils;

import android.content.res.Resources;

/** Converts page units (relative to the viewport width) to pixels. */
public class WXViewUtils {
    public static float getRealPxByWidth(float value, int viewportWidth) {
        if (viewportWidth <= 0) {
            return value;
        }
        return value * Resources.getSystem().getDisplayMetrics().widthPixels / viewportWidth;
    }
}
