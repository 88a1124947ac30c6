/*
 * Handles activity lifecycle callbacks. On resume it makes the activity's fully qualified class
 * name the current page in PageTracker, marks the app as foreground, and hands the window's decor
 * view to the registered hook. On background it marks the app as background, swaps in a default
 * page record and flushes pending view reports. Pausing and destroying clear the cached views. The
 * background flag and the hook are static, so every instance shares them.
 */
package com.tencent.qapmsdk.athena.b.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.tencent.qapmsdk.athena.collect.page.DefaultPageRecord;
import com.tencent.qapmsdk.athena.collect.page.PageRecord;
import com.tencent.qapmsdk.athena.collect.record.ViewRecorder;
import com.tencent.qapmsdk.athena.b.view.ForegroundBroadcaster;
import com.tencent.qapmsdk.athena.report.upload.manager.ViewReportManager;
import com.tencent.qapmsdk.common.lifecycle.ActivityLifecycleObserver;
import com.tencent.qapmsdk.common.logger.Logger;

/**
 * Activity生命周期事件回调
 */
public class ActivityLifecycleCollector implements ActivityLifecycleObserver {
    /**
     * Holds the last state passed to notifyForegroundChanged. It starts false, so the first
     * resume, which passes false, sends no broadcast.
     */
    private static boolean background;
    private static DecorViewCallback viewHook;
    private String currentPage = "_background_";

    @Override
    public void onActivityCreated(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentPage = activity.getClass().getName();
        // The new record goes through PageTracker.setCurrent, which reports a page change from the
        // previous record to this one.
        PageRecord pageRecord = new PageRecord();
        pageRecord.setPageName(currentPage);
        PageTracker.getInstance().setCurrent(pageRecord);

        // A resume implies foreground. A broadcast is sent only if the last recorded state was
        // background.
        notifyForegroundChanged(false);

        // ViewHookManager.startHooking installs this hook. Activities resumed before that call get
        // no view hooking.
        if (viewHook != null) {
            viewHook.onDecorViewReady(activity.getWindow().getDecorView());
            Logger.INSTANCE.debug("QAPM_athena_NewActivityCollectorV2", "run view hook");
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // 页面变化，清除缓存的Android View对象
        ViewRecorder.getInstance().clear();
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // 页面变化，清除缓存的Android View对象
        ViewRecorder.getInstance().clear();
    }

    @Override
    public void onForeground(@NonNull Activity activity) {
        notifyForegroundChanged(false);
    }

    @Override
    public void onBackground(@NonNull Activity activity) {
        notifyForegroundChanged(true);

        currentPage = "_background_";
        // The default record makes PageTracker report a change from the last activity to the
        // background page. This happens after the background flag is set.
        PageTracker.getInstance().setCurrent(new DefaultPageRecord());

        // 页面退到后台，立即上报数据
        ViewReportManager.getInstance().flush();
    }

    /**
     * This titles whatever record PageTracker holds right now. After backgrounding, that is the
     * default record.
     */
    public void setPageName(String p) {
        PageTracker.getInstance().getCurrent().setPageTitle(p);
    }

    static void setViewHook(DecorViewCallback callback) {
        viewHook = callback;
    }

    /**
     * 通知SDK前后台状态切换
     *
     * @param isBackground 当前是否处于后台
     */
    private static void notifyForegroundChanged(final boolean isBackground) {
        // 与上次前后台状态不同，说明有前后台切换
        if (background ^ isBackground) {
            // 延时500ms后通知前后台状态
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Sends the foreground state, which is the inverse of isBackground, on the
                    // main looper 500 ms later. A quick background-foreground flip still posts
                    // both, in order.
                    ForegroundBroadcaster.getInstance().dispatch(!isBackground);
                }
            }, 500);

            Logger.INSTANCE.debug("QAPM_athena_NewActivityCollectorV2", "jdoe-broadcast send broadcast");
        }

        // Updated on every call, so the XOR always compares against the latest state. Example:
        // false then true broadcasts foreground=false, and a second true broadcasts nothing.
        background = isBackground;
    }
}
