// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.stat;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONObject;

/** Device description read from android.os.Build and the display; no device-id service. */
public class DeviceInfo {
    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public String getModel() {
        return String.valueOf(Build.MODEL);
    }

    public String getManufacturer() {
        return String.valueOf(Build.MANUFACTURER);
    }

    public String getRAMInfo() {
        return "";
    }

    public String getROMInfo() {
        return "";
    }

    public String getCpuInfo() {
        return String.valueOf(Build.HARDWARE);
    }

    public String getResolution() {
        if (context == null) {
            return "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public String getApn() {
        return "";
    }

    public String getQImei() {
        return "";
    }

    public String getMid() {
        return "";
    }

    public String getAllDeviceInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("model", getModel());
            json.put("manufacturer", getManufacturer());
            json.put("resolution", getResolution());
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
