/*
 * Declares Retrofit requests for points of interest on the map server, mixing v1 and v2 endpoints.
 * They cover lookup by ids, listing the categories of a building floor, and keyword searches
 * limited by bbox, by center and distance, or by building. There are also category-filtered
 * variants of those searches and an orientation search. Each method only builds a Call; the caller
 * executes it and reads the MapServerResult.
 */
package com.bramerel.services.api;

import com.bramerel.services.model.MapServerResult;
import com.bramerel.services.model.PoiInfoDataResult;
import com.bramerel.services.model.poi.PoiOrientationInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PoiApi {
    /**
     * All ids go into the URL as a single path value.
     */
    @GET("api/v1/pois/{ids}")
    Call<MapServerResult<PoiInfoDataResult>> getPoisByIds(@Path("ids") String ids);

    @GET("api/v2/pois/category")
    Call<MapServerResult<List<String>>> getPoiCategories(@Query("buildingId") String buildingId, @Query("floor") String floor);

    /**
     * The searches sharing a path are told apart only by which of bbox, center with distance, or
     * buildingId they send.
     */
    @GET("api/v1/pois")
    Call<MapServerResult<PoiInfoDataResult>> searchPoisByBbox(@Query("keywords") String keywords, @Query("bbox") String bbox, @Query("offset")int offset, @Query("page")int page);

    @GET("api/v1/pois")
    Call<MapServerResult<PoiInfoDataResult>> searchPoisByCenter(@Query("keywords") String keywords, @Query("center") String centerPoint, @Query("distance") Integer distance, @Query("offset") int offset, @Query("page") int page);

    @GET("api/v2/pois")
    Call<MapServerResult<PoiInfoDataResult>> searchCategoryPoisByCenter(@Query("category") String Category, @Query("keywords") String keywords, @Query("center") String centerPoint, @Query("distance") Integer distance, @Query("offset")int offset, @Query("page")int page);

    @GET("api/v2/pois")
    Call<MapServerResult<PoiInfoDataResult>> searchCategoryPoisByBbox(@Query("category") String Category, @Query("keywords") String keywords, @Query("bbox") String bbox, @Query("offset")int offset, @Query("page")int page);

    @GET("api/v2/pois")
    Call<MapServerResult<PoiInfoDataResult>> searchCategoryPoisByBuilding(@Query("category") String Category, @Query("keywords") String keywords, @Query("buildingId") String buildingId, @Query("floor") String floor, @Query("offset")int offset, @Query("page")int page);

    @GET("api/v1/pois")
    Call<MapServerResult<PoiInfoDataResult>> searchPoisInBuilding(@Query("keywords") String keywords, @Query("buildingId") String buildingId, @Query("offset")int offset, @Query("page")int page);

    /**
     * Every filter here is boxed or a String, so Retrofit drops any filter passed as null from the
     * query string and callers can send just the ones they need.
     */
    @GET("api/v2/pois/orientation")
    Call<MapServerResult<List<PoiOrientationInfo>>> searchPoiOrientations(@Query("angle") Integer angle, @Query("buildingId") String buildingId, @Query("floor") String floor, @Query("center") String centerPoint, @Query("distance") Integer distance, @Query("distanceSearchType") String distanceSearchType);
}
