/*
 * Builds the header-decorated requests used by the interceptors, reading the token, identifier and
 * version from the CognitoContext singleton, which must already be initialized.
 */
package com.bramerel.sdkauth;

import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.Request;

public class RequestBuilderUtils {

    public static Request getAddTokenHeaderRequest(Interceptor.Chain chain){
        String idToken = CognitoContext.getCognitoContext().getIdToken();
        // With no token the call is cancelled, and the unchanged request, without a token header,
        // is still returned for the caller to proceed with.
        if (TextUtils.isEmpty(idToken)) {
            chain.call().cancel();
        }

        Request request = chain.request();
        if (!TextUtils.isEmpty(idToken)) {
            return request.newBuilder()
                    .header("token", idToken)
                    .build();
        }
        return request;
    }

    public static Request getAddVersionHeaderRequest(Interceptor.Chain chain){
        if (null==chain.request() || null==chain.request().url()){
            return chain.request();
        }
        String identifier=CognitoContext.getCognitoContext().getIdentifier();
        String sdkVersion=CognitoContext.getCognitoContext().getVersionName(chain.request().url().toString());
        // header replaces any existing value with that name rather than adding a duplicate.
        return chain.request().newBuilder()
                .header("identifier",identifier)
                .header("sdkVersion",sdkVersion)
                .build();
    }
}
