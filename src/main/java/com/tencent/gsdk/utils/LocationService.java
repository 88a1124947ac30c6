/*
 * Singleton that runs one location request at a time and stores the coordinates it is given. init
 * must come first, because it supplies the context and handler that requestLocation uses.
 * startLocation clears started and checks the GPS provider and network state. It then either fails
 * at once or posts listener registration plus a 20-second timeout on the handler. onLocationFix
 * and onLocationError each end the request by setting started and removing whichever listeners
 * exist.
 */
package com.tencent.gsdk.utils;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

/**
 * Singleton that requests location updates.
 */
public class LocationService {
    /**
     * Set by init; both the listener registration and the timeout run on it, so startLocation
     * fails inside its catch if init was never called.
     */
    private static Handler handler;
    /**
     * Created only on the first init; later init calls replace the static context and handler but
     * keep this object.
     */
    static LocationService instance = null;
    LocationManager locationManager;
    LocationCallback gpsListener;  // listener
    LocationCallback networkListener;  // listener
    private double latitude = 0.0;
    private double longitude = 0.0;

    private static Context appContext;
    /**
     * True only after onLocationFix; GpsTimeoutTask treats false at the 20-second mark as a
     * timeout error.
     */
    public boolean started = false;

    public void onLocationFix() {
        started = true;
        removeListeners();
    }

    public void onLocationError(int errortype) {
        started = false;
        removeListeners();
    }


    public static void init(Context context, Handler handler_) {
        appContext = context;
        handler = handler_;
        if (instance == null) {
            instance = new LocationService();
        }
    }

    public void startLocation() {
        try {
            // Cleared first so a fix left over from an earlier request cannot make the new timeout
            // pass silently.
            started = false;
            requestLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Either listener may be null when its registration threw or was skipped, so each is checked
     * on its own.
     */
    private void removeListeners() {
        if (gpsListener != null) {
            locationManager.removeUpdates(gpsListener);
        }

        if (networkListener != null) {
            locationManager.removeUpdates(networkListener);
        }
    }

    private void requestLocation() {
        locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        int net = DevicesInfo.getNetworkState(appContext);
        try {
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // True only when getNetworkState returns 0; it is also passed on as networkOnly below.
            boolean network = net == 0;
            // Only GPS disabled together with network state 0 fails immediately with error 0;
            // every other combination, including GPS disabled with another network state, goes on
            // to request updates.
            if (!gps && network) {
                Logger.d("LocationService GPS not run");
                instance.onLocationError(0);
            } else {
                handler.post(new LocationUpdateTask(this, network));
                // 20 * 1000 ms is 20 seconds; this task is posted even if a fix arrives sooner,
                // and then it does nothing because started is true.
                handler.postDelayed(new GpsTimeoutTask(this), 20 * 1000);
            }
        } catch (Exception e) {
            Logger.d("LocationService,exception:" + e.getMessage());
            // Any provider check or posting failure ends the request as error 1, the same type the
            // timeout uses.
            instance.onLocationError(1);
        }
    }

    public static LocationService getInstance() {
        return instance;
    }


    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }


    public double getLongitude() {
        return longitude;
    }
}
