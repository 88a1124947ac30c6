// Stands in for the map SDK's BitmapDescriptor (com.tencent.tencentmap.mapsdk.maps.model): a marker's
// picture, kept as what it was made from (a view or a drawable resource).
package com.tencent.tencentmap.mapsdk.maps.model;

import android.view.View;

public class BitmapDescriptor {
    final View view;
    final int resourceId;

    BitmapDescriptor(View view, int resourceId) {
        this.view = view;
        this.resourceId = resourceId;
    }
}
