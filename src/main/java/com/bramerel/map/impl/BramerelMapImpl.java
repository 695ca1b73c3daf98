/*
 * Implements IBramerelMap over a Mapbox map by delegation: markers go to a MarkerManager it
 * creates, listener registration goes to the dispatchers passed in, and floor and building
 * switching go to the Selector. User location uses a LocationLayerPlugin that is built on first
 * use. The constructor registers the MarkerManager as a building and floor change listener, so
 * markers follow the selection. Camera position combines Mapbox's camera with the selected
 * building state, while the current building and floor queries read BramerelMapState. onPause and
 * onResume stop and start the location plugin only when it is enabled.
 */
package com.bramerel.map.impl;

import android.support.annotation.NonNull;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.bramerel.map.BramerelMap;
import com.bramerel.map.FollowUserMode;
import com.bramerel.map.interfaces.IBramerelMap;
import com.bramerel.map.interfaces.IUiSettings;
import com.bramerel.map.location.LocationLayerPlugin;
import com.bramerel.map.location.LocationProviderWrapper;
import com.bramerel.map.model.CameraPosition;
import com.bramerel.map.model.IndoorBuilding;
import com.bramerel.map.model.BramerelMapState;
import com.bramerel.map.model.BramerelMarkerOptions;
import com.bramerel.map.model.overlay.BramerelMarker;
import com.bramerel.map.widget.selector.Selector;
import com.bramerel.map.impl.util.marker.LatLngConverter;
import com.bramerel.positioning.provider.api.IndoorLocationProvider;

import java.util.List;

public class BramerelMapImpl implements IBramerelMap {

    private MapboxMap mapboxMap;
    private MapView mapView;
    private BramerelUiSettings uiSettings;
    private MapboxMapViewProvider viewProvider;
    private LocationLayerPlugin locationPlugin;
    private BramerelMapState mapState;

    private MarkerManager markerManager;
    private Selector selector;

    private SelectedBuildingState buildingFloorState;

    private BuildingChangeDispatcher changeListeners;
    private MapClickDispatcher clickListeners;

    /**
     * All collaborators come from the caller; registerListeners runs last, after markerManager
     * exists, because it registers that manager.
     */
    BramerelMapImpl(MapboxMap mapboxMap, MapView mapView, BramerelUiSettings uiSettings,
                  MapboxMapViewProvider viewProvider, Selector selector, BramerelMapState mapState,
                  SelectedBuildingState buildingFloorState, BuildingChangeDispatcher changeListeners,
                  MapClickDispatcher clickListeners) {
        this.mapboxMap = mapboxMap;
        this.mapView = mapView;
        this.uiSettings = uiSettings;
        this.viewProvider = viewProvider;
        this.selector = selector;
        this.mapState = mapState;
        this.buildingFloorState = buildingFloorState;
        this.changeListeners = changeListeners;
        this.clickListeners = clickListeners;
        // MarkerManager keeps its own SelectedBuildingState, updated only through the change
        // listeners registered next, not this buildingFloorState.
        this.markerManager = new MarkerManager(mapboxMap);
        registerListeners();
    }

    private void registerListeners(){
        addOnBuildingChangeListener(markerManager);
        addOnFloorChangeListener(markerManager);
    }

    @Override
    public BramerelMarker addMarker(@NonNull BramerelMarkerOptions markerOptions) {
        return markerManager.addMarker(markerOptions);
    }

    @Override
    public List<BramerelMarker> addMarkers(@NonNull List<BramerelMarkerOptions> markerOptionsList) {
        return markerManager.addMarkers(markerOptionsList);
    }

    @Override
    public void removeMarker(BramerelMarker marker) {
        markerManager.removeMarker(marker);
    }

    @Override
    public void removeMarkers() {
        markerManager.removeAllMarkers();
    }

    @Override
    public IUiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Copies bearing, target, tilt and zoom from Mapbox and adds the floor name and building id
     * from buildingFloorState; with no building selected the id is an empty string rather than
     * null.
     */
    @Override
    public CameraPosition getCameraPosition() {
        com.mapbox.mapboxsdk.camera.CameraPosition mapboxCameraPosition =
            mapboxMap.getCameraPosition();
        return new CameraPosition.Builder()
                   .bearing(mapboxCameraPosition.bearing)
                   .target(LatLngConverter.fromMapbox(mapboxCameraPosition.target))
                   .tilt(mapboxCameraPosition.tilt)
                   .zoom(mapboxCameraPosition.zoom)
                   .floor(buildingFloorState.getFloorName())
                   .buildingId(buildingFloorState.getIndoorBuilding()==null?"":
                           buildingFloorState.getIndoorBuilding().getBuildingId())
                   .build();
    }

    @Override
    public void addOnIndoorPoiClickListener(BramerelMap.OnIndoorPoiClickListener listener) {
        clickListeners.addOnIndoorPoiClickListener(listener);
    }

    @Override
    public void removeOnIndoorPoiClickListener(BramerelMap.OnIndoorPoiClickListener listener) {
        clickListeners.removeOnIndoorPoiClickListener(listener);
    }

    @Override
    public void addOnMapClickListener(BramerelMap.OnMapClickListener listener) {
        clickListeners.addOnMapClickListener(listener);
    }

    @Override
    public void removeOnMapClickListener(BramerelMap.OnMapClickListener listener) {
        clickListeners.removeOnMapClickListener(listener);
    }

    @Override
    public void addOnBuildingChangeListener(BramerelMap.OnBuildingChangeListener listener) {
        changeListeners.addOnBuildingChangeListener(listener);
    }

    @Override
    public void removeOnBuildingChangeListener(BramerelMap.OnBuildingChangeListener listener) {
        changeListeners.removeOnBuildingChangeListener(listener);
    }

    @Override
    public void addOnFloorChangeListener(BramerelMap.OnFloorChangeListener listener) {
        changeListeners.addOnFloorChangeListener(listener);
    }

    @Override
    public void removeOnFloorChangeListener(BramerelMap.OnFloorChangeListener listener) {
        changeListeners.removeOnFloorChangeListener(listener);
    }

    @Override
    public void addOnCentralBuildingCollectionChangeListener(BramerelMap.OnCentralBuildingCollectionChangeListener
                                                                     listener) {
        changeListeners.addOnCentralBuildingCollectionChangeListener(listener);
    }

    @Override
    public void removeOnCentralBuildingCollectionChangeListener(BramerelMap.OnCentralBuildingCollectionChangeListener
                                                                        listener){
        changeListeners.removeOnCentralBuildingCollectionChangeListener(listener);
    }

    /**
     * A null provider is ignored and keeps any previous one. The first non-null provider creates
     * the plugin; later ones replace the wrapped provider and restart the plugin if it is enabled.
     * Either way the plugin ends up enabled.
     */
    @Override
    public void setLocationProvider(IndoorLocationProvider indoorLocationProvider) {
        if(indoorLocationProvider == null) {
            return;
        }
        LocationProviderWrapper providerWrapper = new LocationProviderWrapper(indoorLocationProvider);
        if (locationPlugin != null) {
            locationPlugin.setLocationProvider(providerWrapper);
            locationPlugin.restartIfEnabled();
        } else {
            locationPlugin = new LocationLayerPlugin(mapView, mapboxMap, this, viewProvider,
                providerWrapper);
        }
        locationPlugin.setEnabled(true);
    }

    /**
     * Does nothing when no selector was supplied, and so does switchBuilding.
     */
    @Override
    public void switchFloor(String floor) {
        if (selector != null) {
            selector.switchFloor(floor);
        }
    }

    @Override
    public void switchBuilding(String buildingId) {
        if (selector != null) {
            selector.switchBuilding(buildingId);
        }
    }

    /**
     * Reads mapState, whereas getCameraPosition reads buildingFloorState; both objects come from
     * the caller.
     */
    @Override
    public IndoorBuilding getCurrentIndoorBuilding() {
        return mapState.getIndoorBuilding();
    }

    @Override
    public String getCurrentFloor() {
        return mapState.getFloor();
    }

    public MapboxMap getMapboxMap() {
        return mapboxMap;
    }

    /**
     * Affects getCameraPosition and a location plugin created later; markerManager and an existing
     * plugin keep the map they were given.
     */
    public void setMapboxMap(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    public void setUiSettings(BramerelUiSettings uiSettings) {
        this.uiSettings = uiSettings;
    }

    /**
     * Left empty; the fragment destroys the MapView itself.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * Stops location updates only when a plugin exists and is enabled; onResume restarts them
     * under the same condition.
     */
    @Override
    public void onPause() {
        if (null != locationPlugin && locationPlugin.isEnabled()) {
            locationPlugin.onStop();
        }
    }

    @Override
    public void onResume() {
        if (null != locationPlugin && locationPlugin.isEnabled()) {
            locationPlugin.onStart();
        }
    }

    /**
     * The setter goes to the view provider, while isHiddenOutdoor reads mapState.
     */
    @Override
    public void setHiddenOutdoor(boolean hidden) {
        viewProvider.setHiddenOutdoor(hidden);
    }

    @Override
    public boolean isHiddenOutdoor() {
        return mapState.isHiddenOutdoor();
    }

    /**
     * Reports FollowUserMode.NONE until setLocationProvider has created the plugin; before that,
     * setFollowUserMode is ignored.
     */
    @Override
    public int getFollowUserMode() {
        if (locationPlugin == null) {
            return FollowUserMode.NONE;
        }
        return locationPlugin.getFollowUserMode();
    }

    @Override
    public void setFollowUserMode(int mode) {
        if (null != locationPlugin) {
            locationPlugin.setFollowUserMode(mode);
        }
    }
}
