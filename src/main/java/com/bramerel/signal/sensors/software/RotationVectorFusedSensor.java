package com.bramerel.signal.sensors.software;

import com.bramerel.signal.sensors.SensorType;

/**
 * Represents the fused rotation vector sensor signal, which is of SensorType RotationVectorFused.
 */
public class RotationVectorFusedSensor extends RotationVectorSensor {

    private static final long serialVersionUID7 = -7063299235195311647L;

    /**
     * Only the reported type differs; the fused vector is stored through RotationVectorSensor's
     * field.
     */
    @Override
    public SensorType getSensorType() {
        return SensorType.RotationVectorFused;
    }
}
