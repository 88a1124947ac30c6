/*
 * Receives push callbacks from the Huawei HMS push library and logs each one through logMessage
 * under one tag. Only the onPushMsg overload that takes a String does real work: it reads the
 * bytes as JSON and shows a local notification with its title, its content and a fixed landing
 * link. The event and token callbacks call the base class first and then log. The Bundle overload
 * of onPushMsg logs first and then returns the base result.
 */
package com.tencent.solromex.social.module.push;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.tencent.solromex.log.Logger;

import org.json.JSONObject;

/**
 * 华为
 */

public class HuaweiPushReceiver extends PushReceiver {
    private String tag = "HuaweiOfflinePush";

    @Override
    public void onEvent(Context context, Event event, Bundle bundle) {
        super.onEvent(context, event, bundle);
        logMessage("onEvent" + event + " Bundle " + bundle, context);


    }

    @Override
    public boolean onPushMsg(Context context, byte[] bytes, Bundle bundle) {
        // The logged text decodes the bytes with the platform default charset, the same way the
        // other overload does.
        logMessage("onPushMsg" + new String(bytes) + " Bundle " + bundle, context);
        return super.onPushMsg(context, bytes, bundle);
    }

    @Override
    public void onPushMsg(Context context, byte[] bytes, String s) {
        try {
            // Malformed JSON throws here and is caught below, so no notification appears, but the
            // raw message is still logged afterwards.
            String msgText = new String(bytes);
            JSONObject jo = new JSONObject(msgText);
            // If the title or content key is missing, optString yields an empty string. The link
            // is always the default landing URI, whatever the payload holds.
            PushNotificationHelper.showNotification(jo.optString("title", ""), jo.optString("content", ""), "solromex://landing?P=default");
        } catch (Exception e) {
            e.printStackTrace();
        }
        logMessage("onPushMsg" + new String(bytes) + " arg2 " + s, context);

    }

    @Override
    public void onPushState(Context context, boolean b) {
        // The push on/off state is only logged, and the base class is not called.
        logMessage("onPushState" + b, context);


    }

    @Override
    public void onToken(Context context, String s, Bundle bundle) {
        super.onToken(context, s, bundle);
        logMessage(" onToken" + s + "bundke " + bundle, context);


    }

    @Override
    public void onToken(Context context, String s) {
        super.onToken(context, s);
        logMessage(" onToken" + s, context);

    }


    /**
     * The context argument is unused. Every line goes to Logger.d under this receiver's tag.
     */
    public void logMessage(String message, Context context) {
        Logger.d(tag, message);
    }


}
