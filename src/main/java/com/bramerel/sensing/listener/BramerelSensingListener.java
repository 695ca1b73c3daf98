/*
 * Receives raw sensor events plus calls marking the start and end of sampling.
 */
package com.bramerel.sensing.listener;

import com.bramerel.sensing.sensor.BramerelSensor;

public interface BramerelSensingListener {

    public void onSensorChange(BramerelSensor sensor, Object[] data, float accuracy);

    public void onStartSampling();

    public void onStopSampling();
}
