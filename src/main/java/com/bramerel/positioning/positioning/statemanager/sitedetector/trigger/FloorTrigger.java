/*
 * Same per-event trigger check and reset contract as DetectionTrigger.
 */
package com.bramerel.positioning.positioning.statemanager.sitedetector.trigger;

import com.bramerel.signal.sensors.Sensor2;

public interface FloorTrigger {

    boolean onSensorEvent(Sensor2 sensor);

    void reset();
}
