/*
 * Network interceptor that rewrites the Cache-Control header of each network response using the
 * request's own cache directives, so OkHttp's cache decides whether to store a response from what
 * the caller asked for.
 */
package com.bramerel.positioning.net.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.bramerel.positioning.utils.android.SystemUtils;

class CacheControlInterceptor implements Interceptor {
    final Context context;
    final HttpClientBase client;

    CacheControlInterceptor(HttpClientBase client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        String cacheControl = request.cacheControl().toString();//获取请求头的cache内容

        Response originalResponse = chain.proceed(request);
        // For example, a request with no directives gives an empty string and becomes "no-store".
        // "max-age=60" is not a substring of "no-store", so it is kept, or replaced by the 7-day
        // (604800 s) offline value when there is no network.
        if (TextUtils.isEmpty(cacheControl) || "no-store".contains(cacheControl)) {
            cacheControl = "no-store";
        } else {
            if (!SystemUtils.isNetworkAvailable(context))
                cacheControl = "public, only-if-cached, max-stale=604800";
        }
        client.LOGGER.debug("Network1 {}", originalResponse.networkResponse());
        client.LOGGER.debug("Cache1 {}", originalResponse.cacheResponse());
        return originalResponse.newBuilder()
                .header("Cache-Control", cacheControl)
                .removeHeader("Pragma")
                .build();


    }
}
