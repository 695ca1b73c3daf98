/*
 * Handles the server reply to a global Wi-Fi locate request on behalf of WifiLocator, reading its
 * package fields directly. Each handler drops the reply once the locator has stopped. On success
 * it records the last locate time and forwards the result; server errors and exceptions go to each
 * listener's onGlobalError, stamped with the sample's timestamp.
 */
package com.bramerel.positioning.positioning.statemanager.sitedetector.detection;

import android.accounts.AuthenticatorException;

import com.bramerel.positioning.executor.remote.PositioningApi;
import com.bramerel.positioning.model.dto.PositioningResponseBody;
import com.bramerel.positioning.model.dto.ResponseDto;
import com.bramerel.positioning.positioning.statemanager.sitedetector.SiteDetectionType;
import com.bramerel.signal.sensors.raw.wifi.WifiReading;

import java.util.Date;

class OriginalLocateCallback implements PositioningApi.PositioningCallback<PositioningResponseBody> {

    final WifiLocator owner;
    final Date requestTime;
    final WifiReading sample;

    OriginalLocateCallback(WifiLocator locator, final Date time, WifiReading payload) {
        owner = locator;
        requestTime = time;
        sample = payload;
    }

    @Override
    public void onSuccess(PositioningResponseBody body) {
        if (!owner.running.get()) {
            return;
        }

        // Logs the round trip in milliseconds, measured from when the request was made.
        WifiLocator.LOG.info("OriginalLocateTask cost {}", new Date().getTime() - requestTime.getTime());
        // Stores the sample's timestamp, not the request time, so locateSingleFloor's throttle
        // counts minLocateInterval from this reading.
        owner.lastLocateTime.set(sample.getTimestamp());
        owner.notifyCallbacks(SiteDetectionType.GLOBAL_LOCATE, body, sample.getTimestamp());
    }

    @Override
    public void onError(ResponseDto error) {
        if (!owner.running.get()) {
            return;
        }

        for (WifiLocatorListener c : owner.callbacks) {
            c.onGlobalError(error, sample.getTimestamp());
        }
    }

    @Override
    public void onException(Exception exception) {
        if (!owner.running.get()) {
            return;
        }

        for (WifiLocatorListener c : owner.callbacks) {
            // A new ResponseDto is built for each listener.
            if (exception instanceof AuthenticatorException) {
                // 107: authentication failure
                c.onGlobalError(new ResponseDto(exception.getMessage(), 107), sample.getTimestamp());
            } else {
                // 101: any other failure
                c.onGlobalError(new ResponseDto(exception.getMessage(), 101), sample.getTimestamp());
            }
        }
    }
}
