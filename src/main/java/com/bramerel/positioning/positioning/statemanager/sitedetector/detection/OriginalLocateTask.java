/*
 * Builds the request for a global Wi-Fi locate: only the converted Wi-Fi readings of one sample,
 * with no building or floor, posted through the owner's PositioningApi. The type and callback go
 * to the RemoteTask superclass, and WifiLocator.locateGlobal enqueues the task on its
 * RemoteQueueExecutor.
 */
package com.bramerel.positioning.positioning.statemanager.sitedetector.detection;

import com.bramerel.positioning.executor.remote.PositioningApi;
import com.bramerel.positioning.executor.remote.RemoteTask;
import com.bramerel.positioning.model.dto.PositioningRequestBody;
import com.bramerel.positioning.model.dto.PositioningResponseBody;
import com.bramerel.positioning.positioning.statemanager.sitedetector.SiteDetectionType;
import com.bramerel.positioning.utils.data.SensorDataConverter;
import com.bramerel.signal.sensors.raw.wifi.WifiReading;

import retrofit2.Call;

class OriginalLocateTask extends RemoteTask<PositioningResponseBody> {

    final WifiLocator owner;
    final WifiReading sample;

    OriginalLocateTask(WifiLocator locator,
                       SiteDetectionType type,
                       PositioningApi.PositioningCallback<PositioningResponseBody> callback,
                       WifiReading payload) {
        super(type, callback);
        owner = locator;
        sample = payload;
    }

    @Override
    public Call<PositioningResponseBody> createCall() {
        // A fresh request body is built, and the sample converted, on every createCall.
        PositioningRequestBody data = new PositioningRequestBody();
        data.setWifiDataList(SensorDataConverter.toWifiDataList(sample));
        WifiLocator.LOG.debug("OriginalLocateTask query {}", sample.getTimestamp());
        return owner.api.postPositioning(data);
    }
}
