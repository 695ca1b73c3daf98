/*
 * Wraps the building search implementation supplied by the map service provider behind a checked
 * public API. Callers get an instance from newInstance, register a listener, then issue searches.
 * Each search method validates its option, forwards it and returns the implementation's boolean.
 * destroy shuts the implementation down once.
 */
package com.bramerel.services;

import com.bramerel.map.BramerelMapContext;
import com.bramerel.services.interfaces.IBuildingSearch;
import com.bramerel.services.model.BoundSearchOption;
import com.bramerel.services.model.DetailSearchOption;
import com.bramerel.services.model.GlobalSearchOption;
import com.bramerel.services.model.NearbySearchOption;
import com.bramerel.services.model.building.BuildingDetailResult;
import com.bramerel.services.model.building.BuildingResult;

public class BuildingSearch {

    private IBuildingSearch buildingSearchImpl;

    /**
     * Guards destroy so the implementation's destory runs at most once; the search methods do not
     * consult it.
     */
    private boolean destroyed = false;

    private final static String SEARCHER_NULL_INFO = "searcher is null, please call newInstance first.";

    private BuildingSearch(IBuildingSearch buildingSearch) {
        buildingSearchImpl = buildingSearch;
    }

    /**
     * The implementation is initialised before it is wrapped, so every instance forwards requests
     * to an initialised searcher.
     */
    public static BuildingSearch newInstance() {
        IBuildingSearch buildingSearchImpl = BramerelMapContext.getMapServiceProvider().getBuildingSearch();
        buildingSearchImpl.init();
        return new BuildingSearch(buildingSearchImpl);
    }

    /**
     * Rejects null with IllegalArgumentException rather than clearing a registered listener.
     */
    public void setBuildingSearchResultListener(BuildingSearchResultListener listener) {
        if (buildingSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }

        if (listener == null) {
            throw new IllegalArgumentException("listener can not be null");
        }

        buildingSearchImpl.setBuildingSearchResultListener(listener);
    }

    public boolean searchNearby(NearbySearchOption option) {
        if (buildingSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }

        if (option == null || option.mLocation == null || option.mKeyword == null) {
            throw new IllegalArgumentException("option or location or keyworld can not be null");
        }
        // A radius of zero or less returns false without contacting the implementation. Location
        // and keyword are both required, and a null in either throws.
        return option.mRadius > 0 ? buildingSearchImpl.searchNearby(option) : false;
    }

    public boolean searchInBound(BoundSearchOption option) {
        if (buildingSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }

        if (option == null || option.mBound == null || option.mKeyword == null) {
            throw new IllegalArgumentException("option or bound or keyworld can not be null");
        }
        return buildingSearchImpl.searchInBound(option);
    }

    public boolean searchInGlobal(GlobalSearchOption option) {
        if (buildingSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }

        if (option == null || option.mKeyword == null) {
            // Only the keyword is required here; no location or bound is checked.
            throw new IllegalArgumentException("option or bound or keyworld can not be null");
        }
        return buildingSearchImpl.searchInGlobal(option);
    }

    public boolean searchBuildingDetail(DetailSearchOption option) {
        if (buildingSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }

        if (option == null || option.id == null) {
            throw new IllegalArgumentException("option or uid can not be null");
        }
        return buildingSearchImpl.searchBuildingDetail(option);
    }

    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            buildingSearchImpl.destory();
        }
    }


    /**
     * No-op versions of both callbacks, so a listener can override only the result it needs.
     */
    public static class BuildingSearchResultListenerAdapter implements BuildingSearchResultListener {
        @Override
        public void onGetBuildingResult(BuildingResult result) {

        }

        @Override
        public void onGetBuildingDetailResult(BuildingDetailResult result) {

        }
    }

    public interface BuildingSearchResultListener {
        public void onGetBuildingResult(BuildingResult result);

        public void onGetBuildingDetailResult(BuildingDetailResult result);
    }

}
