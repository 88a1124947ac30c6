/*
 * Adapts the location SDK's callbacks into Android Location objects for a single map-style
 * listener. The constructor prepares one request with a 2000 ms interval that allows cached
 * results. startLocationUpdates and stopLocationUpdates register and unregister this object with
 * the shared location manager. Each successful fix updates LbsUtil's cache and is then passed to
 * the listener.
 */
package com.tencent.solromex.social.module.map;

import android.content.Context;
import android.location.Location;

import com.tencent.solromex.social.module.lbs.LbsUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;

public class LocationUpdater implements TencentLocationListener {
    private LocationSource.OnLocationChangedListener locationListener;
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    private Context context;

    public LocationUpdater(Context context) {
        this.context = context;
        locationManager = TencentLocationManager.getInstance(this.context);
        locationRequest = TencentLocationRequest.create();
        locationRequest.setInterval(2000);
        locationRequest.setRequestLevel(4);
        locationRequest.setAllowCache(true);
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Failed fixes are ignored. A fix that arrives before a listener is set is dropped and
        // does not reach the cache either.
        if (error == TencentLocation.ERROR_OK) {
            if (locationListener != null) {
                // Only the provider, latitude, longitude and accuracy are copied into the Location
                // that the listener receives.
                Location location = new Location(tencentLocation.getProvider());
                location.setLatitude(tencentLocation.getLatitude());
                location.setLongitude(tencentLocation.getLongitude());
                location.setAccuracy(tencentLocation.getAccuracy());

                LbsUtil.LocationCache.updateCache(tencentLocation, error, reason);
                locationListener.onLocationChanged(location);
            }
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    public void setLocationListener(LocationSource.OnLocationChangedListener locationListener) {
        this.locationListener = locationListener;
    }

    public void stopLocationUpdates() {
        locationManager.removeUpdates(this);
    }

    public void startLocationUpdates() {
        locationManager.requestLocationUpdates(locationRequest, this);
    }
}
