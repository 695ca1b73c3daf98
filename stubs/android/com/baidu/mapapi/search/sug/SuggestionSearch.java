// Stand-in for the Baidu map SDK (SuggestionSearch): asks the stand-in server's place search over HTTP,
// GET <okhttputils.redirect, else http://127.0.0.1:18090>/stub/place/suggestion?keyword=&city= (a JSON list of
// {key, city, district, address, tag, uid, lat, lng}), and hands the matches to the listener on the main thread.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SuggestionSearch {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    public static SuggestionSearch newInstance() { return new SuggestionSearch(); }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) { this.listener = listener; }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (destroyed || option == null || option.keyword == null) return false;
        String host = System.getProperty("okhttputils.redirect");
        // The option's cityLimit is never sent, so matches are not limited to the city the way
        // Baidu's citylimit(true) limits them.
        HttpUrl url = HttpUrl.get(host == null || host.isEmpty() ? "http://127.0.0.1:18090" : host).newBuilder()
                .encodedPath("/stub/place/suggestion").addQueryParameter("keyword", option.keyword)
                .addQueryParameter("city", option.city == null ? "" : option.city).build();
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) { deliver(main, null); }

            @Override
            public void onResponse(Call call, Response response) {
                List<SuggestionResult.SuggestionInfo> list = null;
                try {
                    if (response.isSuccessful())
                        list = Arrays.asList(new Gson().fromJson(response.body().string(), SuggestionResult.SuggestionInfo[].class));
                } catch (Exception ignored) {
                } finally {
                    response.close();
                }
                deliver(main, list);
            }
        });
        return true;
    }

    private void deliver(Handler main, final List<SuggestionResult.SuggestionInfo> list) {
        main.post(new Runnable() {
            @Override
            public void run() { if (!destroyed && listener != null) listener.onGetSuggestionResult(new SuggestionResult(list)); }
        });
    }

    public void destroy() { destroyed = true; }
}
