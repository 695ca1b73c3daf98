/*
 * Builds an OkHttp client with no authentication interceptors, three-second connect, write and
 * read timeouts, and a dispatcher allowing up to 20 concurrent requests per host. Each call
 * creates a new client and dispatcher.
 */
package com.bramerel.sdkauth;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * okhttp client factory
 */
public class OkhttpClientFactory {

  /**
   * get okHttp client
   *
   * @return okHttpClient
   */
  public static OkHttpClient getNotAuthOkhttpClient() {

    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    // Level NONE means the logging interceptor writes nothing.
    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

    OkHttpClient okHttpClient = new OkHttpClient.Builder()
        .dispatcher(getDispatcher())
        .addInterceptor(loggingInterceptor)
        .connectTimeout(3, TimeUnit.SECONDS)
        .writeTimeout(3, TimeUnit.SECONDS)
        .readTimeout(3, TimeUnit.SECONDS)
        .build();
    return okHttpClient;
  }

  private static Dispatcher getDispatcher() {
    Dispatcher dispatcher = new Dispatcher();
    dispatcher.setMaxRequestsPerHost(20);
    return dispatcher;
  }
}
