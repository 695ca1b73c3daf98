/*
 * applyOptions sets the style, then starts at most one asynchronous detail search; a POI id takes
 * precedence over a building id. Each search listener moves the camera and switches the floor
 * through BramerelMapImpl. The outdoor-hidden flag is applied by a one-shot style-loaded listener
 * that removes itself. Search results and style loading arrive through separate listeners, and
 * this code does not order them.
 */
package com.bramerel.map.impl;

import android.content.Context;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.bramerel.map.model.BramerelMapOptions;
import com.bramerel.services.BuildingSearch;
import com.bramerel.services.PoiSearch;
import com.bramerel.services.util.BboxConverter;
import com.bramerel.services.model.DetailSearchOption;
import com.bramerel.services.model.LatLng;
import com.bramerel.services.model.building.BuildingDetailResult;
import com.bramerel.services.model.building.BuildingResult;
import com.bramerel.services.model.building.IndoorBuildingInfo;
import com.bramerel.services.model.poi.PoiCategoryResult;
import com.bramerel.services.model.poi.PoiDetailResult;
import com.bramerel.services.model.poi.PoiInfo;
import com.bramerel.services.model.poi.PoiOrientationResult;
import com.bramerel.services.model.poi.PoiResult;

/**
 * Applies BramerelMapOptions to a map: the style, an initial camera from a POI or building detail
 * search, and outdoor visibility once the style has loaded.
 */
public class MapOptionsApplier {

    private Context context;

    private MapView mapView;

    private MapboxMap mapboxMap;

    private BramerelMapImpl bramerelMap;

    private MapboxMapViewProvider viewProvider;

    private IndoorLayerController outdoorController;

    public MapOptionsApplier(Context context, MapView mapView, MapboxMap mapboxMap,
                             BramerelMapImpl bramerelMap, MapboxMapViewProvider viewProvider, IndoorLayerController outdoorController) {
        this.context = context;
        this.mapView = mapView;
        this.mapboxMap = mapboxMap;
        this.bramerelMap = bramerelMap;
        this.viewProvider = viewProvider;
        this.outdoorController = outdoorController;
    }

    /**
     * Null options do nothing; the style is set before the search starts.
     */
    public void applyOptions(final BramerelMapOptions options) {
        if (options == null) {
            return;
        }
        if (options.getStyle() != null) {
            viewProvider.setStyle(options.getStyle());
        }
        // With neither a POI id nor a building id, the camera and floor are left as they are.
        if (options.getPoiId() != null) {
            PoiSearch search = PoiSearch.newInstance();
            search.setPoiSearchResultListener(poiSearchListener);
            DetailSearchOption detailSearchOption = new DetailSearchOption();
            detailSearchOption.id(options.getPoiId());
            search.searchPoiDetail(detailSearchOption);
        } else if (options.getBuildingId() != null) {
            BuildingSearch search = BuildingSearch.newInstance();
            // The requested floor travels with the listener, because the building result arrives
            // later.
            search.setBuildingSearchResultListener(new BuildingDetailListener(options.getFloor()));
            DetailSearchOption detailSearchOption = new DetailSearchOption();
            detailSearchOption.id(options.getBuildingId());
            search.searchBuildingDetail(detailSearchOption);
        }

        // Each call registers a new listener, which removes itself after the first style load, so
        // later style reloads do not apply options.isHiddenOutdoor again.
        mapView.addOnDidFinishLoadingStyleListener(new MapView.OnDidFinishLoadingStyleListener() {
            @Override
            public void onDidFinishLoadingStyle() {
                outdoorController.setOutdoorHidden(options.isHiddenOutdoor());
                mapView.removeOnDidFinishLoadingStyleListener(this);
            }
        });
    }

    /**
     * Only the detail result is used; the other callbacks are deliberately empty.
     */
    private PoiSearch.PoiSearchResultListener poiSearchListener =
        new PoiSearch.PoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
            }

            @Override
            public void onGetPoiByOrientationResult(PoiOrientationResult poiOrientationResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                // A missing result or missing POI info leaves the camera unmoved and the floor
                // unswitched.
                if(poiDetailResult == null || poiDetailResult.getPoiInfo() == null) {
                    return;
                }
                PoiInfo poiInfo = poiDetailResult.getPoiInfo();
                LatLng latLng = poiInfo.getLocation();
                double lat = latLng.getLat();
                double lng = latLng.getLon();

                // Jumps without animation to zoom 17 centred on the POI, then switches to the
                // POI's floor; switchFloor does nothing when the map has no selector.
                mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new com.mapbox.mapboxsdk.geometry.LatLng(lat, lng), 17));
                bramerelMap.switchFloor(poiInfo.getFloor());
            }

            @Override
            public void onPoiCategoriesResult(PoiCategoryResult poiCategoryResult) {

            }

    };

    /**
     * Carries the floor code from the options to the asynchronous building detail result.
     */
    class BuildingDetailListener implements BuildingSearch.BuildingSearchResultListener {
        private String floorCode;

        public BuildingDetailListener(String floorCode) {
            this.floorCode = floorCode;
        }

        @Override
        public void onGetBuildingResult(BuildingResult buildingResult) {

        }

        @Override
        public void onGetBuildingDetailResult(BuildingDetailResult buildingDetailResult) {
            if (buildingDetailResult == null || buildingDetailResult.getIndoorBuildingInfo() == null) {
                return;
            }
            IndoorBuildingInfo indoorBuildingInfo = buildingDetailResult.getIndoorBuildingInfo();

            // Fits the camera to the building's bounding box with 50 pixels of padding.
            LatLngBounds latLngBounds = BboxConverter.toMapboxBounds(indoorBuildingInfo.getBbox());

            mapboxMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 50));

            // Uses the requested floor, or otherwise the first floor the building info lists.
            if (floorCode != null) {
                bramerelMap.switchFloor(floorCode);
            } else {
                bramerelMap.switchFloor(indoorBuildingInfo.getFloors()[0].getCode());
            }
        }
    }

}
