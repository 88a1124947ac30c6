/*
 * Static checks on an Activity: two test flags in its window attributes, and one reads
 * fitsSystemWindows on the first child of the content view.
 */
package com.zalrator.keyboard.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ViewUtil {

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @TargetApi(19)
    public static boolean isTranslucentStatus(Activity activity) {
        // Below API 19 this is false without reading the flags.
        return Build.VERSION.SDK_INT >= 19
                && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    @TargetApi(16)
    public static boolean isFitsSystemWindows(Activity activity) {
        // Assumes the content view has at least one child; below API 16 the result is false.
        return Build.VERSION.SDK_INT >= 16 ?
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getFitsSystemWindows() : false;
    }
}
