package com.bramerel.positioning.positioning.statemanager.sitedetector.trigger;

import com.bramerel.signal.sensors.Sensor2;

/**
 * Decides whether a sensor event triggers a detection.
 *
 */
public interface DetectionTrigger {

    /**
     * Process sensor event and determine whether an event is triggered.
     *
     * @param sensor sensor event
     * @return whether any trigger event occurs
     */
    boolean onSensorEvent(Sensor2 sensor);

    /**
     * Reset this trigger to clear accumulated data and return to initial state.
     */
    void reset();
}
