// Stands in for the map SDK's Projection (com.tencent.tencentmap.mapsdk.maps): between positions on the
// earth and points on the map view, for the map's current camera (Web Mercator, a world of 256 << zoom
// pixels, the camera's target at the view's middle; no tilt or turn).
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Projection {
    private final TencentMap map;

    Projection(TencentMap map) {
        this.map = map;
    }

    /** Null while the map has no camera. */
    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        if (camera == null || camera.target == null || latLng == null) {
            return null;
        }
        double scale = 256 * Math.pow(2, camera.zoom);
        double dx = (x(latLng.longitude) - x(camera.target.longitude)) * scale;
        double dy = (y(latLng.latitude) - y(camera.target.latitude)) * scale;
        return new Point((int) Math.round(map.view.getWidth() / 2.0 + dx), (int) Math.round(map.view.getHeight() / 2.0 + dy));
    }

    /** Null while the map has no camera. */
    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.getCameraPosition();
        if (camera == null || camera.target == null || point == null) {
            return null;
        }
        double scale = 256 * Math.pow(2, camera.zoom);
        double x = x(camera.target.longitude) + (point.x - map.view.getWidth() / 2.0) / scale;
        double y = y(camera.target.latitude) + (point.y - map.view.getHeight() / 2.0) / scale;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, x * 360 - 180);
    }

    /** The world's width as 1, from longitude -180. */
    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** The world's height as 1, from the north. */
    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
