/*
 * Paged search option carrying a keyword and a LatLngBounds area, both null until set.
 */
package com.bramerel.services.model;

import com.bramerel.map.model.LatLngBounds;

public class BoundSearchOption extends PagingSearchOption {

    public String mKeyword = null;
    public LatLngBounds mBound = null;

    public BoundSearchOption keyword(String keyword) {
        this.mKeyword = keyword;
        return this;
    }

    public BoundSearchOption bound(LatLngBounds bound) {
        this.mBound = bound;
        return this;
    }

    /**
     * This override only narrows the return type, so pageNum() can be followed by keyword() or
     * bound() in one chain.
     */
    @Override
    public BoundSearchOption pageNum(int pnm) {
        this.mPageNum = pnm;
        return this;
    }

    @Override
    public BoundSearchOption pageCapacity(int pcg) {
        this.mPageCapacity = pcg;
        return this;
    }
}
