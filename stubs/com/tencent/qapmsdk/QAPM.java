// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk;

import android.util.Log;

/** QAPM performance monitoring. Properties are accepted and scenes are dropped (nothing is measured). */
public class QAPM {
    public static final int LevelDebug = 4;
    public static final int ModeResource = 2;
    public static final int ModeDropFrame = 64;

    public static boolean setProperty(int key, Object value) {
        return true;
    }

    public static boolean beginScene(String sceneName, int mode) {
        return true;
    }

    public static boolean endScene(String sceneName, int mode) {
        return true;
    }

    public static boolean endScene(String stage, String sceneName, int mode) {
        Log.d("QAPM", "scene dropped: " + sceneName + " " + stage);
        return true;
    }
}
