/*
 * Base class for Parcelable search results. It writes status and then error, and each subclass
 * calls super first so that its own fields follow these two ints, in the same order, when writing
 * and when reading.
 */
package com.bramerel.services.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 检索结果基类：status 0 表示成功，1 表示失败，失败时 error 给出原因
 */
public class SearchResult implements Parcelable {

    public int status;
    public ERRORNO error;

    public enum ERRORNO {
        RESULT_NOT_FOUND
    }

    public SearchResult() {
    }

    protected SearchResult(Parcel in) {
        this.status = in.readInt();
        int error = in.readInt();
        // A null error is written as -1 and read back as null, and RESULT_NOT_FOUND travels as
        // ordinal 0, so reordering the enum changes what a parcel decodes to.
        this.error = error < 0 ? null : ERRORNO.values()[error];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeInt(this.error == null ? -1 : this.error.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
