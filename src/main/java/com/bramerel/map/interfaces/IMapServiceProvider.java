/*
 * Gives access to route planning, POI search, building search and the map-context initializer,
 * each through its own getter.
 */
package com.bramerel.map.interfaces;

import com.bramerel.services.interfaces.IBuildingSearch;
import com.bramerel.services.interfaces.IPoiSearch;
import com.bramerel.services.interfaces.IRoutePlanning;

public interface IMapServiceProvider {

    IRoutePlanning getRoutePlanning();

    IBramerelMapContext getBramerelMapContext();

    IPoiSearch getPoiSearch();

    IBuildingSearch getBuildingSearch();
}
