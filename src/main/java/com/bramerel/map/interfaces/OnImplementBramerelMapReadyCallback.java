package com.bramerel.map.interfaces;

/**
 * Called with the IBramerelMap interface type once the map is ready.
 */
public interface OnImplementBramerelMapReadyCallback {
    void onBramerelMapReady(IBramerelMap bramerelMap);

}
