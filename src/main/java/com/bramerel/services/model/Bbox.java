/*
 * Holds a latitude/longitude bounding box as four nullable boxed Doubles and makes it Parcelable,
 * so it can travel in a Bundle or Intent. writeToParcel and the Parcel constructor must handle the
 * fields in the same order: maxLat, maxLon, minLat, minLon. CREATOR is the entry point Android
 * uses to rebuild instances from a Parcel.
 */
package com.bramerel.services.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Bbox implements Parcelable {

    /**
     * The fields are boxed, so an unset bound stays null rather than 0.0. No code here checks that
     * a max value is at least its min.
     */
    private Double maxLat;
    private Double maxLon;
    private Double minLat;
    private Double minLon;

    public Double getMaxLat() {
        return maxLat;
    }

    public void setMaxLat(Double maxLat) {
        this.maxLat = maxLat;
    }

    public Double getMaxLon() {
        return maxLon;
    }

    public void setMaxLon(Double maxLon) {
        this.maxLon = maxLon;
    }

    public Double getMinLat() {
        return minLat;
    }

    public void setMinLat(Double minLat) {
        this.minLat = minLat;
    }

    public Double getMinLon() {
        return minLon;
    }

    public void setMinLon(Double minLon) {
        this.minLon = minLon;
    }

    @Override
    public String toString() {
        return "Bbox{" +
                "maxLat=" + maxLat +
                ", maxLon=" + maxLon +
                ", minLat=" + minLat +
                ", minLon=" + minLon +
                '}';
    }

    /**
     * Arguments go max before min and latitude before longitude: new Bbox(22.4, 114.3, 22.2,
     * 114.1) sets maxLat to 22.4 and minLon to 114.1.
     */
    public Bbox(Double maxLat, Double maxLon, Double minLat, Double minLon) {
        this.maxLat = maxLat;
        this.maxLon = maxLon;
        this.minLat = minLat;
        this.minLon = minLon;
    }

    public Bbox() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before each value, which is what lets a null Double come
        // back as null on the read side.
        dest.writeValue(this.maxLat);
        dest.writeValue(this.maxLon);
        dest.writeValue(this.minLat);
        dest.writeValue(this.minLon);
    }

    protected Bbox(Parcel in) {
        this.maxLat = (Double) in.readValue(Double.class.getClassLoader());
        this.maxLon = (Double) in.readValue(Double.class.getClassLoader());
        this.minLat = (Double) in.readValue(Double.class.getClassLoader());
        this.minLon = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<Bbox> CREATOR = new Creator<Bbox>() {
        @Override
        public Bbox createFromParcel(Parcel source) {
            return new Bbox(source);
        }

        @Override
        public Bbox[] newArray(int size) {
            return new Bbox[size];
        }
    };
}
