package com.ixranix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;

/**
 * Receives ACTION_HEADSET_PLUG and posts a HeadSetChangeEvent (plugged in or pulled out) on the
 * event bus. The sticky broadcast delivered at registration is not reported.
 */
public class HeadsetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) || isInitialStickyBroadcast()) {
            return;
        }
        if (intent.hasExtra("state")) {
            EventBus.getDefault().post(new HeadSetChangeEvent(intent.getIntExtra("state", 0) == 1));
        }
    }
}
