/*
 * Builds the OkHttp client and Gson instance that subclasses such as ApiServiceFactory use. The
 * client speaks only HTTP/1.1, has 60-second connect, write and read timeouts and keeps a disk
 * cache. Application interceptors run in the order they are added: NetworkClient, offline cache
 * forcing, logging, then retry. Network interceptors (cache-control rewriting, then token and
 * version injection) run only for requests that reach the network, not for cache hits.
 */
package com.bramerel.positioning.net.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.bramerel.positioning.net.GsonProvider;
import com.bramerel.positioning.net.NetworkClient;
import com.bramerel.positioning.utils.StoragePaths;
import com.bramerel.sdkauth.InjectAuthorizationTokenInterceptor;
import com.bramerel.sdkauth.InjectVersionInterceptor;
import com.bramerel.sdkauth.NotAuthOkHttpRetryInterceptor;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpClientBase {

    protected OkHttpClient httpClient;
    protected Gson gson;
    static final Logger LOGGER = LoggerFactory.getLogger(HttpClientBase.class);
    private static final int GATEWAY_TIMEOUT_CODE = 504 ;

    private static final long MAX_STALE_SECONDS = 60 * 60 * 24 * 7 ;

    protected HttpClientBase(Context context) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE makes the logging interceptor emit nothing.
        loggingInterceptor
                .setLevel(HttpLoggingInterceptor.Level.NONE);
        //设置Okhttp 缓存路径，缓存大小
        File cacheFile = new File(StoragePaths.getCachePath(context), "cache");
        // 50 * 1024 * 1024 gives a disk cache of 52,428,800 bytes.
        Cache cache = new Cache(cacheFile, 50 * 1024 * 1024);
        // Both cache interceptors receive this instance only to reach the shared LOGGER.
        OfflineCacheInterceptor mOfflineCacheInterceptor = new OfflineCacheInterceptor(this,context);
        CacheControlInterceptor mCacheControlInterceptor = new CacheControlInterceptor(this,context);
        gson = GsonProvider.createGson();

        OkHttpClient.Builder clientBuilder =  new OkHttpClient.Builder()
            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(new NetworkClient())
            // 添加离线缓存
            .addInterceptor(mOfflineCacheInterceptor)
            // 添加缓存
            .addNetworkInterceptor(mCacheControlInterceptor)
            .addInterceptor(loggingInterceptor)
                .cache(cache);
        clientBuilder.addNetworkInterceptor(new InjectAuthorizationTokenInterceptor());
        clientBuilder.addNetworkInterceptor(new InjectVersionInterceptor());
        clientBuilder.addInterceptor(new NotAuthOkHttpRetryInterceptor.Builder()
            .executionCount(3)
            .retryInterval(1000)
            .build());
        // httpClient and gson are both set here, before the subclass constructor body runs and
        // reads them.
        httpClient=clientBuilder.build();

    }




}
