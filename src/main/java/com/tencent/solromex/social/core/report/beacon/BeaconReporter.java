/*
 * Wraps the Beacon UserAction SDK: initUserAction and setUserID prepare it, and every report
 * overload funnels into the four-argument report. That method fills in the defaults, sends the
 * event, then logs it.
 */
package com.tencent.solromex.social.core.report.beacon;

import android.content.Context;

import com.tencent.beacon.event.UserAction;
import com.tencent.solromex.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Tencent-Beacon 埋点上报辅助类
 */

public class BeaconReporter {
    private static String TAG = "BeaconReporter";

    public static void initUserAction(Context context){
        UserAction.initUserAction(context);
    }

    public static void setUserID(long userID){
        // The numeric ID is sent as its decimal string, so 42 becomes "42".
        UserAction.setUserID(String.valueOf(userID));
    }

    public static void reportNetwork(String cmd, int errorCode, long cost){

        HashMap<String,String> params=new HashMap<>();
        params.put("code",""+errorCode);
        params.put("cmd",cmd);
        // Success is true only for errorCode 0, and cost passes through unchanged.
        report(BeaconConstants.EVENT_NETWORK_REQUEST,params,errorCode == 0,cost);
    }

    public static void report(String eventId){
        report(eventId,null,true,0);
    }

    public static void reportWithErrorCode(String eventId,int errorCode){
        HashMap<String,String> params=new HashMap<>();
        params.put(BeaconConstants.key_param_error_code,""+errorCode);
        report(eventId,params,errorCode == BeaconConstants.CODE_OK,0);
    }

    public static void report(String eventId,long cost){
        report(eventId,null,true,cost);
    }

    /**
     * params may be null. The log lists each entry, e.g. "reportEvent:login called,errorcode is
     * 0,cost is 0ms", and is written only after the UserAction call.
     */
    public static void report(String eventId,HashMap<String,String> params,boolean success,long cost){
        StringBuilder log = new StringBuilder("reportEvent:");
        log.append(eventId).append(" called");
        if(params != null){
            for (Map.Entry<String,String> entry : params.entrySet()) {
                if(entry != null){
                    log.append(",").append(entry.getKey()).append(" is " ).append(entry.getValue());
                }
            }
        }
        log.append(",cost is ").append(cost).append("ms");
        // 参数依次为：事件编码、是否成功、耗时、-1、上报参数，以及两个开关（均为 true）
        UserAction.onUserAction(eventId,success,cost,-1,params,true,true );
        Logger.d(TAG,log.toString());
    }
}
