/*
 * Keeps the indoor selector switches and forwards each change to the Selector widget. The getters
 * return the last value set, which starts at true, and do not query the widget.
 */
package com.bramerel.map.impl;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.bramerel.map.interfaces.IUiSettings;
import com.bramerel.map.widget.selector.Selector;

public class BramerelUiSettings implements IUiSettings {
    private UiSettings uiSettings;
    private MapView mapView;
    private Selector selector;

    private boolean selectorEnabled = true;
    private boolean buildingSelectorEnabled = true;

    public BramerelUiSettings(UiSettings uiSettings, MapView mapView, Selector selector) {
        this.uiSettings = uiSettings;
        this.mapView = mapView;
        this.selector = selector;
    }

    /**
     * The flag shows or hides the whole selector and is stored before it is forwarded.
     */
    @Override
    public void setSelectorEnabled(boolean selectorEnabled) {
        this.selectorEnabled = selectorEnabled;
        selector.setVisibility(selectorEnabled);
    }

    /**
     * Only the building part of the selector is switched; the floor part keeps its state.
     */
    @Override
    public void setBuildingSelectorEnabled(boolean buildingSelectorEnabled) {
        this.buildingSelectorEnabled = buildingSelectorEnabled;
        selector.setBuildingSelectorEnable(buildingSelectorEnabled);
    }

    @Override
    public boolean isSelectorEnabled() {
        return selectorEnabled;
    }

    @Override
    public boolean isBuildingSelectorEnabled() {
        return buildingSelectorEnabled;
    }

    /**
     * The gravity value is passed to the selector unchanged and is not stored here.
     */
    @Override
    public void setSelectorPosition(int gravity) {
        selector.setPosition(gravity);
    }


}
