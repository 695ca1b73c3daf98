/*
 * Stamps each outgoing OkHttp request with the install identifier and SDK version headers, then
 * continues the chain.
 */
package com.bramerel.sdkauth;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class InjectVersionInterceptor implements Interceptor{

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = RequestBuilderUtils.getAddVersionHeaderRequest(chain);
        return chain.proceed(request);
    }
}
