// Stands in for the map SDK's Marker (com.tencent.tencentmap.mapsdk.maps.model): a marker the map keeps
// until it is removed: its position, picture, layer, opacity, whether it takes taps and the app's tag.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public class Marker {
    private final List<Marker> mapMarkers;
    private final LatLng position;
    private BitmapDescriptor icon;
    private float zIndex;
    private float alpha = 1;
    private boolean clickable = true;
    private Object tag;

    /** Made by TencentMap.addMarker, which keeps it in mapMarkers. */
    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        this.mapMarkers = mapMarkers;
        this.position = options.position;
        this.icon = options.icon;
        this.zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        mapMarkers.remove(this);
    }
}
