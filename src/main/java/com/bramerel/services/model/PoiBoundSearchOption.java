/*
 * BoundSearchOption with an added category string. Every inherited setter is overridden to return
 * PoiBoundSearchOption, so category() can appear anywhere in a chain.
 */
package com.bramerel.services.model;

import com.bramerel.map.model.LatLngBounds;

public class PoiBoundSearchOption extends BoundSearchOption {
    /**
     * Null until category() is called. It is a plain String, not annotated with
     * PoiCategory.Category.
     */
    public String mCategory;

    public PoiBoundSearchOption category(String category) {
        this.mCategory = category;
        return this;
    }

    @Override
    public PoiBoundSearchOption keyword(String keyword) {
        this.mKeyword = keyword;
        return this;
    }

    @Override
    public PoiBoundSearchOption bound(LatLngBounds bound) {
        this.mBound = bound;
        return this;
    }

    @Override
    public PoiBoundSearchOption pageNum(int pnm) {
        this.mPageNum = pnm;
        return this;
    }

    @Override
    public PoiBoundSearchOption pageCapacity(int pcg) {
        this.mPageCapacity = pcg;
        return this;
    }


}
