package com.bramerel.map.model;

import android.support.annotation.DrawableRes;

/**
 * 设置 {@link BramerelMap BramerelMap} 上的 {@link BramerelMarker Marker} 的参数配置类
 *
 */
public class BramerelMarkerOptions {

    /**
     * Every field starts null and no setter checks its argument, so an unset position stays null.
     */
    private LatLng position;

    private String snippet;

    private String title;

    @DrawableRes
    private Integer icon;

    private String buildingId;

    /**
     * A floor name such as F1, not a floor index.
     */
    private String floor;

    /**
     * 获取 BramerelMarkerOptions position LatLng 经纬度对象
     * @return LatLng 对象
     */
    public LatLng getPosition() {
        return position;
    }

    /**
     * 指定放置 marker 的经纬度位置
     *
     * @param position 经纬度位置对象 LatLng
     */
    public BramerelMarkerOptions setPosition(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * 获取 marker 的简要描述
     * @return marker snippet
     */
    public String getSnippet() {
        return snippet;
    }

    /**
     * 设置 marker 的简要描述
     *
     * @param snippet marker 描述
     */
    public BramerelMarkerOptions setSnippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /**
     * 获取 marker 标题
     * @return marker 标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置 marker 标题
     *
     * @param title marker 标题
     */
    public BramerelMarkerOptions setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 获取 marker 图片的 drawable id
     * @return drawable id
     */
    public Integer getIcon() {
        return icon;
    }

    /**
     * 设置 marker 图片的 drawable id
     *
     * @param icon marker drawable id 资源
     */
    public BramerelMarkerOptions setIcon(@DrawableRes Integer icon) {
        this.icon = icon;
        return this;
    }

    /**
     * 获取 marker building id
     * @return marker buildingId
     */
    public String getBuildingId() {
        return buildingId;
    }

    /**
     * 设置 marker 的楼宇 Id 指定显示
     *
     * @param buildingId 楼宇Id
     */
    public BramerelMarkerOptions setBuildingId(String buildingId) {
        this.buildingId = buildingId;
        return this;
    }

    /**
     * 获取 marker 显示的 floor
     * @return marker floor 如 F1
     */
    public String getFloor() {
        return floor;
    }

    /**
     * 设置 marker 的楼层指定显示
     *
     * @param floor 楼层名字 如 F1
     */
    public BramerelMarkerOptions setFloor(String floor) {
        this.floor = floor;
        return this;
    }
}
