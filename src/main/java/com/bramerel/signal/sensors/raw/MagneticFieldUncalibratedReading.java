/*
 * Holds an uncalibrated magnetic-field sample as a value array; MagneticFieldReading extends it
 * and changes only the reported sensor kind.
 */
package com.bramerel.signal.sensors.raw;

import com.bramerel.signal.sensors.Sensor2;
import com.bramerel.signal.sensors.SensorType;

/**
 * ## 3-Axis Uncalibrated Magnetic Field Reading
 * The reading from a 3-axis magnetic-field sensor.
 */
public class MagneticFieldUncalibratedReading extends Sensor2 {
    private static final long VERSION_ID = -7063299235195311641L;

    /**
     * Null until setValues runs; stored and returned by reference, not copied.
     */
    private double[] values;
    public MagneticFieldUncalibratedReading() {
    }

    public void setValues(double[] values) {
        this.values = values;
    }

    @Override
    public SensorType getSensorType() {
        return SensorType.MagneticFieldUncalibrated;
    }
    public double[] getValues() {
        return values;
    }

}
