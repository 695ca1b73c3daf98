/*
 * Labels which source and fusion stage produced a reported location, split into indoor and
 * outdoor.
 */
package com.bramerel.positioning.positioning.positioner;

public enum FusionType {
    WIFI_INDOOR,
    MEASUREMENT_INDOOR,
    PREDICTION_INDOOR,
    GPS_OUTDOOR,
    MEASUREMENT_OUTDOOR,
    PREDICTION_OUTDOOR;
}
