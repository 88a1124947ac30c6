/*
 * Receives broadcasts and dispatches on three action strings. The datareport action reads five int
 * extras and forwards them to DataReportUtil.report. The mtastat action maps statType to
 * MtaReporter page begin, page end or custom events, and turns a HashMap params extra into
 * Properties. The activity status action forwards lifecycle names to ActivityManager, passing the
 * hashCode extra on resume and stop.
 */
package com.tencent.solromex.social.core.report.selfreport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class DataReportReceiver extends BroadcastReceiver {
    /**
     * Senders must use exactly these action strings. A null intent or any other action is ignored.
     */
    public static final String ACTION = "com.solromex.action.datareport";
    public static final String ACTION_ACTIVITY_STATUS = "com.solromex.action.activity.status";
    public static final String ACTION_MTA = "com.solromex.action.mtastat";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (ACTION.equals(intent.getAction())) {  //自建上报统计
                // -1 marks a missing extra. Any missing or negative value drops the whole report,
                // so an absent ctrId gives -1 and nothing is sent.
                int srcPageId = intent.getIntExtra("srcPageId", -1);
                int srcPageStayTime = intent.getIntExtra("srcPageStayTime", -1);
                int curPageId = intent.getIntExtra("curPageId", -1);
                int ctrId = intent.getIntExtra("ctrId", -1);
                int oprType = intent.getIntExtra("oprType", -1);
                Logger.i("DataReportReceiver", "srcPageId=" + srcPageId + " srcPageStayTime=" + srcPageStayTime + " curPageId=" + curPageId + " ctrId=" + ctrId + " oprType=" + oprType);
                if (srcPageId >= 0 && srcPageStayTime >= 0 && curPageId >= 0
                        && ctrId >= 0 && oprType >= 0) {
                    DataReportUtil.report(srcPageId, srcPageStayTime, curPageId, ctrId, oprType);
                }
            } else if (ACTION_MTA.equals(intent.getAction())) { //MTA上报统计
                String statType = intent.getStringExtra("statType");
                // A missing statType stops here. An unknown statType matches no case and does
                // nothing.
                if (statType == null) {
                    return;
                }
                switch (statType) {
                    case "pageEventBegin":
                        // pageName is passed on as read, which is null if the sender left it out.
                        MtaReporter.trackBeginPage(intent.getStringExtra("pageName"));
                        break;
                    case "pageEventEnd":
                        MtaReporter.trackEndPage(intent.getStringExtra("pageName"));
                        break;
                    case "customEvent":
                        String eventName = intent.getStringExtra("eventName");
                        Serializable params = null;
                        // Reading the extra can throw while it is being deserialized. The error is
                        // logged and the event is still sent, but without properties.
                        try {
                            params = intent.getSerializableExtra("params");
                        } catch (RuntimeException e) {
                            Logger.e("DataReportReceiver", "read params error ", e);
                        }
                        Properties statProperties = null;
                        // Only a HashMap becomes properties, and only its String-to-String entries
                        // are copied. Any other type, or no extra, leaves statProperties null and
                        // the plain event is sent. A HashMap with no usable entries still gives an
                        // empty Properties and a key-value event.
                        if(params instanceof HashMap) {
                            statProperties = new Properties();
                            for(Map.Entry<?, ?> param : ((HashMap<?, ?>) params).entrySet()) {
                                if (param.getKey() instanceof String && param.getValue() instanceof String) {
                                    statProperties.put(param.getKey(), param.getValue());
                                }
                            }
                        }
                        if(statProperties != null) {
                            MtaReporter.trackCustomEvent(eventName, statProperties);
                        } else {
                            MtaReporter.trackCustomEvent(eventName);
                        }
                        break;
                }
            } else if(ACTION_ACTIVITY_STATUS.equals(intent.getAction())) { //多进程下统计Activity生命周期
                final String status = intent.getStringExtra("lifecycle");
                // A missing lifecycle stops here. onCreate, onFinish and onDestroy are matched but
                // do nothing.
                if (status == null) {
                    return;
                }
                switch (status) {
                    case "onCreate":
                        break;
                    case "onFinish":
                        break;
                    case "onDestroy":
                        break;
                    case "onStart":
                        ActivityManager.doOnStart();
                        break;
                    case "onResume":
                        // hashCode defaults to 0 when the sender leaves it out.
                        ActivityManager.doOnResume(intent.getIntExtra("hashCode", 0));
                        break;
                    case "onPause":
                        ActivityManager.doOnPause();
                        break;
                    case "onStop":
                        ActivityManager.doOnStop(intent.getIntExtra("hashCode", 0));
                        break;
                }
            }
        }
    }
}
