// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.lbs;

import android.app.Activity;

import java.util.Vector;

/** MSDK's locator. No location service here: every request fails (code 0), and no cells or wifis are seen. */
public class LocationService {
    public interface LocatorListener {
        void onSuccess(int resultCode);

        void onFail(int errorCode);
    }

    private static LocationService sInstance = new LocationService();

    private final Vector<CellIDInfo> cells = new Vector<CellIDInfo>();
    private final Vector<WifiInfo> wifis = new Vector<WifiInfo>();

    public static void Init(Activity activity) {
    }

    public static LocationService getInstance() {
        return sInstance;
    }

    public void startLocating(LocatorListener listener) {
        if (listener != null) {
            listener.onFail(0);
        }
    }

    public double getLatitude() {
        return 0d;
    }

    public double getLongitude() {
        return 0d;
    }

    public Vector<CellIDInfo> getCellInfoList() {
        return cells;
    }

    public Vector<WifiInfo> getWifiInfoList() {
        return wifis;
    }
}
