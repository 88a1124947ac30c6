// Stand-in for Huawei push SDK (not served): only the members this project calls, written from its callers.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Receiver of Huawei push callbacks. No Huawei push service runs here, so none is delivered. */
public class PushReceiver extends BroadcastReceiver {
    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onPushState(Context context, boolean pushState) {
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public void onToken(Context context, String token) {
    }
}
