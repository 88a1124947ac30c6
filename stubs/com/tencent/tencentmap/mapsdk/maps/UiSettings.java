// Stands in for the map SDK's UiSettings (com.tencent.tencentmap.mapsdk.maps): the map's own controls
// and gestures. The stand-in map draws no controls and takes no gestures, so there is nothing to set.
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setLogoPosition(int position) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setScaleViewEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
