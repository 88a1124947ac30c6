// Stand-in for ODK statistics SDK (not served): only the members this project calls, written from its callers.
package com.tencent.odk.player.client.codec;

import java.io.Closeable;

/** Stream helpers of ODK's codec helpers. */
class IoUtils {
    static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
