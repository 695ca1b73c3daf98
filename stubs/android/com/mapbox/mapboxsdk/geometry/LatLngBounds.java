// Stand-in for Mapbox's com.mapbox.mapboxsdk.geometry.LatLngBounds: a plain north/east/south/west box.
package com.mapbox.mapboxsdk.geometry;

public class LatLngBounds {
    private final double latNorth, lonEast, latSouth, lonWest;

    private LatLngBounds(double latNorth, double lonEast, double latSouth, double lonWest) {
        this.latNorth = latNorth;
        this.lonEast = lonEast;
        this.latSouth = latSouth;
        this.lonWest = lonWest;
    }

    /**
     * Taken unchecked here; Mapbox's from throws IllegalArgumentException on invalid latitudes or
     * north below south.
     */
    public static LatLngBounds from(double latNorth, double lonEast, double latSouth, double lonWest) {
        return new LatLngBounds(latNorth, lonEast, latSouth, lonWest);
    }

    public double getLatNorth() { return latNorth; }

    public double getLonEast() { return lonEast; }

    public double getLatSouth() { return latSouth; }

    public double getLonWest() { return lonWest; }

    public LatLng getCenter() { return new LatLng((latNorth + latSouth) / 2, (lonEast + lonWest) / 2); }

    @Override
    public String toString() { return "N:" + latNorth + "; E:" + lonEast + "; S:" + latSouth + "; W:" + lonWest; }
}
