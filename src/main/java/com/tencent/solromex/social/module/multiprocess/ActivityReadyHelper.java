package com.tencent.solromex.social.module.multiprocess;

import android.app.Activity;

import com.cynovio.game.runtimebase.util.IResultListener;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.zennoren.lib.thread.ThreadPool;

/**
 * Waits on the UI thread until a BaseFragmentActivity of the app is in front (after the game
 * process hands control back), then gives it to the listener; onError when none shows up in time.
 */
public class ActivityReadyHelper {

    private static final long CHECK_INTERVAL_MS = 200;
    private static final int MAX_CHECKS = 25;

    public static void waitForActivity(final IResultListener listener) {
        check(listener, 0);
    }

    private static void check(final IResultListener listener, final int count) {
        Activity activity = ActivityManager.getInstance().currentActivity();
        if (activity instanceof BaseFragmentActivity && !activity.isFinishing()) {
            listener.onSuccess(activity);
            return;
        }
        if (count >= MAX_CHECKS) {
            listener.onError(-1, "no activity ready");
            return;
        }
        ThreadPool.postUIDelayed(new Runnable() {
            @Override
            public void run() {
                check(listener, count + 1);
            }
        }, CHECK_INTERVAL_MS);
    }
}
