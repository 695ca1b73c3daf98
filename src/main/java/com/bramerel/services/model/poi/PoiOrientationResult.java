/*
 * Returns a list of PoiOrientationInfo entries next to the error and status inherited from
 * SearchResult, and sends them through an Android Parcel. The superclass state is written and read
 * first, then the list as a typed list.
 */
package com.bramerel.services.model.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.services.model.SearchResult;

import java.util.List;

/**
 * Poi方位查询结果类
 */
public class PoiOrientationResult extends SearchResult implements Parcelable {

    /**
     * May be null; the typed-list Parcel methods keep a null list null instead of turning it into
     * an empty one.
     */
    private List<PoiOrientationInfo> poiOrientationInfos;

    public List<PoiOrientationInfo> getPoiOrientationInfos() {
        return poiOrientationInfos;
    }

    public void setPoiOrientationInfos(List<PoiOrientationInfo> poiOrientationInfos) {
        this.poiOrientationInfos = poiOrientationInfos;
    }

    @Override
    public String toString() {
        return "PoiOrientationResult{" +
                "poiOrientationInfos=" + poiOrientationInfos +
                ", error=" + error +
                ", status=" + status +
                '}';
    }

    public PoiOrientationResult() {
    }

    protected PoiOrientationResult(Parcel in) {
        super(in);
        // super(in) must come first to match writeToParcel, and PoiOrientationInfo.CREATOR
        // rebuilds each element.
        this.poiOrientationInfos = in.createTypedArrayList(PoiOrientationInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass state, so it is read after super(in).
        dest.writeTypedList(this.poiOrientationInfos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PoiOrientationResult> CREATOR = new Parcelable.Creator<PoiOrientationResult>() {
        @Override
        public PoiOrientationResult createFromParcel(Parcel source) {
            return new PoiOrientationResult(source);
        }

        @Override
        public PoiOrientationResult[] newArray(int size) {
            return new PoiOrientationResult[size];
        }
    };
}
