package com.bramerel.signal.place;

import app.geo.GeoMath;

import java.io.Serializable;

/**
 * ## A wrapper class around a position and a floor.
 */
public class LatLon2 implements Serializable {
        private static final long VERSION_ID = -7063299235195311630L;

        /**
         * The latitude coordinate of the position within a floor.
         */
        protected double latitude;

        /**
         * The longitude coordinate of the position within a floor.
         */
        protected double longitude;

        /**
         * The floor on which the latitude and longitude are relative to.
         */
        protected Floor floor;

    public LatLon2(double latitude, double longitude, Floor floor) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.floor = floor;
    }

    public Floor getFloor() {
        return floor;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Get the distance between two LatLon without considering their floor.
     *
     * @param other  other latLon
     * @return the distance between two LatLons
     */
    public double distanceIgnoringFloor(LatLon2 other) {
        // Unlike distanceTo, this never throws when the floors differ.
        return GeoMath.haversineDistance(this.latitude, this.longitude, other.latitude, other.longitude);
    }

    /**
     * True if the two locations are on the same floor and closer than 0.005 to each other.
     */
    public boolean isSamePosition(LatLon2 other) {
        // Floors are compared first, so distanceTo is reached only on a matching floor and cannot
        // throw here. The 0.005 limit is in whatever unit GeoMath.haversineDistance returns.
        return floor.equals(other.floor) && this.distanceTo(other) < 0.005;
    }

    /**
     * Get the bearing angle from the location to a destination.
     *
     * @param dest  dest LatLon
     * @return the bearing angle to destination.
     */
    public double bearingTo (LatLon2 dest) {
        // Floors match when their ids match. A mismatch throws RuntimeException instead of
        // returning a value.
        if (!floor.equals(dest.getFloor())) {
            throw new RuntimeException("Two latLons must on the same floor.");
        }
        return GeoMath.initialBearing(this.latitude, this.longitude, dest.latitude, dest.longitude);
    }

    /**
     * Get the vector to a destination, including the direction and distance.
     *
     * @param dest  dest LatLon
     * @return the direction and distance from location to the destination.
     */
    public GaussianState vectorTo (LatLon2 dest)  {
        // bearingTo runs first, so a floor mismatch throws before any distance is computed.
        return new GaussianState(this.bearingTo(dest), this.distanceTo(dest));
    }

    /**
     * Get the distance between two LatLon on the same floor.
     *
     * @param dest  dest LatLon
     * @return the distance
     */
    public double distanceTo(LatLon2 dest)  {
        // Same floor rule as bearingTo. Use distanceIgnoringFloor when positions on different
        // floors must be compared.
        if (!floor.equals(dest.getFloor())) {
            throw new RuntimeException("Two latLons must on the same floor.");
        }
        return GeoMath.haversineDistance(this.latitude, this.longitude, dest.latitude, dest.longitude);
    }

    /**
     * Copies the coordinates but shares the same Floor object.
     */
    public LatLon2(LatLon2 that){
        this.latitude = that.latitude;
        this.longitude = that.longitude;
        this.floor = that.floor;
    }
}
