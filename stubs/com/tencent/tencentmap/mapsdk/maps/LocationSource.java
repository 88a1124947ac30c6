// Stands in for the map SDK's LocationSource (com.tencent.tencentmap.mapsdk.maps): its listener, which
// is told the device's location.
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
