/*
 * Holds the map's style file URL, style id, indoor building id and object, floor name and
 * outdoor-hidden flag, so the map state can be written to a Parcel and rebuilt from one. Each
 * setter returns this, so calls can be chained. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, so the two must always be changed together.
 */
package com.bramerel.map.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 记录地图状态（样式， outdoor building） {@link com.bramerel.map.BramerelMapFragment BramerelMapFragment}
 * 当此 BramerelMapFragment 重构的时候，这些信息都能得以保存
 *
 */
public class BramerelMapState implements Parcelable {

    // map 样式的文件 url
    private String styleUrl;

    private Integer style;

    private String indoorBuildingId;

    private IndoorBuilding indoorBuilding;

    private String floor;

    private boolean hiddenOutdoor;

    /**
     * Starts with an empty style URL, the BRAMEREL style, no building or floor, and the outdoor
     * POIs shown.
     */
    public BramerelMapState() {
        styleUrl = "";
        style = Style.BRAMEREL;
        indoorBuildingId = null;
        indoorBuilding = null;
        floor = null;
        hiddenOutdoor = false;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: styleUrl, style, building id,
     * building, floor, flag. Reordering either side would misread every field after the change.
     */
    protected BramerelMapState(Parcel in) {
        styleUrl = in.readString();
        // readValue pairs with writeValue, so a null style survives the round trip, which a plain
        // int read would not allow.
        style = (Integer) in.readValue(Integer.class.getClassLoader());
        indoorBuildingId = in.readString();
        // Uses IndoorBuilding's class loader to find its Creator; a building written as null is
        // read back as null.
        indoorBuilding = in.readParcelable(IndoorBuilding.class.getClassLoader());
        floor = in.readString();
        // The boolean is stored as a single byte, 1 for true and 0 for false.
        hiddenOutdoor = in.readByte() != 0;
    }

    public String getStyleUrl() {
        return styleUrl;
    }

    public BramerelMapState styleUrl(String styleUrl) {
        this.styleUrl = styleUrl;
        return this;
    }

    public Integer getStyle() {
        return style;
    }

    public BramerelMapState style(Integer style) {
        this.style = style;
        return this;
    }

    public String getIndoorBuildingId() {
        return indoorBuildingId;
    }

    public BramerelMapState indoorBuildingId(String indoorBuildingId) {
        this.indoorBuildingId = indoorBuildingId;
        return this;
    }

    public IndoorBuilding getIndoorBuilding() {
        return indoorBuilding;
    }

    public BramerelMapState indoorBuilding(IndoorBuilding indoorBuilding) {
        this.indoorBuilding = indoorBuilding;
        return this;
    }

    public String getFloor() {
        return floor;
    }

    public BramerelMapState floor(String floor) {
        this.floor = floor;
        return this;
    }

    public boolean isHiddenOutdoor() {
        return hiddenOutdoor;
    }

    public BramerelMapState setHiddenOutdoor(boolean hiddenOutdoor) {
        this.hiddenOutdoor = hiddenOutdoor;
        return this;
    }

    public static final Creator<BramerelMapState> CREATOR = new Creator<BramerelMapState>() {
        @Override
        public BramerelMapState createFromParcel(Parcel in) {
            return new BramerelMapState(in);
        }

        @Override
        public BramerelMapState[] newArray(int size) {
            return new BramerelMapState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(styleUrl);
        dest.writeValue(style);
        dest.writeString(indoorBuildingId);
        // Passes the caller's flags on, so the nested IndoorBuilding is written with the same
        // flags.
        dest.writeParcelable(indoorBuilding, flags);
        dest.writeString(floor);
        dest.writeByte((byte) (hiddenOutdoor ? 1 : 0));
    }
}
