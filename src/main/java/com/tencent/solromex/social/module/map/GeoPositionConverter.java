/*
 * Converts between map coordinates in degrees and GeoPosition messages, which store latitude and
 * longitude as integers in millionths of a degree. A null input gives a null result.
 */
package com.tencent.solromex.social.module.map;

import android.location.Location;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import solromex.Common;

public class GeoPositionConverter {
    public static Common.GeoPosition toGeoPosition(Location location) {
        if (location != null) {
            // Scaling by 1e6 and casting truncates toward zero, so 22.5431239 becomes 22543123 and
            // anything finer than a millionth of a degree is dropped.
            Common.GeoPosition geoPosition = Common.GeoPosition.newBuilder()
                    .setLatitude((int) (location.getLatitude() * 1e6))
                    .setLongitude((int) (location.getLongitude() * 1e6))
                    .build();
            return geoPosition;
        }

        return null;
    }

    public static Common.GeoPosition toGeoPosition(com.tencent.lbssearch.object.Location location) {
        if (location != null) {
            Common.GeoPosition geoPosition = Common.GeoPosition.newBuilder()
                    .setLatitude((int) (location.lat * 1e6f))
                    .setLongitude((int) (location.lng * 1e6f))
                    .build();
            return geoPosition;
        }

        return null;
    }

    public static LatLng toLatLng(Common.GeoPosition geoPosition) {
        if (geoPosition != null) {
            // Dividing by 1e6 turns the stored integers back into degrees, so 22543123 gives
            // 22.543123.
            LatLng latLng = new LatLng(geoPosition.getLatitude() / 1e6, geoPosition.getLongitude() / 1e6);
            return latLng;
        }

        return null;
    }
}
