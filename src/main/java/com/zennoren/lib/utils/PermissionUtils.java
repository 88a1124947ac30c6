package com.zennoren.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.tencent.solromex.log.Logger;

/**
 * Opens the system pages where the user grants this app's permissions, and names the way there.
 */
public class PermissionUtils {
    private static final String TAG = "PermissionUtils";

    private final Context mContext;

    public PermissionUtils(Context context) {
        mContext = context;
    }

    private boolean start(Intent intent) {
        if (mContext == null) {
            return false;
        }
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "start " + intent + " failed", e);
            return false;
        }
    }

    /**
     * The app's details page in the system settings, where its permissions are switched.
     */
    public void goIntentSetting() {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        if (!start(intent)) {
            start(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    public void jumpPermissionPage() {
        goIntentSetting();
    }

    /**
     * The page allowing the app to draw over other apps (its floating ball); the details page when
     * the system has none.
     */
    public void jumpXuanfuqiuPage() {
        if (mContext == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mContext.getPackageName()));
            if (start(intent)) {
                return;
            }
        }
        goIntentSetting();
    }

    /**
     * How to reach the app's permissions in the settings, e.g. "设置 > 应用 > 名称 > 权限".
     */
    public String getSettingPathIntroduce() {
        String appName = "";
        if (mContext != null) {
            ApplicationInfo info = mContext.getApplicationInfo();
            CharSequence label = info != null ? mContext.getPackageManager().getApplicationLabel(info) : null;
            appName = label != null ? label.toString() : mContext.getPackageName();
        }
        return "设置 > 应用 > " + appName + " > 权限";
    }
}
