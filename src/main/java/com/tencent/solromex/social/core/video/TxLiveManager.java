package com.tencent.solromex.social.core.video;

import android.content.Context;

import com.tencent.solromex.log.Logger;

/**
 * Process-wide state of the LiteAV (TX live/VOD) player: the application context it is set up
 * with once, on the startup thread.
 */
public final class TxLiveManager {

    private static final String TAG = "TxLiveManager";

    private static Context sContext;

    private TxLiveManager() {
    }

    public static synchronized void init(Context context) {
        if (sContext != null) {
            return;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Logger.i(TAG, "init");
    }
}
