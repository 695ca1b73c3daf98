/*
 * Gives start, stop and updateLocation empty bodies and makes getName return null.
 * UnscentedKalmanPositioner builds on this class and overrides all four.
 */
package com.bramerel.positioning.positioning.positioner.outdoor;

import com.bramerel.positioning.positioning.positioner.AbstractPositioner;
import com.bramerel.signal.place.LatLon2;

public class NoopPositioner extends AbstractPositioner {
    @Override
    public String getName() {
        return null;
    }

    @Override
    public void updateLocation(LatLon2 location, double accuracy) {

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

}
