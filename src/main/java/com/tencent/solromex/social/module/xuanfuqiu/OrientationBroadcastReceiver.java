package com.tencent.solromex.social.module.xuanfuqiu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.solromex.log.Logger;

/**
 * Listens for configuration changes (screen rotation) and lets the floating ball window, if one
 * exists, snap back to an edge of the rotated screen.
 */
public class OrientationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
            return;
        }
        // A null activity only returns the window that already exists.
        XuanfuqiuWindow window = XuanfuPanelManager.getInstance().getPanel(null);
        if (window != null) {
            Logger.i("OrientationReceiver", "configuration changed");
            window.onConfigurationChanged(context.getResources().getConfiguration());
        }
    }

    public static IntentFilter getIntentFilter() {
        return new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);
    }
}
