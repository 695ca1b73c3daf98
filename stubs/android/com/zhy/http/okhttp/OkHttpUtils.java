// Stand-in for okhttputils (com.zhy.http.okhttp.OkHttpUtils): real HTTP over okhttp3, callbacks on the main thread.
// The system property okhttputils.redirect (e.g. http://127.0.0.1:18090) sends every request to that scheme, host and port.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.RequestBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpClient client;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
        return client;
    }

    public static RequestBuilder get() { return new RequestBuilder(RequestBuilder.GET); }

    public static RequestBuilder post() { return new RequestBuilder(RequestBuilder.POST_FORM); }

    public static RequestBuilder postString() { return new RequestBuilder(RequestBuilder.POST_STRING); }

    /** The url with scheme, host and port replaced by okhttputils.redirect when that is set. */
    public static HttpUrl redirect(String url) {
        HttpUrl u = HttpUrl.get(url);
        String r = System.getProperty("okhttputils.redirect");
        if (r == null || r.isEmpty()) return u;
        HttpUrl to = HttpUrl.get(r);
        return u.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }
}
