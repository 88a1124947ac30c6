// Stands in for the map SDK's TencentMapOptions (com.tencent.tencentmap.mapsdk.maps): how a MapView is
// made; the app sets none.
package com.tencent.tencentmap.mapsdk.maps;

public class TencentMapOptions {
}
