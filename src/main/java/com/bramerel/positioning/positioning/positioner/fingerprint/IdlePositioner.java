/*
 * Gives each of the four abstract positioner methods an empty body, with getName returning null,
 * so FingerprintPositioner overrides only what it needs.
 */
package com.bramerel.positioning.positioning.positioner.fingerprint;

import com.bramerel.positioning.positioning.positioner.AbstractPositioner;
import com.bramerel.signal.place.LatLon2;

public class IdlePositioner extends AbstractPositioner {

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
