/*
 * Mutable indoor building record that can be passed through a Parcel. The Parcel constructor reads
 * fields in the same order writeToParcel writes them, and CREATOR uses that constructor to rebuild
 * instances. equals and hashCode use the id, names, floor list, ground floor, underground flag and
 * layer, and leave out bbox and labelCenter.
 */
package com.bramerel.map.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.services.model.Bbox;

import java.util.Arrays;
import java.util.Objects;

/**
 * 室内楼宇：id、名称、楼层列表（自上而下）、地面层、图层顺序，以及外框与标注中心
 * 两个楼宇的属性相同即相等（外框与标注中心由同一要素算出，不参与比较）
 */
public class IndoorBuilding implements Parcelable {

    private String buildingId;
    private String buildingName;
    private String[] floorNames;
    private String groundFloor;
    /**
     * Boxed, so null stays distinct from false; writeValue and readValue keep that null through a
     * Parcel, as they do for layer.
     */
    private Boolean undergroud;
    private Integer layer;
    private Bbox bbox;
    private LatLng labelCenter;
    private String nameCn;
    private String nameEn;
    private String nameZh;

    public IndoorBuilding() {
    }

    /**
     * The order here must match writeToParcel exactly: a field added to one and not the other
     * shifts every later read.
     */
    protected IndoorBuilding(Parcel in) {
        buildingId = in.readString();
        buildingName = in.readString();
        floorNames = in.createStringArray();
        groundFloor = in.readString();
        undergroud = (Boolean) in.readValue(Boolean.class.getClassLoader());
        layer = (Integer) in.readValue(Integer.class.getClassLoader());
        // bbox and labelCenter travel as nested Parcelables, so readParcelable needs their class
        // loaders to find each type's CREATOR.
        bbox = in.readParcelable(Bbox.class.getClassLoader());
        labelCenter = in.readParcelable(LatLng.class.getClassLoader());
        nameCn = in.readString();
        nameEn = in.readString();
        nameZh = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(buildingId);
        dest.writeString(buildingName);
        // writeStringArray accepts a null array, and createStringArray gives null back for it.
        dest.writeStringArray(floorNames);
        dest.writeString(groundFloor);
        dest.writeValue(undergroud);
        dest.writeValue(layer);
        dest.writeParcelable(bbox, flags);
        dest.writeParcelable(labelCenter, flags);
        dest.writeString(nameCn);
        dest.writeString(nameEn);
        dest.writeString(nameZh);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IndoorBuilding> CREATOR = new Creator<IndoorBuilding>() {
        @Override
        public IndoorBuilding createFromParcel(Parcel in) {
            return new IndoorBuilding(in);
        }

        @Override
        public IndoorBuilding[] newArray(int size) {
            return new IndoorBuilding[size];
        }
    };

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this building, its
     * equality and its hash code.
     */
    public String[] getFloorNames() {
        return floorNames;
    }

    public void setFloorNames(String[] floorNames) {
        this.floorNames = floorNames;
    }

    public String getGroundFloor() {
        return groundFloor;
    }

    public void setGroundFloor(String groundFloor) {
        this.groundFloor = groundFloor;
    }

    public Boolean getUndergroud() {
        return undergroud;
    }

    public void setUndergroud(Boolean undergroud) {
        this.undergroud = undergroud;
    }

    public Integer getLayer() {
        return layer;
    }

    /**
     * Accepts any Number and keeps only intValue, so 2.7 is stored as 2; null stays null.
     */
    public void setLayer(Number layer) {
        this.layer = layer == null ? null : layer.intValue();
    }

    public Bbox getBbox() {
        return bbox;
    }

    public void setBbox(Bbox bbox) {
        this.bbox = bbox;
    }

    public LatLng getLabelCenter() {
        return labelCenter;
    }

    public void setLabelCenter(LatLng labelCenter) {
        this.labelCenter = labelCenter;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameZh() {
        return nameZh;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance is never equal to an
        // IndoorBuilding with the same values.
        if (o == null || getClass() != o.getClass()) return false;
        IndoorBuilding that = (IndoorBuilding) o;
        // Arrays.equals compares floor names element by element, where Objects.equals would only
        // compare array identity.
        return Objects.equals(buildingId, that.buildingId) && Objects.equals(buildingName, that.buildingName)
                && Arrays.equals(floorNames, that.floorNames) && Objects.equals(groundFloor, that.groundFloor)
                && Objects.equals(undergroud, that.undergroud) && Objects.equals(layer, that.layer)
                && Objects.equals(nameCn, that.nameCn) && Objects.equals(nameEn, that.nameEn) && Objects.equals(nameZh, that.nameZh);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, with the floor array hashed by content, so
        // equal buildings get equal hash codes.
        return 31 * Objects.hash(buildingId, buildingName, groundFloor, undergroud, layer, nameCn, nameEn, nameZh) + Arrays.hashCode(floorNames);
    }
}
