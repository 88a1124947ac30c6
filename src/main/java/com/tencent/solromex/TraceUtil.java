/*
 * Wraps android.os.Trace; each startTrace needs a matching endTrace on the same thread.
 */
package com.tencent.solromex;

import android.os.Trace;

public class TraceUtil {
    public static void startTrace(String title) {
        Trace.beginSection(title);
    }
    public static void endTrace() {
        Trace.endSection();
    }
}
