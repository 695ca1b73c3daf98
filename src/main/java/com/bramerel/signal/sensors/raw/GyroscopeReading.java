package com.bramerel.signal.sensors.raw;

import com.bramerel.signal.sensors.SensorType;

/**
 * ## 3-Axis Gyroscope Reading
 * The reading from a 3-axis gyroscope sensor.
 */
public class GyroscopeReading extends GyroscopeUncalibratedReading {
    private static final long serialVersionUID3 = -7063299235195311604L;

    public GyroscopeReading() {
        super();
    }

    /**
     * Only the reported type differs from GyroscopeUncalibratedReading. The values storage is
     * inherited.
     */
    @Override
    public SensorType getSensorType() {
        return SensorType.Gyroscope;
    }
}
