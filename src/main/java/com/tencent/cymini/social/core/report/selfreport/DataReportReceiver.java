/*
 * Turns activity lifecycle broadcasts into calls on ActivityLifeCycleBiz and ActivityManager. Only
 * ACTION_ACTIVITY_STATUS is handled, using the lifecycle and hashCode extras. For onResume both
 * helpers are notified in that order, while onStop notifies only ActivityManager. Other actions
 * and other lifecycle values are ignored.
 */
package com.tencent.cymini.social.core.report.selfreport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.cymini.architecture.ActivityManager;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.tools.ActivityLifeCycleBiz;

public class DataReportReceiver extends BroadcastReceiver {
    public static final String ACTION_MTA = "com.solromex.action.mtastat";
    public static final String ACTION_DATA_REPORT = "com.solromex.action.datareport";
    public static final String ACTION_ACTIVITY_STATUS = "com.solromex.action.activity.status";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        if (ACTION_ACTIVITY_STATUS.equals(intent.getAction())) {
            String lifecycle = intent.getStringExtra("lifecycle");
            Logger.i("DataReportReceiver", "ACTION_ACTIVITY_STATUS lifecycle= " + lifecycle);
            // A missing lifecycle extra gives null, and switching on a null String throws
            // NullPointerException, so senders must include it.
            switch (lifecycle) {
                case "onResume": {
                    String hashCode = intent.getStringExtra("hashCode");

                    ActivityLifeCycleBiz.doOnResume(hashCode);

                    ActivityManager.doOnActivityResume(hashCode);
                    break;
                }
                case "onStop": {
                    String hashCode = intent.getStringExtra("hashCode");

                    ActivityManager.doOnActivityStop(hashCode);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
