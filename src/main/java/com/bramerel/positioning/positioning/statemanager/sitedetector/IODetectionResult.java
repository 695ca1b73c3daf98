package com.bramerel.positioning.positioning.statemanager.sitedetector;

/**
 * Outdoor or indoor detection result
 *
 */
public enum IODetectionResult {
    /**
     * Indoor
     */
    INDOOR,
    /**
     * Outdoor
     */
    OUTDOOR
}
