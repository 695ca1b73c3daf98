/*
 * Labels a two-element feature array with a fixed linear score, 0.1606 * features[0] - 0.4955 *
 * features[1] + 11.9123: a negative score means OUTDOOR, and zero or above means INDOOR.
 */
package com.bramerel.positioning.positioning.statemanager.sitedetector.classifier;

import com.bramerel.positioning.positioning.statemanager.sitedetector.IODetectionResult;
import com.bramerel.positioning.positioning.statemanager.sitedetector.IoDetector;

public class LogisticRegressionClassifier extends IoDetector {

    @Override
    public IODetectionResult detect(Double[] features) {
        // Example: {0, 25} gives 11.9123 - 12.3875 = -0.4752, so OUTDOOR. A null element fails on
        // unboxing with a NullPointerException.
        double score = features[0] * 0.1606 - features[1] * 0.4955 + 11.9123;
        if (score < 0) {
            return IODetectionResult.OUTDOOR;
        } else {
            return IODetectionResult.INDOOR;
        }
    }

    @Override
    public String getName() {
        return "LR";
    }
}
