/*
 * Fetches the system Vibrator lazily from the application held by TNHActivityManager and forwards
 * single-duration or pattern vibrations to it.
 */
package com.cynovio.game.runtime.util;

import android.app.Service;
import android.os.Vibrator;

import com.cynovio.game.runtimebase.util.TNHActivityManager;

/**
 * 影响手机震动的工具类
 */

public class VibratorUtil {
    private static Vibrator vibrator;

    /**
     * Synchronized so that concurrent first calls make one lookup; a null result is looked up
     * again on the next call.
     */
    public static synchronized Vibrator getVibrator() {
        if (vibrator == null) {
            vibrator = (Vibrator) TNHActivityManager.getInstance().getApp().getSystemService(Service.VIBRATOR_SERVICE);
        }
        return vibrator;
    }

    public static void vibrate(long milliseconds) {
        getVibrator().vibrate(milliseconds);
    }

    public static void vibrate(long[] pattern, int repeat) {
        getVibrator().vibrate(pattern, repeat);
    }

}
