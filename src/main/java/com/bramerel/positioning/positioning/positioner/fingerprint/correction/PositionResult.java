/*
 * Mutable holder that pairs a resolved location with a flag saying whether the server corrected
 * it. HttpLocationResolver sets the flag to false when it falls back to the requested point.
 */
package com.bramerel.positioning.positioning.positioner.fingerprint.correction;

import com.bramerel.signal.place.LatLon2;

public class PositionResult {
    private LatLon2 location;
    private boolean corrected;

    public PositionResult() {
    }

    public LatLon2 getLocation() {
        return location;
    }

    public boolean isCorrected() {
        return corrected;
    }

    public PositionResult(LatLon2 location, boolean corrected) {

        this.location = location;

        this.corrected = corrected;
    }

    public void setLocation(LatLon2 location) {
        this.location = location;
    }

    public void setCorrected(boolean corrected) {
        this.corrected = corrected;
    }
}
