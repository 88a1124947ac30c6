// Stand-in for MID device-id SDK (not served): only the members this project calls, written from its callers.
package com.tencent.mid.api;

import android.content.Context;

/** MID device-id service. Not available here: every request fails. */
public class MidService {
    public static void requestMid(Context context, MidCallback callback) {
        if (callback != null) {
            callback.onFail(-1, "MID service not available");
        }
    }
}
