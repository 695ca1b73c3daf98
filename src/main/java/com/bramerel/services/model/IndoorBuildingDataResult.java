/*
 * Holds the result of a building list query: the building list, added to the total inherited from
 * ListDataResult.
 */
package com.bramerel.services.model;

import com.bramerel.services.model.building.IndoorBuildingInfo;

import java.util.List;

public class IndoorBuildingDataResult extends ListDataResult{

    private List<IndoorBuildingInfo> buildings;

    public List<IndoorBuildingInfo> getBuildings() {
        return buildings;
    }

    public void setBuildings(List<IndoorBuildingInfo> buildings) {
        this.buildings = buildings;
    }

    @Override
    public String toString() {
        // total is the inherited field. It is printed beside the list so the reported count and
        // the held entries can be compared.
        return "IndoorBuildingDataResult{" +
                "total=" + total +
                ", buildings=" + buildings +
                '}';
    }
}
