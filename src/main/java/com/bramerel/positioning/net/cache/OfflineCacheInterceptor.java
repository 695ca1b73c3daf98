/*
 * Application interceptor that checks connectivity before each call. When offline, it rewrites the
 * request with CacheControl.FORCE_CACHE so OkHttp answers from its disk cache instead of the
 * network; online requests pass through unchanged. The network and cache parts of the response are
 * logged either way.
 */
package com.bramerel.positioning.net.cache;

import android.content.Context;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.bramerel.positioning.utils.android.SystemUtils;

class OfflineCacheInterceptor implements Interceptor {
    final Context context;
    final HttpClientBase client;

    OfflineCacheInterceptor(HttpClientBase client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // With FORCE_CACHE and no stored response, OkHttp returns a 504 response instead of going
        // to the network.
        if (!SystemUtils.isNetworkAvailable(context)) {
            // 在无网络的情况下。强制使用缓存数据
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }
        Response response = chain.proceed(request);
        client.LOGGER.debug("Network {}", response.networkResponse());
        client.LOGGER.debug("Cache {}", response.cacheResponse());
        return response;
    }
}
