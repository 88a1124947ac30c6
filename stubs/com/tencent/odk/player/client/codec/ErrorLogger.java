// Stand-in for ODK statistics SDK (not served): only the members this project calls, written from its callers.
package com.tencent.odk.player.client.codec;

import android.util.Log;

/** Error log of ODK's codec helpers. */
class ErrorLogger {
    static void log(String where, Throwable t) {
        Log.w("ODK", where, t);
    }
}
