// Stand-in for GSDK network-speed SDK (not served): only the members this project calls, written from its callers.
package com.tencent.gsdk.utils;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/** Hands location fixes to GSDK's LocationService. */
public class LocationCallback implements LocationListener {
    private final LocationService service;

    public LocationCallback(LocationService service) {
        this.service = service;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (service != null && location != null) {
            service.setLatitude(location.getLatitude());
            service.setLongitude(location.getLongitude());
            service.onLocationFix();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
