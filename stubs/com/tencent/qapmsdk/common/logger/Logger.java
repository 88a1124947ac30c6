// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.common.logger;

import android.util.Log;

/** QAPM's log: debug lines to logcat at debug level, errors at error level. */
public class Logger {
    public static final Logger INSTANCE = new Logger();

    public void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void exception(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void d(String tag, String msg) {
        INSTANCE.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        INSTANCE.error(tag, msg);
    }
}
