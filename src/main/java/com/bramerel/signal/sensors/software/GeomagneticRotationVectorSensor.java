package com.bramerel.signal.sensors.software;

import com.bramerel.signal.sensors.SensorType;

/**
 * Represents geomagnetic rotation vector sensor signal, which is of SensorType GeomagneticRotationVector 
 */
public class GeomagneticRotationVectorSensor extends RotationVectorSensor {
    private static final long serialVersionUID6 = -7063299235195311624L;
    
    /**
     * Only the reported type differs from RotationVectorSensor; the vector itself is stored by the
     * parent class.
     */
    @Override
    public SensorType getSensorType() {
        return SensorType.GeomagneticRotationVector;
    }
}
