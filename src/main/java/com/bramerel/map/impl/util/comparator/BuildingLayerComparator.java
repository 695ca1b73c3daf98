/*
 * Orders buildings ascending by layer, treating a missing layer as 0.
 */
package com.bramerel.map.impl.util.comparator;

import com.bramerel.map.model.IndoorBuilding;

import java.util.Comparator;

public class BuildingLayerComparator implements Comparator {


    @Override
    public int compare(Object a, Object b) {
        IndoorBuilding indoorBuilding = (IndoorBuilding) a;
        IndoorBuilding indoorBuilding1 = (IndoorBuilding) b;
        return compareLayers(indoorBuilding, indoorBuilding1);
    }

    public int compareLayers(IndoorBuilding a, IndoorBuilding b) {
        // Example: layer 3 against a null layer compares 3 with 0 and returns 3, so the first
        // building sorts after the second.
        int aLayer = a.getLayer() == null ? 0 : a.getLayer();
        int bLayer = b.getLayer() == null ? 0 : b.getLayer();
        return aLayer - bLayer;
    }
}
