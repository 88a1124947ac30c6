/*
 * Thin public facade over GSDKPlatform. Init runs platform initialisation, then the Wi-Fi helper
 * setup, and returns the helper's result; the other methods forward observer, user name and Kartin
 * query calls.
 */
package com.tencent.gsdk;

import android.content.Context;

import com.tencent.gsdk.utils.TMSDKWifiHelper;

public class GSDKManager {
    public static int Init(Context context, String gameId, boolean debug, int zone, boolean testEnv, boolean checkWifi) {
        GSDKPlatform.GSDKInit(context, gameId, debug, zone, testEnv);
        // Runs even when platform init failed, because GSDKInit is void; the returned int comes
        // only from the Wi-Fi helper.
        return TMSDKWifiHelper.init(context, checkWifi);
    }

    public static void SetObserver(GHObserver cb) {
        GSDKPlatform.GSDKSetGHObserver(cb);
    }

    public static void SetUserName(int t, String thirdUin) {
        GSDKPlatform.GSDKSetUserName(t, thirdUin);
    }

    public static void QueryKartin(String serverInfoUnion) {
    	GSDKPlatform.GSDKQueryKartin(serverInfoUnion);
    }
}
