/*
 * Wraps the MTA StatService and StatConfig SDK behind static helpers, each of which reports
 * against the application context from Env. startMtaService applies the SDK configuration through
 * initMTAConfigs and then starts the service with the app key read from the manifest meta-data.
 * trackBeginPage and trackEndPage forward page timing and remember the page names in static
 * fields. The page-name variants of trackCustomEvent later attach those names as pagekey and
 * previouspagekey. The Properties-based trackCustomEvent copies the caller's entries into a fresh
 * map of strings and can add csystem, userid and openid before sending a KV event; MtaBuilder
 * collects properties fluently and reports through that same path.
 */
package com.tencent.cymini.social.core.report.mta;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.cymini.CommonService;
import com.tencent.cymini.account.AccountService;
import com.tencent.cymini.env.Env;
import com.tencent.cymini.log.Logger;
import com.tencent.msdk.pf.WGPfManager;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.tencent.zennoren.apollo.ApolloJniUtil;

import java.util.Enumeration;
import java.util.Properties;

public class MtaReporter {
    private static final String TAG = "MtaReporter";
    /**
     * Holds the name from the latest trackBeginPage call. It stays an empty string until the first
     * call, so pagekey values report an empty string before any page is tracked.
     */
    private static String sCurPageName = "";
    /**
     * Holds the name from the latest trackEndPage call, that is, the page most recently left; it
     * also starts as an empty string.
     */
    private static String sLastPageName = "";


    public static String getLastPageName() {
        return sLastPageName;
    }

    public static String getCurPageName() {
        return sCurPageName;
    }

    /**
     * Reads the TA_APPKEY entry from this application's manifest meta-data. Any exception, such as
     * one caused by an absent meta-data bundle, is logged and becomes an empty string instead of
     * propagating.
     */
    public static String getMTAAppKey() {
        try {
            Context context = getGlobalContext();
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("TA_APPKEY", "");
        } catch (Exception e) {
            Logger.e(TAG, "getMTAAppKey error ", e);
            return "";
        }
    }

    public static Context getGlobalContext() {
        return Env.getApplication();
    }

    /**
     * 启动MTA统计服务
     */
    public static boolean startMtaService(Context context, boolean isDebug) {
        // The configuration is applied before the service starts. This call sits outside the try,
        // so a failure here propagates to the caller instead of returning false.
        initMTAConfigs(isDebug);
        try {
            String appKey = MtaReporter.getMTAAppKey();
            Logger.i(TAG, "startMtaService - " + appKey);
            // Returns the SDK's own result; any exception thrown while starting is logged and
            // reported as false.
            return StatService.startStatService(context, appKey, "2.2.2");
        } catch (Exception e) {
            Logger.e(TAG, "startMtaService error ", e);
            return false;
        }
    }

    public static void initMTAConfigs(boolean isDebug) {
        StatConfig.setDebugEnable(isDebug);
        // Smart reporting is turned off and the BATCH send strategy is selected; the install
        // channel comes from the WGPfManager channel id.
        StatConfig.setEnableSmartReporting(false);
        StatConfig.setStatSendStrategy(StatReportStrategy.BATCH);
        StatConfig.setInstallChannel(WGPfManager.getInstance().getChannelId());
    }

    public static void setCustomUserId(long uin) {
        // The numeric uin is converted to its decimal string, so 12345 becomes "12345".
        StatConfig.setCustomUserId(Env.getApplication(), "" + uin);
    }

    /**
     * 埋点请求 页面事件开始
     */
    public static void trackBeginPage(String pageName) {
        if (Env.isRealDebugMode()) {
            Log.d(TAG, "trackBeginPage - " + pageName);
        }
        StatService.trackBeginPage(Env.getApplication(), pageName);
        // Recorded after the SDK call; trackCustomEventWithCurAndLastPageName reads this value for
        // pagekey.
        sCurPageName = pageName;
    }

    /**
     * 埋点 页面事件结束
     */
    public static void trackEndPage(String pageName) {
        if (Env.isRealDebugMode()) {
            Log.d(TAG, "trackEndPage - " + pageName);
        }
        StatService.trackEndPage(Env.getApplication(), pageName);
        // The page just ended becomes the "last page" that the page-name variants send.
        sLastPageName = pageName;
    }
    /**
     * 埋点 用户行为统计
     *
     * @param event 自定义事件的名称
     */
    public static void trackCustomEvent(String event) {
        trackCustomEvent(event, true);
    }

    public static void trackCustomEvent(String event, Properties properties) {
        trackCustomEvent(event, properties, true);
    }

    /**
     * 埋点 用户行为统计
     *
     * @param event           自定义事件的名称
     * @param isAppendUserCsy 是否在properties里面追加用户平台信息，UserId和OpneId
     */
    public static void trackCustomEvent(String event, boolean isAppendUserCsy) {
        if (!isAppendUserCsy) {
            if (Env.isRealDebugMode()) {
                Logger.d(TAG, "trackCustomEvent - " + event);
            }
            // Without user info, the event goes out as a plain custom event rather than a KV
            // event.
            StatService.trackCustomEvent(Env.getApplication(), event);
        } else {
            // With user info, the KV path runs with no caller properties, so the event carries
            // only csystem, userid and openid.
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
        if (Env.isRealDebugMode()) {
            Logger.d(TAG, "trackCustomEvent - " + isAppendUserCsy + " " + event + " " + properties);
        }

        // A fresh map is filled so that this method only reads the caller's Properties object and
        // never changes it.
        Properties mtaProperties = new Properties();

        if(properties != null) {
            Enumeration<?> eNum = properties.propertyNames();
            while(eNum.hasMoreElements()) {
                Object eKey = eNum.nextElement();
                // Only String keys are kept. Each value is stored in its string form, so an
                // Integer 3 becomes "3".
                if (eKey instanceof  String) {
                    mtaProperties.put(eKey, "" + properties.get(eKey));
                }
            }
        }

        // User fields are put after the caller's entries, so they overwrite any caller keys named
        // csystem, userid or openid.
        if (isAppendUserCsy) {
            int platform = ApolloJniUtil.getLoginPlatformWithCache();
            // Platform values 1 and 257 map to "android_1"; every other value, including 0, maps
            // to "android_2".
            String csystem = platform == 1 || platform == 257 ? "android_1" : "android_2";
            mtaProperties.put("csystem", csystem);
            String mid = CommonService.getService(AccountService.class).getUserId();
            mtaProperties.put("userid", mid);
            String openId = ApolloJniUtil.getOpenIdWithCache();
            mtaProperties.put("openid", openId);
        }
        StatService.trackCustomKVEvent(getGlobalContext(), event, mtaProperties);
    }

    public static void trackCustomEvent(String event, String... kvs) {
        // Forwards the raw key/value strings unchanged; no debug log is written and no user fields
        // are added.
        StatService.trackCustomEvent(getGlobalContext(), event, kvs);
    }

    public static void trackCustomBeginKVEvent(String event, Properties properties) {
        // Passes the caller's Properties straight through. Unlike trackCustomEvent, values are not
        // turned into strings and no user fields are appended.
        StatService.trackCustomBeginKVEvent(getGlobalContext(), event, properties);
    }

    public static void trackCustomEndKVEvent(String event, Properties properties) {
        StatService.trackCustomEndKVEvent(getGlobalContext(), event, properties);
    }

    public static void reportError(String errorInfo){
        // Sends the text to the SDK and also writes it to logcat under its own tag.
        StatService.reportError(getGlobalContext(), errorInfo);
        Log.e("MtaErrorEventReporter", errorInfo );
    }


    /**
     * Returns an empty string when the SDK lookup throws; otherwise it returns whatever StatConfig
     * gives for the key.
     */
    public static String getCustomConfigProperty(final String key) {
        String value = "";
        try {
            value = StatConfig.getCustomProperty(key);
        } catch (Exception e) {
            Log.e("wjy_MtaReporter", "getCustomConfigProperty - " + e.getMessage());
        }
        return value;
    }

    /**
     * 类似上面的trackCustomEvent，但是会自动添加上一页面的key，不支持kv
     *
     * @param event 事件id
     */
    public static void trackCustomEventWithLastPageName(String event) {
        trackCustomEventWithLastPageName(event, null);
    }

    /**
     * A null map is replaced by a new one, but a non-null map is changed in place, so the caller's
     * object still holds pagekey afterwards. The event then goes through the KV path with user
     * info appended.
     */
    public static void trackCustomEventWithLastPageName(String event, Properties properties) {
        if (properties == null) {
            properties = new Properties();
        }
        properties.put("pagekey", MtaReporter.getLastPageName());
        trackCustomEvent(event, properties);
    }

    /**
     * 类似上面的trackCustomEvent，但是会自动添加当前和上一页面的key
     *
     * @param event      事件id
     * @param properties KV
     */
    public static void trackCustomEventWithCurAndLastPageName(String event, Properties properties) {
        if (properties == null) {
            properties = new Properties();
        }
        // pagekey is the page most recently begun and previouspagekey is the one most recently
        // ended. As in the single-page variant, the caller's map is changed in place.
        properties.put("pagekey", MtaReporter.getCurPageName());
        properties.put("previouspagekey", MtaReporter.getLastPageName());
        trackCustomEvent(event, properties);
    }


    public static MtaBuilder track(String eventId) {
        return new MtaBuilder(eventId);
    }

    /**
     * Each prop call adds one string value, and report sends the event through the
     * Properties-based trackCustomEvent. User info is off by default here, unlike
     * trackCustomEvent(event, properties), so appendExtraInfo(true) is needed to attach csystem,
     * userid and openid.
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
            // String.valueOf turns null into "null" and numbers into their text; a repeated key
            // overwrites the earlier value.
            properties.put(key, String.valueOf(value));
            return this;
        }

        public MtaBuilder prop(String key, String format, String args) {
            // If format or args is null, properties stays unchanged and crashIfDebug receives a
            // message before the method returns.
            if (format == null || args == null) {
                Logger.crashIfDebug(null, "format and args can't be null");
                return this;
            }

            // The single args fills the format, so format "%s_tab" with args "home" stores
            // "home_tab". A format that needs more arguments throws
            // MissingFormatArgumentException.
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
            // The builder's own Properties object is passed, and trackCustomEvent copies it, so
            // the builder stays usable after reporting.
            MtaReporter.trackCustomEvent(eventName, properties, appendExtraInfo);
        }
    }
}
