/*
 * Maps a device's current location and a requested correction to a PositionResult.
 */
package com.bramerel.positioning.positioning.positioner.fingerprint.correction;

import com.bramerel.signal.place.LatLon2;

public interface LocationResolver {
    PositionResult resolve(String deviceId, LatLon2 currentLocation, LatLon2 correction);
}
