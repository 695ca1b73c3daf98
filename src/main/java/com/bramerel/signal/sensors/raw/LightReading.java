/*
 * Holds one light sensor sample as a value array, reported as the Light sensor kind.
 */
package com.bramerel.signal.sensors.raw;

import com.bramerel.signal.sensors.Sensor2;
import com.bramerel.signal.sensors.SensorType;

/**
 * ## Light Sensor Reading
 * The reading from a light sensor.
 */
public class LightReading extends Sensor2 {
    private static final long VERSION_ID = -7063299235195311640L;

    /**
     * Null until setValues runs; stored and returned by reference, not copied.
     */
    private double[] values;
    public LightReading() {
        super();
    }

    public void setValues(double[] values) {
        this.values = values;
    }

    @Override
    public SensorType getSensorType() {
        return SensorType.Light;
    }

    public double[] getValues() {
        return values;
    }
}
