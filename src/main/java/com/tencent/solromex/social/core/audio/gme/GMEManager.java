/*
 * Static entry point to the GME voice SDK: loading the class loads its native libraries, and init
 * creates one ITMGContext for a user id and builds the GMERealtime, GMEPTT, GMEAudioCtrl, GMEBuss,
 * GMEEffectCtrl and GMEEvent modules that share it. Every SDK event arrives at itmgDelegate and is
 * passed on to the modules. The SDK only delivers those events when Poll is called, so after init
 * pollRunnable calls it on the UI thread every sPollDuration milliseconds. While a room is entered
 * and the app is not in the foreground, each poll can also ask SocketRequest for a background
 * network wakeup. The module getters return null before init and after unInit, so callers must
 * check isInited or handle null.
 */
package com.tencent.solromex.social.core.audio.gme;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.TMG.ITMGContext;
import com.tencent.solromex.social.core.audio.gme.module.GMEAudioCtrl;
import com.tencent.solromex.social.core.audio.gme.module.GMEBuss;
import com.tencent.solromex.social.core.audio.gme.module.GMEEffectCtrl;
import com.tencent.solromex.social.core.audio.gme.module.GMEEvent;
import com.tencent.solromex.social.core.audio.gme.module.GMEPTT;
import com.tencent.solromex.social.core.audio.gme.module.GMERealtime;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.EnvironmentUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class GMEManager {
    public static final String TAG = "GMEManager";
    public static final String dateFormatString = "yyyy-MM-dd";
    public static final String timeFormatString = "MM-dd HH:mm:ss.SSS";

    static {
        System.loadLibrary("gmecodec");
        System.loadLibrary("gmesdk");
        System.loadLibrary("silk");
        System.loadLibrary("stlport_shared");
        System.loadLibrary("traeimp");
        System.loadLibrary("UDT");
        System.loadLibrary("xplatform");
    }

    static final int WAKE_UP_DURATION = 5 * 1000;
    static long lastForceWakeupCall = 0;

    private static long sPollDuration = 1000;

    /**
     * Each run polls, may trigger the wakeup, and then posts itself again with the current
     * sPollDuration, so a new duration applies from the next reschedule on. The getGmeRTime null
     * check covers runs after unInit has cleared the modules.
     */
    static Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            poll();
            if (getGmeRTime() != null && getGmeRTime().isRoomEntered()) {
                long currentTick = System.currentTimeMillis();
                if (currentTick - lastForceWakeupCall > WAKE_UP_DURATION && !ActivityManager.isForeground()) {
                    SocketRequest.getInstance().forceWakeupNetworkBackground();
                }
            }
            ThreadPool.postUIDelayed(this, sPollDuration);
        }
    };

    // The GME account is not in the tree: 0 stands for the numeric app id (GMEPTT parses it).
    private static final String APP_ID_TEST = "0";

    private static final String APP_KEY_TEST = "YOUR_GME_TEST_APP_KEY";

    private static final String APP_ID_ONLINE = "0";

    private static final String APP_KEY_ONLINE = "YOUR_GME_ONLINE_APP_KEY";

    public static String getAppId() {
        // Only the server type "2" selects the ONLINE id; any other value, including null, falls
        // back to the TEST id.
        if (TextUtils.equals(SocialUtil.getServerType(), "2")) {
            return APP_ID_ONLINE;
        } else {
            return APP_ID_TEST;
        }
    }

    public static String getAppKey() {
        // Uses the same server-type test as getAppId, so the key always matches the chosen app id.
        if (TextUtils.equals(SocialUtil.getServerType(), "2")) {
            return APP_KEY_ONLINE;
        } else {
            return APP_KEY_TEST;
        }
    }

    static Context mContext;
    public static String identifier;

    /**
     * Events are logged unless they are user-volume or room-quality-change events. Every event is
     * then passed, in this fixed order, to the realtime, PTT, business, effect and event modules.
     * GMEAudioCtrl receives no events.
     */
    static ITMGContext.ITMGDelegate itmgDelegate = new ITMGContext.ITMGDelegate() {

        @Override
        public void OnEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data) {
            if (eventType != ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES && eventType != ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_CHANGE_ROOM_QUALITY) {
                log("onEvent", eventType + "_" + data.getExtras().toString());
            }
            gmeRealtime.onEvent(eventType, data);
            gmePtt.onEvent(eventType, data);
            gmeBuss.onEvent(eventType, data);
            gmeEffectCtrl.onEvent(eventType, data);
            gmeEvent.onEvent(eventType, data);
        }
    };

    /**
     * This is synchronized and does nothing once tmgContext exists. A second call with a different
     * uin therefore keeps the first identity until unInit runs. The delegate is registered before
     * Init, and all modules wrap the same context. Removing pollRunnable before posting it leaves
     * a single pending poll chain.
     */
    static synchronized public void init(Context context, long uin) {
        log("init", context + "_" + uin + "_" + tmgContext);
        if (tmgContext == null) {
            mContext = context;
            identifier = uin + "";
            tmgContext = ITMGContext.GetInstance(context);
            tmgContext.SetTMGDelegate(itmgDelegate);
            tmgContext.Init(getAppId(), uin + "");
            tmgContext.SetLogPath(getLogFilePath());

            gmeRealtime = new GMERealtime(tmgContext);
            gmePtt = new GMEPTT(tmgContext, identifier);
            gmeAudioCtrl = new GMEAudioCtrl(tmgContext);
            gmeBuss = new GMEBuss(tmgContext);
            gmeEffectCtrl = new GMEEffectCtrl(tmgContext);
            gmeEvent = new GMEEvent();

            ThreadPool.removeUICallback(pollRunnable);
            ThreadPool.postUIDelayed(pollRunnable, sPollDuration);
        }
    }

    /**
     * Durations below 16 ms are raised to 16; for example, 5 becomes 16. Re-posting happens only
     * when the value changes. The removal first keeps a single poll chain, and the next poll then
     * runs a full new duration later.
     */
    public static void modifyPollDuration(long duration) {
        duration = Math.max(duration, 16);
        if (duration != sPollDuration) {
            sPollDuration = duration;
            ThreadPool.removeUICallback(pollRunnable);
            ThreadPool.postUIDelayed(pollRunnable, sPollDuration);
        }
    }

    /**
     * Restores the 1000 ms interval that sPollDuration starts with.
     */
    public static void resetDfaultPollDuration() {
        modifyPollDuration(1000);
    }

    static ITMGContext tmgContext;

    static GMERealtime gmeRealtime;
    static GMEPTT gmePtt;
    static GMEAudioCtrl gmeAudioCtrl;
    static GMEBuss gmeBuss;
    static GMEEffectCtrl gmeEffectCtrl;
    static GMEEvent gmeEvent;

    /**
     * Polling is stopped before the context is released, so no Poll reaches an uninitialized SDK.
     * GMERealtime is notified before every module reference is cleared. Calling this when nothing
     * is initialized only clears fields that are already null.
     */
    static synchronized public void unInit() {
        log("unInit", null);
        ThreadPool.removeUICallback(pollRunnable);
        if (tmgContext != null) {
            tmgContext.Uninit();
            tmgContext = null;
        }
        mContext = null;
        identifier = null;

        if (gmeRealtime != null) {
            gmeRealtime.onUnInited();
        }
        gmeRealtime = null;
        gmePtt = null;
        gmeAudioCtrl = null;
        gmeBuss = null;
        gmeEffectCtrl = null;
        gmeEvent = null;
    }

    public static boolean isInited() {
        return tmgContext != null;
    }

    /**
     * Does nothing when not initialized, which lets a leftover poll run harmlessly.
     */
    public static void poll() {
        if (tmgContext != null) {
            tmgContext.Poll();
        }
    }

    public static void log(String method, String args) {
        // Every call logs at error level. A null or empty args string logs just the method name.
        Logger.e(TAG, method + (TextUtils.isEmpty(args) ? "" : ": " + args));
    }

    public static GMERealtime getGmeRTime() {
        return gmeRealtime;
    }

    public static GMEPTT getGmePTT() {
        return gmePtt;
    }

    public static GMEAudioCtrl getGmeACtrl() {
        return gmeAudioCtrl;
    }

    public static GMEBuss getGmeBuss() {
        return gmeBuss;
    }

    public static GMEEffectCtrl getGMEEffectCtrl() {
        return gmeEffectCtrl;
    }

    public static GMEEvent getGMEEvent() {
        return gmeEvent;
    }


    /**
     * 获取日志文件路径
     */
    private static String getLogFilePath() {

        Calendar.getInstance();

        // The log folder is the root directory plus the current day formatted as yyyy-MM-dd,
        // giving one SDK log folder per day.
        SimpleDateFormat format = getDateFormat(dateFormatString);

        return getRootDirectory() + format.format(System.currentTimeMillis()) + File.separator;
    }

    public static String getRootDirectory() {
        return EnvironmentUtil.getUserDirectoryExternal() + "/log/";
    }

    /**
     * Caches one SimpleDateFormat per pattern, so repeated calls with the same pattern share one
     * instance.
     */
    private static final HashMap<String, SimpleDateFormat> simpleFormatMap = new HashMap<>(5);

    public static SimpleDateFormat getDateFormat(String pattern) {
        SimpleDateFormat format;
        // On the first request for a pattern, a new format is stored and then read back. Every
        // later call returns that same stored object.
        if (simpleFormatMap.containsKey(pattern)) {
            format = simpleFormatMap.get(pattern);
        } else {
            simpleFormatMap.put(pattern, new SimpleDateFormat(pattern));
            format = simpleFormatMap.get(pattern);
        }
        return format;
    }

}
