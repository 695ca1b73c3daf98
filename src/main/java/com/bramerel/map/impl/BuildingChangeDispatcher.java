/*
 * Keeps three separate listener lists, for building changes, floor changes and changes to the
 * central building collection. Each notify method passes its arguments to every non-null listener
 * in its own list, in the order they were added. The lists are CopyOnWriteArrayList, so each loop
 * runs over a snapshot: a listener may add or remove listeners during its callback without
 * disturbing the current loop, and the change applies from the next notify.
 */
package com.bramerel.map.impl;

import com.bramerel.map.BramerelMap;
import com.bramerel.map.model.IndoorBuilding;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通知当前 Building 或 Floor 的变化
 */
public class BuildingChangeDispatcher {
    /**
     * Duplicates are not filtered out, so a listener added twice is called twice per event, and
     * one remove takes out only one of those entries.
     */
    private final CopyOnWriteArrayList<BramerelMap.OnBuildingChangeListener> buildingChangeListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<BramerelMap.OnFloorChangeListener> floorChangeListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<BramerelMap.OnCentralBuildingCollectionChangeListener> centralBuildingListeners = new CopyOnWriteArrayList<>();

    void addOnBuildingChangeListener(BramerelMap.OnBuildingChangeListener listener) {
        buildingChangeListeners.add(listener);
    }

    void removeOnBuildingChangeListener(BramerelMap.OnBuildingChangeListener listener) {
        buildingChangeListeners.remove(listener);
    }

    /**
     * indoorBuilding is forwarded as is and may be null, because MapboxMapViewProvider reports
     * leaving a building this way.
     */
    void notifyBuildingChange(IndoorBuilding indoorBuilding) {
        for (BramerelMap.OnBuildingChangeListener listener : buildingChangeListeners) {
            // The list accepts null entries, so this check is what keeps a null registration from
            // throwing in the middle of a broadcast.
            if (listener != null) {
                listener.onBuildingChange(indoorBuilding);
            }
        }
    }

    void addOnFloorChangeListener(BramerelMap.OnFloorChangeListener listener) {
        floorChangeListeners.add(listener);
    }

    void removeOnFloorChangeListener(BramerelMap.OnFloorChangeListener listener) {
        floorChangeListeners.remove(listener);
    }

    /**
     * floorName is the name picked from the building's floor list, not an index.
     */
    void notifyFloorChange(IndoorBuilding indoorBuilding, String floorName) {
        for (BramerelMap.OnFloorChangeListener listener : floorChangeListeners) {
            if (listener != null) {
                listener.onFloorChange(indoorBuilding, floorName);
            }
        }
    }

    void addOnCentralBuildingCollectionChangeListener(BramerelMap.OnCentralBuildingCollectionChangeListener listener) {
        centralBuildingListeners.add(listener);
    }

    void removeOnCentralBuildingCollectionChangeListener(BramerelMap.OnCentralBuildingCollectionChangeListener listener) {
        centralBuildingListeners.remove(listener);
    }

    /**
     * The collection is handed to every listener as the same object, so changes one listener makes
     * to it are seen by the listeners after it.
     */
    void notifyCentralBuildingCollectionChange(Collection<IndoorBuilding> indoorBuildings) {
        for (BramerelMap.OnCentralBuildingCollectionChangeListener listener : centralBuildingListeners) {
            if (listener != null) {
                listener.onCentralBuildingCollectionChange(indoorBuildings);
            }
        }
    }
}
