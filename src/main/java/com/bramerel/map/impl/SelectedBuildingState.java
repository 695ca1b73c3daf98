/*
 * Holds the building and floor chosen through the floor selector. MapboxMapViewProvider writes it
 * from its selector listener and shares this instance with BramerelMapImpl.
 */
package com.bramerel.map.impl;

import com.bramerel.map.model.IndoorBuilding;

/**
 * 用以存储当前显示 Building 的信息
 */
public class SelectedBuildingState {
    private IndoorBuilding indoorBuilding;
    private String floorName;

    public IndoorBuilding getIndoorBuilding() {
        return indoorBuilding;
    }

    public void setIndoorBuilding(IndoorBuilding indoorBuilding) {
        this.indoorBuilding = indoorBuilding;
    }

    public String getFloorName() {
        return floorName;
    }

    /**
     * Set to null when the shown building has no floor list.
     */
    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    /**
     * True while a building is selected, whether or not a floor name is set.
     */
    public boolean hasIndoorBuilding() {
        return indoorBuilding != null;
    }
}
