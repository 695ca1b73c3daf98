package com.bramerel.signal.sensors.software;

import com.bramerel.signal.sensors.SensorType;
import com.bramerel.signal.sensors.Sensor2;

/**
 * Represents the orientation sensor signal, which is of SensorType Orientation. Orientation
 * is a double[3].
 */
public class OrientationSensor extends Sensor2{

    private static final long serialVersionUID = -7063299235195311601L;
    
    /**
     * Starts as a zeroed double[3], so getOrientation returns an array before any set.
     * setOrientation replaces it by reference and does not check the length.
     */
    protected double[] orientation = new double[3];
    
    public void setOrientation(double[] orientation) {
        this.orientation = orientation;
    }

    @Override
    public SensorType getSensorType() {
        return SensorType.Orientation;
    }
    
    public double[] getOrientation() {
        return this.orientation;
    }



}
