/*
 * Carries a rotation vector as a double array and reports SensorType.RotationVector;
 * GameRotationVectorSensor, GeomagneticRotationVectorSensor and RotationVectorFusedSensor extend
 * it, overriding only getSensorType and sharing this storage.
 */
package com.bramerel.signal.sensors.software;

import com.bramerel.signal.sensors.SensorType;
import com.bramerel.signal.sensors.Sensor2;

public class RotationVectorSensor extends Sensor2 {
    private static final long serialVersionUID = -7063299235195311648L;
    
    protected double[] rotationVector;
    
    public void setRotationVector(double[] rotationVector) {
        this.rotationVector = rotationVector;
    }

    @Override
    public SensorType getSensorType() {
        return SensorType.RotationVector;
    }
    
    public double[] getRotationVector() {
        return this.rotationVector;
    }
}
