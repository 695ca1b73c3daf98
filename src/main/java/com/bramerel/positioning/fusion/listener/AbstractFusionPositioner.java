/*
 * Base for fusion positioners that turns site detections, sensor events and GNSS batches into
 * FusionListener callbacks. Site detections update the shared building and floor references.
 * Direction events fill a fixed-size heading window, whose circular mean and spread are attached
 * to each later step event. GNSS batches are reduced to the mean of their four largest values.
 * resetState clears building, floor and heading statistics, while subclasses supply floor changes
 * and lifecycle handling.
 */
package com.bramerel.positioning.fusion.listener;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.bramerel.positioning.measurement.SignalMeasurement;
import com.bramerel.positioning.positioning.statemanager.sitedetector.SiteDetectionListener;
import com.bramerel.positioning.utils.data.SensorDataConverter;
import com.bramerel.signal.place.Floor;
import com.bramerel.signal.place.GaussianState;
import com.bramerel.signal.place.LatLon2;
import com.bramerel.signal.sensors.Sensor2;
import com.bramerel.signal.sensors.software.DirectionSensor;
import com.bramerel.signal.sensors.software.StepSensor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractFusionPositioner extends SiteDetectionListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractFusionPositioner.class);

    protected WindowConfig windowConfig;
    /**
     * -1 marks "no statistics yet"; a real mean lies in [0, 360), so step events are dropped until
     * the first full window.
     */
    protected volatile double headingMean;
    protected volatile double headingStdDev;

    protected List<Double> headingWindow;
    /**
     * Iterated directly on each callback, so listeners are notified in registration order.
     */
    public List<FusionListener> listeners;
    protected AtomicReference<String> buildingId;
    protected AtomicReference<Floor> floor;

    public AbstractFusionPositioner(WindowConfig windowConfig){
        listeners = new ArrayList<>();
        buildingId = new AtomicReference<>();
        floor = new AtomicReference<>();
        headingWindow = new ArrayList<>();
        headingMean = -1;
        headingStdDev = -1;
        this.windowConfig = windowConfig;
    }

    /**
     * The combination of buildingId, floor and latLons
     *
     * @param buildingId
     * @param floor
     * @param latLons
     * @param timestamp:  location happen timestamp
     */
    @Override
    public void onSiteDetected(String buildingId, com.bramerel.signal.place.Floor floor, Map<LatLon2, Double> latLons, long timestamp) {

        // latLons must be non-null because its key set is read; floor may be null and is logged as
        // "null".
        LOGGER.debug("OnLocate buildingId {}, floor {}, latLon size {}", buildingId, floor == null? "null": floor.getCode(), latLons.keySet().size());
        // Stored before listeners run, so a listener calling getFloor sees the new floor.
        this.buildingId.set(buildingId);
        this.floor.set(floor);

        for (FusionListener listener : listeners) {
            listener.onLocate(buildingId, floor, latLons, timestamp);
        }
    }

    /**
     * Remove a fusion listener
     *
     * @param listener
     */
    public void removeListener(FusionListener listener) {
        // Null or unregistered listeners are ignored, and addListener keeps each listener
        // registered at most once.
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public abstract void onFloorChanged(com.bramerel.signal.place.Floor floor);

    protected void resetState() {
        buildingId.set(null);
        floor.set(null);
        resetHeadingStats();
    }

    protected void resetHeadingStats() {
        headingMean = -1;
        headingStdDev = -1;
        headingWindow = new ArrayList<>();
    }

    public com.bramerel.signal.place.Floor getFloor() {
        return floor.get();
    }

    public void addListener(FusionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void onSensorEvent(Sensor2 sensor) {
        // Headings are kept in a sliding window; each step is reported with the window's heading statistics
        switch (sensor.getSensorType()) {
            case Direction:
                headingWindow = appendHeading((DirectionSensor) sensor, headingWindow);
                // appendHeading caps the window, so statistics are recomputed on every direction
                // event once it first fills.
                if (headingWindow.size() == windowConfig.size) {
                    double sinSum = 0.0;
                    double cosSum = 0.0;
                    for (Double h : headingWindow) {
                        sinSum += Math.sin(Math.toRadians(h));
                        cosSum += Math.cos(Math.toRadians(h));
                    }
                    // Circular mean, so headings 350 and 10 give sin sum 0 and a positive cos sum,
                    // so atan2 gives 0 rather than the arithmetic 180; adding 360 and taking mod
                    // 360 maps atan2's range to [0, 360).
                    double mean = (Math.toDegrees(Math.atan2(sinSum, cosSum)) + 360) % 360;
                    DescriptiveStatistics ds = new DescriptiveStatistics();
                    for (Double h : headingWindow) {
                        // Wraps each deviation into [-180, 180) before the standard deviation:
                        // h=350, mean=0 gives (350+540)%360-180 = -10, and h=10, mean=350 gives
                        // (-340+540)%360-180 = 20.
                        ds.addValue(((h - mean) % 360 + 540) % 360 - 180);
                    }
                    headingMean = mean;
                    headingStdDev = ds.getStandardDeviation();
                }
                break;
            // StepCounter falls through to StepDetector, so both are cast to StepSensor and
            // handled alike.
            case StepCounter:
            case StepDetector:
                StepSensor stepSensor = (StepSensor) sensor;
                if (headingMean != -1) {
                    // Carries the window's mean and standard deviation, the step sensor's
                    // threshold and 0.
                    GaussianState gs = new GaussianState(headingMean, headingStdDev, stepSensor.getThreshold(), 0);
                    for (FusionListener listener : listeners) {
                        listener.onStepLocated(gs, stepSensor.getTimestamp());
                    }
                }
        }

        // Every sensor event, direction and step ones included, is forwarded raw after any derived
        // callback; types without a case are only forwarded.
        for (FusionListener listener : listeners) {
            listener.onSensorChanged(sensor);
        }


    }

    /**
     * Appends the first direction component and drops the oldest entry past the configured size,
     * keeping the latest size headings; it mutates and returns the same list.
     */
    private List<Double> appendHeading(DirectionSensor sensor, List<Double> window) {
        window.add(Double.valueOf(sensor.getDirection()[0]));
        if (window.size() > windowConfig.size) {
            window.remove(0);
        }
        return window;
    }


    /**
     * List.sort on the caller's list needs API level 24, and the list is reordered in place.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onGnssMeasurements(long timestamp, List<SignalMeasurement> measurements) {
        int gnss_size = measurements.size();

        MeasurementComparator comparator = new MeasurementComparator(this);
        // Reversing the ascending comparator sorts the largest values first.
        measurements.sort(comparator.reversed());

        // At most the four largest values are averaged; an empty list makes cnt 0, so avg is 0/0 =
        // NaN and is still reported with size 0.
        int cnt = Math.min(measurements.size(), 4);
        double sum = 0.0;
        for (int i = 0; i < cnt; i++) {
            sum += measurements.get(i).getValue();
        }
        double avg = sum / cnt;
        for (FusionListener listener : listeners) {
            listener.onGnssSummary(timestamp, gnss_size, avg);
        }
        LOGGER.debug("Gnss get: " + gnss_size + "," + avg);
    }

    public abstract void onStart();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStop();


    /**
     * Heading window length, read directly by the outer class.
     */
    public static class WindowConfig {
        private int size;

        public WindowConfig(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }
    }

    public static class Builder {
        /**
         * Window length used when withWindowSize is not called.
         */
        private static final int DEFAULT_WINDOW_SIZE = 10;
        private int windowSize;


        public Builder() {
            this.windowSize = DEFAULT_WINDOW_SIZE;

        }

        public static Builder builder() {
            return new Builder();
        }

        public Builder withWindowSize(int size) {
            this.windowSize = size;
            return this;
        }



        public WindowConfig build() {
            return new WindowConfig(windowSize);
        }
    }
}
