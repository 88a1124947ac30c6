// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.framework.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

/** Runtime permission check and request. */
public class PermissionChecker {
    public static boolean checkPermission(Activity activity, String permission) {
        return activity != null && activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String permission, int requestCode, String extra) {
        if (activity != null && android.os.Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
    }
}
