/*
 * Carries one direction reading as a double array, set by setDirection and read by getDirection,
 * and always reports SensorType.Direction.
 */
package com.bramerel.signal.sensors.software;

import com.bramerel.signal.sensors.SensorType;
import com.bramerel.signal.sensors.Sensor2;

public class DirectionSensor extends Sensor2 {

    private static final long serialVersionUID = -7063299235195311657L;
    
    protected double[] direction;
    
    public void setDirection(double[] direction) {
        // Keeps the caller's array itself, not a copy, so later changes to that array show through
        // getDirection.
        this.direction = direction;
    }

    @Override
    public SensorType getSensorType() {
        return SensorType.Direction;
    }
    
    public double[] getDirection() {
        return this.direction;
    }
}
