/*
 * Holds one GPS sample: a provider string and a value array, reported as the GPS sensor kind.
 */
package com.bramerel.signal.sensors.raw;

import com.bramerel.signal.sensors.Sensor2;
import com.bramerel.signal.sensors.SensorType;

/**
 * ## GPS reading.
 */
public class GpsReading extends Sensor2 {
    private static final long VERSION_ID = -7063299235195311638L;

    private String provider;
    /**
     * Null until setValues runs; the array is stored and handed back by reference, so a caller's
     * edits change this reading.
     */
    private double[] values;

    public void setValues(double[] values) {
        this.values = values;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    @Override
    public SensorType getSensorType() {
        return SensorType.GPS;
    }
    public String getProvider() {
        return provider;
    }
    public double[] getValues() {
        return values;
    }
}
