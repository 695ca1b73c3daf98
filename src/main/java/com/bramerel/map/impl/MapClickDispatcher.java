/*
 * Holds two listener lists, one for indoor POI clicks and one for map clicks, and sends each event
 * to every non-null listener in its list in the order they were added. CopyOnWriteArrayList lets
 * listeners add or remove listeners during a callback without breaking the loop in progress.
 */
package com.bramerel.map.impl;

import com.bramerel.map.BramerelMap;
import com.bramerel.map.model.LatLng;
import com.bramerel.map.model.Poi;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 地图点击监听器集合，包括 indoor 和 map
 */
public class MapClickDispatcher {
    private final CopyOnWriteArrayList<BramerelMap.OnIndoorPoiClickListener> poiClickListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<BramerelMap.OnMapClickListener> mapClickListeners = new CopyOnWriteArrayList<>();

    void addOnIndoorPoiClickListener(BramerelMap.OnIndoorPoiClickListener listener) {
        poiClickListeners.add(listener);
    }

    void removeOnIndoorPoiClickListener(BramerelMap.OnIndoorPoiClickListener listener) {
        poiClickListeners.remove(listener);
    }

    /**
     * Fed by the building detector's onPoiSelected through MapboxMapViewProvider.
     */
    void notifyIndoorPoiClick(Poi poi) {
        for (BramerelMap.OnIndoorPoiClickListener listener : poiClickListeners) {
            if (listener != null) {
                listener.onIndoorPoiClick(poi);
            }
        }
    }

    void addOnMapClickListener(BramerelMap.OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    void removeOnMapClickListener(BramerelMap.OnMapClickListener listener) {
        mapClickListeners.remove(listener);
    }

    /**
     * Parameters come in building-then-floor order. The detector callback gives floor first, and
     * MapboxMapViewProvider swaps them at the call site.
     */
    void notifyMapClick(LatLng latLng, String buildingId, String floorId) {
        for (BramerelMap.OnMapClickListener listener : mapClickListeners) {
            if (listener != null) {
                listener.onMapClick(latLng, buildingId, floorId);
            }
        }
    }
}
