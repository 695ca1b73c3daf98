/*
 * Pairs the inherited status and error with one IndoorBuildingInfo and carries the whole result
 * across Parcel boundaries through CREATOR. Writing and reading follow the same sequence, first
 * the SearchResult ints through super and then the building, so the two methods must change
 * together.
 */
package com.bramerel.services.model.building;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.services.model.SearchResult;

/**
 * 建筑物详情查询结果
 */
public class BuildingDetailResult extends SearchResult implements Parcelable {

    private IndoorBuildingInfo indoorBuildingInfo;

    public IndoorBuildingInfo getIndoorBuildingInfo() {
        return indoorBuildingInfo;
    }

    public void setIndoorBuildingInfo(IndoorBuildingInfo indoorBuildingInfo) {
        this.indoorBuildingInfo = indoorBuildingInfo;
    }

    @Override
    public String toString() {
        return "BuildingDetailResult{indoorBuildingInfo=" + indoorBuildingInfo + ", error=" + error + ", status=" + status + '}';
    }

    public BuildingDetailResult() {
    }

    protected BuildingDetailResult(Parcel in) {
        super(in);
        // readParcelable needs IndoorBuildingInfo's class loader to resolve the class name that
        // writeParcelable stored, and a null building is written as null and comes back null.
        this.indoorBuildingInfo = in.readParcelable(IndoorBuildingInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.indoorBuildingInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BuildingDetailResult> CREATOR = new Parcelable.Creator<BuildingDetailResult>() {
        @Override
        public BuildingDetailResult createFromParcel(Parcel source) {
            return new BuildingDetailResult(source);
        }

        @Override
        public BuildingDetailResult[] newArray(int size) {
            return new BuildingDetailResult[size];
        }
    };
}
