/*
 * Receives callbacks from the Meizu push SDK and only logs them, so no message is shown or
 * forwarded to the rest of the app. The register, message and unregister callbacks log at error
 * level through android.util.Log. The status callbacks for the push switch, registration,
 * unregistration, tags and aliases log at debug level through the app's Logger. None of them call
 * the base receiver.
 */
package com.tencent.solromex.social.module.push;

import android.content.Context;
import android.util.Log;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.tencent.solromex.log.Logger;

/**
 * Meizu
 */

public class MeizuPushReceiver extends MzPushMessageReceiver {
    private String tag = "MeizuOfflinePush";

    @Override
    public void onRegister(Context context, final String pushId) {
        // The push ID is only logged and never stored, so nothing else in this class can use it
        // later.
        Log.e(tag, "onRegister called" + pushId);


    }

    @Override
    public void onMessage(Context context, String s) {
        // The message text is only logged. Unlike the Huawei and Xiaomi receivers, nothing here
        // turns it into a notification.
        Log.e(tag, "onMessage called," + s);


    }

    @Override
    public void onUnRegister(Context context, boolean b) {
        Log.e(tag, "onUnRegister called," + b);

    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        Logger.d(tag, "onPushStatus called," + pushSwitchStatus);

    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        Logger.d(tag, "onRegisterStatus called," + registerStatus);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        Logger.d(tag, "onUnRegisterStatus called," + unRegisterStatus);
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        Logger.d(tag, "onSubTagsStatus called," + subTagsStatus);
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        Logger.d(tag, "onSubAliasStatus called," + subAliasStatus);
    }
}
