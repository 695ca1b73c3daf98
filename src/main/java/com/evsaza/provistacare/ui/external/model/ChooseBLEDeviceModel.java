package com.evsaza.provistacare.ui.external.model;

/**
 * Holds one name, set in the constructor, with a getter and no setter.
 */
public class ChooseBLEDeviceModel {
    private String name;

    public ChooseBLEDeviceModel(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
