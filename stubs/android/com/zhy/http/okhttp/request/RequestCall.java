// Stand-in for okhttputils' RequestCall: runs the request asynchronously and hands every callback to the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.RequestBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final RequestBuilder builder;
    private Call call;
    private Handler handler;

    public RequestCall(RequestBuilder builder) { this.builder = builder; }

    public <T> void execute(final Callback<T> callback) {
        // The id is always 0 here, while okhttputils hands every callback the id set on the
        // request builder.
        final int id = 0;
        Request request = builder.toRequest();
        handler = new Handler(Looper.getMainLooper());
        if (callback != null) callback.onBefore(request, id);
        call = OkHttpUtils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) { fail(c, e, callback, id); }

            @Override
            public void onResponse(final Call c, Response response) {
                try {
                    if (c.isCanceled()) throw new IOException("Canceled!");
                    if (!response.isSuccessful()) throw new IOException("request failed , reponse's code is : " + response.code());
                    if (callback == null) return;
                    final T result = callback.parseNetworkResponse(response, id);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    fail(c, e, callback, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void fail(final Call c, final Exception e, final Callback<?> callback, final int id) {
        if (callback == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(c, e, id);
                callback.onAfter(id);
            }
        });
    }

    /** Posts a runnable to the main thread (used for download progress). */
    public static void runOnMain(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public void cancel() { if (call != null) call.cancel(); }
}
