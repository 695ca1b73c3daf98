/*
 * Turns pressure readings into a floor-change signal using a baseline window and a change window.
 * The first windowSize readings fill the baseline, which then stays fixed while STAYING; a reading
 * at least changeThreshold away from its mean enters CHANGING. In CHANGING, readings fill and then
 * slide the change window. If the change window's mean returns within changeThreshold of the
 * baseline, the change is abandoned and the change window becomes the new baseline. Otherwise true
 * is returned once the current reading settles within endThreshold of the earlier change readings.
 * A lock serialises onSensorEvent and reset.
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

public class PressureFloorDetectionTriggerV2 implements DetectionTrigger {

    private static final Logger LOG = LoggerFactory.getLogger(PressureFloorDetectionTriggerV2.class);
    private State state;
    /**
     * Baseline. It is filled once, not slid while STAYING, replaced by changeWindow when a change
     * is abandoned, and emptied after a trigger.
     */
    private List<Double> window;
    /**
     * Readings since the change began, starting with the reading that crossed changeThreshold and
     * capped at windowSize.
     */
    private List<Double> changeWindow;

    private int windowSize;
    private double changeThreshold;
    private double endThreshold;
    private ReentrantLock lock;

    public static class Builder {

        // default window size for pressure calculation
        private static final int DEFAULT_WINDOW_SIZE = 50;

        // change threshold is the diff when the floor change occurs
        private static final double DEFAULT_CHANGE_THRESHOLD = 0.2;

        // end threshold is the diff to val that determined the end of the floor change
        private static final double DEFAULT_END_THRESHOLD = 0.02;

        private int windowSize = DEFAULT_WINDOW_SIZE;
        private double changeThreshold = DEFAULT_CHANGE_THRESHOLD;
        private double endThreshold = DEFAULT_END_THRESHOLD;

        public static Builder create() {
            return new Builder();
        }

        public Builder windowSize(int windowSize) {
            this.windowSize = windowSize;
            return this;
        }

        public Builder changeThreshold(double changeThreshold) {
            this.changeThreshold = changeThreshold;
            return this;
        }

        public Builder endThreshold(double endThreshold) {
            this.endThreshold = endThreshold;
            return this;
        }

        public PressureFloorDetectionTriggerV2 build() {
            return new PressureFloorDetectionTriggerV2(windowSize, changeThreshold, endThreshold);
        }
    }

    public PressureFloorDetectionTriggerV2(int windowSize, double changeThreshold, double endThreshold) {
        this.state = State.STAYING;
        this.window = new ArrayList<>();
        this.changeWindow = new ArrayList<>();
        this.lock = new ReentrantLock();
        this.windowSize = windowSize;
        this.changeThreshold = changeThreshold;
        this.endThreshold = endThreshold;
    }

    @Override
    public boolean onSensorEvent(Sensor2 sensor) {

        if (!sensor.getSensorType().equals(SensorType.Pressure)) {
            return false;
        }
        lock.lock();
        try {
            double currentVal = ((PressureReading) sensor).getValues()[0];

            // buffer is not filled, keep appending to the buffer
            if (window.size() < windowSize) {
                // Also runs after a trigger, because both windows are cleared then; detection
                // pauses until windowSize new readings have been collected.
                window.add(currentVal);
                return false;
            }

            // state machine
            switch (state) {
                case STAYING:
                    // Example with defaults: a baseline mean of 1013.00 and a reading of 1012.75
                    // give a diff of 0.25 >= 0.2, so the change starts with that reading.
                    double avgWindow = average(window);
                    double diffWindow = Math.abs(currentVal - avgWindow);
                    if (diffWindow >= changeThreshold) {
                        LOG.info("Floor changes.");
                        state = State.CHANGING;
                        changeWindow.clear();
                        changeWindow.add(currentVal);
                    }
                    break;

                case CHANGING:
                    // No decision is made until changeWindow holds windowSize entries. With the
                    // default of 50, the seed plus 49 readings fill it, and the next reading is
                    // the first one evaluated.
                    if (changeWindow.size() < windowSize) {
                        changeWindow.add(currentVal);
                        break;
                    } else if (changeWindow.size() >= windowSize) {
                        changeWindow.remove(0);
                        changeWindow.add(currentVal);
                    }

                    double avgChangedWindow = average(changeWindow);
                    double avgOriginalWindow = average(window);
                    double diffChangedOriginal = Math.abs(avgChangedWindow - avgOriginalWindow);

                    // change failed
                    if (diffChangedOriginal < changeThreshold) {
                        LOG.info("Floor change ends.");
                        state = State.STAYING;
                        window.clear();
                        window.addAll(changeWindow);
                        changeWindow.clear();

                        // change succeed
                    } else {
                        // After the slide the last entry is currentVal, so this averages the other
                        // windowSize - 1 readings. Example with endThreshold 0.02: their mean of
                        // 1012.60 and a currentVal of 1012.61 give 0.01, which triggers. With
                        // windowSize 1 the sublist is empty, its mean is NaN, and no trigger
                        // fires.
                        double avgEndWindow = average(changeWindow.subList(0, windowSize - 1));  // get the first windowSize-1 in changeWindow
                        double diffCurrentEndVal = Math.abs(currentVal - avgEndWindow);
                        if (diffCurrentEndVal <= endThreshold) {
                            LOG.info("Floor detection is triggered.");
                            state = State.STAYING;
                            window.clear();
                            changeWindow.clear();
                            return true;
                        }
                    }
                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            // Wraps failures, such as a Pressure-typed event that is not a PressureReading;
            // finally still releases the lock.
            throw new RuntimeException(e);
        } finally {
            lock.unlock();
        }
        // Every path other than a trigger ends here with false.
        return false;
    }

    @Override
    public void reset() {
        // Clears both windows and returns to STAYING, so detection resumes only after the baseline
        // refills.
        lock.lock();
        changeWindow = new ArrayList<>();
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

    enum State {
        CHANGING, STAYING
    }
}
