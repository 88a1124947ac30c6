/*
 * Reads a MID stored in Settings.System under getKey(). isAvailable caches its write-settings
 * check in permissionState, and readMid returns the stored string or null.
 */
package com.tencent.deviceid;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

public class SettingsMidProvider extends MidProvider {
    // -1: not checked yet, 0: not writable, 1: writable
    private int permissionState = -1;

    public SettingsMidProvider(Context context) {
        super(context);
    }

    @Override
    protected boolean isAvailable() {
        boolean isAvailable = false;

        try {
            // Only an unchecked state probes. A missing manifest permission is cached as 0 for
            // good, but a false result from canWrite leaves the state at -1, so the next call
            // probes again.
            if (this.permissionState == -1) {
                if (!Util.hasPermission(this.context, "android.permission.WRITE_SETTINGS")) {
                    this.permissionState = 0;
                    return false;
                }

                if (Build.VERSION.SDK_INT >= 23) {
                    // canWrite is reached by reflection, so any lookup or invoke failure falls to
                    // the catch and leaves the state unchanged, which makes the result false.
                    Method method = Settings.System.class.getDeclaredMethod("canWrite", Context.class);
                    method.setAccessible(true);
                    isAvailable = (Boolean) method.invoke(null, this.context);
                    if (isAvailable) {
                        this.permissionState = 1;
                        return true;
                    }
                } else {
                    // Below API 23 the manifest permission alone is enough.
                    this.permissionState = 1;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Both -1 and 0 map to false here.
        isAvailable = this.permissionState == 1;
        return isAvailable;
    }

    @Override
    protected String readMid() {
        synchronized (this) {
            String mid = null;

            try {
                Util.log("read mid from Settings.System");
                // Yields null when no entry exists for the key.
                mid = Settings.System.getString(this.context.getContentResolver(), this.getKey());
                return mid;
            } catch (Throwable e) {
                e.printStackTrace();
                mid = null;
                return mid;
            }
        }
    }
}
