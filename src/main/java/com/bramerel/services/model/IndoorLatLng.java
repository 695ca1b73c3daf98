/*
 * Represents an indoor position as latitude, longitude, floor and building id, all nullable. It is
 * built either from raw values or by copying a positioning IndoorLocation. It is Parcelable,
 * compares by value across all four fields, and hashes the same fields. That makes it usable as a
 * HashMap key or HashSet element, as long as it is not changed through the setters while stored.
 */
package com.bramerel.services.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.positioning.provider.api.IndoorLocation;

import java.util.Objects;

public class IndoorLatLng implements Parcelable {
    private Double lat;
    private Double lon;
    private String floor;
    private String buildingId;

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

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public IndoorLatLng(Double lat, Double lon, String floor, String buildingId) {
        this.lat = lat;
        this.lon = lon;
        this.floor = floor;
        this.buildingId = buildingId;
    }

    /**
     * Copies the four values out of indoorLocation; a null argument throws NullPointerException at
     * the first getter.
     */
    public IndoorLatLng(IndoorLocation indoorLocation) {
        this.lat = indoorLocation.getLatitude();
        this.lon = indoorLocation.getLongitude();
        this.floor = indoorLocation.getFloor();
        this.buildingId = indoorLocation.getBuilding();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Doubles go through writeValue so that null survives; Strings use writeString, which also
        // carries null. The Parcel constructor below must read in this exact order.
        dest.writeValue(this.lat);
        dest.writeValue(this.lon);
        dest.writeString(this.floor);
        dest.writeString(this.buildingId);
    }

    public IndoorLatLng() {
    }

    protected IndoorLatLng(Parcel in) {
        this.lat = (Double) in.readValue(Double.class.getClassLoader());
        this.lon = (Double) in.readValue(Double.class.getClassLoader());
        this.floor = in.readString();
        this.buildingId = in.readString();
    }

    public static final Parcelable.Creator<IndoorLatLng> CREATOR = new Parcelable.Creator<IndoorLatLng>() {
        @Override
        public IndoorLatLng createFromParcel(Parcel source) {
            return new IndoorLatLng(source);
        }

        @Override
        public IndoorLatLng[] newArray(int size) {
            return new IndoorLatLng[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass() rather than instanceof means a subclass instance never equals an
        // IndoorLatLng, even when all four fields match.
        if (o == null || getClass() != o.getClass()) return false;

        IndoorLatLng that = (IndoorLatLng) o;

        // Objects.equals on two Doubles uses Double.equals, so 0.0 and -0.0 differ, NaN equals
        // NaN, and two null coordinates compare equal.
        return Objects.equals(lat, that.lat) && Objects.equals(lon, that.lon) && Objects.equals(floor, that.floor) && Objects.equals(buildingId, that.buildingId);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects always get equal
        // hashes.
        return Objects.hash(lat, lon, floor, buildingId);
    }

    @Override
    public String toString() {
        return "IndoorLatLng{" +
                "lat=" + lat +
                ", lon=" + lon +
                ", floor='" + floor + '\'' +
                ", buildingId='" + buildingId + '\'' +
                '}';
    }
}
