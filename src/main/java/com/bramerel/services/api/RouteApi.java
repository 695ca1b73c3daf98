/*
 * Declares the one Retrofit request for route planning, a GET on the v5 route endpoint whose
 * result wraps a RouteResponseDto.
 */
package com.bramerel.services.api;

import com.bramerel.services.model.MapServerResult;
import com.bramerel.services.model.planning.RouteResponseDto;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RouteApi {
    /**
     * All parameters are boxed, so Retrofit omits any left null, such as building or floor, from
     * the query.
     */
    @GET("api/v5/route")
    Call<MapServerResult<RouteResponseDto>> planRoute(@Query("fromLat") Double fromLat, @Query("fromLon") Double fromLon, @Query("fromBuilding") String fromBuilding, @Query("fromFloor") String fromFloor, @Query("toLat") Double toLat, @Query("toLon") Double toLon, @Query("toBuilding") String toBuilding, @Query("toFloor") String toFloor, @Query("locale") String lang, @Query("toDoor") Boolean toDoor, @Query("vehicle") String vehicle);
}
