package com.bramerel.positioning.positioning.statemanager.sitedetector;

import com.bramerel.positioning.fusion.listener.FusionListener;
import com.bramerel.signal.place.Floor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class SiteDetectorBase extends FusionListener {
    /**
     * Whether pause the detection
     */
    protected AtomicBoolean paused = new AtomicBoolean(false);

    protected AtomicBoolean active = new AtomicBoolean(true);

    protected AtomicReference<String> indoorSiteId = new AtomicReference<>();

    protected AtomicReference<Floor> currentFloor = new AtomicReference<>();

    /**
     * Plain ArrayList: adding, removing and iterating take no lock, so the list must not change
     * while listeners are being notified.
     */
    protected List<SiteDetectionListener> listeners = new ArrayList<>();

    /**
     * Add {@link SiteDetectionListener}
     *
     * @param listener listener to add, null is ignored
     */
    public void addListener(SiteDetectionListener listener) {
        if (listener == null) {
            return;
        }

        // Adding a listener that is already present, by equals, is a no-op.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Remove {@link SiteDetectionListener}
     *
     * @param listener specific listener
     */
    public void removeListener(SiteDetectionListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Installs fresh holders instead of clearing the old ones, so a reference captured earlier
     * keeps its old value.
     */
    protected void resetState() {
        indoorSiteId = new AtomicReference<>();
        currentFloor = new AtomicReference<>();
    }

    /**
     * Get site id
     *
     * @return site id
     */
    public String getSiteId() {
        return indoorSiteId.get();
    }

    /**
     * Get floor info that rider locate
     *
     * @return floor info
     */
    public Floor getFloor() {
        return currentFloor.get();
    }

    /**
     * Stop site detection.
     */
    public abstract void stop();

    /**
     * Start site detection.
     */
    public abstract void start();

    /**
     * Pause site detection.
     */
    public abstract void pause();

    /**
     * Resume site detection.
     */
    public abstract void resume();

    /**
     * Change floor
     *
     * @param f new floor info
     */
    public abstract void changeFloor(Floor f);
}
