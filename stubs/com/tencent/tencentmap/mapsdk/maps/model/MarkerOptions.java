// Stands in for the map SDK's MarkerOptions (com.tencent.tencentmap.mapsdk.maps.model): how a marker is
// made: where, with which picture, its anchor in the picture, its layer and whether it has an info window.
package com.tencent.tencentmap.mapsdk.maps.model;

public class MarkerOptions {
    final LatLng position;
    BitmapDescriptor icon;
    float anchorU = 0.5f;
    float anchorV = 1f;
    float zIndex;
    boolean infoWindowEnable = true;

    public MarkerOptions(LatLng position) {
        this.position = position;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions infoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
        return this;
    }
}
