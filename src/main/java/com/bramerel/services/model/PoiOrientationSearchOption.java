/*
 * Unpaged option for searching from an indoor position with an orientation, a radius and a
 * distance type; the type defaults to DistanceSearchType.POINT.
 */
package com.bramerel.services.model;

import com.bramerel.services.constant.DistanceSearchType;

public class PoiOrientationSearchOption {

    public IndoorLatLng mIndoorLatLng = null;
    /**
     * Boxed, so it stays null until orientation() is called; the int setter autoboxes its
     * argument.
     */
    public Integer mOrientation = null;
    public Integer mMeterRadius = -1;
    public String mSearchType = DistanceSearchType.POINT;

    public PoiOrientationSearchOption indoorLatLng(IndoorLatLng loc) {
        this.mIndoorLatLng = loc;
        return this;
    }

    public PoiOrientationSearchOption orientation(int orientation) {
        this.mOrientation = orientation;
        return this;
    }

    public PoiOrientationSearchOption meterRadius(int r) {
        this.mMeterRadius = r;
        return this;
    }

    /**
     * The annotation lets lint flag values other than POINT or POLYGON. At runtime any String,
     * null included, is stored.
     */
    public PoiOrientationSearchOption searchType(@DistanceSearchType.Type String searchType) {
        this.mSearchType = searchType;
        return this;
    }
}
