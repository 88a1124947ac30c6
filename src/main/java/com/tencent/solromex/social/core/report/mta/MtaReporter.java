/*
 * Static facade over the StatService and StatConfig analytics SDK. It reads the app key from
 * manifest meta-data, configures the SDK and starts the service, then forwards page and custom
 * events using the global application context. Page begin and end calls record the current and
 * last page names in static fields, and the WithLastPageName helpers later add these as pagekey
 * and previouspagekey properties. Key-value events are copied into a fresh Properties that keeps
 * only String keys and turns every value into a string, with optional csystem, userid and openid
 * fields. MtaBuilder collects properties fluently and sends them through that same path when
 * report() is called.
 */
package com.tencent.solromex.social.core.report.mta;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.msdk.pf.WGPfManager;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.tencent.solromex.log.Logger;

import java.util.Enumeration;
import java.util.Properties;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.zennoren.apollo.ApolloJniUtil;

public class MtaReporter {
    private static final String TAG = "MtaReporter";

    /**
     * Both names start empty and are written only by trackEndPage (last) and trackBeginPage
     * (current), so ending A and then beginning B leaves last as A and current as B.
     */
    private static String sLastPageName = "";
    private static String sCurPageName = "";

    public static String getLastPageName() {
        return sLastPageName;
    }

    public static String getCurPageName() {
        return sCurPageName;
    }

    /**
     * Reads the TA_APPKEY entry from the application's manifest meta-data. Any exception is logged
     * and the result stays the empty string, including the NullPointerException thrown when the
     * app has no meta-data bundle.
     */
    public static String getMTAAppKey() {
        String clientId = "";

        try {
            ApplicationInfo appInfo = BaseAppLike.getGlobalContext().getPackageManager()
                                                 .getApplicationInfo(BaseAppLike.getGlobalContext().getPackageName(), PackageManager.GET_META_DATA);
            clientId = appInfo.metaData.getString("TA_APPKEY", "");
        } catch (Exception e) {
            Logger.e(TAG, "getMTAAppKey error ", e);
        }
        return clientId;
    }

    /**
     * Starts the service with the manifest app key and returns the SDK's result, or false if it
     * throws. Unlike the two-argument overload, it does not call initMTAConfigs first and it
     * passes a different version string.
     */
    public static boolean startMtaService(Context context) {
        boolean ret;
        try {
            String clientId = getMTAAppKey();
            Logger.i(TAG, "startMtaService - " + clientId);
            ret = StatService.startStatService(context, clientId, "2.1.0");
        } catch (Exception e) {
            ret = false;
            Logger.e(TAG, "startMtaService error ", e);
        }
        return ret;
    }

    /**
     * startMtaService(Context, boolean) calls this before it starts the service. debugEnable only
     * switches the SDK's debug mode, and the channel id comes from WGPfManager.
     */
    public static void initMTAConfigs(boolean debugEnable) {
        StatConfig.setDebugEnable(debugEnable);
        StatConfig.setEnableSmartReporting(false); //关闭自动控制
        StatConfig.setStatSendStrategy(StatReportStrategy.BATCH);//批量发送
        StatConfig.setInstallChannel(WGPfManager.getInstance().getChannelId());//Channel
    }

    public static void setCustomUserId(long uin) {
        // The uin is sent as its decimal string, so 12345 becomes "12345".
        StatConfig.setCustomUserId(BaseAppLike.getGlobalContext(), uin + "");
    }

    public static void trackBeginPage(String pageName) {
        StatService.trackBeginPage(BaseAppLike.getGlobalContext(), pageName);
        // Kept as the current page, which trackCustomEventWithCurAndLastPageName sends as pagekey.
        sCurPageName = pageName;
    }

    public static void trackEndPage(String pageName) {
        StatService.trackEndPage(BaseAppLike.getGlobalContext(), pageName);
        // Kept as the last page, which both WithLastPageName helpers read.
        sLastPageName = pageName;
    }

    public static void trackCustomEvent(String eventName) {
        StatService.trackCustomEvent(BaseAppLike.getGlobalContext(), eventName);
    }

    public static void trackCustomEvent(String eventName, Properties properties) {
        // Builds a new Properties instead of sending the caller's, so the caller's object is never
        // changed by the SDK call. Only String keys are kept and each value is stored as its
        // string form, so an Integer 5 becomes "5" and a key whose get returns null becomes
        // "null".
        Properties statProperties = new Properties();
        if(properties != null){
            Enumeration enumeration = properties.propertyNames();
            while (enumeration.hasMoreElements()) {
                Object key = enumeration.nextElement();
                if(key instanceof  String) {
                    statProperties.put(key, properties.get(key) + "");
                }
            }
        }
        StatService.trackCustomKVEvent(BaseAppLike.getGlobalContext(), eventName, statProperties);
    }

    public static void trackCustomEvent(String k, String... v) {
        // The varargs are passed to the SDK unchanged, with k as the event id.
        StatService.trackCustomEvent(BaseAppLike.getGlobalContext(), k, v);
    }

    public static void trackCustomBeginKVEvent(String k, Properties properties) {
        // The properties go to the SDK as given, without the copying and string conversion that
        // trackCustomEvent does.
        StatService.trackCustomBeginKVEvent(BaseAppLike.getGlobalContext(), k, properties);
    }

    public static void trackCustomEndKVEvent(String k, Properties properties) {
        // Takes the same uncopied path as trackCustomBeginKVEvent.
        StatService.trackCustomEndKVEvent(BaseAppLike.getGlobalContext(), k, properties);
    }

    public static void reportError(String error) {
        // The message also goes to logcat under a fixed tag, whatever the SDK does with it.
        StatService.reportError(BaseAppLike.getGlobalContext(), error);
        Log.e("MtaErrorEventReporter", error);
    }

    public static String getCustomConfigProperty(String key) {
        // If the SDK lookup throws, the result is the empty string.
        String value = "";
        try {
            value = StatConfig.getCustomProperty(key);
        } catch (Exception e) {
            Log.e("wjy_MtaReporter", "getCustomConfigProperty - " + e.getMessage());
        }
        return value;
    }

    public static void trackCustomEventWithLastPageName(String eventName) {
        trackCustomEventWithLastPageName(eventName, null);
    }

    public static void trackCustomEventWithLastPageName(String eventName, Properties properties) {
        // The caller's object is filled in place, so a passed-in Properties keeps pagekey
        // afterwards. A null argument gets a fresh object instead.
        if (null == properties) {
            properties = new Properties();
        }
        properties.put("pagekey", getLastPageName());
        trackCustomEvent(eventName, properties);
    }


    public static void trackCustomEventWithCurAndLastPageName(String eventName, Properties properties) {
        if (null == properties) {
            properties = new Properties();
        }
        // pagekey is the page begun last and previouspagekey the page ended last. For example,
        // ending Home and then beginning Chat gives pagekey Chat and previouspagekey Home.
        properties.put("pagekey", getCurPageName());
        properties.put("previouspagekey", getLastPageName());
        trackCustomEvent(eventName, properties);
    }

    public static Context getGlobalContext() {
        return BaseAppLike.getGlobalContext();
    }

    /**
     * 启动MTA统计服务
     */
    public static boolean startMtaService(Context context, boolean isDebug) {
        // Applies the SDK configuration before starting the service. If starting throws, false is
        // returned rather than the exception being passed on.
        initMTAConfigs(isDebug);
        try {
            String appKey = MtaReporter.getMTAAppKey();
            Logger.i(TAG, "startMtaService - " + appKey);
            return StatService.startStatService(context, appKey, "2.2.2");
        } catch (Exception e) {
            Logger.e(TAG, "startMtaService error ", e);
            return false;
        }
    }

    /**
     * 埋点 用户行为统计
     *
     * @param event           自定义事件的名称
     * @param isAppendUserCsy 是否在properties里面追加用户平台信息，UserId和OpneId
     */
    public static void trackCustomEvent(String event, boolean isAppendUserCsy) {
        // Without user info the plain event call is used. With user info the call goes to the
        // key-value path with null properties, so it sends just the three user fields.
        if (!isAppendUserCsy) {
            if (SocialUtil.isRealDebugMode()) {
                Logger.d(TAG, "trackCustomEvent - " + event);
            }
            StatService.trackCustomEvent(getGlobalContext(), event);
        } else {
            trackCustomEvent(event, (Properties) null, isAppendUserCsy);
        }
    }

    /**
     * 埋点 用户行为统计
     *
     * @param event           自定义事件的名称
     * @param properties      自定义事件属性可支持传入int、double、long
     * @param isAppendUserCsy 是否在properties里面追加用户平台信息，UserId和OpneId
     */
    public static void trackCustomEvent(String event, Properties properties, boolean isAppendUserCsy) {
        // The debug line is logged only when SocialUtil.isRealDebugMode is true.
        if (SocialUtil.isRealDebugMode()) {
            Logger.d(TAG, "trackCustomEvent - " + isAppendUserCsy + " " + event + " " + properties);
        }

        Properties mtaProperties = new Properties();

        // Same copy rule as the two-argument overload: only String keys are kept, and values are
        // stored as strings.
        if(properties != null) {
            Enumeration<?> eNum = properties.propertyNames();
            while(eNum.hasMoreElements()) {
                Object eKey = eNum.nextElement();
                if (eKey instanceof  String) {
                    mtaProperties.put(eKey, "" + properties.get(eKey));
                }
            }
        }

        if (isAppendUserCsy) {
            // A login platform of 1 or 257 gives csystem android_1. Any other value, such as 2,
            // gives android_2.
            int platform = ApolloJniUtil.getLoginPlatformWithCache();
            String csystem = platform == 1 || platform == 257 ? "android_1" : "android_2";
            mtaProperties.put("csystem", csystem);
            // The user id goes through String.valueOf. The openid is stored as returned, and
            // because Properties is a Hashtable, a null openid would make put throw
            // NullPointerException.
            String mid = String.valueOf(AccountManager.getInstance().getUserId2());
            mtaProperties.put("userid", mid);
            String openId = ApolloJniUtil.getOpenIdWithCache();
            mtaProperties.put("openid", openId);
        }
        StatService.trackCustomKVEvent(getGlobalContext(), event, mtaProperties);
    }

    /**
     * Starts a fluent call, for example track("share").prop("count",
     * 3).appendExtraInfo(true).report().
     */
    public static MtaBuilder track(String eventId) {
        return new MtaBuilder(eventId);
    }

    /**
     * Holds one event's name and properties. Calling prop again with the same key overwrites it,
     * and report can be called more than once, sending the same properties each time.
     */
    public static class MtaBuilder {
        private final String eventName;
        private final Properties properties;
        private boolean appendExtraInfo = false;

        public MtaBuilder(String eventId) {
            this.eventName = eventId;
            properties = new Properties();
        }

        public MtaBuilder prop(String key, Object value) {
            // String.valueOf turns a null value into "null", so put never receives null from this
            // method.
            properties.put(key, String.valueOf(value));
            return this;
        }

        public MtaBuilder prop(String key, String format, String args) {
            // A null format or args calls Logger.crashIfDebug and leaves the properties unchanged.
            // The builder is returned either way, so chaining continues.
            if (format == null || args == null) {
                Logger.crashIfDebug(null, "format and args can't be null");
                return this;
            }

            // Only one argument is substituted: format "%s_tab" with args "home" gives "home_tab".
            // A malformed format throws an IllegalFormatException.
            String result = String.format(format, args);
            properties.put(key, result);
            return this;
        }

        public MtaBuilder appendExtraInfo(boolean appendExtraInfo) {
            this.appendExtraInfo = appendExtraInfo;
            return this;
        }

        /**
         * 执行上报
         */
        public void report() {
            // Uses the key-value path, which copies the properties again and adds user info when
            // appendExtraInfo is true.
            MtaReporter.trackCustomEvent(eventName, properties, appendExtraInfo);
        }
    }
}
