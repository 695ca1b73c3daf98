package com.bramerel.positioning.positioning.statemanager.sitedetector;

/**
 * Abstract site detector.
 *
 *
 */
public abstract class IoDetector {

    /**
     * Invoke the detect function can get the detection result if it indoor or outdoor.
     *
     * @param features current ioFeatures
     * @return IODetectionResult -> INDOOR or OUTDOOR
     */
    public abstract IODetectionResult detect(Double[] features);

    /**
     * Get name of this ioDetector.
     *
     * @return name
     */
    public abstract String getName();
}
