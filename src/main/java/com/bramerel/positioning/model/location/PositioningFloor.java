/*
 * Carries a floor's id and code in a form that can be passed between Android components through a
 * Parcel. The fields are set once, by one of the two constructors, and are only read afterwards.
 */
package com.bramerel.positioning.model.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Floor of a positioning result: the floor id and its code, parcelled in that order.
 */
public class PositioningFloor implements Parcelable {
    private String id;
    private String code;

    public PositioningFloor(String id, String code) {
        this.id = id;
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(code);
    }

    public static final Creator<PositioningFloor> CREATOR = new PositioningFloorCreator();

    /**
     * The reads must mirror writeToParcel exactly; swapping them would put the code into id and
     * the id into code.
     */
    protected PositioningFloor(Parcel parcel) {
        id = parcel.readString();
        code = parcel.readString();
    }
}
