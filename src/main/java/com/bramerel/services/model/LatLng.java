/*
 * Latitude and longitude pair that can travel in Android Parcels. writeToParcel writes lat and
 * then lon as doubles, and the Parcel constructor used by CREATOR reads them back in the same
 * order.
 */
package com.bramerel.services.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的经纬度 {"lat":..,"lon":..}
 */
public class LatLng implements Parcelable {

    private double lat;
    private double lon;

    /**
     * The no-argument constructor leaves both values at 0.0.
     */
    public LatLng() {
    }

    public LatLng(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    @Override
    public String toString() {
        return "LatLng{lat=" + lat + ", lon=" + lon + '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the read order in LatLng(Parcel). Swapping one side silently
        // swaps latitude and longitude.
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
    }

    protected LatLng(Parcel in) {
        this.lat = in.readDouble();
        this.lon = in.readDouble();
    }

    public static final Parcelable.Creator<LatLng> CREATOR = new Parcelable.Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel source) {
            return new LatLng(source);
        }

        @Override
        public LatLng[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new LatLng[size];
        }
    };
}
