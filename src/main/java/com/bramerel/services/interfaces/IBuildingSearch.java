/*
 * Defines building searches by id, by bounds, by keyword across all buildings, and nearby a point,
 * each taking its own option object. Every search returns only a boolean, so the listener setter
 * is the interface's only route for result data to reach a caller.
 */
package com.bramerel.services.interfaces;

import com.bramerel.services.BuildingSearch;
import com.bramerel.services.model.BoundSearchOption;
import com.bramerel.services.model.DetailSearchOption;
import com.bramerel.services.model.GlobalSearchOption;
import com.bramerel.services.model.NearbySearchOption;

public interface IBuildingSearch {
    boolean searchBuildingDetail(DetailSearchOption option);

    boolean searchInBound(BoundSearchOption option);

    boolean searchInGlobal(GlobalSearchOption option);

    boolean searchNearby(NearbySearchOption option);

    void init();

    void destory();

    void setBuildingSearchResultListener(BuildingSearch.BuildingSearchResultListener listener);
}
