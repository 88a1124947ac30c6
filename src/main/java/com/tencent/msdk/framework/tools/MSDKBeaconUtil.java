/*
 * Wraps the beacon UserAction API for reporting. initBeacon sets app key, logging, version,
 * channel and user before initUserAction, and setLoginStateToBeasonSDK updates the user ID later.
 * reportEvent sends named events with string parameters, given as a map or as a JSON eventList
 * unpacked into one. reqMatid obtains the QIMEI and caches it in SettingDBHelper under matId, so
 * later requests answer from the cache. The static mMatId and firstGetQIMEI fields are shared
 * across calls.
 */
package com.tencent.msdk.framework.tools;

import com.tencent.beacon.event.UserAction;
import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.tools.T;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理数据上报
 */
public class MSDKBeaconUtil {
    /**
     * 获取QIMEI的超时时间
     */
    private static long sMatIdTimeOut = 10 * 1000;
    /**
     * Holds the last value read from UserAction.getQIMEI, written by the polling thread and by
     * later direct requests.
     */
    private static String mMatId = "";
    /**
     * Only the first uncached request polls in the background; it is cleared before the thread
     * starts.
     */
    private static boolean firstGetQIMEI = true;

    /**
     * Receives the QIMEI result; in the polling case both methods are called on the background
     * thread, not the caller's.
     */
    public interface MatIdCallback{
        void onSuccess(String matId);
        void onTimeout();
    }

    public static String getBeaconVersion() {
        return "";
    }

    /**
     * A cached value answers synchronously; otherwise the first call polls, and later calls query
     * once and call onTimeout at once if the value is still empty.
     */
    public static void reqMatid(final MatIdCallback callback) {
        String qimei = SettingDBHelper.get("matId");
        if (!T.ckIsEmpty(qimei)) {
            callback.onSuccess(qimei);
        } else if(firstGetQIMEI) {
            firstGetQIMEI = false;
            new Thread() {
                @Override
                public void run() {
                    long startTime = System.currentTimeMillis();
                    // Polls about once a second until the 10-second limit, so an always-empty
                    // QIMEI gives roughly ten attempts before onTimeout.
                    while (System.currentTimeMillis() < startTime + sMatIdTimeOut){
                        try {
                            mMatId = UserAction.getQIMEI();
                            if (T.ckIsEmpty(mMatId)){
                                sleep(1000);
                                continue;
                            }
                            MLog.i("Got QIMEI: " + mMatId);
                            SettingDBHelper.save("matId", mMatId);
                            callback.onSuccess(mMatId);
                        } catch (InterruptedException e) {
                            MLog.e(e);
                        } catch (Exception e) {
                            MLog.e(e);
                        }
                        // 成功或出现异常时都结束轮询
                        return;
                    }
                    MLog.w("Get QIMEI timeout(getQIMEI)!");
                    callback.onTimeout();
                }
            }.start();
        } else {
            mMatId = UserAction.getQIMEI();
            if (!T.ckIsEmpty(mMatId)) {
                MLog.i("Get QIMEI: " + mMatId);
                SettingDBHelper.save("matId", mMatId);
                callback.onSuccess(mMatId);
            } else {
                MLog.w("Get QIMEI fail!");
                callback.onTimeout();
            }
        }
    }

    /**
     * 初始化beacon
     * @param appid
     *            平台的appid
     * @param openid
     *            平台的uid
     * @param chId
     *            渠道id
     */
    public static void initBeacon(String appid, String openid, String chId) {
        MLog.i("Beacon init, appid:"
                + appid
                + " openId:"
                + openid
                + " channelId:"
                + chId);


        try {
            UserAction.setAppKey(appid);
            // Failures setting the key or log flag are logged, and the remaining setup still runs.
            UserAction.setLogAble(ConfigManager.needStatLog(MSDKEnv.getInstance().application), false);
        } catch (Exception e) {
            MLog.e(e);
        }

        // 设置版本号
        UserAction.setAPPVersion(MSDKEnv.getInstance().getAppVersion());
        UserAction.setChannelID(chId);

        UserAction.setUserID(openid);
        // 初始化并开始应用
        UserAction.initUserAction(MSDKEnv.getInstance().application);

    }

    /**
     * 在beason设置了登录态之后调用
     *
     * @param openid
     *            平台的uid
     */
    public static void setLoginStateToBeasonSDK(String openid) {

        // 设置登录态
        MLog.i("Beacon set openid:" + openid);
        UserAction.setUserID(openid);
    }

    /**
     * 上报数据统计
     *
     * @param eventName   事件码
     * @param isSucceed   是否成功
     * @param params      与后台约定的字段
     * @param realTimeUpload 是否实时上报
     */
    public static void reportEvent(boolean isSucceed, String eventName,
                                   Map<String, String> params, boolean realTimeUpload) {
        // The event is handed to UserAction first; the string built below is only for the log.
        UserAction.onUserAction(eventName, isSucceed, 0, -1, params, realTimeUpload);
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            Iterator<Entry<String, String>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Entry<String, String> entry = it.next();
                // Each pair is written as key=value followed by &, so {a=1} logs params=a=1&.
                sb.append(entry.getKey()).append("=").append(entry.getValue())
                        .append("&");
            }
        }

        MLog.i("EventName=" + eventName + "&isok=" + isSucceed + "&params="
                + sb.toString());
    }

    /**
     * 上报数据统计(成功时)
     *
     * @param eventName   事件码
     * @param params      需要上报的参数
     * @param realTimeUpload 是否实时上报
     */
    public static void reportEvent(String eventName, String params,
                                   boolean realTimeUpload) {
        // Shorthand that reports the JSON-string form as a success.
        reportEvent(true, eventName, params, realTimeUpload);
    }

    /**
     * 上报数据统计
     *
     * @param eventName   事件码
     * @param isSucceed   是否成功
     * @param params      需要上报的参数
     * @param realTimeUpload 是否实时上报
     */
    public static void reportEvent(boolean isSucceed, String eventName,
                                   String params, boolean realTimeUpload) {
        try {
            // Expected form: {"eventList":[{"key":"k","value":"v"}]}, which becomes the map {k=v}.
            JSONObject json = new JSONObject(params);

            if (null != json) {
                if (json.has("eventList")) {
                    Map<String, String> eventsMap = new HashMap<String, String>();
                    JSONArray events = json.getJSONArray("eventList");
                    // A missing key or value becomes an empty string, and a repeated key keeps the
                    // later value.
                    for (int i = 0; i < events.length(); i++) {
                        JSONObject obj = events.getJSONObject(i);
                        String key = "";
                        String value = "";

                        if (obj.has("key")) {
                            key = obj.getString("key");
                        }

                        if (obj.has("value")) {
                            value = obj.getString("value");
                        }

                        eventsMap.put(key, value);
                    }

                    reportEvent(isSucceed, eventName, eventsMap, realTimeUpload);
                } else {
                    MLog.w("Json has not key of eventList");
                }
            } else {
                MLog.w("Get eventList json is null;");
            }
        } catch (JSONException e) {
            MLog.w("reportEvent failed!" + "eventName:" + eventName
                    + " paramsJsonStr:" + params);
        }
    }
}
