// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.tools;

import android.content.Context;

/** MSDK properties. No msdk properties are shipped: every key answers "". */
public class Tools {
    public static String getMsdkProperties(Context context, String key) {
        return "";
    }
}
