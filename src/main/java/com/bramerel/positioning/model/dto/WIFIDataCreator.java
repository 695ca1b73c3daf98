/*
 * Parcelable factory for WIFIData, used by PositioningRequestBody to rebuild its typed Wi-Fi list
 * from a Parcel.
 */
package com.bramerel.positioning.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

final class WIFIDataCreator implements Parcelable.Creator<WIFIData> {

    @Override
    public WIFIData createFromParcel(Parcel parcel) {
        return new WIFIData(parcel);
    }

    @Override
    public WIFIData[] newArray(int i) {
        return new WIFIData[i];
    }
}
