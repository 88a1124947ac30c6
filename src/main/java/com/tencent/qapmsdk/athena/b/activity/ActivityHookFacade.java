/*
 * A static entry point that shares one ActivityLifecycleCollector. It exposes the collector as the
 * lifecycle observer and passes page-title and decor-view hook settings to it.
 */
package com.tencent.qapmsdk.athena.b.activity;

import com.tencent.qapmsdk.common.lifecycle.ActivityLifecycleObserver;

public class ActivityHookFacade {
    private static ActivityLifecycleCollector collector = new ActivityLifecycleCollector();

    public static ActivityLifecycleObserver getCollector() {
        return collector;
    }

    public static void setPageName(String pageTitle) {
        collector.setPageName(pageTitle);
    }

    public static void setViewHook(DecorViewCallback callback) {
        ActivityLifecycleCollector.setViewHook(callback);
    }
}
