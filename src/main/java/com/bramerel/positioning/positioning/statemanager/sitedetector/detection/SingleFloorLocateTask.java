/*
 * Builds the request for a single-floor Wi-Fi locate: the building and floor ids plus the
 * converted Wi-Fi readings of one sample, posted through the owner's PositioningApi. It differs
 * from OriginalLocateTask only in carrying those ids. WifiLocator.locateSingleFloor creates it
 * after its throttle check and enqueues it on the RemoteQueueExecutor; the type and callback go to
 * the RemoteTask superclass.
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

class SingleFloorLocateTask extends RemoteTask<PositioningResponseBody> {

    final WifiLocator owner;
    final String buildingId;
    final String floorId;
    final WifiReading sample;

    SingleFloorLocateTask(WifiLocator locator,
                          SiteDetectionType type,
                          PositioningApi.PositioningCallback<PositioningResponseBody> callback,
                          String building,
                          String floor,
                          WifiReading payload) {
        super(type, callback);
        owner = locator;
        buildingId = building;
        floorId = floor;
        sample = payload;
    }

    @Override
    public Call<PositioningResponseBody> createCall() {
        PositioningRequestBody data = new PositioningRequestBody();
        // The ids are passed on as given; nothing here checks them.
        data.setBuildingId(buildingId);
        data.setFloorId(floorId);
        data.setWifiDataList(SensorDataConverter.toWifiDataList(sample));
        WifiLocator.LOG.debug("SingleFloorLocateTask query {}", sample.getTimestamp());
        return owner.api.postPositioning(data);
    }
}
