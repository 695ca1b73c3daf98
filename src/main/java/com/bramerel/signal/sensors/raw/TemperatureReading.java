/*
 * Holds a temperature sample as a value array and reads the temperature from its first element.
 */
package com.bramerel.signal.sensors.raw;

import com.bramerel.signal.sensors.Sensor2;
import com.bramerel.signal.sensors.SensorType;

/**
 * ## Temperature reading.
 */
public class TemperatureReading extends Sensor2 {
    private static final long VERSION_ID = -7063299235195311643L;

    private double[] values;

    public void setValues(double[] values) {
        this.values = values;
    }

    @Override
    public SensorType getSensorType() {
        return SensorType.Temperature;
    }
    /**
     * @return the first temperature value.
     */
    public double getTemperature() {
        // Guards only against a missing array; an empty array still fails, with an index error on
        // values[0].
        if(values == null) {
            throw new RuntimeException("No temperature data.");
        }
        return values[0];
    }

    public double[] getValues() {
        return values;
    }
}
