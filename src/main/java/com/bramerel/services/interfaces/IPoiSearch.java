/*
 * Defines POI searches by id, by bounds, within a building, by category within a building, near a
 * point, and from a position with an orientation. It also declares a lifecycle pair and a
 * result-listener setter. Several method names are overloaded on option type, and the overloads
 * that take the older option classes are deprecated.
 */
package com.bramerel.services.interfaces;

import com.bramerel.services.PoiSearch;
import com.bramerel.services.model.BoundSearchOption;
import com.bramerel.services.model.DetailSearchOption;
import com.bramerel.services.model.InBuildingSearchOption;
import com.bramerel.services.model.NearbySearchOption;
import com.bramerel.services.model.PoiBoundSearchOption;
import com.bramerel.services.model.PoiCategorySearchOption;
import com.bramerel.services.model.PoiInBuildingSearchOption;
import com.bramerel.services.model.PoiNearbySearchOption;
import com.bramerel.services.model.PoiOrientationSearchOption;

public interface IPoiSearch {
    @Deprecated
    boolean searchPoiInBuilding(InBuildingSearchOption option);

    /**
     * PoiBoundSearchOption extends BoundSearchOption, so Java picks this overload only when the
     * argument's static type is PoiBoundSearchOption. A variable declared as BoundSearchOption
     * goes to the deprecated overload instead, even if it holds a PoiBoundSearchOption.
     */
    boolean searchInBound(PoiBoundSearchOption option);

    boolean searchPoiDetail(DetailSearchOption option);

    @Deprecated
    boolean searchInBound(BoundSearchOption option);

    @Deprecated
    boolean searchNearby(NearbySearchOption option);

    boolean searchPoiInBuilding(PoiInBuildingSearchOption option);

    boolean searchPoiCategoryInBuilding(PoiCategorySearchOption option);

    boolean searchNearby(PoiNearbySearchOption option);

    boolean searchByOrientation(PoiOrientationSearchOption option);

    void init();

    void destory();

    void setPoiSearchResultListener(PoiSearch.PoiSearchResultListener listener);

}
