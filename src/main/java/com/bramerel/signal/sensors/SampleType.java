package com.bramerel.signal.sensors;

/**
 * class SampleType.
 * <p>
 * The collected data type.
 */
public enum SampleType {
    /**
     * Only the first three constants are not deprecated. Removing or reordering any constant
     * changes the ordinal() of those after it.
     */
    WALKSURVEY,   // A collection of sensor data in a *walk* path.
    P2P,          // A point to point measurement.
    CROWDSOURCE,  // Crowdsourcing data during free walking.

    /**
     * @deprecated
     * This data type has been deprecated.
     */
    @Deprecated PHOTO,

    /**
     * @deprecated
     * This data type has been deprecated.
     */
    @Deprecated PHOTOTRACE,

    /**
     * @deprecated
     * This data type has been deprecated.
     */
    @Deprecated PRESSURE
}
