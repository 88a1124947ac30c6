/*
 * Flags a click as double when it comes within 500 ms of the previous call; every call, flagged or
 * not, updates the shared timestamp.
 */
package com.tencent.solromex.ui.utils;

public class NoDoubleClickUtils {
    public static final int SPACE_TIME = 500;
    private static long lastClickTime;

    public synchronized static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        boolean isDoubleClick = ((time - lastClickTime) >= 0 && (time - lastClickTime) <= SPACE_TIME);
        lastClickTime = time;
        return isDoubleClick;
    }
}
