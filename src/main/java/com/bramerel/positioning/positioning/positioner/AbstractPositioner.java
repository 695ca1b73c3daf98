/*
 * Base for positioners fed by fusion events. It keeps a running flag and a list of
 * PositionListeners, and it passes each produced location to all of them in the order they were
 * registered. Subclasses supply the name, start, stop and an external location update, and
 * setFloor does nothing unless overridden.
 */
package com.bramerel.positioning.positioning.positioner;

import com.bramerel.positioning.fusion.listener.FusionListener;
import com.bramerel.positioning.model.location.Location;
import com.bramerel.positioning.model.location.PositioningLocation;
import com.bramerel.signal.place.Floor;
import com.bramerel.signal.place.LatLon2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractPositioner extends FusionListener {

    protected AtomicBoolean running = new AtomicBoolean(false);
    /**
     * This list is not synchronised. A listener added twice is called twice, and remove drops one
     * occurrence.
     */
    protected List<PositionListener> listeners = new ArrayList<>();

    public void addListener(PositionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PositionListener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners(
        Location location,
        double accuracy,
        long timestamp,
        FusionType type,
        PositioningLocation.PositioningType positioningType) {
        // Listeners should not add or remove listeners from inside onLocation, because the
        // for-each over the ArrayList would then usually throw ConcurrentModificationException.
        for (PositionListener listener : listeners) {
            listener.onLocation(location, accuracy, timestamp, type, positioningType);
        }
    }

    public abstract String getName();

    public void setFloor(Floor floor) {
    }

    public abstract void updateLocation(LatLon2 location, double accuracy);

    public abstract void start();

    public abstract void stop();

}
