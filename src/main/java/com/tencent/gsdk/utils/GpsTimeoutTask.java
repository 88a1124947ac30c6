/*
 * Runnable that LocationService posts with a 20-second delay. It reads the static instance's
 * started flag rather than its own service field, and if no fix has set that flag by then, it
 * reports error type 1, which clears started and removes both location listeners.
 */
package com.tencent.gsdk.utils;

class GpsTimeoutTask implements Runnable {
    final LocationService service;

    GpsTimeoutTask(LocationService service) {
        this.service = service;
    }

    public void run() {
        // no fix within the timeout: report an error
        if (LocationService.instance.started == false) {
            Logger.d("LocationService handler get GPS timeout");
            LocationService.instance.onLocationError(1);
        }
    }
}
