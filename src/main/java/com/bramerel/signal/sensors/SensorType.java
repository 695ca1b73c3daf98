package com.bramerel.signal.sensors;

/**
 * class SensorType.
 *
 * Defines the sensor types within sensor modules.
 *
 */
public enum SensorType {
    /**
     * Accelerometer.
     */
    Accelerometer,

    /**
     * Nearby bluetooth devices.
     */
    Bluetooth,

    /**
     * GPS.
     */
    GPS,

    /**
     * Gyroscope.
     */
    Gyroscope,

    /**
     * Uncalibrated gyroscope.
     */
    GyroscopeUncalibrated,

    /**
     * Light sensor.
     */
    Light,

    /**
     * Magnetic field.
     */
    MagneticField,

    /**
     * Uncalibrated magnetic field.
     */
    MagneticFieldUncalibrated,

    /**
     * Pressure.
     */
    Pressure,

    /**
     * Proximity sensor.
     */
    ProximitySensor,

    /**
     * Temperature sensor.
     */
    Temperature,

    /**
     * Wifi sensor.
     */
    Wifi,

    /**
     * Related to game rotation vectors.
     */
    GameRotationVector,

    /**
     * Related to geomagnetic rotation vectors.
     */
    GeomagneticRotationVector,

    /**
     * Related to gravity.
     */
    Gravity,

    /**
     * Related to linear acceleration.
     */
    LinearAcceleration,

    /**
     * Related to rotation vectors.
     */
    RotationVector,

    /**
     * Related to fused rotation vectors.
     */
    RotationVectorFused,

    /**
     * Step detection.
     */
    StepDetector,

    /**
     * Step count.
     */
    StepCounter,

    /**
     * Related to motion state.
     */
    MotionState,

    /**
     * Related to a device's orientation.
     */
    Orientation,

    /**
     * Related to a device's posture.
     */
    PostureDetector,

    /**
     * Related to a device's direction.
     */
    Direction

}
