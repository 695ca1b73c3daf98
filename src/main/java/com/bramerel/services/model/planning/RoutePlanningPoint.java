/*
 * Start or end point of a route plan, parcelled as two tagged Doubles followed by two strings,
 * with the constructor reading them back in the same order.
 */
package com.bramerel.services.model.planning;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 路线规划的起点或终点：经纬度，室内时带建筑物 id 和楼层
 */
public class RoutePlanningPoint implements Parcelable {

    /**
     * lat and lon are boxed, so a point can be built without coordinates, and both stay null
     * through a Parcel round trip.
     */
    private Double lat;
    private Double lon;
    private String buildingId;
    private String floor;

    public RoutePlanningPoint() {
    }

    /**
     * Arguments take latitude before longitude, the reverse of the [lon, lat] rows in PointsDto,
     * so swapping them here moves the point instead of failing.
     */
    public RoutePlanningPoint(Double lat, Double lon, String buildingId, String floor) {
        this.lat = lat;
        this.lon = lon;
        this.buildingId = buildingId;
        this.floor = floor;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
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

    @Override
    public String toString() {
        return "RoutePlanningPoint{lat=" + lat + ", lon=" + lon + ", buildingId='" + buildingId + "', floor='" + floor + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.lat);
        dest.writeValue(this.lon);
        dest.writeString(this.buildingId);
        dest.writeString(this.floor);
    }

    protected RoutePlanningPoint(Parcel in) {
        // readValue with the Double loader returns each tagged value, so the reads must stay in
        // the order lat, lon, buildingId, floor to line up with writeToParcel.
        this.lat = (Double) in.readValue(Double.class.getClassLoader());
        this.lon = (Double) in.readValue(Double.class.getClassLoader());
        this.buildingId = in.readString();
        this.floor = in.readString();
    }

    public static final Parcelable.Creator<RoutePlanningPoint> CREATOR = new Parcelable.Creator<RoutePlanningPoint>() {
        @Override
        public RoutePlanningPoint createFromParcel(Parcel source) {
            return new RoutePlanningPoint(source);
        }

        @Override
        public RoutePlanningPoint[] newArray(int size) {
            return new RoutePlanningPoint[size];
        }
    };
}
