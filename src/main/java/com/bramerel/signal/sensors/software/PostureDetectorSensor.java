/*
 * Carries one PostureState, Flat or NonFlat, and reports SensorType.PostureDetector; text can be
 * turned into a state with PostureState.fromString before it is passed to setPostureState.
 */
package com.bramerel.signal.sensors.software;

import com.bramerel.signal.sensors.SensorType;
import com.bramerel.signal.sensors.Sensor2;

/**
 * Represents the posture detector sensor signal, which is of SensorType PostureDetector.
 * 
 */
public class PostureDetectorSensor extends Sensor2 {
    private static final long serialVersionUID = -7063299235195311649L;
    
    private PostureState postureState;
    
    public void setPostureState(PostureState postureState) {
        this.postureState = postureState;
    }
    
    @Override
    public SensorType getSensorType() {
        return SensorType.PostureDetector;
    }

    /**
     * Null until setPostureState is called.
     */
    public PostureState getPostureState() {
        return this.postureState;
    }
}
