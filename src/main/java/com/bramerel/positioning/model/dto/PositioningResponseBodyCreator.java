/*
 * Parcelable factory for PositioningResponseBody: createFromParcel hands the Parcel to the
 * protected constructor, and newArray allocates an array of the requested length.
 */
package com.bramerel.positioning.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class PositioningResponseBodyCreator implements Parcelable.Creator<PositioningResponseBody> {

    @Override
    public PositioningResponseBody createFromParcel(Parcel parcel) {
        return new PositioningResponseBody(parcel);
    }

    @Override
    public PositioningResponseBody[] newArray(int i) {
        return new PositioningResponseBody[i];
    }
}
