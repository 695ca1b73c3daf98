/*
 * Read/write contract for the positioning options: algorithm, logging flag and path, location mode
 * and outdoor algorithm.
 */
package com.bramerel.positioning.config;

import com.bramerel.positioning.model.info.LocationMode;

public interface OptionAccessor {

    String getAlgorithm();
    boolean getIsLoggable();
    String getLogPath();
    LocationMode getMode();
    String getOutdoorAlgorithm();

    void setAlgorithm(String algorithm);
    void setIsLoggable(boolean isLoggable);
    void setLogPath(String logPath);
    void setMode(LocationMode mode);
    void setOutdoorAlgorithm(String outdoorAlgorithm);
}
