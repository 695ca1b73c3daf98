/*
 * Registered by the client constructor that takes an identity pool and region. On destruction it
 * nulls the client's positioner so client methods only log, and clears the singleton so
 * getInstance creates a fresh client.
 */
package com.bramerel.positioning.positioning.api;

import com.bramerel.positioning.positioning.core.PositioningManager;

class ClientDestroyObserver implements PositioningManager.ServiceDestroyListener {
    final BramerelPositioningClient client;

    ClientDestroyObserver(BramerelPositioningClient prv) {
        this.client = prv;
    }

    @Override
    public void onDestroy() {
        client.positioner = null;

        BramerelPositioningClient.instance = null;

        BramerelPositioningClient.LOGGER.info("BramerelPositioningClient Destroy");
    }
}
