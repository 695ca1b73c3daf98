package com.bramerel.signal.sensors.software;

import com.bramerel.signal.sensors.SensorType;

/**
 * Represents the StepCounter sensor signal, which is of SensorType StepCounter.
 */
public class StepCounterSensor extends StepSensor {

    private static final long serialVersionUID8 = -7063299235195311651L;

    /**
     * Total step number counted by the sensor.
     */
    private double stepCount;
    
    /**
     * Stored as a double and not checked, so negative or fractional counts pass through unchanged.
     * The threshold setting comes from StepSensor.
     */
    public void setStepCount(double stepCount) {
        this.stepCount = stepCount;
    }
    
    @Override
    public SensorType getSensorType() {
        return SensorType.StepCounter;
    }
    
    public double getStepCount() {
        return this.stepCount;
    }
    
}
