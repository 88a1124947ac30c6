/*
 * Caches the system Vibrator obtained from the application's global context on first use and
 * forwards one-shot and pattern vibrations to it.
 */
package com.tencent.solromex.social.core.tools;

import android.app.Service;
import android.os.Vibrator;

import com.tencent.solromex.tinker.BaseAppLike;

public class VibratorUtil {

    private static Vibrator vibrator;

    public static synchronized Vibrator getVibrator() {
        if (vibrator == null) {
            vibrator = (Vibrator) BaseAppLike.getGlobalContext()
                    .getSystemService(Service.VIBRATOR_SERVICE);
        }
        return vibrator;
    }

    public static void vibrate(long milliseconds) {
        getVibrator().vibrate(milliseconds);
    }

    /**
     * Follows Vibrator.vibrate(long[], int): the array alternates off and on durations, and
     * repeate is the index to loop from, with -1 meaning no repeat.
     */
    public static void vibrate(long[] milliseconds, int repeate) {
        getVibrator().vibrate(milliseconds, repeate);
    }

}
