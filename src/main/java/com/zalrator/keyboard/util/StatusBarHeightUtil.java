package com.zalrator.keyboard.util;

import android.content.Context;

/**
 * Height of the system status bar in pixels, read once from the system dimension.
 */
public class StatusBarHeightUtil {

    private static boolean INIT = false;
    private static int STATUS_BAR_HEIGHT = 0;

    public static synchronized int getStatusBarHeight(Context context) {
        if (!INIT) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                STATUS_BAR_HEIGHT = context.getResources().getDimensionPixelSize(resourceId);
            }
            INIT = true;
        }
        return STATUS_BAR_HEIGHT;
    }
}
