/*
 * Declares the Retrofit endpoints for posting and updating a position and for fetching
 * road-network data. It also declares the callback through which results are delivered and a
 * client that builds the implementation. PositioningApiClient builds one Retrofit instance in its
 * constructor from the gson and httpClient inherited from HttpClientBase, with the base URL taken
 * from a string resource. It creates the api there once, and getApi returns that same instance
 * each time. Every endpoint returns a Call, which the caller executes or enqueues.
 */
package com.bramerel.positioning.executor.remote;

import android.content.Context;

import com.bramerel.positioning.R;
import com.bramerel.positioning.model.dto.PositioningRequestBody;
import com.bramerel.positioning.model.dto.PositioningResponseBody;
import com.bramerel.positioning.model.dto.PositioningUpdateRequestBody;
import com.bramerel.positioning.model.dto.ResponseDto;
import com.bramerel.positioning.net.cache.HttpClientBase;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface PositioningApi {

    @POST("v2/positioning")
    Call<PositioningResponseBody> postPositioning(@Body PositioningRequestBody httpDataEntity);

    @PUT("v1/positioning")
    Call<PositioningResponseBody> updatePositioning(@Body PositioningUpdateRequestBody positioningRequestBody);

    /**
     * The header lets HTTP caches keep a road-network reply for 86400 seconds, one day; each
     * building and floor query pair is cached separately.
     */
    @Headers("Cache-Control: public, max-age=86400")
    @GET("v2/positioning/road-networks")
    Call<ResponseBody> getRoadNetworks(@Query("building_id") String buildingId, @Query("floor_id") String floorId);

    /**
     * RemoteTask calls onError for non-2xx replies parsed into a ResponseDto, onException for
     * thrown errors, and none of them after cancel().
     */
    interface PositioningCallback<T> {
        /**
         * Receives the parsed body of a 2xx reply, which Retrofit can hand over as null when the
         * reply has no content.
         */
        void onSuccess(T body);

        void onError(ResponseDto responseDto);

        void onException(Exception e);
    }

    class PositioningApiClient extends HttpClientBase {
        Retrofit retrofit = null;
        PositioningApi                       api  = null;

        public PositioningApiClient(Context context) {
            super(context);
            // The converter uses the base class's gson, so the JSON mapping of the request and
            // response bodies follows its settings.
            retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(context.getString(R.string.bts_url))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(httpClient)
                    .build();

            api = retrofit.create(PositioningApi.class);
        }

        public PositioningApi getApi() {
            return api;
        }
    }
}
