/*
 * Per-mode record that pairs a LocationMode with an algorithm name, plus sensor frequency and
 * sensor type collections. PhoneConfig finds these records by mode, and PositionerFactory reads
 * the algorithm from the one it is handed.
 */
package com.bramerel.positioning.config;

import com.bramerel.positioning.model.info.LocationMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModeAlgorithmConfig {
    /**
     * Stays null until set; PositionerFactory uses it whenever the config is non-null, so a null
     * here fails its name checks and throws.
     */
    private String         algorithm;
    private LocationMode   locationMode;
    /**
     * Both collections start empty, and the getters return these live instances, so callers can
     * mutate them in place.
     */
    private HashMap<String, String> sensorFrequency = new HashMap<>();
    private List<String> sensorTypeList = new ArrayList<>();

    public String getAlgorithm() {
        return algorithm;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public HashMap<String, String> getSensorFrequency() {
        return sensorFrequency;
    }

    public List<String> getSensorTypeList() {
        return sensorTypeList;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setSensorFrequency(HashMap<String, String> sensorFrequency) {
        this.sensorFrequency = sensorFrequency;
    }

    public void setSensorTypeList(List<String> sensorTypeList) {
        this.sensorTypeList = sensorTypeList;
    }
}
