package com.tencent.solromex.init;

import android.content.Context;
import android.os.Looper;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.solromex.HHCrashHandler;
import com.tencent.solromex.log.Logger;

/**
 * Installs the app's crash handler (HHCrashHandler) once per process: an exception on the main
 * thread is reported and the main loop goes on in safe mode; an exception on another thread goes
 * to the handler that was there before (the process ends as usual).
 */
public final class CrashHandlerIniter {

    private static final String TAG = "CrashHandlerIniter";

    private CrashHandlerIniter() {
    }

    public static void init(Context context) {
        HHCrashHandler.install(new HHCrashHandler.HeiHeiExceptionCallBack() {
            @Override
            protected void onUncaughtExceptionHappened(Thread thread, Throwable ex) {
                Logger.e(TAG, "uncaught exception in " + thread.getName(), ex);
                if (thread == Looper.getMainLooper().getThread()) {
                    CrashReport.postCatchedException(ex);
                } else {
                    HHCrashHandler.defaultCrashHandler(thread, ex);
                }
            }

            @Override
            protected void onBandageExceptionHappened(Throwable ex) {
                Logger.e(TAG, "exception in safe mode", ex);
                CrashReport.postCatchedException(ex);
            }

            @Override
            protected void onEnterSafeMode() {
                Logger.e(TAG, "main thread entered safe mode");
            }
        });
    }
}
