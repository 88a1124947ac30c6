package com.tencent.solromex.social.module.push;

import android.app.Application;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.solromex.social.core.global.SocialUtil;

/**
 * Sets up XG push for the application. The device is bound to the account after login
 * (XGPushUtils.registerPush), not here.
 */
public class PushHelper {

    /**
     * SDK logging follows the debug mode; local notifications left from the last run are cleared.
     */
    public void init(Application application) {
        XGPushConfig.enableDebug(application, SocialUtil.isRealDebugMode());
        XGPushManager.clearLocalNotifications(application);
    }
}
