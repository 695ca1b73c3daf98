/*
 * Declares Retrofit requests to the map server's v2 buildings endpoint. Each method returns a Call
 * that has not been executed, whose reply is parsed as a MapServerResult wrapping an
 * IndoorBuildingDataResult.
 */
package com.bramerel.services.api;

import com.bramerel.services.model.IndoorBuildingDataResult;
import com.bramerel.services.model.MapServerResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BuildingApi {

    @GET("api/v2/buildings/{buildingId}")
    Call<MapServerResult<IndoorBuildingDataResult>> getBuildingById(@Path("buildingId") String buildingId);

    /**
     * The three searches use the same path and differ only in the spatial filter they send: a
     * center with a distance, a bbox string, or the searchGlobal flag. Retrofit leaves a null
     * distance out of the query string.
     */
    @GET("api/v2/buildings")
    Call<MapServerResult<IndoorBuildingDataResult>> searchBuildingsByCenter(@Query("region") int region, @Query("keywords") String keywords, @Query("center") String centerPoint, @Query("distance") Integer distance, @Query("offset")int offset, @Query("page")int page);

    @GET("api/v2/buildings")
    Call<MapServerResult<IndoorBuildingDataResult>> searchBuildingsByBbox(@Query("region") int region, @Query("keywords") String keywords, @Query("bbox") String bbox, @Query("offset")int offset, @Query("page")int page);

    @GET("api/v2/buildings")
    Call<MapServerResult<IndoorBuildingDataResult>> searchBuildingsGlobal(@Query("region") int region, @Query("keywords") String keywords, @Query("searchGlobal") boolean searchGlobal, @Query("offset")int offset, @Query("page")int page);

}
