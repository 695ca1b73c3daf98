/*
 * Callback for detection results from IoDetectionService, with the timestamp each result applies
 * to.
 */
package com.bramerel.positioning.positioning.statemanager.sitedetector.detection;

import com.bramerel.positioning.positioning.statemanager.sitedetector.IODetectionResult;

public interface IoDetectionListener {
    void onDetectionResult(long timestamp, IODetectionResult res);
}
