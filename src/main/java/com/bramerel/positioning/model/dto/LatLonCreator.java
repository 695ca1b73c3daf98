/*
 * Factory the Parcel framework uses to rebuild LatLon objects, passing the Parcel to LatLon's
 * protected constructor.
 */
package com.bramerel.positioning.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class LatLonCreator implements Parcelable.Creator<LatLon> {

    @Override
    public LatLon createFromParcel(Parcel parcel) {
        return new LatLon(parcel);
    }

    @Override
    public LatLon[] newArray(int i) {
        return new LatLon[i];
    }
}
