/*
 * Registered by the one-argument client constructor. When the positioning manager reports
 * destruction, it nulls the client's positioner so client methods only log, and clears the
 * singleton so the next getInstance builds a new client.
 */
package com.bramerel.positioning.positioning.api;

import com.bramerel.positioning.positioning.core.PositioningManager;

class ClientDestroyListener implements PositioningManager.ServiceDestroyListener {
    final BramerelPositioningClient client;

    ClientDestroyListener(BramerelPositioningClient prv) {
        this.client = prv;
    }

    @Override
    public void onDestroy() {
        client.positioner = null;

        BramerelPositioningClient.instance = null;

        BramerelPositioningClient.LOGGER.info("BramerelPositioningClient Destroy");
    }
}
