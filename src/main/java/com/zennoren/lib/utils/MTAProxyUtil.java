/*
 * Forwards page-begin, page-end and custom-event tracking calls to a reporter class. The class is
 * looked up by name at run time and called through reflection, so no compile-time reference to it
 * is needed here. If the class or method cannot be found, or the call throws, the exception is
 * logged and nothing more happens.
 */
package com.zennoren.lib.utils;

import com.melbelor.viewpool.ReflectionUtils;
import com.tencent.solromex.log.Logger;

public class MTAProxyUtil {
    /**
     * Each method passes its single string argument to the reporter's static method of the
     * matching name.
     */
    public static void trackBeginPageProxy(String tag) {
        try {
            ReflectionUtils.invokeStaticMethod(Class.forName("com.tencent.solromex.social.core.report.mta.MtaReporter"), "trackBeginPage", new Class[]{String.class}, new Object[]{tag});
        } catch (Exception e) {
            Logger.e("MTAProxyUtil", "trackBeginPageProxy error", e);
        }
    }

    public static void trackEndPageProxy(String tag) {
        try {
            ReflectionUtils.invokeStaticMethod(Class.forName("com.tencent.solromex.social.core.report.mta.MtaReporter"), "trackEndPage", new Class[]{String.class}, new Object[]{tag});
        } catch (Exception e) {
            Logger.e("MTAProxyUtil", "trackEndPageProxy error", e);
        }
    }

    public static void trackCustomEventProxy(String action) {
        try {
            ReflectionUtils.invokeStaticMethod(Class.forName("com.tencent.solromex.social.core.report.mta.MtaReporter"), "trackCustomEvent", new Class[]{String.class}, new Object[]{action});
        } catch (Exception e) {
            Logger.e("MTAProxyUtil", "trackCustomEventProxy error", e);
        }
    }
}
