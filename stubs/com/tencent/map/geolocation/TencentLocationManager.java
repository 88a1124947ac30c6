// Stands in for the Tencent location SDK's TencentLocationManager (native libtencentloc): this host
// has no positioning (no GPS, cell or Wi-Fi scan, no location service), so a request is accepted and
// answered once with no fix and ERROR_UNKNOWN, and there is no last known location.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public class TencentLocationManager {
    private static TencentLocationManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<TencentLocationListener> listeners = new CopyOnWriteArrayList<>();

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
                if (listeners.contains(listener)) {
                    listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "no location provider available");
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
        return null;
    }
}
