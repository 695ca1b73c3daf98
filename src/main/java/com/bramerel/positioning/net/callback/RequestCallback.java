/*
 * Callback contract that receives a request's subscription handle, each result body, or its error.
 */
package com.bramerel.positioning.net.callback;

import io.reactivex.disposables.Disposable;

public interface RequestCallback<T> {

    void onSuccess(T body);

    void onError(Throwable t);

    void onSubscribe(Disposable d);
}
