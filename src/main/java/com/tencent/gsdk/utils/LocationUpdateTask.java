/*
 * Runs on LocationService's handler and registers its listeners on the manager set by
 * requestLocation. It always tries the GPS provider, and it tries the network provider only when
 * networkOnly is false. Each registration uses a 3000 ms minimum interval and 0 m minimum
 * distance. A registration that throws leaves its listener field null, so removeListeners skips
 * it.
 */
package com.tencent.gsdk.utils;

import android.location.LocationManager;

class LocationUpdateTask implements Runnable {
    final boolean networkOnly;
    final LocationService service;

    LocationUpdateTask(LocationService service, boolean networkOnly) {
        this.service = service;
        this.networkOnly = networkOnly;
    }

    public void run() {

        try {
            service.gpsListener = new LocationCallback(service.instance);
            service.locationManager
                    .requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000,
                            0, service.gpsListener);
        } catch (Exception e) {
            e.printStackTrace();
            service.gpsListener = null;
        }
        // LocationService passes true here when the network state is 0, so in that case only the
        // GPS listener is registered.
        if (!networkOnly) {
            try {
                service.networkListener = new LocationCallback(service.instance);
                service.locationManager
                        .requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000,
                                0, service.networkListener);


            } catch (Exception e) {
                e.printStackTrace();
                service.networkListener = null;
            }
        }

    }
}
