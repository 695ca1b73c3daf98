package com.bramerel.positioning.positioning.statemanager.sitedetector.detection;

import com.bramerel.positioning.model.dto.ResponseDto;
import com.bramerel.positioning.positioning.statemanager.sitedetector.SiteDetectionType;
import com.bramerel.signal.place.Floor;
import com.bramerel.signal.place.LatLon2;

import java.util.Map;

/**
 * Wifi locating result callback.
 */
public interface WifiLocatorListener {
    /**
     * Got a locating result from the server.
     *
     * @param buildingId the site id
     * @param floor      the floor info
     * @param latlons    the possible locations with probabilities
     */
    void onLocateResult(SiteDetectionType type, String buildingId, Floor floor, Map<LatLon2, Double> latlons, long timestamp);

    /**
     * There is error returned from the server for the global locating.
     *
     * @param response the information of error
     */
    void onGlobalError(ResponseDto response, long timestamp);

    /**
     * There is error returned from the server for the single floor locating.
     *
     * @param response the information of error
     */
    void onSingleFloorError(ResponseDto response, long timestamp);
}
