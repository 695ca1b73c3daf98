/*
 * Turns fused locations into service state and handler messages. The first location after a start
 * flips the service's static flags from active to running and posts RUNNING. After that, each
 * location with numeric coordinates becomes the service's lastLocation and is posted as
 * MSG_LOCATION, which PositioningManager's handler passes to the app listener.
 */
package com.bramerel.positioning.positioning.core;

import com.bramerel.positioning.model.info.PositioningState;
import com.bramerel.positioning.model.location.Location;
import com.bramerel.positioning.model.location.PositioningFloor;
import com.bramerel.positioning.model.location.PositioningLocation;
import com.bramerel.positioning.positioning.positioner.FusionType;
import com.bramerel.positioning.positioning.positioner.PositionListener;
import com.bramerel.positioning.utils.PlaceConverter;

class LocationResultListener implements PositionListener {

    final PositioningService service;

    LocationResultListener(PositioningService service) {
        this.service = service;
    }

    @Override
    public void onLocation(
            Location location, double accuracy, long timeInMs, FusionType fusionType,
            PositioningLocation.PositioningType positioningType) {

        // Latency is the current wall-clock time minus the location's timestamp; a fix stamped
        // 1200 ms ago logs latency=1200.
        PositioningService.LOGGER.info("Location Result: " +
                        "lat={}, lon={}, floorId={}, fusionType={}, timestamp={}, latency={}.",
                location.getLatLon().getLatitude(), location.getLatLon().getLongitude(),
                location.getFloor() == null ? "null" : location.getFloor().getId(), fusionType,
                System.currentTimeMillis(), System.currentTimeMillis() - timeInMs);

        // Short-circuit order matters: running is only set when active was still true, so RUNNING
        // is posted once per start even though every location passes through here.
        if (PositioningService.active.compareAndSet(true, false)
                && PositioningService.running.compareAndSet(false, true)) {
            service.handler.obtainMessage(
                    PositioningManager.MessageHandler.MSG_STATE, PositioningState.RUNNING).sendToTarget();
        }

        if (PositioningService.running.get() && location != null) {
            // currentFloor, which IoDetectionCallback passes on together with lastLocation, is
            // updated even when a coordinate is NaN.
            service.currentFloor = location.getFloor();
            PositioningFloor positioningFloor = null;
            if (location.getFloor() != null)
                positioningFloor = PlaceConverter.toPositioningFloor(location.getFloor());
            // A NaN latitude or longitude leaves lastLocation unchanged and posts nothing.
            if (!Double.isNaN(location.getLatLon().getLatitude())
                    && !Double.isNaN(location.getLatLon().getLongitude())) {
                service.lastLocation = new PositioningLocation(location.getBuildingId(),
                        positioningFloor, location.getLatLon().getLatitude(),
                        location.getLatLon().getLongitude(), timeInMs, positioningType, accuracy);
                service.handler.obtainMessage(PositioningManager.MessageHandler.MSG_LOCATION, service.lastLocation).sendToTarget();
            }
        }
    }

}
