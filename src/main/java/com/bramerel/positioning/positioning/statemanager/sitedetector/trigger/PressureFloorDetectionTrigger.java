/*
 * Turns a stream of pressure readings into a floor-change signal. The first windowSize readings
 * only fill a sliding window; after that each reading is compared with the window mean. A jump
 * above thresholdUp moves STAYING to CHANGING and stamps the time. A drop back below thresholdDown
 * moves CHANGING to STAYING and returns true only if the change lasted longer than minDuration. A
 * lock serialises onSensorEvent and reset over the shared window and state.
 */
package com.bramerel.positioning.positioning.statemanager.sitedetector.trigger;

import com.bramerel.signal.sensors.Sensor2;
import com.bramerel.signal.sensors.SensorType;
import com.bramerel.signal.sensors.raw.PressureReading;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PressureFloorDetectionTrigger implements DetectionTrigger {

    private static final Logger LOG = LoggerFactory.getLogger(PressureFloorDetectionTrigger.class);
    /**
     * Holds at most windowSize recent values; once full, each further reading removes the oldest
     * and appends itself, so the size stays at windowSize.
     */
    private List<Double> window = new ArrayList<>();
    private int windowSize;
    private double thresholdUp;
    private double thresholdDown;
    private long minDuration;
    /**
     * Timestamp of the reading that entered CHANGING, in the same units as minDuration.
     */
    private long lastChangeTime;
    private State state = State.STAYING;
    private ReentrantLock lock = new ReentrantLock();

    public PressureFloorDetectionTrigger(int windowSize, double thresholdUp, double thresholdDown, long minDuration) {
        this.windowSize = windowSize;
        this.thresholdUp = thresholdUp;
        this.thresholdDown = thresholdDown;
        this.minDuration = minDuration;
    }

    /**
     * Collects optional settings, falling back to the defaults below, and passes them to the
     * constructor.
     */
    public static class Builder {
        // default windows size for pressure calculation
        private static final int DEFAULT_WINDOW_SIZE = 70;

        // threshold when pressure diff is greater than it, a floor change starts
        private static final double DEFAULT_THRESHOLD_UP = 0.07;
        private static final double DEFAULT_THRESHOLD_DOWN = 0.02;

        // min pressure change duration to trigger the event
        private static final long DEFAULT_MIN_DURATION = 3000;

        private int windowSize = DEFAULT_WINDOW_SIZE;
        private double thresholdUp = DEFAULT_THRESHOLD_UP;
        private double thresholdDown = DEFAULT_THRESHOLD_DOWN;
        private long minDuration = DEFAULT_MIN_DURATION;

        public static Builder create() {
            return new Builder();
        }

        public Builder windowSize(int windowSize) {
            this.windowSize = windowSize;
            return this;
        }

        public Builder thresholdUp(double thresholdUp) {
            this.thresholdUp = thresholdUp;
            return this;
        }

        public Builder thresholdDown(double thresholdDown) {
            this.thresholdDown = thresholdDown;
            return this;
        }

        public Builder minDuration(long minDuration) {
            this.minDuration = minDuration;
            return this;
        }

        public PressureFloorDetectionTrigger build() {
            return new PressureFloorDetectionTrigger(windowSize, thresholdUp, thresholdDown, minDuration);
        }
    }


    @Override
    public boolean onSensorEvent(Sensor2 sensor) {
        boolean triggered = false;

        if (sensor.getSensorType().equals(SensorType.Pressure)) {

            lock.lock();
            try {
                PressureReading reading = (PressureReading) sensor;
                // Filling readings are stored but never compared, so no trigger is possible until
                // windowSize readings have arrived.
                if (window.size() < windowSize) {
                    window.add((reading.getValues()[0]));
                } else {
                    // Compares against the mean of the previous readings, not including this one.
                    // Example with defaults: a mean of 1013.00 and a reading of 1013.10 give a
                    // diff of 0.10 > 0.07, which enters CHANGING.
                    double avg = average(window);
                    double diff = Math.abs(reading.getValues()[0] - avg);

                    if (diff > thresholdUp && state == State.STAYING) {
                        LOG.info("Floor changes.");
                        state = State.CHANGING;
                        lastChangeTime = sensor.getTimestamp();
                        triggered = false;
                    } else if (diff < thresholdDown && state == State.CHANGING) {
                        LOG.info("Floor change ends.");
                        state = State.STAYING;
                        if (sensor.getTimestamp() - lastChangeTime > minDuration) {
                            triggered = true;
                            LOG.info("Floor detection is triggered.");
                        } else {
                            triggered = false;
                        }
                    } else {
                        triggered = false;
                    }

                    // The window keeps sliding during a change, so its mean follows the new
                    // pressure level and the diff shrinks back toward thresholdDown.
                    window.remove(0);
                    window.add(reading.getValues()[0]);
                }
            } catch (Exception e) {
                // Any failure inside, such as a Pressure-typed event that is not a
                // PressureReading, surfaces unchecked; the lock is still released in finally.
                throw new RuntimeException(e);
            } finally {
                lock.unlock();
            }
        }
        return triggered;
    }

    @Override
    public void reset() {
        // Empties the window so the next windowSize readings refill it. lastChangeTime is left as
        // is, but entering CHANGING overwrites it before it is read again.
        lock.lock();
        window = new ArrayList<>();
        state = State.STAYING;
        lock.unlock();
    }

    private double average(List<Double> values) {
        double sum = 0;
        for (double value : values) {
            sum += value;
        }
        return sum / values.size();
    }

    private enum State {
        CHANGING, STAYING
    }

}
