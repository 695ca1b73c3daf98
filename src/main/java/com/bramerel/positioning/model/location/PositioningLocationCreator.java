/*
 * Recreates PositioningLocation instances from a Parcel through its protected Parcel constructor,
 * and allocates arrays of the requested size.
 */
package com.bramerel.positioning.model.location;

import android.os.Parcel;
import android.os.Parcelable;

final class PositioningLocationCreator implements Parcelable.Creator<PositioningLocation> {
    @Override
    public PositioningLocation createFromParcel(Parcel parcel) {
        return new PositioningLocation(parcel);
    }

    @Override
    public PositioningLocation[] newArray(int i) {
        return new PositioningLocation[i];
    }
}
