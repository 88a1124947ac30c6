/*
 * Rejects entries that arrive too soon after the last accepted one, using one static timestamp
 * shared by all callers.
 */
package com.tencent.solromex.ui.utils;

public class FastEntryDefender {
    private static long lastEntryTime;


    public static boolean isFastEntry() {
        return isFastEntry(300);
    }


    public static boolean isFastEntry(int minIntervalMs) {
        if (minIntervalMs < 0) minIntervalMs = 0;
        long nowTime = System.currentTimeMillis();
        long intervalTime = nowTime - lastEntryTime;
        // A zero or negative gap, such as after the clock moves back, counts as not fast and
        // resets the timestamp.
        if (0 < intervalTime && intervalTime < minIntervalMs) {
            return true;
        } else {
            lastEntryTime = nowTime;
            return false;
        }
    }
}
