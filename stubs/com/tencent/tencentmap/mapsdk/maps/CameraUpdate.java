// Stands in for the map SDK's CameraUpdate (com.tencent.tencentmap.mapsdk.maps): a move of the map's camera.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
