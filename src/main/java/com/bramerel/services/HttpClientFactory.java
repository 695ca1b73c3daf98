/*
 * Builds an OkHttp client with 120-second connect, write and read timeouts and a dispatcher capped
 * at 20 concurrent requests per host. The logging and retry interceptors are application
 * interceptors that wrap the whole call. The version and authorization interceptors are network
 * interceptors, which OkHttp runs on each attempt sent over the network.
 */
package com.bramerel.services;

import com.bramerel.sdkauth.InjectAuthorizationTokenInterceptor;
import com.bramerel.sdkauth.InjectVersionInterceptor;
import com.bramerel.sdkauth.NotAuthOkHttpRetryInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClientFactory {

    public static OkHttpClient createClient(boolean debug) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .dispatcher(createDispatcher())
                .connectTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .addNetworkInterceptor(new InjectVersionInterceptor())
                .addNetworkInterceptor(new InjectAuthorizationTokenInterceptor())
                .addInterceptor(new NotAuthOkHttpRetryInterceptor.Builder()
                        .executionCount(3)
                        .retryInterval(1000)
                        .build())
                .build();

        return httpClient;
    }

    /**
     * Only the per-host limit is changed here; the dispatcher's other limits keep OkHttp's
     * defaults.
     */
    private static Dispatcher createDispatcher() {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequestsPerHost(20);
        return dispatcher;
    }
}
