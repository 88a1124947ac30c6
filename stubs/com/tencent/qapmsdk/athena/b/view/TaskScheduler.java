// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.athena.b.view;

import android.os.Handler;
import android.os.Looper;

/** Runs QAPM's hook tasks on the main thread. */
class TaskScheduler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    static void execute(Runnable task) {
        HANDLER.post(task);
    }

    static void schedule(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }
}
