// Stands in for the older Tencent LBS search API's Geo2AddressParam (a reverse-geocoding request):
// the setters the callers use and buildParameters, which the project's PoiSearchParam extends.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.a.b.d;
import com.tencent.lbssearch.object.Location;

public class Geo2AddressParam {
    private Location location;
    private boolean getPoi;

    public Geo2AddressParam location(Location location) {
        this.location = location;
        return this;
    }

    public Geo2AddressParam get_poi(boolean getPoi) {
        this.getPoi = getPoi;
        return this;
    }

    public d buildParameters() {
        d params = new d();
        if (location != null) {
            params.b("location", location.lat + "," + location.lng);
        }
        params.b("get_poi", getPoi ? "1" : "0");
        return params;
    }
}
