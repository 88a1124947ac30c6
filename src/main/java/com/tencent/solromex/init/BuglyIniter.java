/*
 * Runs Bugly initialisation at most once per process: init is synchronized, and the flag makes
 * later calls return at once. Env.isRealDebugMode chooses both the app id and Bugly's debug flag.
 * Version name and flavor from BuildConfig are attached as app version and channel.
 */
package com.tencent.solromex.init;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.solromex.BuildConfig;
import com.tencent.solromex.env.Env;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.tinker.BaseAppLike;

/**
 * Starts Bugly crash reporting once per process, with the debug app id in debug builds.
 */
public final class BuglyIniter {

    private static final String TAG = "BuglyIniter";
    private static volatile boolean sInited = false;

    private BuglyIniter() {
    }

    public static synchronized void init(Context context) {
        if (sInited) {
            return;
        }
        // Set before Bugly is called, so an init that throws is not tried again.
        sInited = true;
        boolean debug = Env.isRealDebugMode();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppVersion(BuildConfig.VERSION_NAME);
        strategy.setAppChannel(BuildConfig.FLAVOR);
        CrashReport.initCrashReport(context, debug ? BaseAppLike.BUGLY_DEBUG_APPID : BaseAppLike.BUGLY_APPID, debug, strategy);
        Logger.i(TAG, "bugly inited, debug " + debug);
    }
}
