/*
 * Carries a linear acceleration reading as a double array and reports
 * SensorType.LinearAcceleration; setAcceleration stores the caller's array by reference, so
 * getAcceleration returns that same array.
 */
package com.bramerel.signal.sensors.software;

import com.bramerel.signal.sensors.SensorType;
import com.bramerel.signal.sensors.Sensor2;

/**
 * Represents linear acceleration sensor signal, which is of SensorType LinearAcceleration.
 */
public class LinearAccelerationSensor extends Sensor2 {

    private static final long serialVersionUID = -7063299235195311646L;
    
    /**
     * Null until setAcceleration is called.
     */
    private double[] acceleration;
    
    public void setAcceleration(double[] acceleration) {
        this.acceleration = acceleration;
    }
    
    @Override
    public SensorType getSensorType() {
        return SensorType.LinearAcceleration;
    }
    
    public double[] getAcceleration() {
        return this.acceleration;
    }
}
