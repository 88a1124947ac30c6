// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.framework.tools;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.msdk.framework.mlog.MLog;

/** Connectivity receiver registered by MSDKJniHelper; the change is only logged (no native MSDK to tell). */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final Activity registerActivity;

    public NetworkChangeReceiver(Activity activity) {
        this.registerActivity = activity;
    }

    public Activity getRegisterActivity() {
        return registerActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MLog.i("network changed: " + (intent == null ? null : intent.getAction()));
    }
}
