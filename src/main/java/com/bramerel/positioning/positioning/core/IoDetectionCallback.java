/*
 * Switches the service between its primary and secondary positioners when the indoor flag changes.
 * An indoor flag stops the primary and brings up the secondary, and an outdoor flag does the
 * reverse; the positioner taking over is seeded with the last location when there is one.
 */
package com.bramerel.positioning.positioning.core;

import com.bramerel.positioning.fusion.listener.FusionListener;
import com.bramerel.signal.place.LatLon2;

class IoDetectionCallback extends FusionListener {

    final PositioningService service;

    IoDetectionCallback(PositioningService service) {
        this.service = service;
    }

    @Override
    public void onFlagChanged(long uuid, boolean isIndoor) {
        // wifiPending holds the last flag acted on, and the swap only succeeds when it differs
        // from isIndoor, so reporting true twice in a row switches positioners only once.
        if (service.wifiPending.compareAndSet(!isIndoor, isIndoor)) {
            if (isIndoor) {
                service.primaryPositioner.stop();
                // With no earlier fix the positioner is started. With one, it is given the last
                // lat/lon, the current floor and the last accuracy, and start is not called.
                if (service.lastLocation == null) {
                    service.secondaryPositioner.start();
                } else {
                    service.secondaryPositioner.updateLocation(new LatLon2(service.lastLocation.getLat(), service.lastLocation.getLon(), service.currentFloor), service.lastLocation.getAccuracy());
                }
                PositioningService.LOGGER.info("IODetectionResult change from Indoor to Outdoor.");
            } else {
                service.secondaryPositioner.stop();
                if (service.lastLocation == null) {
                    service.primaryPositioner.start();
                } else {
                    service.primaryPositioner.updateLocation(new LatLon2(service.lastLocation.getLat(), service.lastLocation.getLon(), service.currentFloor), service.lastLocation.getAccuracy());
                }
                PositioningService.LOGGER.info("IODetectionResult change from Outdoor to Indoor.");
            }
        }
    }
}
