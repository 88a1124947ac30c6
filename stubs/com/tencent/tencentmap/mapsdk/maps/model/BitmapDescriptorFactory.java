// Stands in for the map SDK's BitmapDescriptorFactory (com.tencent.tencentmap.mapsdk.maps.model): makes
// markers' pictures.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.view.View;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(view, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
