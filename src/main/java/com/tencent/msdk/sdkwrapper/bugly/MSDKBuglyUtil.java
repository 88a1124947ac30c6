/*
 * Sets up Bugly crash reporting through CrashReport and forwards logging, user-data and exception
 * calls to it. initBugly builds a UserStrategy whose crash callback enriches each report with the
 * MSDK version, a message and a byte blob from the native BuglySdk hooks, and X5 WebView crash
 * info. A non-empty BUGLY_APP_ID config value overrides the app id argument. The other methods are
 * thin wrappers that work on the same CrashReport state, and two of them swallow exceptions after
 * logging.
 */
package com.tencent.msdk.sdkwrapper.bugly;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.msdk.config.ConfigManager;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.stat.eBuglyLogLevel;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public class MSDKBuglyUtil {

    private static boolean isBuglyOpenSwitch = false;

    /**
     * Config key whose non-empty value replaces the appId passed to initBugly.
     */
    private static final String KEY_BUGLY_APP_ID = "BUGLY_APP_ID";

    public static void initBugly(String appId, String openid, String channelId) {
        // Any exception during setup is caught and logged, so a failed init never reaches the
        // native caller.
        try{
            Context context = MSDKEnv.getInstance().application;

            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setAppChannel(channelId);
            // Bugly takes this delay in milliseconds, so reporting starts 5 seconds after init.
            strategy.setAppReportDelay(5000);
            strategy.setAppVersion(MSDKEnv.getInstance().getAppVersion());
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                    // Names are only used in the log line; crashType 2 prints "JAVA_NATIVE", while
                    // a negative or out-of-range type prints "unknown".
                    String[] crashTypeArray = {"JAVA_CRASH", "JAVA_CATCH",
                            "JAVA_NATIVE", "JAVA_U3D"};
                    String typeName = "unknown";
                    if (crashType >= 0 && crashType < crashTypeArray.length) {
                        typeName = crashTypeArray[crashType];
                    }
                    MLog.e("Crash Happen Type:" + crashType + " TypeName:"
                            + typeName);
                    MLog.w("errorType:" + errorType);
                    MLog.w("errorMessage:" + errorMessage);
                    MLog.w("errorStack:" + errorStack);
                    // Starts from the base callback's map, replacing null with an empty one so the
                    // puts below cannot fail.
                    Map<String, String> result = super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
                    if (result == null) {
                        result = new HashMap<String, String>();
                    }
                    result.put("msdkver", MSDKEnv.getInstance().getMSDKVersion());
                    // Native code supplies this message; a null or empty string adds no "extmsg"
                    // key.
                    String extraMessage = BuglySdk.OnCrashExtMessageNotify();
                    MLog.i("extMsg:" + extraMessage);
                    if (!TextUtils.isEmpty(extraMessage)) {
                        result.put("extmsg", extraMessage);
                    }

                    // Adds the X5 WebView's own crash message, skipped when empty, as with the
                    // native message.
                    String tbsCrashInfo = WebView.getCrashExtraMessage(MSDKEnv.getInstance().application);
                    MLog.i("x5CrashInfo:" + tbsCrashInfo);
                    if (!TextUtils.isEmpty(tbsCrashInfo)) {
                        result.put("x5CrashInfo", tbsCrashInfo);
                    }
                    return result;

                }

                @Override
                public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                    // The native byte array is passed to Bugly unchanged, including null, which is
                    // only logged.
                    byte[] tmp = BuglySdk.OnCrashExtDataNotify();
                    if (tmp != null) {
                        MLog.i("extraData len:" + tmp.length);
                    } else {
                        MLog.w("extraData is null");
                    }
                    return tmp;

                }
            });
            // The stat-log config flag becomes Bugly's debug switch.
            Boolean debugSwitch = ConfigManager.needStatLog(context);
            String bugly_app_id_config = ConfigManager.readValueByKey(context, KEY_BUGLY_APP_ID);
            if (!TextUtils.isEmpty(bugly_app_id_config)) {
                MLog.i("init and set custom bugly app id:" + bugly_app_id_config);
                appId = bugly_app_id_config;
            }
            CrashReport.initCrashReport(context, appId, debugSwitch, strategy);
            // Builds the MSDK version plus "_ref", so version V becomes "V_ref", stored as SDK
            // extra data.
            String msafeKeyInfo = MSDKEnv.getInstance().getMSDKVersion() + "_ref";
            CrashReport.setSdkExtraData(context, "YOUR_BUGLY_SDK_APP_ID", msafeKeyInfo);
            CrashReport.enableBugly(true);
            // The user id is only set when openid is non-empty; setLoginStateToBuglySDK can set it
            // later.
            if (!TextUtils.isEmpty(openid)) {
                CrashReport.setUserId(openid);
                MLog.i("init and set bugly userid:" + openid);
            }
            MLog.i("init Bugly in java appid:" + appId + ",channelId:" + channelId + ",openid:" + openid + ",msdkVersion:" + msafeKeyInfo);
        }catch(Exception e){
            MLog.e("init bugly exception in java");
            MLog.e(e);
        }
    }

    public static String getBuglyVersion() {
        return CrashReport.getBuglyVersion(MSDKEnv.getInstance().application);
    }

    public static void setLoginStateToBuglySDK(String openid) {
        MLog.i("openid is set in crashreport:" + openid);
        CrashReport.setUserId(openid);
    }

    public static void buglyLog(eBuglyLogLevel logLevel, String logContent) {
        // Level S writes nothing, and a level matching none of these branches is dropped as well.
        if (logLevel == eBuglyLogLevel.eBuglyLogLevel_S) {

        } else if (logLevel == eBuglyLogLevel.eBuglyLogLevel_E) {
            BuglyLog.e("MSDKBuglyLog", logContent);
        } else if (logLevel == eBuglyLogLevel.eBuglyLogLevel_W) {
            BuglyLog.w("MSDKBuglyLog", logContent);
        } else if (logLevel == eBuglyLogLevel.eBuglyLogLevel_D) {
            BuglyLog.d("MSDKBuglyLog", logContent);
        } else if (logLevel == eBuglyLogLevel.eBuglyLogLevel_I) {
            BuglyLog.i("MSDKBuglyLog", logContent);
        } else if (logLevel == eBuglyLogLevel.eBuglyLogLevel_V) {
            BuglyLog.v("MSDKBuglyLog", logContent);
        }
    }

    public static void setGameStatus(String status, String statusKey) {
        try{
            MLog.i("Set gameStatus:" + status + " statusKey:" + statusKey);
            // Stores a key/value pair that Bugly attaches to later reports; failures are logged
            // and not rethrown.
            CrashReport.putUserData(MSDKEnv.getInstance().application, statusKey, status);
        }catch(Exception e){
            MLog.e(e);
        }

    }

    public static void removeGameStatus(String statusKey) {
        try{
            MLog.i("Remove statusKey:" + statusKey);
            CrashReport.removeUserData(MSDKEnv.getInstance().application, statusKey);
        }catch(Exception e){
            MLog.e(e);
        }

    }

    public static void reportException(int category, final String name, final String reason, final String callStack, final Map<String, String> extaInfo) {
        // The map goes to Bugly as is; MSDKMethodC2J.reportException builds it from JSON.
        CrashReport.postException(category, name, reason, callStack, extaInfo);
    }

}
