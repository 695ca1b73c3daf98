/*
 * Relays each indoor/outdoor change from site detection to every FusionListener registered on the
 * engine, passing the same timestamp and flag to each in list order.
 */
package com.bramerel.positioning.positioning.core;

import com.bramerel.positioning.fusion.listener.FusionListener;
import com.bramerel.positioning.positioning.statemanager.sitedetector.SiteDetectionListener;

class SiteDetectorForwarder extends SiteDetectionListener {

    final AndroidStateManager engine;

    SiteDetectorForwarder(AndroidStateManager engine) {
        this.engine = engine;
    }

    @Override
    public void onIoChanged(long timestamp, boolean isIndoor) {
        for (FusionListener l : engine.listeners)
            l.onFlagChanged(timestamp, isIndoor);
    }
}
