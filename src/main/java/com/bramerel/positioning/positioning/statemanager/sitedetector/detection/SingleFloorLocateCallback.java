/*
 * Handles the server reply to a single-floor Wi-Fi locate request on behalf of WifiLocator.
 * Success and server errors are dropped once the locator has stopped; otherwise success forwards
 * the result as SINGLE_FLOOR_LOCATE and errors go to each listener's onSingleFloorError with the
 * sample's timestamp.
 */
package com.bramerel.positioning.positioning.statemanager.sitedetector.detection;

import com.bramerel.positioning.executor.remote.PositioningApi;
import com.bramerel.positioning.model.dto.PositioningResponseBody;
import com.bramerel.positioning.model.dto.ResponseDto;
import com.bramerel.positioning.positioning.statemanager.sitedetector.SiteDetectionType;
import com.bramerel.signal.sensors.raw.wifi.WifiReading;

import java.util.Date;

class SingleFloorLocateCallback implements PositioningApi.PositioningCallback<PositioningResponseBody> {

    final WifiLocator owner;
    final Date requestTime;
    final WifiReading sample;

    SingleFloorLocateCallback(WifiLocator locator, final Date time, WifiReading payload) {
        owner = locator;
        requestTime = time;
        sample = payload;
    }

    @Override
    public void onSuccess(PositioningResponseBody body) {
        if (!owner.running.get()) {
            return;
        }

        WifiLocator.LOG.info("SingleFloorLocate cost {}", new Date().getTime() - requestTime.getTime());
        // Stores the request's wall-clock time, so the next single-floor request waits
        // minLocateInterval from when this one was made. Example: a request made at 100000 ms that
        // succeeds blocks further ones until 107000 ms.
        owner.lastLocateTime.set(requestTime.getTime());
        owner.notifyCallbacks(SiteDetectionType.SINGLE_FLOOR_LOCATE, body, sample.getTimestamp());
    }

    @Override
    public void onError(ResponseDto error) {
        if (!owner.running.get()) {
            return;
        }

        for (WifiLocatorListener c : owner.callbacks) {
            c.onSingleFloorError(error, sample.getTimestamp());
        }
    }

    @Override
    public void onException(Exception exception) {
        // Exceptions are only logged; listeners are not notified.
        WifiLocator.LOG.error("SingleFloorLocateTask with exception {}", exception.getMessage());
        WifiLocator.LOG.debug("Continue");
    }
}
