// Stands in for the WeChat OpenSDK's Log (com.tencent.mm.opensdk.utils): its log lines go to
// android.util.Log.
package com.tencent.mm.opensdk.utils;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
