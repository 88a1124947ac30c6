/*
 * Every method returns 0 and does no other work. init only sets InitSucc to true, and it is
 * synchronized so concurrent callers set that flag one at a time.
 */
package com.tencent.gsdk.utils;

import android.app.Activity;
import android.content.Context;

public class TMSDKWifiHelper {
    public static boolean InitSucc;

    public static synchronized int init(Context context, boolean putDelegate) {
        InitSucc = true;
        return 0;
    }


    public static int startWifiActivity(Activity activity) {
        return 0;
    }

    public static int startWifiActivity() {
        return 0;
    }
}
