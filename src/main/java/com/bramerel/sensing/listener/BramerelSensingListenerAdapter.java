/*
 * Implements BramerelSensingListener with empty bodies, so a subclass receives untyped raw sensor
 * data and overrides only the callbacks it needs.
 */
package com.bramerel.sensing.listener;

import com.bramerel.sensing.sensor.BramerelSensor;

/**
 * 空实现，需要使用的传感器类型，复写其回调方法即可
 */
public class BramerelSensingListenerAdapter implements BramerelSensingListener {
    @Override
    public void onSensorChange(BramerelSensor sensor, Object[] data, float accuracy) {

    }

    @Override
    public void onStartSampling() {

    }

    @Override
    public void onStopSampling() {

    }

}
