/*
 * InBuildingSearchOption with an added category string. Its overrides and category() all return
 * InBuildingSearchOption, so a chain's static type becomes InBuildingSearchOption. Because of
 * that, category() can only be called on an expression still typed PoiInBuildingSearchOption, such
 * as a variable or the first call after new.
 */
package com.bramerel.services.model;

public class PoiInBuildingSearchOption extends InBuildingSearchOption {

    public String mCategory;

    @Override
    public InBuildingSearchOption buildingId(String bid) {
        this.mBuildingId = bid;
        return this;
    }

    @Override
    public InBuildingSearchOption floor(String f) {
        this.mFloor = f;
        return this;
    }

    @Override
    public InBuildingSearchOption keyword(String keyword) {
        this.mKeyword = keyword;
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
    /**
     * When a chain ends in InBuildingSearchOption, IPoiSearch.searchPoiInBuilding resolves to the
     * overload taking InBuildingSearchOption, not the one taking PoiInBuildingSearchOption.
     */
    public InBuildingSearchOption category(String category) {
        this.mCategory = category;
        return this;
    }
}
