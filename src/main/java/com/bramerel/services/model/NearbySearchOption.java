/*
 * Paged search option around a LatLng point, with an optional keyword and an int radius.
 */
package com.bramerel.services.model;

import com.bramerel.map.model.LatLng;

public class NearbySearchOption extends PagingSearchOption {

    public String mKeyword = null;
    public LatLng mLocation = null;
    /**
     * Stays -1 unless radius() is called. The setter accepts any int, zero and negative values
     * included.
     */
    public int mRadius = -1;

    public NearbySearchOption keyword(String keyword) {
        this.mKeyword = keyword;
        return this;
    }

    public NearbySearchOption location(LatLng loc) {
        this.mLocation = loc;
        return this;
    }

    public NearbySearchOption radius(int r) {
        this.mRadius = r;
        return this;
    }

    @Override
    public NearbySearchOption pageNum(int pnm) {
        this.mPageNum = pnm;
        return this;
    }

    @Override
    public NearbySearchOption pageCapacity(int pcg) {
        this.mPageCapacity = pcg;
        return this;
    }
}
