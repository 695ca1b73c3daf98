package com.bramerel.signal.sensors.software;

import com.bramerel.signal.sensors.SensorType;

/**
 * Represents step detector signal, which is of SensorType StepDetector. 
 */
public class StepDetectorSensor extends StepSensor {

    private static final long serialVersionUID9 = -7063299235195311650L;
    
    /**
     * Adds no fields of its own; the threshold comes from StepSensor and defaults to 0.55.
     */
    @Override
    public SensorType getSensorType() {
        return SensorType.StepDetector;
    }
    
}
