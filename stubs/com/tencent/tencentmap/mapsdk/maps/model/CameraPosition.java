// Stands in for the map SDK's CameraPosition (com.tencent.tencentmap.mapsdk.maps.model): where the
// map's camera looks (its target), how near (zoom), its tilt and its turn (bearing, degrees).
package com.tencent.tencentmap.mapsdk.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** A builder that starts from the given position. */
    public static Builder builder(CameraPosition position) {
        return new Builder().target(position.target).zoom(position.zoom).tilt(position.tilt).bearing(position.bearing);
    }

    @Override
    public String toString() {
        return "CameraPosition(target " + target + ", zoom " + zoom + ", tilt " + tilt + ", bearing " + bearing + ")";
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;
        private float tilt;
        private float bearing;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder tilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}
