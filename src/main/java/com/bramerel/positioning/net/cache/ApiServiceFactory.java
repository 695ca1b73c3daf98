/*
 * Builds the single Retrofit-backed PositioningApi for remote calls and hands it out through
 * getInstance. The superclass constructor runs first and prepares the OkHttp client and Gson. This
 * class then wires both into Retrofit, with the base URL from resources and an RxJava2 call
 * adapter, and stores the result in the static field.
 */
package com.bramerel.positioning.net.cache;

import android.content.Context;

import com.bramerel.positioning.R;
import com.bramerel.positioning.executor.remote.PositioningApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServiceFactory extends HttpClientBase {

    private static volatile PositioningApi service = null;

    /**
     * The context is used only on the first call; later calls return the stored service and ignore
     * the context they pass.
     */
    public static PositioningApi getInstance(Context context) {
        if (service == null) {
            synchronized (ApiServiceFactory.class) {
                if (service == null) {
                    // The created factory object is not kept; what matters is that its constructor
                    // assigns the static service field.
                    new ApiServiceFactory(context);
                }
            }
        }
        return service;
    }

    private ApiServiceFactory(Context context) {
        super(context);
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(context.getString(R.string.bts_url))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //基于rxjava使用
                .client(httpClient)
                .build();

        service = retrofit.create(PositioningApi.class);

    }


}
