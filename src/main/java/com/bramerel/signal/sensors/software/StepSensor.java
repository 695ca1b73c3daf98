package com.bramerel.signal.sensors.software;

import com.bramerel.signal.sensors.Sensor2;

/**
 * Represents the step sensor signal, which is of SensorType StepCounter if it 
 * is a StepCounterSensor, or which is of SensorType StepDetector if it 
 * is a StepDetectorSensor. 
 */
public abstract class StepSensor extends Sensor2 {

    private static final long serialVersionUID = -7063299235195311623L;
    
    /**
     * The default of 0.55 applies to both the counter and the detector subclasses. setThreshold
     * accepts any value without a range check.
     */
    protected double threshold = 0.55;
    
    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }
    
    public double getThreshold() {
        return threshold;
    }

}
