// Stands in for the hot-fix host's TinkerServiceInternals (com.tencent.tinker.lib.util): ends the
// process a patch runs in. This host starts no such process, so there is none to end.
package com.tencent.tinker.lib.util;

import android.content.Context;

public class TinkerServiceInternals {
    public static void killTinkerPatchServiceProcess(Context context) {
    }
}
