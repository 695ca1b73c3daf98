/*
 * Turns GNSS summaries (satellite count and mean C/N0) into debounced detection results for
 * registered listeners, and falls back to INDOOR when summaries stop arriving. notifyIndoor
 * classifies each summary with the IoDetector, pushes the timeout back and feeds a run of equal
 * results; listeners hear nothing until a run reaches MAX_RESULTS. start() must come first:
 * resetTimer only re-arms a timer that already exists, so before start() or after stop() no INDOOR
 * timeout can fire. The timeout task runs on the Timer's own thread, while notifyIndoor runs on
 * its caller's thread.
 */
package com.bramerel.positioning.positioning.statemanager.sitedetector.detection;

import com.bramerel.positioning.positioning.statemanager.sitedetector.IODetectionResult;
import com.bramerel.positioning.positioning.statemanager.sitedetector.IoDetector;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * start() arms a one-shot timer. If nothing cancels it within VACANT_TIMEOUT_MS (1500 ms), every
 * listener gets INDOOR with the time it fires. Each GNSS summary is classified and restarts it.
 */
public class IoDetectionService {

    private final static Logger LOG = LoggerFactory.getLogger(IoDetectionService.class);
    private final static long VACANT_TIMEOUT_MS = 1500;

    private final static int MAX_RESULTS = 3;

    /**
     * Guards only the timer field; results and listeners are read and changed without it.
     */
    private Lock lock = new ReentrantLock();

    private Timer timer;

    /**
     * Holds one run of equal results, at most MAX_RESULTS long; see recordResult.
     */
    private List<IODetectionResult> results = new ArrayList<>();
    private List<IoDetectionListener> listeners = new ArrayList<>();
    private IoDetector classifier;

    public IoDetectionService(IoDetector classifier) {
        this.classifier = classifier;
    }

    private void clearResults() {
        results.clear();
    }

    /**
     * Setting timer back to null lets startTimer arm a fresh one and stops resetTimer from
     * re-arming after stop().
     */
    private void cancelTimer() {
        lock.lock();
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
                LOG.debug("Cancel IoDetectorTimer");
            }
        } catch (Exception e) {
            LOG.error("Stop timer failed.", e);
        } finally {
            lock.unlock();
        }
    }

    public void removeListener(IoDetectionListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void stop() {
        LOG.debug("GNSSIODetector stop");
        cancelTimer();
        clearResults();
    }

    public void addListener(IoDetectionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        LOG.debug("GNSSIODetector start");
        // If the raw data stream has been no available under some timeout, you
        // will get indoor detection result.
        startTimer(VACANT_TIMEOUT_MS);
    }

    private void startTimer(long timeout) {
        lock.lock();
        try {
            // A second start() while a timer exists does nothing, so timers never pile up.
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new IoDetectorTimerTask(), timeout);
                LOG.debug("Start IoDetectorTimer");
            }
        } catch (Exception e) {
            LOG.error("Start timer failed.", e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Listeners receive the classifier's result for the satellite count and mean C/N0 once it is
     * the same MAX_RESULTS times in a row.
     */
    public void notifyIndoor(long timestmap, int satelliteCount, double avgSnr) {
        IODetectionResult result = classifier.detect(new Double[]{(double) satelliteCount, avgSnr});
        LOG.debug("IO detection result: {}", result.toString());
        resetTimer(VACANT_TIMEOUT_MS);
        recordResult(result);
        // The first two equal results of a run are held back; from the third on, every further
        // equal result is sent, because recordResult keeps the list at three.
        if (results.size() < MAX_RESULTS) {
            return;
        }
        for (IoDetectionListener listener : listeners) {
            listener.onDetectionResult(timestmap, result);
        }
    }

    /**
     * Any value not already in the list clears it first, so the list never mixes values. Example:
     * INDOOR, INDOOR, then a different value X leaves [X]; two more X fill it to three, and a
     * fourth X drops the oldest so the size stays at three.
     */
    private void recordResult(IODetectionResult result) {
        if (!results.contains(result)) {
            // clear old results
            results.clear();
        }
        results.add(result);
        if (results.size() > MAX_RESULTS) {
            results.remove(0);
        }
    }

    private void resetTimer(long timeout) {
        lock.lock();
        try {
            // Reschedules only when a timer exists; a cancelled java.util.Timer cannot take new
            // tasks, so a new Timer and task replace it. After the timeout has fired the field is
            // still set, so the next summary re-arms it.
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = new Timer();
                timer.schedule(new IoDetectorTimerTask(), timeout);
                LOG.debug("Cancel IoDetectorTimer");
            }
        } catch (Exception e) {
            LOG.error("Reset timer failed.", e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Fires once per arming; listeners get INDOOR stamped with the wall-clock time of the timeout,
     * not of any summary.
     */
    class IoDetectorTimerTask extends TimerTask {

        @Override
        public void run() {
            for (IoDetectionListener listener : listeners) {
                listener.onDetectionResult(System.currentTimeMillis(), IODetectionResult.INDOOR);
            }
            LOG.debug("GNSS raw measurement vacant timeout, notify indoor detection result.");
        }
    }
}
