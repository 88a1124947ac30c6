// Stands in for the map SDK's MapView (com.tencent.tencentmap.mapsdk.maps), a map renderer: a plain
// view, one solid colour in place of map tiles, whose TencentMap keeps the camera and the markers it is
// given. It draws no tiles and no markers.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.view.View;

public class MapView extends View {
    private final TencentMap map;

    public MapView(Context context, TencentMapOptions options) {
        super(context);
        setBackgroundColor(0xFFE3E8DC);
        map = new TencentMap(this);
    }

    public TencentMap getMap() {
        return map;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
