/*
 * Adapts an RxJava Observer to a RequestCallback: the subscription handle, each emitted item and
 * any error go straight to the callback, while completion is only logged.
 */
package com.bramerel.positioning.net.callback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CallbackObserver<T> implements Observer<T> {

    private static final Logger LOGGER = LoggerFactory.getLogger(CallbackObserver.class);
    private boolean disposed = false;
    private Disposable disposable;

    /**
     * The callback must be non-null, since every event except completion dereferences it.
     */
    public CallbackObserver(RequestCallback<T> callback) {
        this.callback = callback;
    }

    private RequestCallback<T> callback;

    @Override
    public void onSubscribe(Disposable d) {
        LOGGER.debug("onSubscribe");
        this.disposable = d;
        callback.onSubscribe(this.disposable);

    }

    @Override
    public void onNext(T t) {
        callback.onSuccess(t);

    }

    @Override
    public void onError(Throwable e) {

        callback.onError(e);

    }

    @Override
    public void onComplete() {
        LOGGER.debug("onComplete");
    }
}
