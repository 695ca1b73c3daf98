/*
 * Rebuilds ErrorInfo objects and arrays from a Parcel for ErrorInfo's CREATOR, passing each parcel
 * to its protected Parcel constructor.
 */
package com.bramerel.positioning.model.info;

import android.os.Parcel;
import android.os.Parcelable;

final class ErrorInfoCreator implements Parcelable.Creator<ErrorInfo> {
    @Override
    public ErrorInfo createFromParcel(Parcel parcel) {
        return new ErrorInfo(parcel);
    }

    @Override
    public ErrorInfo[] newArray(int size) {
        return new ErrorInfo[size];
    }
}
