/*
 * Holds one indoor building (its id, a map of names, its Bbox and its floors) and moves it through
 * Parcels, where BuildingResult and BuildingDetailResult embed it. Fields go out and come back in
 * the order id, name map, bbox, floor array, and each write has a matching Parcel read.
 */
package com.bramerel.services.model.building;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.services.model.Bbox;

import java.util.Arrays;
import java.util.Map;

/**
 * 室内建筑物信息：id、多语言名称、外包框和楼层列表
 */
public class IndoorBuildingInfo implements Parcelable {

    private String id;
    private Map<String, String> name;
    private Bbox bbox;
    private IndoorFloorInfo[] floors;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map<String, String> getName() {
        return name;
    }

    public void setName(Map<String, String> name) {
        this.name = name;
    }

    public Bbox getBbox() {
        return bbox;
    }

    public void setBbox(Bbox bbox) {
        this.bbox = bbox;
    }

    public IndoorFloorInfo[] getFloors() {
        return floors;
    }

    public void setFloors(IndoorFloorInfo[] floors) {
        this.floors = floors;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each IndoorFloorInfo through its own toString instead of the
        // array's identity hash, and it prints null for a missing array.
        return "IndoorBuildingInfo{id='" + id + "', name=" + name + ", bbox=" + bbox + ", floors=" + Arrays.toString(floors) + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeMap(this.name);
        dest.writeParcelable(this.bbox, flags);
        dest.writeTypedArray(this.floors, flags);
    }

    public IndoorBuildingInfo() {
    }

    /**
     * readHashMap returns a raw HashMap, hence the unchecked suppression, and the String class
     * loader is enough because the name map holds only strings.
     */
    @SuppressWarnings("unchecked")
    protected IndoorBuildingInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readHashMap(String.class.getClassLoader());
        this.bbox = in.readParcelable(Bbox.class.getClassLoader());
        // A null floor array is written as length -1 and rebuilt as null, and an empty array stays
        // empty.
        this.floors = in.createTypedArray(IndoorFloorInfo.CREATOR);
    }

    public static final Parcelable.Creator<IndoorBuildingInfo> CREATOR = new Parcelable.Creator<IndoorBuildingInfo>() {
        @Override
        public IndoorBuildingInfo createFromParcel(Parcel source) {
            return new IndoorBuildingInfo(source);
        }

        @Override
        public IndoorBuildingInfo[] newArray(int size) {
            return new IndoorBuildingInfo[size];
        }
    };
}
