/*
 * Recreates PositioningFloor instances from a Parcel by calling its Parcel constructor, and
 * allocates PositioningFloor arrays of the requested size.
 */
package com.bramerel.positioning.model.location;

import android.os.Parcel;
import android.os.Parcelable;

final class PositioningFloorCreator implements Parcelable.Creator<PositioningFloor> {
    @Override
    public PositioningFloor createFromParcel(Parcel parcel) {
        return new PositioningFloor(parcel);
    }

    @Override
    public PositioningFloor[] newArray(int size) {
        return new PositioningFloor[size];
    }
}
