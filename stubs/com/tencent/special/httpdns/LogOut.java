// Stands in for the HttpDNS SDK's LogOut (com.tencent.special.httpdns, part of MSDK, not served by
// any registry): the log of the project's Resolver, Cache and ResolverHandler. Errors are always
// logged, info and debug lines only when Resolver.init turned debugging on.
package com.tencent.special.httpdns;

import android.util.Log;

class LogOut {
    private static final String TAG = "HttpDns";

    static boolean isDebug = false;

    static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    static void e(String msg) {
        Log.e(TAG, msg);
    }
}
