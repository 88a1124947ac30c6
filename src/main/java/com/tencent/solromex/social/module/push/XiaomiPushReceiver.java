/*
 * Receives callbacks from the Xiaomi push SDK. Each callback calls the base receiver first and
 * then logs the message's string form. Only pass-through messages go further, to
 * PushNotificationHelper.showNotification, with the title and landing link read from the message's
 * extra map and the content as the body. Notification-bar messages, clicks, registration results
 * and command results are only logged.
 */
package com.tencent.solromex.social.module.push;

import android.content.Context;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Xiaomi
 */

public class XiaomiPushReceiver extends PushMessageReceiver {
    private String tag = "XiaomiOfflinePush";

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        // message.toString() is called without a null check, here and in every other callback.
        Logger.d(tag, "onNotificationMessageArrived," + message.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        Logger.d(tag, "onNotificationMessageClicked," + message.toString());
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        Logger.d(tag, "onReceivePassThroughMessage," + message.toString());
        // When extra is null, the title falls back to the app name resource and the link to the
        // default landing URI. When extra exists but lacks a key, Map.get returns null, and that
        // null is passed on.
        String title = message.getExtra() != null ? message.getExtra().get("title") : context.getResources().getString(R.string.appname);
        String L = message.getExtra() != null ? message.getExtra().get("L") : "solromex://landing?P=default";
        // The message content becomes the notification body unchanged.
        PushNotificationHelper.showNotification(title, message.getContent(), L);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        Logger.d(tag, "onReceiveRegisterResult," + message.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        Logger.d(tag, "onCommandResult," + message.toString());
    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        super.onReceiveMessage(context, message);
        Logger.d(tag, "onReceiveMessage," + message.toString());
    }
}
