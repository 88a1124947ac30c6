/*
 * Listens for the system location-mode broadcast and re-reads whether location is enabled. It
 * posts an LbsPermissionChangedEvent on the default EventBus only when that state differs from the
 * last one this receiver instance recorded. getIntentFilter supplies the single action to register
 * it with.
 */
package com.tencent.solromex.social.core.lbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.lbs.LbsUtil;
import com.tencent.solromex.tinker.BaseAppLike;

import de.greenrobot.event.EventBus;

/**
 * 用于监听Android系统的定位权限是否改变的广播
 */

public class LbsPermissionChangedReceiver extends BroadcastReceiver {

    private static boolean sHasInited = false;
    /**
     * Starts at -1, meaning no state seen yet, so the first broadcast always posts. After that it
     * holds 1 for enabled or 0 for disabled. The value is kept per instance, so a new receiver
     * posts again on its first broadcast.
     */
    public int sLastIsEnable = -1;

    public LbsPermissionChangedReceiver() {
        super();
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isEnable = LbsUtil.isLocationEnabled(BaseAppLike.getGlobalContext());
        Logger.i("wjywjy_LbsPermission", "LbsPermissionChangedReceiver - " + isEnable);

        int currentState = isEnable ? 1 : 0;
        if (currentState != sLastIsEnable) {
            sLastIsEnable = currentState;
            EventBus.getDefault().post(new LbsPermissionChangedEvent());
        }
    }


    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationManager.MODE_CHANGED_ACTION);
        return filter;
    }

}
