/*
 * Generic envelope for a server reply. It is filled through setters and read through getters, and
 * T is the type of the result payload.
 */
package com.bramerel.sdkauth;

/**
 * 服务器返回的统一结构：code 为 0 表示成功，result 为数据
 */
public class MapServerResult<T> {

    private int code;
    private String message;
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // result is printed through its own toString, and message appears in quotes.
        return "MapServerResult{code=" + code + ", message='" + message + "', result=" + result + '}';
    }
}
