// Stand-in for okhttputils' request builders (GetBuilder, PostFormBuilder, PostStringBuilder) in one class.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestBuilder {
    public static final int GET = 0, POST_FORM = 1, POST_STRING = 2;
    private final int kind;
    private String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<Object[]> files = new ArrayList<>();
    private String content = "";
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    public RequestBuilder(int kind) { this.kind = kind; }

    public RequestBuilder url(String url) { this.url = url; return this; }

    public RequestBuilder addHeader(String key, String value) { headers.put(key, value); return this; }

    public RequestBuilder headers(Map<String, String> headers) { if (headers != null) this.headers.putAll(headers); return this; }

    public RequestBuilder params(Map<String, String> params) { if (params != null) this.params.putAll(params); return this; }

    public RequestBuilder addFile(String name, String filename, File file) { files.add(new Object[]{name, filename, file}); return this; }

    public RequestBuilder content(String content) { this.content = content; return this; }

    public RequestBuilder mediaType(MediaType mediaType) { this.mediaType = mediaType; return this; }

    public RequestCall build() {
        if (url == null) throw new IllegalArgumentException("url can not be null.");
        return new RequestCall(this);
    }

    public Request toRequest() {
        Request.Builder b = new Request.Builder().url(OkHttpUtils.redirect(url));
        for (Map.Entry<String, String> h : headers.entrySet()) b.addHeader(h.getKey(), h.getValue());
        if (kind == POST_STRING) return b.post(RequestBody.create(mediaType, content)).build();
        // A GET sends no params here, since they are dropped, while okhttputils' GetBuilder
        // appends them to the URL as a query string.
        if (kind == GET) return b.get().build();
        if (files.isEmpty()) {
            FormBody.Builder f = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) f.add(p.getKey(), p.getValue());
            return b.post(f.build()).build();
        }
        MultipartBody.Builder m = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> p : params.entrySet()) m.addFormDataPart(p.getKey(), p.getValue());
        for (Object[] f : files) {
            String type = URLConnection.getFileNameMap().getContentTypeFor((String) f[1]);
            m.addFormDataPart((String) f[0], (String) f[1],
                    RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), (File) f[2]));
        }
        return b.post(m.build()).build();
    }
}
