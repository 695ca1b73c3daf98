// Stand-in for the Mapbox Maps SDK's CameraPosition: where the camera looks (target, zoom, bearing, tilt).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class CameraPosition {
    public final double bearing;
    public final LatLng target;
    public final double tilt;
    public final double zoom;

    CameraPosition(LatLng target, double zoom, double tilt, double bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public String toString() {
        return "Target: " + target + ", Zoom:" + zoom + ", Bearing:" + bearing + ", Tilt:" + tilt;
    }

    public static final class Builder {
        /**
         * A new Builder starts at (0,0) with zero zoom, tilt and bearing here, while the SDK's
         * Builder leaves them unset (a null target and -1 values).
         */
        private LatLng target = new LatLng(0, 0);
        private double zoom, tilt, bearing;

        public Builder() {
        }

        public Builder(CameraPosition from) {
            if (from != null) {
                target = from.target;
                zoom = from.zoom;
                tilt = from.tilt;
                bearing = from.bearing;
            }
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(double zoom) {
            this.zoom = Math.max(0, Math.min(25.5, zoom));
            return this;
        }

        public Builder tilt(double tilt) {
            this.tilt = Math.max(0, Math.min(60, tilt));
            return this;
        }

        public Builder bearing(double bearing) {
            this.bearing = ((bearing % 360) + 360) % 360;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}
