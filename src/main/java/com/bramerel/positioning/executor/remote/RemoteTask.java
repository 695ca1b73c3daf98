/*
 * Wraps one Retrofit call as a Runnable tagged with a site type. run builds a fresh call through
 * createCall, executes it synchronously on the calling thread and routes the outcome to the
 * callback. cancel can be called from another thread to abort the call in flight. It sets a flag
 * so that run can tell its own cancellation apart from one made elsewhere. Subclasses supply only
 * createCall, while the site type drives the queueing choices in RemoteQueueExecutor.
 */
package com.bramerel.positioning.executor.remote;

import android.accounts.AuthenticatorException;

import com.bramerel.positioning.model.dto.ResponseDto;
import com.bramerel.positioning.positioning.statemanager.sitedetector.SiteDetectionType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @describe Asynchronous task abstraction
 */
public abstract class RemoteTask<T> implements Runnable {
    private static final Logger logger = LoggerFactory.getLogger(RemoteTask.class);

    private SiteDetectionType            siteType;
    private Call<T>                      call      = null;
    private PositioningApi.PositioningCallback<T> callback;
    /**
     * Tells a cancel() call apart from a cancellation made elsewhere on the call.
     */
    private boolean                      cancelled = false;

    public RemoteTask(SiteDetectionType siteDetectionType, PositioningApi.PositioningCallback<T> callback) {
        this.siteType = siteDetectionType;
        this.callback = callback;
    }

    public void cancel() {
        // Before the first run there is no call, so cancel does nothing and the flag stays unset.
        if (call != null) {
            cancelled = true;
            logger.debug("Cancel {} task", siteType.toString());
            call.cancel();
        }
    }


    public abstract Call<T> createCall();

    public SiteDetectionType getSiteType() {
        return siteType;
    }

    @Override
    public void run() {
        try {
            // The flag is reset on each run so that a cancel from an earlier run cannot hide a
            // later outside cancellation.
            cancelled = false;
            call = createCall();
            logger.debug("Executing {}", siteType.toString());
            Response<T> response = call.execute();

            // isSuccessful means a 2xx status.
            if (response.isSuccessful()) {
                callback.onSuccess(response.body());
            } else {
                // A non-2xx reply on a cancelled call is only logged, and no callback fires.
                if (call.isCanceled()) {
                    logger.info("Request was cancelled");
                } else {
                    // If reading the error body or converting it throws, the catch below reports
                    // the failure instead.
                    ResponseDto responseDto = ResponseDto.convert(response.errorBody().string());
                    callback.onError(responseDto);
                }
            }
        } catch (Exception e) {
            // A cancellation not made through cancel() is reported as an authorization failure. A
            // cancel() cancellation gets no callback.
            if (call.isCanceled()) {
                logger.info("Request was cancelled");
                if (!cancelled) {
                    logger.debug("Not canceled by calling cancel()");
                    callback.onException(new AuthenticatorException("Authorization verification failed."));
                }
            } else {
                // Any other failure reaches onException here, including an exception thrown by
                // onSuccess or onError inside the try.
                callback.onException(e);
            }
        }
    }


}
