/*
 * A plain mutable holder for a point of interest: id, name, type, building id, floor, and latitude
 * and longitude as separate doubles rather than a LatLng. There is no equals or hashCode override,
 * so two Poi objects with the same values compare by identity.
 */
package com.bramerel.map.model;

/**
 * 室内地图上被点击的 POI
 */
public class Poi {

    private String id;
    private String name;
    private String buildingId;
    private String floor;
    private String type;
    /**
     * Unset coordinates stay 0.0, which looks the same as a real point at 0,0.
     */
    private double latitude;
    private double longitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
