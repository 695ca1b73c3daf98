/*
 * Configuration for one phone model, holding ModeAlgorithmConfig entries and answering lookups by
 * LocationMode, including a shortcut straight to the algorithm name.
 */
package com.bramerel.positioning.config;

import com.bramerel.positioning.model.info.LocationMode;

import java.util.ArrayList;
import java.util.List;

public class PhoneConfig {
    private String                    phoneModel;
    private List<ModeAlgorithmConfig> modeAlgorithmConfigList = new ArrayList<>();

    public List<ModeAlgorithmConfig> getModeAlgorithmConfigList() {
        return modeAlgorithmConfigList;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setModeAlgorithmConfigList(List<ModeAlgorithmConfig> modeAlgorithmConfigList) {
        this.modeAlgorithmConfigList = modeAlgorithmConfigList;
    }

    public ModeAlgorithmConfig getConfigForMode(LocationMode mode) {
        // Linear scan that returns the first entry whose mode equals the requested one, so later
        // entries with the same mode are never returned; every entry needs a non-null mode because
        // equals is called on it.
        for (ModeAlgorithmConfig config : modeAlgorithmConfigList) {
            if (config.getLocationMode().equals(mode)) {
                return config;
            }
        }
        return null;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void addModeAlgorithmConfig(ModeAlgorithmConfig modeAlgorithmConfig) {
        // ModeAlgorithmConfig keeps Object's equals, so this only blocks adding the same instance
        // twice; two instances for the same mode are both kept.
        if (!modeAlgorithmConfigList.contains(modeAlgorithmConfig)) {
            modeAlgorithmConfigList.add(modeAlgorithmConfig);
        }
    }

    public String getAlgorithmForMode(LocationMode mode) {
        // Null when no entry matches the mode; otherwise the lookup runs a second time to fetch
        // that entry's algorithm.
        if (getConfigForMode(mode) != null) {
            return getConfigForMode(mode).getAlgorithm();
        } else {
            return null;
        }
    }
}
