/*
 * Mutable option holder behind OptionAccessor, where each getter returns what its setter last
 * stored. The defaults are normal mode, no algorithm override, the J48 outdoor algorithm, the
 * external root path for logs and logging off.
 */
package com.bramerel.positioning.config;

import com.bramerel.positioning.model.info.LocationMode;
import com.bramerel.positioning.utils.StoragePaths;

/**
 * Holds the positioning options: location mode, algorithms and logging.
 */
public class BramerelPositioningOption implements OptionAccessor{

    private LocationMode mode = LocationMode.NORMAL;
    /**
     * Null means no override, so PositionerFactory falls back to the mode config and then to its
     * NUKF default.
     */
    private String algorithm = null;
    /**
     * SiteDetectorFactory builds a J48Classifier only for exactly "J48"; any other value, null
     * included, gives the logistic regression classifier.
     */
    private String outdoorAlgorithm = "J48";
    /**
     * Read once per instance, at construction.
     */
    private String logPath = StoragePaths.getExternalRootPath();
    private boolean isLoggable = false;

    @Override
    public String getAlgorithm() {
        return algorithm;
    }

    @Override
    public boolean getIsLoggable() {
        return isLoggable;
    }

    @Override
    public String getLogPath() {
        return logPath;
    }

    @Override
    public LocationMode getMode() {
        return mode;
    }

    @Override
    public String getOutdoorAlgorithm() {
        return outdoorAlgorithm;
    }

    @Override
    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public void setIsLoggable(boolean isLoggable) {
        this.isLoggable = isLoggable;
    }

    @Override
    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    @Override
    public void setMode(LocationMode mode) {
        this.mode = mode;
    }

    @Override
    public void setOutdoorAlgorithm(String outdoorAlgorithm) {
        this.outdoorAlgorithm = outdoorAlgorithm;
    }
}
