/*
 * Carries a gravity reading as a double array and reports SensorType.Gravity; the array is null
 * until setGravity runs, and its length is not checked.
 */
package com.bramerel.signal.sensors.software;

import com.bramerel.signal.sensors.SensorType;
import com.bramerel.signal.sensors.Sensor2;

/**
 * Represents gravity sensor signal, which is of SensorType Gravity.
 */
public class GravitySensor extends Sensor2 {

    private static final long serialVersionUID = -7063299235195311645L;
    
    private double[] gravity;
    
    public void setGravity(double[] gravity) {
        // Stores the reference, not a copy.
        this.gravity = gravity;
    }

    @Override
    public SensorType getSensorType() {
        return SensorType.Gravity;
    }
    
    public double[] getGravity() {
        return this.gravity;
    }
}
