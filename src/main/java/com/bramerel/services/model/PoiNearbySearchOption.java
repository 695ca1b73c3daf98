/*
 * Paged search option around a LatLng point with a keyword, a category and a radius. It extends
 * PagingSearchOption directly rather than NearbySearchOption, so IPoiSearch overloads treat it as
 * an unrelated type.
 */
package com.bramerel.services.model;

import com.bramerel.map.model.LatLng;

public class PoiNearbySearchOption extends PagingSearchOption {

    public String mKeyword = null;
    public LatLng mLocation = null;
    /**
     * Stays -1 until meterRadius() is called; the setter accepts any int.
     */
    public int mMeterRadius = -1;
    /**
     * Null until set, and not tied to PoiCategory by any annotation.
     */
    public String mCategory;

    public PoiNearbySearchOption keyword(String keyword) {
        this.mKeyword = keyword;
        return this;
    }
    public PoiNearbySearchOption category(String category) {
        this.mCategory = category;
        return this;
    }

    public PoiNearbySearchOption location(LatLng loc) {
        this.mLocation = loc;
        return this;
    }

    public PoiNearbySearchOption meterRadius(int r) {
        this.mMeterRadius = r;
        return this;
    }

    @Override
    public PoiNearbySearchOption pageNum(int pnm) {
        this.mPageNum = pnm;
        return this;
    }

    @Override
    public PoiNearbySearchOption pageCapacity(int pcg) {
        this.mPageCapacity = pcg;
        return this;
    }
}
