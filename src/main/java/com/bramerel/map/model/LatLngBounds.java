/*
 * A rectangle held as south-west and north-east corners in public fields; the constructor stores
 * them unchecked, null included.
 */
package com.bramerel.map.model;

/**
 * 经纬度范围：西南角与东北角
 */
public class LatLngBounds {

    public LatLng southwest;
    public LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + '}';
    }
}
