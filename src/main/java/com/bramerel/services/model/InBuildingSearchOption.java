/*
 * Paged search option scoped to one building, with an optional keyword and floor; all three fields
 * are null until set.
 */
package com.bramerel.services.model;

public class InBuildingSearchOption extends PagingSearchOption {

    public String mBuildingId = null;
    public String mKeyword = null;
    /**
     * The floor is kept as the String it was given, with no parsing or range check.
     */
    public String mFloor = null;

    /**
     * The id is stored as given; nothing here rejects a null or blank value.
     */
    public InBuildingSearchOption buildingId(String bid) {
        this.mBuildingId = bid;
        return this;
    }

    public InBuildingSearchOption keyword(String keyword) {
        this.mKeyword = keyword;
        return this;
    }

    public InBuildingSearchOption floor(String f) {
        this.mFloor = f;
        return this;
    }

    @Override
    public InBuildingSearchOption pageNum(int pnm) {
        this.mPageNum = pnm;
        return this;
    }

    @Override
    public InBuildingSearchOption pageCapacity(int pcg) {
        this.mPageCapacity = pcg;
        return this;
    }
}
