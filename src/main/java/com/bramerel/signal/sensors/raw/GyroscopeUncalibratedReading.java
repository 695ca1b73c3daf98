/*
 * Holds an uncalibrated gyroscope sample as a value array; GyroscopeReading extends it and changes
 * only the reported sensor kind.
 */
package com.bramerel.signal.sensors.raw;

import com.bramerel.signal.sensors.Sensor2;
import com.bramerel.signal.sensors.SensorType;

/**
 * ## 3-Axis Uncalibrated Gyroscope Reading
 * The reading from a 3-axis gyroscope sensor.
 */
public class GyroscopeUncalibratedReading extends Sensor2{
    private static final long VERSION_ID = -7063299235195311639L;

    /**
     * Null until setValues runs; stored and returned by reference, not copied.
     */
    private double[] values;

    public GyroscopeUncalibratedReading() {
        super();
    }

    public void setValues(double[] values) {
        this.values = values;
    }

    @Override
    public SensorType getSensorType() {
        return SensorType.GyroscopeUncalibrated;
    }
    public double[] getValues() {
        return values;
    }
}
