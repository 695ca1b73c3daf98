/*
 * Unpaged option naming a building and a floor, both null until set; it has no category or keyword
 * field.
 */
package com.bramerel.services.model;

public class PoiCategorySearchOption {

    public String mBuildingId = null;
    public String mFloor = null;

    public PoiCategorySearchOption buildingId(String bid) {
        this.mBuildingId = bid;
        return this;
    }

    public PoiCategorySearchOption floor(String f) {
        this.mFloor = f;
        return this;
    }
}
