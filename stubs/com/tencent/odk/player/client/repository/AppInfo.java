// Stand-in for ODK statistics SDK (not served): only the members this project calls, written from its callers.
package com.tencent.odk.player.client.repository;

import android.content.Context;

/** ODK's per-app key suffix: the package name. */
public class AppInfo {
    public static String getKeySuffix(Context context) {
        return context == null ? "" : "_" + context.getPackageName();
    }
}
