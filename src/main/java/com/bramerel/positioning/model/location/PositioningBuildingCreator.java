/*
 * Recreates PositioningBuilding instances from a Parcel through the protected Parcel constructor,
 * and allocates PositioningBuilding arrays of the requested size.
 */
package com.bramerel.positioning.model.location;

import android.os.Parcel;
import android.os.Parcelable;

final class PositioningBuildingCreator implements Parcelable.Creator<PositioningBuilding> {
    @Override
    public PositioningBuilding createFromParcel(Parcel parcel) {
        return new PositioningBuilding(parcel);
    }

    @Override
    public PositioningBuilding[] newArray(int i) {
        return new PositioningBuilding[i];
    }
}
