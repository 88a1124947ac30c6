/*
 * Static entry points that gate speed, end, query and version calls on one volatile flag, which is
 * set only after the native library loads and MnaManager initialises. Initialisation takes a
 * Context directly, or on the Unity path reads the current activity by reflection and posts an
 * ActivityInitTask to its UI thread, which calls back into the Context variant. Start-speed resets
 * shared timing, the Kartin reason list and the reserved value before handing work to the
 * MnaManager singleton. When the flag is false, start-speed and Kartin queries still deliver a
 * failure result through MnaManager instead of returning silently.
 */
package com.tencent.gsdk;

import android.app.Activity;
import android.content.Context;

import com.tencent.gsdk.api.GSDKJniApi;
import com.tencent.gsdk.jni.Speed;
import com.tencent.gsdk.qos.QosHelper;
import com.tencent.gsdk.utils.DevicesInfo;
import com.tencent.gsdk.utils.Logger;

import org.json.JSONObject;

public class GSDKPlatform {
    public static final String version = "2.3.0";

    /**
     * Both timestamps get the same wall-clock milliseconds when a start-speed request passes the
     * init check.
     */
    public static long sStartTime = 0;

    /**
     * Holds the sreserved value of the latest start. GSDKEndSpeed clears it to 0, including the
     * end call that start itself makes before storing the new value.
     */
    public static int sReserved = 0;

    public static long sOrigTime = 0;

    /**
     * Volatile so that the unsynchronized entry points see the value written inside the
     * synchronized Context init. Once it is true, every later init call returns at once.
     */
    private static volatile boolean initSuccess = false;

    /**
     * Defaults the zone to 0 and, through the next overload, the environment flag to true.
     */
    public static void GSDKInit(String gameId, boolean isDebug) {
        GSDKInit(gameId, isDebug, 0);
    }

    public static void GSDKInit(String gameId, boolean isDebug, int zoneid) {
        GSDKInit(gameId, isDebug, zoneid, true);
    }

    // 通过Unity当前Activity在UI线程上初始化
    public static void GSDKInit(String gameId, boolean isDebug, int zoneid, boolean rilEnv) {
        Logger.d("pro current java version:" + version + ",debug:" + isDebug + ",env:" + rilEnv);
        // This early check is not synchronized; the posted task reaches the synchronized overload,
        // which checks again.
        if (initSuccess) {
            return;
        }
        // Reads the static currentActivity field of the Unity player class by reflection (get
        // ignores its argument for a static field) and posts init to that activity's UI thread. A
        // missing class, a missing field or a null activity ends in the catch and leaves the flag
        // false.
        try {
            Class<?> unityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
            Activity context = (Activity) unityPlayer.getField("currentActivity").get(Activity.class);
            Logger.d("Context:" + context);
            context.runOnUiThread(new ActivityInitTask(context, gameId, isDebug, zoneid, rilEnv));
        } catch (Exception e) {
            initSuccess = false;
            Logger.e("fail to get unity activity, exception:" + e.getMessage());
        }
    }

    /**
     * Synchronized so that two concurrent calls cannot both load the library and initialise
     * MnaManager. The flag becomes true only when both steps finish without throwing.
     */
    public static synchronized void GSDKInit(Context context, String gameId, boolean isDebug, int zoneid, boolean rilEnv) {
        Logger.d("pro current version:" + version + ",debug:" + isDebug + ",env:" + rilEnv);
        if (initSuccess) {
            return;
        }

        if (context == null) {
            initSuccess = false;
            return;
        }
        
        // The library loads first. A link error or any other exception returns with the flag still
        // false, so a later init call tries again.
        try {
            NativeLibraryLoader.loadNativeLibrary(context);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            initSuccess = false;
            Logger.e("GSDKLoad Unsatisfied, reason:" + unsatisfiedLinkError.getMessage());
            return;
        } catch (Exception e1) {
            initSuccess = false;
            Logger.e("GSDKLoad Exception, reason:" + e1.getMessage());
            return;
        }
        
        try {
            MnaManager mgr = MnaManager.getInstance();
            mgr.init(context.getApplicationContext(), gameId, isDebug, zoneid, rilEnv);
            initSuccess = true;
        } catch (UnsatisfiedLinkError unsatisfied) {
            initSuccess = false;
            Logger.e("fail to init gsdk, LinkError:" + unsatisfied.getMessage());
        } catch (Exception e) {
            initSuccess = false;
            Logger.e("fail to init gsdk, exception:" + e.getMessage());
        }
    }

    /**
     * The observer, user-info and zone setters skip the init check and reach the MnaManager
     * singleton whatever the init state.
     */
    public static void GSDKSetObserver(GSDKObserver cb) {
        Logger.d("GSDKSetObserver called");
        MnaManager.getInstance().setGsdkObserver(cb);
    }

    public static void GSDKSetGHObserver(GHObserver cb) {
        Logger.d("GSDKSetGHObserver called");
        MnaManager.getInstance().setGhObserver(cb);
    }

    public static void GSDKSetUserName(int t, String name) {
        Logger.d("GSDKSetUserName called");
        MnaManager mgr = MnaManager.getInstance();
        mgr.setUserInfo(t, name);
    }

    public static void GSDKSetZoneId(int zoneId) {
        Logger.d("GSDKSetZoneId called,zoneid:" + zoneId);
        MnaManager mgr = MnaManager.getInstance();
        mgr.setZoneId(zoneId);
    }

    public static void GSDKStartSpeed(String serverInfoUnion, int lVServiceID, int serviceID, String userID,
            int deviceID, int sreserved, int bUserReconfirm) {
        Logger.d("GSDKStartSpeed called" + ", domain:" + serverInfoUnion + ",vport:" + lVServiceID + ",stopMNA:" + sreserved + ",timeout:" + bUserReconfirm);
        // Without a loaded library, the start is still answered through MnaManager's start-speed
        // result path, with code -7 and a message, so a result is always delivered.
        if (!initSuccess) {
            StartSpeedRet ret = new StartSpeedRet(serverInfoUnion, lVServiceID, serviceID, -7, "没有成功加载so库");
            MnaManager.getInstance().onStartSpeedResult(ret);
        	return;
        }
        // Ends any session for the same domain and lVServiceID first. This also resets sReserved
        // to 0 before the new value is stored below.
        GSDKEndSpeed(serverInfoUnion, lVServiceID);
        
        // 清除QOS标志
        QosHelper.clearFlag();
        
        // Start and origin times share one reading. The Kartin reason list and its count are
        // replaced with empty ones, so reasons from an earlier session do not appear in
        // GSDKEndSpeed2's output.
        sOrigTime = System.currentTimeMillis();
        sStartTime = sOrigTime;
        GSDKJniApi.sKartinReasonList = new JSONObject();
        GSDKJniApi.sKartinReasonListCount = 0;
        sReserved = sreserved;
        
        MnaManager mgr = MnaManager.getInstance();
        // Hands the request to the manager with the caller's values plus a fixed 1 in the sixth
        // argument.
        mgr.postStartSpeed(serverInfoUnion, lVServiceID, serviceID, userID, deviceID, 1, sreserved, bUserReconfirm);
    }

    /**
     * Makes the same forceEndSpeed call that SpeedStopTask makes when its timer fires. Does
     * nothing before a successful init.
     */
    public static void GSDKStopMNA(String serverInfoUnion, int lVServiceID) {
        Logger.d("GSDKReconnect called");
        if (!initSuccess) {
        	return;
        }
        MnaManager.getInstance().forceEndSpeed(serverInfoUnion, lVServiceID);
    }

    public static void GSDKEndSpeed(String serverInfoUnion, int lVServiceID) {
        Logger.d("GSDKEndSpeed called");
        if (!initSuccess) {
        	return;
        }
        sReserved = 0;
        MnaManager.getInstance().postEndSpeed(serverInfoUnion, lVServiceID);
    }

    /**
     * Like GSDKEndSpeed, but leaves sReserved unchanged and returns the Kartin reason list as JSON
     * text, or an empty string before init.
     */
    public static String GSDKEndSpeed2(String serverInfoUnion, int lVServiceID) {
        Logger.d("GSDKEndSpeed2 called");
        if (!initSuccess) {
        	return "";
        }
        MnaManager.getInstance().postEndSpeed(serverInfoUnion, lVServiceID);
        return GSDKJniApi.sKartinReasonList.toString();
    }

    /**
     * Returns 0 before init; otherwise returns whatever QosHelper.QosWorked holds.
     */
    public static int GSDKIsQOSWork() {
        Logger.d("GSDKIsQOSWork called");
        if (!initSuccess) {
        	return 0;
        }
        return QosHelper.QosWorked;
    }
    
    // 获取QosSid
    public static String GSDKGetQosSid() {
        // Has no init check and returns QosHelper's session id as it stands.
        return QosHelper.QosSid;
    }

    public static SpeedInfo GSDKGetSpeedInfo(String domain,int port)
    {
        Logger.d("GSDKGetSpeedInfo called");
        // Returns null before init, so callers must handle a null SpeedInfo.
        if (!initSuccess) {
        	return null;
        }
        return Speed.getSpeedInfo(domain, port);
    }

    public static void GSDKGoBack() {
        Logger.d("GSDKGoBack called");
        // Foreground state is only a flag in GSDKJniApi and is set whatever the init state.
        GSDKJniApi.isOnForeground = false;
    }

    public static void GSDKGoFront() {
        Logger.d("GSDKGoFront called");
        GSDKJniApi.isOnForeground = true;
    }
    
    public static int GSDKGetSOVersion() {
        // Calls the native getCPPVersion only after init, because before it the library may not be
        // loaded; returns 0 otherwise.
        return initSuccess ? Speed.getCPPVersion() : 0;
    }

    public static void GSDKQueryKartin(String tag) {
        Logger.d("GSDKQueryKartin called");
        // Before init, a KartinRet with flag -3 and a failure description goes through
        // postQueryResult with zone 0, the same zone the success path passes.
        if (!initSuccess) {
            KartinRet ret = new KartinRet();
            ret.tag = tag;
            ret.flag = -3;
            ret.desc = "初始化MNA失败";
            MnaManager.getInstance().postQueryResult(ret,0);
            return;
        }
        MnaManager.getInstance().postKartinQuery(tag,0);
    }

    /**
     * Same as GSDKQueryKartin, but passes the caller's zone id through both the failure path and
     * the query path.
     */
    public static void GSDKQueryKartin2(String tag, int zoneid) {
        Logger.d("GSDKQueryKartin called, zoneid:" + zoneid);
        if (!initSuccess) {
            KartinRet ret = new KartinRet();
            ret.tag = tag;
            ret.flag = -3;
            ret.desc = "初始化MNA失败";
            MnaManager.getInstance().postQueryResult(ret, zoneid);
            return;
        }
        MnaManager.getInstance().postKartinQuery(tag,zoneid);
    }

    public static int GSDKGetBatteryLevel() {
        Context context = null;
        try {
            // Uses the same reflection lookup as the Unity init path. Any failure leaves context
            // null, and a null context returns -1 instead of a battery level.
            Class<?> unityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
            context = (Activity) unityPlayer.getField("currentActivity").get(Activity.class);
        } catch (Exception e) {
            Logger.e("fail to get context,exception:" + e.getMessage());
        }

        if (context == null) {
            return -1;
        }

        return GSDKGetBatteryLevel(context.getApplicationContext());
    }
    
    public static int GSDKGetBatteryLevel(Context context) {
        return DevicesInfo.getBatteryLevel(context);
    }
    public static int[] GSDKGetBatteryLevelAndCharging(Context context) {
        return DevicesInfo.getBatteryLevelAndCharging(context);
    }
    
    public static String GSDKGetUserName() {
        Logger.d("GSDKGetUserName called");
        MnaManager mgr = MnaManager.getInstance();
        return mgr.getUserName();
    }

    /**
     * Returns whatever start-speed result MnaManager holds, with no init check.
     */
    public static int GSDKGetSpeedFlag() {
        Logger.d("GSDKGetSpeedFlag called");
        MnaManager mgr = MnaManager.getInstance();
        return mgr.getStartSpeedResult();
    }
}
