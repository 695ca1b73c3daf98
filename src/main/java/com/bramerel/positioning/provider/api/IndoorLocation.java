/*
 * Contract for a position passed to IndoorLocationListener.onLocationChanged.
 */
package com.bramerel.positioning.provider.api;

/**
 * 一个室内位置：经纬度、楼层和建筑物 id
 */
public interface IndoorLocation {

    Double getLatitude();

    Double getLongitude();

    String getFloor();

    String getBuilding();
}
