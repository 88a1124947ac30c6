// Stand-in for XG push SDK (not served): only the members this project calls, written from its callers.
package com.tencent.android.tpush;

import android.content.Context;

/** XG push settings. */
public class XGPushConfig {
    public static void enableDebug(Context context, boolean debug) {
    }
}
