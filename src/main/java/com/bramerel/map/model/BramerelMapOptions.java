package com.bramerel.map.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bramerel 地图参数类定义，用于配置指定的 {@link com.bramerel.map.BramerelMapFragment BramerelMapFragment} 的比如样式，楼宇，楼层，poiId，是否隐藏outdoor等
 *
 */
public class BramerelMapOptions implements Parcelable {

    /**
     * Boxed Integer so a style can be null; writeValue/readValue carry that null through the
     * parcel.
     */
    private Integer style;

    private String buildingId;

    private String floor;

    private String poiId;

    private boolean hiddenOutdoor;

    private String language;

    /**
     * Defaults are the BRAMEREL style with outdoor shown; building, floor, POI id and language stay
     * null.
     */
    public BramerelMapOptions() {
        style = Style.BRAMEREL;
        hiddenOutdoor = false;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; moving one on either
     * side shifts every later field.
     */
    protected BramerelMapOptions(Parcel in) {
        style = (Integer) in.readValue(Integer.class.getClassLoader());
        buildingId = in.readString();
        floor = in.readString();
        poiId = in.readString();
        // The boolean travels as one byte, and any nonzero byte reads back as true.
        hiddenOutdoor = in.readByte() != 0;
        language = in.readString();
    }

    /**
     * 获取指定的地图样式类型
     * @return 样式类型id
     */
    public Integer getStyle() {
        return style;
    }

    /**
     * 设置地图的样式，默认值为 {@link Style#BRAMEREL Style.BRAMEREL}
     *
     * @param style 地图样式id
     */
    public BramerelMapOptions setStyle(Integer style) {
        this.style = style;
        return this;
    }

    /**
     * 获取初始化地图的楼宇id
     * @return 楼宇id
     */
    public String getBuildingId() {
        return buildingId;
    }

    /**
     * 设置初始化地图指定显示的楼宇
     *
     * @param buildingId 楼宇id
     */
    public BramerelMapOptions setBuildingId(String buildingId) {
        this.buildingId = buildingId;
        return this;
    }

    /**
     * 获取初始化地图显示指定楼宇的楼层名字
     * @return 楼层名字
     */
    public String getFloor() {
        return floor;
    }

    /**
     * 设置初始化地图定位的楼宇楼层
     *
     * @param floor 楼层名字
     */
    public BramerelMapOptions setFloor(String floor) {
        this.floor = floor;
        return this;
    }

    /**
     * 获取 offering 的 poi id
     * @return poi id
     */
    public String getPoiId() {
        return poiId;
    }

    /**
     * 通过 Offering poi id 初始化地图展示
     *
     * @param poiId Offering poi id
     */
    public BramerelMapOptions setPoiId(String poiId) {
        this.poiId = poiId;
        return this;
    }

    /**
     * 是否隐藏 outdoor poi
     * @return true 为隐藏
     */
    public boolean isHiddenOutdoor() {
        return hiddenOutdoor;
    }

    /**
     * 设置隐藏 outdoor POI
     * @param hiddenOutdoor true 为隐藏
     * @return this
     */
    public BramerelMapOptions setHiddenOutdoor(boolean hiddenOutdoor) {
        this.hiddenOutdoor = hiddenOutdoor;
        return this;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * 设置地图 POI 初始显示的语言
     * @param language 语言
     * @return BramerelMapOptions
     */
    public BramerelMapOptions setLanguage(String language) {
        this.language = language;
        return this;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild the options, for example from a saved
     * Bundle.
     */
    public static final Creator<BramerelMapOptions> CREATOR = new Creator<BramerelMapOptions>() {
        @Override
        public BramerelMapOptions createFromParcel(Parcel in) {
            return new BramerelMapOptions(in);
        }

        @Override
        public BramerelMapOptions[] newArray(int size) {
            return new BramerelMapOptions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the type, so a null style is written and restored as null, which
        // writeInt could not do.
        dest.writeValue(style);
        dest.writeString(buildingId);
        dest.writeString(floor);
        dest.writeString(poiId);
        dest.writeByte((byte) (hiddenOutdoor ? 1 : 0));
        dest.writeString(language);
    }
}
