// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.common.util;

import android.os.Build;

/** Platform version checks. */
public class AndroidVersion {
    public static boolean isAtLeastApi18() {
        return Build.VERSION.SDK_INT >= 18;
    }
}
