/*
 * One floor of an IndoorBuildingInfo, parcelled as two strings, code then name, so the constructor
 * must read them in that same order.
 */
package com.bramerel.services.model.building;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 建筑物的一个楼层：code 如 "1F"、"B1"
 */
public class IndoorFloorInfo implements Parcelable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "IndoorFloorInfo{code='" + code + "', name='" + name + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
    }

    public IndoorFloorInfo() {
    }

    /**
     * Called through CREATOR, which IndoorBuildingInfo passes to createTypedArray. Swapping the
     * two reads would quietly exchange the fields, so a floor written with code 1F and name Ground
     * would come back with code Ground and name 1F.
     */
    protected IndoorFloorInfo(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<IndoorFloorInfo> CREATOR = new Parcelable.Creator<IndoorFloorInfo>() {
        @Override
        public IndoorFloorInfo createFromParcel(Parcel source) {
            return new IndoorFloorInfo(source);
        }

        @Override
        public IndoorFloorInfo[] newArray(int size) {
            return new IndoorFloorInfo[size];
        }
    };
}
