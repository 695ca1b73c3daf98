/*
 * Holds one 3-axis accelerometer sample as a double array, reported as the Accelerometer sensor
 * kind.
 */
package com.bramerel.signal.sensors.raw;

import com.bramerel.signal.sensors.Sensor2;
import com.bramerel.signal.sensors.SensorType;

/**
 * ## 3-Axis Accelerometer Reading
 * The reading from a 3-axis accelerometer sensor.
 */
public class AccelerometerReading extends Sensor2 {
    private static final long VERSION_ID = -7063299235195311606L;
    /**
     * Starts as a zero-filled three-element array; setValues swaps in the caller's array, whatever
     * its length.
     */
    protected double[] values = new double[3];
    public AccelerometerReading() {
    }

    public void setValues(double[] values) {
        this.values = values;
    }

    @Override
    public SensorType getSensorType() {
        return SensorType.Accelerometer;
    }

    public double[] getValues() {
        return values;
    }
}
