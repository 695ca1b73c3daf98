/*
 * Holds one proximity sample as a value array, reported as the ProximitySensor kind.
 */
package com.bramerel.signal.sensors.raw;

import com.bramerel.signal.sensors.Sensor2;
import com.bramerel.signal.sensors.SensorType;

/**
 * ## Proximity Sensor Reading
 * The reading from a proximity sensor.
 */
public class ProximityReading extends Sensor2 {
    private static final long VERSION_ID = -7063299235195311642L;

    /**
     * Null until setValues runs; stored and returned by reference, not copied.
     */
    private double[] values;
    public ProximityReading() {
        super();
    }

    public void setValues(double[] values) {
        this.values = values;
    }

    @Override
    public SensorType getSensorType() {
        return SensorType.ProximitySensor;
    }

    public double[] getValues() {
        return values;
    }
}
