// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.sdkwrapper.lbs;

import com.tencent.msdk.framework.mlog.MLog;

/** Hands location results back to MSDK's native layer, which is absent: logged only. */
public class Lbs {
    public static void locationSucceed(int reqType, double longitude, double latitude, String a, String b, String c) {
        MLog.i("Lbs.locationSucceed " + reqType);
    }

    public static void locationFail(int reqType, int errCode) {
        MLog.i("Lbs.locationFail " + reqType + " " + errCode);
    }
}
