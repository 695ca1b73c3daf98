/*
 * Returns one POI's details as a PoiInfo, next to the error and status inherited from
 * SearchResult, and passes them through an Android Parcel. The superclass state is written and
 * read first, then the PoiInfo.
 */
package com.bramerel.services.model.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.services.model.SearchResult;

/**
 *  Poi查询详情结果类
 */
public class PoiDetailResult extends SearchResult implements Parcelable {
    private PoiInfo poiInfo;

    public PoiInfo getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(PoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }

    @Override
    public String toString() {
        return "PoiDetailResult{" +
                "poiInfo=" + poiInfo +
                ", error=" + error +
                ", status=" + status +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass must write before the PoiInfo, because the Parcel constructor reads
        // super(in) first.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.poiInfo, flags);
    }

    public PoiDetailResult() {
    }

    protected PoiDetailResult(Parcel in) {
        super(in);
        // Reads back the PoiInfo written after the superclass state; it is null when a null was
        // written.
        this.poiInfo = in.readParcelable(PoiInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PoiDetailResult> CREATOR = new Parcelable.Creator<PoiDetailResult>() {
        @Override
        public PoiDetailResult createFromParcel(Parcel source) {
            return new PoiDetailResult(source);
        }

        @Override
        public PoiDetailResult[] newArray(int size) {
            return new PoiDetailResult[size];
        }
    };
}
