// Stands in for lbssearch's Location (com.tencent.lbssearch.object.Location, a latitude/longitude
// pair of the older Tencent LBS search API), which the served tencent-map-vector-sdk 4.3.9.9 no
// longer has: the constructors, fields and setters the callers use.
package com.tencent.lbssearch.object;

public class Location {
    public float lat;
    public float lng;

    public Location() {
    }

    public Location(float lat, float lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public Location lat(float lat) {
        this.lat = lat;
        return this;
    }

    public Location lng(float lng) {
        this.lng = lng;
        return this;
    }

    @Override
    public String toString() {
        return lat + "," + lng;
    }
}
