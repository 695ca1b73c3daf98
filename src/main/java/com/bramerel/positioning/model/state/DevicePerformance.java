/*
 * Ranks device performance in three levels, from LOW to HIGH.
 */
package com.bramerel.positioning.model.state;

public enum DevicePerformance {
    LOW,
    MIDDLE,
    HIGH
}
