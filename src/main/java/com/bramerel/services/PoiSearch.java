/*
 * A checked front end for point-of-interest searches, backed by an IPoiSearch taken from the map
 * service provider. newInstance initialises the implementation before wrapping it. Each search
 * method throws IllegalStateException if no implementation is held and IllegalArgumentException
 * when a required option field is null; otherwise it returns the implementation's boolean.
 * Deprecated overloads take older option types, and the two that use keywords turn an empty
 * keyword into "*". destroy shuts the implementation down once.
 */
package com.bramerel.services;

import android.text.TextUtils;

import com.bramerel.map.BramerelMapContext;
import com.bramerel.services.interfaces.IPoiSearch;
import com.bramerel.services.model.BoundSearchOption;
import com.bramerel.services.model.DetailSearchOption;
import com.bramerel.services.model.InBuildingSearchOption;
import com.bramerel.services.model.NearbySearchOption;
import com.bramerel.services.model.PoiBoundSearchOption;
import com.bramerel.services.model.PoiCategorySearchOption;
import com.bramerel.services.model.PoiInBuildingSearchOption;
import com.bramerel.services.model.PoiNearbySearchOption;
import com.bramerel.services.model.PoiOrientationSearchOption;
import com.bramerel.services.model.poi.PoiCategoryResult;
import com.bramerel.services.model.poi.PoiDetailResult;
import com.bramerel.services.model.poi.PoiOrientationResult;
import com.bramerel.services.model.poi.PoiResult;

public class PoiSearch {

    private IPoiSearch poiSearchImpl;

    /**
     * Set by the first destroy call, so later calls skip the implementation's destory.
     */
    private boolean destroyed = false;

    private static final String SEARCHER_NULL_INFO = "searcher is null, please call newInstance first.";

    private PoiSearch(IPoiSearch poiSearch) {
        poiSearchImpl = poiSearch;
    }

    public static PoiSearch newInstance() {
        IPoiSearch poiSearchImpl = BramerelMapContext.getMapServiceProvider().getPoiSearch();
        poiSearchImpl.init();
        return new PoiSearch(poiSearchImpl);
    }


    /**
     * Rejects null rather than clearing a previously registered listener.
     */
    public void setPoiSearchResultListener(PoiSearchResultListener listener) {
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }

        if (listener == null) {
            throw new IllegalArgumentException("listener can not be null");
        }

        poiSearchImpl.setPoiSearchResultListener(listener);

    }

    /**
     * Takes the older option type, which needs both a building id and a keyword, unlike the
     * overload below, which needs only the building id.
     */
    @Deprecated
    public boolean searchInBuilding(InBuildingSearchOption option) {

        if(poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }

        if(option == null || option.mBuildingId == null || option.mKeyword == null) {
            throw new IllegalArgumentException("option or city or keyworld can not be null");
        }

        return poiSearchImpl.searchPoiInBuilding(option);

    }

    public boolean searchInBuilding(PoiInBuildingSearchOption option) {

        if(poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }

        if(option == null || option.mBuildingId == null) {
            throw new IllegalArgumentException("option or buildingId can not be null");
        }

        return poiSearchImpl.searchPoiInBuilding(option);

    }

    @Deprecated
    public boolean searchNearby(NearbySearchOption option) {
        // Runs before any other check, so an empty or null keyword on the caller's own option
        // object becomes "*" even if the call then throws. As a result, the keyword null check
        // below never fails on its own.
        if (option != null && TextUtils.isEmpty(option.mKeyword)) {
            option.mKeyword = "*";
        }

        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }

        if (option == null || option.mLocation == null || option.mKeyword == null) {
            throw new IllegalArgumentException("option or location or keyworld can not be null");
        }

        // A radius of zero or less returns false without a request: mRadius 0 gives false, while
        // 50 forwards the search.
        return option.mRadius > 0 ? poiSearchImpl.searchNearby(option) : false;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {

        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }

        if (option == null || option.mLocation == null) {
            throw new IllegalArgumentException("option or location can not be null");
        }

        // Same rule, using mMeterRadius: only a positive radius reaches the implementation.
        return option.mMeterRadius > 0 ? poiSearchImpl.searchNearby(option) : false;
    }

    @Deprecated
    public boolean searchInBound(BoundSearchOption option) {
        // Same wildcard default as the deprecated searchNearby, applied to the caller's option
        // before validation.
        if (option != null && TextUtils.isEmpty(option.mKeyword)) {
            option.mKeyword = "*";
        }
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }

        if (option == null || option.mBound == null || option.mKeyword == null) {
            throw new IllegalArgumentException("option or bound or keyworld can not be null");
        }

        return poiSearchImpl.searchInBound(option);
    }

    /**
     * This newer bound option needs only the bound; no keyword is required or defaulted.
     */
    public boolean searchInBound(PoiBoundSearchOption option) {
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }

        if (option == null || option.mBound == null) {
            throw new IllegalArgumentException("option or bound can not be null");
        }

        return poiSearchImpl.searchInBound(option);
    }

    /**
     * Requires the option's id; all other fields pass through unchecked.
     */
    public boolean searchPoiDetail(DetailSearchOption option) {
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }

        if (option == null || option.id == null) {
            throw new IllegalArgumentException("option or uid can not be null");
        }

        return poiSearchImpl.searchPoiDetail(option);
    }

    public boolean searchPoiByOrientation(PoiOrientationSearchOption option) {
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }

        // mIndoorLatLng is dereferenced directly, so it must be non-null. Its latitude and
        // longitude must both be set, along with the orientation.
        if (option == null || option.mOrientation == null ||
                option.mIndoorLatLng.getLat() == null || option.mIndoorLatLng.getLon() == null) {
            throw new IllegalArgumentException("option or orientation or current location can not be null");
        }

        return poiSearchImpl.searchByOrientation(option);
    }

    /**
     * Requires only the building id.
     */
    public boolean searchPoiCategoryInBuilding(PoiCategorySearchOption option) {
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }

        if (option == null || option.mBuildingId == null) {
            throw new IllegalArgumentException("option or building id can not be null");
        }

        return poiSearchImpl.searchPoiCategoryInBuilding(option);
    }

    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            poiSearchImpl.destory();
        }
    }

    /**
     * One callback per result type: PoiResult, PoiDetailResult, PoiCategoryResult and
     * PoiOrientationResult.
     */
    public interface PoiSearchResultListener {
        public void onGetPoiResult(PoiResult result);

        public void onGetPoiDetailResult(PoiDetailResult result);

        public void onPoiCategoriesResult(PoiCategoryResult result);

        void onGetPoiByOrientationResult(PoiOrientationResult poiOrientationResult);
    }

    /**
     * Empty versions of all four callbacks, so a listener overrides only those it uses.
     */
    public static class PoiSearchResultListenerAdapter implements PoiSearchResultListener {
        @Override
        public void onGetPoiResult(PoiResult result) {

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {

        }

        @Override
        public void onPoiCategoriesResult(PoiCategoryResult result) {

        }

        @Override
        public void onGetPoiByOrientationResult(PoiOrientationResult poiOrientationResult) {

        }
    }
}
