package com.bramerel.signal.sensors.software;

import com.bramerel.signal.sensors.SensorType;

/**
 * Represents game rotation vector sensor signal, which is of SensorType GameRotationVector 
 */
public class GameRotationVectorSensor extends RotationVectorSensor {
    private static final long serialVersionUID5 = -7063299235195311644L;
    
    /**
     * Only the reported type differs; the rotation vector field and its accessors come from
     * RotationVectorSensor.
     */
    @Override
    public SensorType getSensorType() {
        return SensorType.GameRotationVector;
    }
}
