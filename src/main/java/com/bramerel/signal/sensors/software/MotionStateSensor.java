/*
 * Carries one MotionState value, Walking or Standing, set by setMotionState and read by
 * getMotionState, and reports SensorType.MotionState.
 */
package com.bramerel.signal.sensors.software;

import com.bramerel.signal.sensors.SensorType;
import com.bramerel.signal.sensors.Sensor2;

/**
 * Represents the motion state sensor signal, which is of SensorType MotionState.
 */
public class MotionStateSensor extends Sensor2 {

    private static final long serialVersionUID = -7063299235195311648L;
    
    private MotionState motionState;
    
    public void setMotionState(MotionState motionState) {
        this.motionState = motionState;
    }
    
    @Override
    public SensorType getSensorType() {
        return SensorType.MotionState;
    }
    
    /**
     * Returns null if setMotionState was never called or was given null.
     */
    public MotionState getMotionState() {
        return this.motionState;
    }
}
