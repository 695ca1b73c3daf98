package com.bramerel.signal.sensors.raw;

import com.bramerel.signal.sensors.SensorType;

/**
 * ## 3-Axis Magnetic Field Reading
 * The reading from a 3-axis magnetic-field sensor.
 */
public class MagneticFieldReading extends MagneticFieldUncalibratedReading{
    private static final long serialVersionUID4 = -7063299235195311602L;
    public MagneticFieldReading() {
        super();
    }

    /**
     * Only the reported type differs from MagneticFieldUncalibratedReading. The values storage is
     * inherited.
     */
    @Override
    public SensorType getSensorType() {
        return SensorType.MagneticField;
    }

}
