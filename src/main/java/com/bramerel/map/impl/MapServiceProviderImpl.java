/*
 * Creates the map context, route planning, POI search and building search services. Each getter
 * builds a new object on every call and nothing is cached, so two calls never return the same
 * instance.
 */
package com.bramerel.map.impl;

import com.bramerel.map.interfaces.IMapServiceProvider;
import com.bramerel.map.interfaces.IBramerelMapContext;
import com.bramerel.services.interfaces.IBuildingSearch;
import com.bramerel.services.interfaces.IPoiSearch;
import com.bramerel.services.interfaces.IRoutePlanning;
import com.bramerel.services.poisearch.BuildingSearchImpl;
import com.bramerel.services.poisearch.PoiSearchImpl;
import com.bramerel.services.poisearch.RoutePlanner;

public class MapServiceProviderImpl implements IMapServiceProvider {

    @Override
    public IBramerelMapContext getBramerelMapContext() {
        // The map context handed out is a MapboxContextInitializer.
        return new MapboxContextInitializer();
    }

    @Override
    public IRoutePlanning getRoutePlanning() {
        return new RoutePlanner();
    }

    @Override
    public IPoiSearch getPoiSearch() {
        return new PoiSearchImpl();
    }

    @Override
    public IBuildingSearch getBuildingSearch() {
        return new BuildingSearchImpl();
    }
}
