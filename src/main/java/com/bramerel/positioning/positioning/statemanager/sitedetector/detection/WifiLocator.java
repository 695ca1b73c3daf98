/*
 * Wraps a RemoteQueueExecutor and the PositioningApi client. startLocating and stopLocating gate
 * the executor with the running flag, and locateGlobal or locateSingleFloor enqueue a task and
 * callback pair for one Wi-Fi sample. The package-private fields callbacks, running,
 * lastLocateTime and api are shared with those tasks and callbacks, which use them to build
 * requests, drop late replies and record success times. Results return through notifyCallbacks;
 * errors go to listeners straight from the callbacks.
 */
package com.bramerel.positioning.positioning.statemanager.sitedetector.detection;

import android.content.Context;

import com.bramerel.positioning.executor.remote.PositioningApi;
import com.bramerel.positioning.executor.remote.RemoteQueueExecutor;
import com.bramerel.positioning.model.dto.LatLon;
import com.bramerel.positioning.model.dto.PositioningResponseBody;
import com.bramerel.positioning.positioning.core.PositioningManager;
import com.bramerel.positioning.positioning.statemanager.sitedetector.SiteDetectionType;
import com.bramerel.signal.place.Floor;
import com.bramerel.signal.place.LatLon2;
import com.bramerel.signal.sensors.raw.wifi.WifiReading;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends Wi-Fi readings to the positioning server, either globally or for a
 * single floor, and passes the located building, floor and positions or the
 * errors on to the registered WifiLocatorListeners.
 */
public class WifiLocator {

    static final Logger LOG = LoggerFactory.getLogger(WifiLocator.class);

    List<WifiLocatorListener> callbacks = new ArrayList<>();

    /**
     * Set by startLocating and cleared by stopLocating; both locate methods and the success and
     * error handlers check it, so work after a stop is ignored.
     */
    AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Starts at 0, so the first single-floor request is never throttled; both success callbacks
     * update it.
     */
    AtomicLong lastLocateTime = new AtomicLong();

    /**
     * Minimum gap in milliseconds between single-floor requests; global requests ignore it.
     */
    private long minLocateInterval = 7000L;

    private PositioningManager.MessageHandler listener;

    private RemoteQueueExecutor scanner;

    PositioningApi api;

    public WifiLocator(Context context, PositioningManager.MessageHandler listener) {
        this.listener = listener;
        scanner = new RemoteQueueExecutor();

        api = new PositioningApi.PositioningApiClient(context).getApi();
    }

    public synchronized void startLocating() {
        // compareAndSet makes a repeated start a no-op, so the executor starts once per start/stop
        // cycle.
        if (running.compareAndSet(false, true)) {
            LOG.debug("WifiLocator start");
            scanner.start();
        }
    }

    public synchronized void stopLocating() {
        if (running.compareAndSet(true, false)) {
            LOG.debug("WifiLocator stop");
            scanner.stop();
        }
    }

    public void removeCallback(WifiLocatorListener listener) {
        if (listener != null && callbacks.contains(listener)) {
            callbacks.remove(listener);
        }
    }

    /**
     * Stops and starts the executor but leaves running unchanged.
     */
    public synchronized void restart() {
        LOG.debug("WifiLocator restart");
        scanner.stop();
        scanner.start();
    }

    /**
     * 全局地图
     *
     * @param sample wifi reading
     */
    public void locateGlobal(WifiReading sample) {
        if (!running.get()) {
            return;
        }

        Date requestTime = new Date();
        scanner.enqueue(new OriginalLocateTask(this,
                SiteDetectionType.GLOBAL_LOCATE,
                new OriginalLocateCallback(this, requestTime, sample),
                sample));
    }

    public void locateSingleFloor(String buildingId, String floorId, WifiReading sample) {
        if (!running.get()) {
            return;
        }

        Date requestTime = new Date();
        // Example: last locate at 10000 ms and now 15000 ms gives 5000 < 7000, so the sample is
        // dropped; at 17000 ms the gap is 7000 and the request goes out.
        if (requestTime.getTime() - lastLocateTime.get() < minLocateInterval) {
            return; // filter-out
        }

        scanner.enqueue(new SingleFloorLocateTask(this,
                SiteDetectionType.SINGLE_FLOOR_LOCATE,
                new SingleFloorLocateCallback(this, requestTime, sample),
                buildingId,
                floorId,
                sample));
    }

    public void addCallback(WifiLocatorListener listener) {
        if (listener != null && !callbacks.contains(listener)) {
            callbacks.add(listener);
        }
    }

    void notifyCallbacks(SiteDetectionType type, PositioningResponseBody body, long timestamp) {
        // Only the first floor of the response is used; the body must list at least one floor.
        Floor floor = body.getFloors().get(0);
        // Positions are converted once, and the same map goes to every listener.
        Map<LatLon2, Double> latlons = LatLon.convertToLatLonDistribution(floor, body.getLatLons());
        for (WifiLocatorListener listener : callbacks) {
            listener.onLocateResult(type, body.getBuildingId(), floor, latlons, timestamp);
        }
    }
}
