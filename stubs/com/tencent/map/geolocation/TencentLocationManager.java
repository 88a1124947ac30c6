// Stands in for the Tencent location SDK's TencentLocationManager (native libtencentloc): this host
// has no positioning (no GPS, cell or Wi-Fi scan, no location service), so a request is accepted and
// answered once with the position the setting standin.location names ("latitude,longitude" in
// degrees), which is then the last known location; unset, with no fix and ERROR_UNKNOWN.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public class TencentLocationManager {
    private static TencentLocationManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<TencentLocationListener> listeners = new CopyOnWriteArrayList<>();
    private TencentLocation last;

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        if (listener == null) {
            return 1;
        }
        listeners.addIfAbsent(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                String[] setting = System.getProperty("standin.location", "").split(",");
                if (setting.length == 2) {
                    last = fix(Double.parseDouble(setting[0]), Double.parseDouble(setting[1]));
                }
                if (listeners.contains(listener)) {
                    listener.onLocationChanged(last, last == null ? TencentLocation.ERROR_UNKNOWN : TencentLocation.ERROR_OK,
                            last == null ? "no location provider available" : "");
                }
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        if (listener == null) {
            listeners.clear();
        } else {
            listeners.remove(listener);
        }
    }

    public TencentLocation getLastKnownLocation() {
        return last;
    }

    private static TencentLocation fix(final double latitude, final double longitude) {
        return new TencentLocation() {
            public String getProvider() { return "standin"; }
            public double getLatitude() { return latitude; }
            public double getLongitude() { return longitude; }
            public float getAccuracy() { return 0; }
            public float getDirection() { return 0; }
            public String getNation() { return ""; }
            public String getProvince() { return ""; }
            public String getCity() { return ""; }
            public String getCityCode() { return ""; }
            public String getDistrict() { return ""; }
        };
    }
}
