/*
 * Turns an HTTP response body into the type argument a subclass passes to ResultCallback. It
 * returns the raw text for String and parses JSON with Gson otherwise.
 */
package com.evsaza.provistacare.base;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 网络请求回调：把返回的 JSON 用 Gson 解析成匿名子类的泛型参数类型 T。
 */
public abstract class ResultCallback<T> extends Callback<T> {

    private final Type type;

    public ResultCallback() {
        Type superclass = getClass().getGenericSuperclass();
        // For new ResultCallback<User>() {} this yields User. A subclass without a type argument
        // gets String, so it receives the body as text.
        type = superclass instanceof ParameterizedType ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String body = response.body().string();
        if (type == String.class) return (T) body;
        return new Gson().fromJson(body, type);
    }
}
