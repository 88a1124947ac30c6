// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

/** Engine-wide services: the UI-thread handler. */
public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }
}
