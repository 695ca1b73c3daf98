/*
 * Parcelable factory for PositioningRequestBody: createFromParcel hands the Parcel to the
 * protected constructor, and newArray allocates an array of the requested length.
 */
package com.bramerel.positioning.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class PositioningRequestBodyCreator implements Parcelable.Creator<PositioningRequestBody> {

    @Override
    public PositioningRequestBody createFromParcel(Parcel parcel) {
        return new PositioningRequestBody(parcel);
    }

    @Override
    public PositioningRequestBody[] newArray(int i) {
        return new PositioningRequestBody[i];
    }
}
