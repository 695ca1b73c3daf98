/*
 * Immutable camera state built through Builder: each setter stores one value and returns the
 * builder for chaining, and build copies the values into final fields. Unset numbers stay 0, and
 * unset target, floor and buildingId stay null.
 */
package com.bramerel.map.model;

/**
 * 地图相机位置：中心点、缩放、方向、倾斜，以及当前显示的楼宇和楼层
 */
public final class CameraPosition {

    public final double bearing;

    public final LatLng target;

    public final double tilt;

    public final double zoom;

    public final String floor;

    public final String buildingId;

    /**
     * Later builder calls don't change a position already built, though target is the same LatLng
     * object the builder held.
     */
    private CameraPosition(Builder builder) {
        bearing = builder.bearing;
        target = builder.target;
        tilt = builder.tilt;
        zoom = builder.zoom;
        floor = builder.floor;
        buildingId = builder.buildingId;
    }

    public static final class Builder {
        private double bearing;
        private LatLng target;
        private double tilt;
        private double zoom;
        private String floor;
        private String buildingId;

        public Builder bearing(double bearing) {
            this.bearing = bearing;
            return this;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder tilt(double tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder zoom(double zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder floor(String floor) {
            this.floor = floor;
            return this;
        }

        public Builder buildingId(String buildingId) {
            this.buildingId = buildingId;
            return this;
        }

        /**
         * Each call gives a new position, so one builder can produce several, e.g. the same
         * builder with only zoom changed.
         */
        public CameraPosition build() {
            return new CameraPosition(this);
        }
    }
}
