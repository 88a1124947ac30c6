/*
 * Writes messages to Android's log under one fixed tag; report() logs as an error, then hands the
 * message and throwable to a.a.
 */
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {
    public static final boolean DEBUG_ENABLE = false;

    public static void d(String msg) {
        // DEBUG_ENABLE is a false constant, so d() logs nothing.
        if (DEBUG_ENABLE) {
            Log.d("gdt_ad_mob", msg);
        }
    }

    public static void e(String msg, Throwable th) {
        // With a null throwable the two-argument overload is used, attaching no stack trace.
        if (th == null) {
            Log.e("gdt_ad_mob", msg);
        } else {
            Log.e("gdt_ad_mob", msg, th);
        }
    }

    public static void e(String msg) {
        Log.e("gdt_ad_mob", msg);
    }

    public static void i(String msg) {
        Log.i("gdt_ad_mob", msg);
    }

    public static void report(String msg) {
        // Passes null, so e() logs without a stack trace.
        report(msg, null);
    }

    public static void report(String msg, Throwable th) {
        e(msg, th);
        com.qq.e.comm.a.a.a();
        com.qq.e.comm.a.a.a(msg, th);
    }

    public static void w(String msg) {
        Log.w("gdt_ad_mob", msg);
    }

    public static void w(String msg, Throwable th) {
        if (th == null) {
            Log.w("gdt_ad_mob", msg);
        } else {
            Log.w("gdt_ad_mob", msg, th);
        }
    }
}
