/*
 * Adds the current ID token as a token header to each outgoing OkHttp request before passing it
 * down the chain.
 */
package com.bramerel.sdkauth;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * inject user authorization token
 */
public class InjectAuthorizationTokenInterceptor implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = RequestBuilderUtils.getAddTokenHeaderRequest(chain);
    return chain.proceed(request);
  }
}
