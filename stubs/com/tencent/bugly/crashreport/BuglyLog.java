// Stands in for the crash reporting SDK's BuglyLog (com.tencent.bugly.crashreport), a log whose lines
// would go with a crash report: here they go to android.util.Log.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class BuglyLog {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
