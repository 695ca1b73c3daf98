/*
 * Holds one pressure sample as a value array, reported as the Pressure sensor kind.
 */
package com.bramerel.signal.sensors.raw;

import com.bramerel.signal.sensors.Sensor2;
import com.bramerel.signal.sensors.SensorType;

/**
 * ## Barometric Pressure Reading
 * The reading from a pressure sensor.
 */
public class PressureReading extends Sensor2 {
    private static final long VERSION_ID = -7063299235195311633L;
    /**
     * Protected, so subclasses can read it directly; null until setValues runs.
     */
    protected double[] values;

    public PressureReading() {
        super();
    }

    public void setValues(double[] values) {
        this.values = values;
    }

    @Override
    public SensorType getSensorType() {
        return SensorType.Pressure;
    }
    public double[] getValues() {
        return values;
    }
}
