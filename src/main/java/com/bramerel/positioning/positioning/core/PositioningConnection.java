/*
 * Connects PositioningManager to the bound service. On connection it takes the service from the
 * local binder, configures it with the manager's option and handler, and starts positioning; on
 * disconnection it clears the reference.
 */
package com.bramerel.positioning.positioning.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class PositioningConnection implements ServiceConnection {
    final PositioningManager manager;

    PositioningConnection(PositioningManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        PositioningManager.LOGGER.debug("onServiceConnected");
        PositioningService.LocalBinder binder = (PositioningService.LocalBinder) service;
        manager.service = binder.getService();
        // Configuration comes first so the service starts with the manager's current option and
        // posts to its handler.
        manager.service.configure(manager.option, manager.handler);
        manager.service.startPositioning();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        PositioningManager.LOGGER.debug("onServiceDisconnected");
        manager.service = null;
    }
}
