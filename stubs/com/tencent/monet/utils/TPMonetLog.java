// Stands in for the Monet SDK's TPMonetLog (its log facade), not served by any registry: writes to
// android.util.Log and to a listener set through TPMonetSDKManager, if any.
package com.tencent.monet.utils;

import android.util.Log;

public class TPMonetLog {
    private static volatile TPMonetLogListener listener;

    public static void setLogListener(TPMonetLogListener logListener) {
        listener = logListener;
    }

    public static void v(String tag, String msg) {
        TPMonetLogListener l = listener;
        if (l != null) {
            l.v(tag, msg);
        } else {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        TPMonetLogListener l = listener;
        if (l != null) {
            l.d(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        TPMonetLogListener l = listener;
        if (l != null) {
            l.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        TPMonetLogListener l = listener;
        if (l != null) {
            l.w(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        TPMonetLogListener l = listener;
        if (l != null) {
            l.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }
}
