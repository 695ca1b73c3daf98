package com.bramerel.map.interfaces;

import com.bramerel.map.BramerelMap;

/**
 * Called with the BramerelMap class once the map is ready.
 */
public interface OnBramerelMapReadyCallback {
    void onBramerelMapReady(BramerelMap bramerelMap);

}
