/*
 * Geometry of a path: a type string and a matrix of coordinate rows, parcelled as the string
 * followed by the serialized matrix.
 */
package com.bramerel.services.model.planning;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 路径的点：coordinates 为 [lon, lat] 或 [lon, lat, ele]
 */
public class PointsDto implements Parcelable {

    private String type;
    private double[][] coordinates;

    public PointsDto() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double[][] getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(double[][] coordinates) {
        this.coordinates = coordinates;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        // Parcel has no method for a double[][], so the matrix goes through Java serialization,
        // which keeps rows of two and three values mixed together and keeps a null matrix intact.
        dest.writeSerializable(this.coordinates);
    }

    protected PointsDto(Parcel in) {
        this.type = in.readString();
        // readSerializable returns Object, so the cast depends on the writer having put the matrix
        // in this slot.
        this.coordinates = (double[][]) in.readSerializable();
    }

    public static final Parcelable.Creator<PointsDto> CREATOR = new Parcelable.Creator<PointsDto>() {
        @Override
        public PointsDto createFromParcel(Parcel source) {
            return new PointsDto(source);
        }

        @Override
        public PointsDto[] newArray(int size) {
            return new PointsDto[size];
        }
    };
}
