/*
 * Holds the arguments of an init call so that GSDKPlatform can run its Context-based
 * initialisation on the activity's UI thread through runOnUiThread.
 */
package com.tencent.gsdk;

import android.app.Activity;

final class ActivityInitTask implements Runnable {
    final Activity activity;

    final String gameId;

    final boolean debug;

    final int zoneId;

    final boolean testEnv;

    ActivityInitTask(Activity activity, String gameId, boolean debug, int zoneId, boolean testEnv) {
        this.activity = activity;
        this.gameId = gameId;
        this.debug = debug;
        this.zoneId = zoneId;
        this.testEnv = testEnv;
    }

    /**
     * Runs on the UI thread. The synchronized init it calls checks its success flag again, so a
     * post that arrives after a successful init does nothing.
     */
    public void run() {
        GSDKPlatform.GSDKInit(this.activity, this.gameId, this.debug, this.zoneId, testEnv);
    }
}
