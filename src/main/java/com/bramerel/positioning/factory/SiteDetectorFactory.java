package com.bramerel.positioning.factory;

import com.bramerel.positioning.config.BramerelPositioningOption;
import com.bramerel.positioning.positioning.statemanager.sitedetector.IoDetector;
import com.bramerel.positioning.positioning.statemanager.sitedetector.classifier.J48Classifier;
import com.bramerel.positioning.positioning.statemanager.sitedetector.classifier.LogisticRegressionClassifier;

/**
 * Creates the site detector for the option's outdoor algorithm.
 */
public class SiteDetectorFactory {

    private static final String J48_ID = "J48";
    private static final String LR_ID  = "LR";

    public static final IoDetector createSiteDetector(BramerelPositioningOption option) {
        // Only the exact string "J48" selects J48Classifier; "LR", null or any other string gives
        // LogisticRegressionClassifier.
        return (J48_ID.equals(option.getOutdoorAlgorithm())) ? new J48Classifier() : new LogisticRegressionClassifier();
    }
}
