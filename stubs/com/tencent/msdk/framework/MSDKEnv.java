// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.framework;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.stat.DeviceInfo;
import com.tencent.tauth.Tencent;

/** MSDK's environment: application, current activity, platform ids and API handles. */
public class MSDKEnv {
    private static final MSDKEnv INSTANCE = new MSDKEnv();

    public Application application;
    public Activity currentActivity;
    public MsdkBaseInfo gameInfo = new MsdkBaseInfo();
    /** No QQ login SDK handle is made here. */
    public Tencent qqApi;
    /** No WeChat api handle is made here. */
    public IWXAPI wxApi;

    public static MSDKEnv getInstance() {
        return INSTANCE;
    }

    public DeviceInfo getDeviceInfo() {
        return new DeviceInfo(application);
    }

    public String getMSDKVersion() {
        return "0.0.0";
    }

    public String getAppName() {
        if (application == null) {
            return "";
        }
        return String.valueOf(application.getApplicationInfo().loadLabel(application.getPackageManager()));
    }

    public String getAppVersion() {
        if (application == null) {
            return "";
        }
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** No device-id service here. */
    public String getQimei() {
        return "";
    }

    public float getScreenDpi() {
        return application == null ? 0f : application.getResources().getDisplayMetrics().densityDpi;
    }

    /** 1 portrait, 2 landscape (Configuration's values). */
    public int getScreenDirection() {
        return application == null ? Configuration.ORIENTATION_PORTRAIT
                : application.getResources().getConfiguration().orientation;
    }
}
