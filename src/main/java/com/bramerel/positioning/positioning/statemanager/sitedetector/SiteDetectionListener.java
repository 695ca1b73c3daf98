package com.bramerel.positioning.positioning.statemanager.sitedetector;

import com.bramerel.signal.place.Floor;
import com.bramerel.signal.place.LatLon2;

import java.util.Map;

/**
 * Site detection listener.
 *
 *
 */
public abstract class SiteDetectionListener {

    /**
     * The call back when there's indoor outdoor switch.
     *
     * @param timestamp  timestamp of the result
     * @param isOutdoors new status
     */
    public void onIoChanged(long timestamp, boolean isOutdoors) {}

    /**
     * The call back when the site detected.
     *
     * @param siteId         the result site guess
     * @param bestFloorGuess the result floor guess
     * @param floorProbs     all floor probabilities
     * @param timestamp      timestamp of the result
     */
    public void onSiteDetected(
            String siteId, Floor bestFloorGuess, Map<LatLon2, Double> floorProbs, long timestamp) {}
}
