/*
 * Holds a plain, mutable position made of a building id, a Floor and a LatLon2 coordinate, with a
 * getter and setter for each field.
 */
package com.bramerel.positioning.model.location;

import com.bramerel.signal.place.Floor;
import com.bramerel.signal.place.LatLon2;

public class Location {
    private String buildingId;
    private Floor floor;
    private LatLon2 latLon;

    /**
     * Stores the arguments as given, with no null checks or range validation, unlike
     * PositioningLocation.
     */
    public Location(String buildingId, Floor floor, LatLon2 latLon) {
        this.buildingId = buildingId;
        this.floor = floor;
        this.latLon = latLon;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public Floor getFloor() {
        return floor;
    }

    public LatLon2 getLatLon() {
        return latLon;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setFloor(Floor floor) {
        this.floor = floor;
    }

    public void setLatLon(LatLon2 latLon) {
        this.latLon = latLon;
    }
}
