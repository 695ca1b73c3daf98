/*
 * Decides whether the device is indoors and, if so, on which site and floor. It combines an
 * indoor/outdoor detector fed with GNSS summaries and a Wi-Fi locator fed with Wi-Fi scans. Wi-Fi
 * scans, pressure triggers, floor changes, detection results and locate results are queued as
 * tasks on one single-thread executor, so state changes and listener calls run one at a time in
 * arrival order. The lock guards creating, submitting to and shutting down that executor. start or
 * resume must run before events are handled, because only they create the executor; stop and pause
 * shut it down and clear the site and floor.
 */
package com.bramerel.positioning.positioning.statemanager.sitedetector;

import android.content.Context;

import com.bramerel.positioning.fusion.listener.FusionListener;
import com.bramerel.positioning.positioning.core.PositioningManager.MessageHandler;
import com.bramerel.positioning.positioning.statemanager.sitedetector.detection.IoDetectionService;
import com.bramerel.positioning.positioning.statemanager.sitedetector.detection.WifiLocator;
import com.bramerel.positioning.positioning.statemanager.sitedetector.trigger.DetectionTrigger;
import com.bramerel.signal.place.Floor;
import com.bramerel.signal.sensors.Sensor2;
import com.bramerel.signal.sensors.SensorType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SiteDetector extends FusionListener {

    static final Logger LOGGER = LoggerFactory.getLogger(SiteDetector.class);

    private DetectionTrigger trigger;

    /**
     * Held around every use of executor, so a submit cannot overlap with the executor being
     * replaced or shut down.
     */
    Lock lock = new ReentrantLock();

    Context context;

    /**
     * Gates event handling. start and resume set it; stop and pause clear it.
     */
    AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Null until the first start or resume, each of which creates a new executor after stop or
     * pause has shut down the old one. A stop before any start finds it null, and the resulting
     * exception is caught and printed.
     */
    ExecutorService executor;

    /**
     * Used for locate, True is using global locate  Otherwise, using single floor locate
     * with best floor guess
     */
    AtomicBoolean needsGlobalLocate = new AtomicBoolean(true);

    /**
     * Null means outdoors or no site found yet. DetectionResultTask and SiteUpdateTask test this
     * to decide on indoor/outdoor transitions.
     */
    AtomicReference<String> indoorSiteId = new AtomicReference<>();

    /**
     * Floor used for single-floor locates; WifiDataTask reads its id.
     */
    AtomicReference<Floor> currentFloor = new AtomicReference<>();

    WifiLocator locator;

    private IoDetectionService ioDetector;

    /**
     * Listeners are notified in the order they were added, from the executor thread.
     */
    List<SiteDetectionListener> listeners = new ArrayList<>();

    public SiteDetector(Context context,
                        MessageHandler session,
                        DetectionTrigger trigger,
                        IoDetector ioDetector) {
        this.context = context;
        this.trigger = trigger;
        this.locator = new WifiLocator(context, session);

        this.ioDetector = new IoDetectionService(ioDetector);
        // Indoor/outdoor results are routed through ResultDispatcher onto the executor.
        this.ioDetector.addListener(new ResultDispatcher(this));

        this.locator = new WifiLocator(context, session);
        // Locate results come back through LocateListenerImpl, which queues them on the executor.
        this.locator.addCallback(new LocateListenerImpl(this, session));
    }

    /**
     * Add {@link SiteDetectionListener}
     *
     * @param listener listener to add, null is ignored
     */
    public void addListener(SiteDetectionListener listener) {
        if (listener == null) {
            return;
        }

        // A listener already present, by equals, is not added again, so it is notified at most
        // once per event.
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
     * resume site detection task
     */
    public void resume() {
        // start and resume share this flag, so either one called while already running does
        // nothing.
        if (running.compareAndSet(false, true)) {
            LOGGER.info("SiteDetector resume");
            lock.lock();
            try {
                executor = Executors.newSingleThreadExecutor();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }

            // Each run begins with a global locate, because the site may have changed while
            // detection was stopped.
            needsGlobalLocate.compareAndSet(false, true);
            ioDetector.start();
        }
    }

    /**
     * Does what resume does, and also resets the pressure trigger.
     */
    public void start() {
        if (running.compareAndSet(false, true)) {
            LOGGER.info("SiteDetector start");
            lock.lock();
            try {
                executor = Executors.newSingleThreadExecutor();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }

            trigger.reset();
            needsGlobalLocate.compareAndSet(false, true);
            ioDetector.start();
        }
    }

    /**
     * stop site detection task
     */
    public void stop() {
        LOGGER.info("SiteDetector stop");
        // Cleared first, so new sensor events and the failure tasks that check it are ignored from
        // now on.
        running.set(false);
        locator.stopLocating();
        ioDetector.stop();
        lock.lock();
        try {
            // shutdownNow interrupts the running task and drops the queued ones. Later submits are
            // skipped or rejected until start or resume creates a new executor.
            executor.shutdownNow();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }

        // New empty references replace the old ones, so later reads see no site and no floor.
        indoorSiteId = new AtomicReference<>();
        currentFloor = new AtomicReference<>();
    }

    /**
     * Called from tasks on the executor thread; true means the device is now outdoors.
     */
    void notifyListeners(boolean outdoor, long timestamp) {
        for (SiteDetectionListener l : listeners) {
            l.onIoChanged(timestamp, outdoor);
        }
    }

    /**
     * pause site detection task
     */
    public void pause() {
        // Acts only if running. It performs the same teardown as stop but leaves the trigger and
        // everything else unchanged.
        if (running.compareAndSet(true, false)) {
            LOGGER.info("SiteDetector pause");
            locator.stopLocating();
            ioDetector.stop();
            lock.lock();
            try {
                executor.shutdownNow();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }

            indoorSiteId = new AtomicReference<>();
            currentFloor = new AtomicReference<>();
        }
    }

    /**
     * Switch from indoor to outdoor: notify listeners, stop locating and clear site and floor
     *
     * @param timestamp time of the change
     */
    void switchToOutdoor(long timestamp) {
        // Listeners hear about the switch before the state is cleared. Clearing site and floor
        // lets the next INDOOR result or locate result start a new indoor session.
        LOGGER.debug("IO change from Indoor to Outdoor.");
        notifyListeners(true, timestamp);
        locator.stopLocating();
        indoorSiteId = new AtomicReference<>();
        currentFloor = new AtomicReference<>();
    }

    @Override
    public void onSensorChanged(Sensor2 reading) {
        if (!running.get()) {
            return;
        }

        // Each Wi-Fi scan is queued. WifiDataTask chooses a global or single-floor locate when it
        // runs, not when it is queued.
        if (reading.getSensorType().equals(SensorType.Wifi)) {
            lock.lock();
            try {
                if (!executor.isTerminated()) {
                    executor.submit(new WifiDataTask(this, reading));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }

        }

        if (reading.getSensorType().equals(SensorType.Pressure)) {
            // A global locate is re-armed only when the trigger returns true for this reading.
            boolean triggered = trigger.onSensorEvent(reading);
            if (triggered) {
                lock.lock();
                try {
                    if (!executor.isTerminated()) {
                        executor.submit(new PressureTask(this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lock.unlock();
                }

            }
        }
    }

    @Override
    public void onGnssSummary(long now, int gnssCount, double satSnrMean) {
        if (!running.get()) {
            return;
        }

        // GNSS summaries skip the executor and go straight to the indoor/outdoor detector, whose
        // results return through ResultDispatcher.
        ioDetector.notifyIndoor(now, gnssCount, satSnrMean);
    }

    /**
     * Change floor
     *
     * @param f new floor
     */
    public void changeFloor(Floor f) {
        // Ignored when not running. Otherwise the floor is applied later, on the executor, by
        // FloorChangeTask.
        if (running.get()) {
            lock.lock();
            try {
                if (!executor.isTerminated()) {
                    executor.submit(new FloorChangeTask(this, f));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }

        }
    }
}
