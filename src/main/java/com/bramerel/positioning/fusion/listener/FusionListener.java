package com.bramerel.positioning.fusion.listener;

import com.bramerel.signal.place.Floor;
import com.bramerel.signal.place.GaussianState;
import com.bramerel.signal.place.LatLon2;
import com.bramerel.signal.sensors.Sensor2;
import com.bramerel.signal.sensors.software.MotionState;
import com.bramerel.signal.sensors.software.PostureState;

import java.util.Map;

public abstract class FusionListener {

    /**
     * Heading statistics
     *
     * @param means
     * @param stddev
     * @param dead_reckon_accuracy
     */
    public void onHeadingStatistics(double means, double stddev, double dead_reckon_accuracy) {
    }

    /**
     * Gnss aggregation result
     *
     * @param timestamp
     * @param gnss_size
     * @param avg
     */
    public void onGnssSummary(long timestamp, int gnss_size, double avg) {
    }

    /**
     * Flag changed
     *
     * @param timestamp
     */
    public void onFlagChanged(long timestamp, boolean flag) {
    }

    /**
     * step heading in single Gaussian state
     *
     * @param dead_reckon_gaussian_state
     * @param timestamp
     */
    public void onStepLocated(GaussianState dead_reckon_gaussian_state, long timestamp) {
    }

    /**
     * sensor data feature
     *
     * @param sensor
     */
    public void onSensorChanged(Sensor2 sensor) {
    }

    /**
     * Motion state changed
     *
     * @param motionState
     * @param timestamp
     */
    public void onMotionState(MotionState motionState, long timestamp) {
    }

    /**
     * Posture state changed
     *
     * @param postureState
     * @param timestamp
     */
    public void onPostureState(PostureState postureState, long timestamp) {
    }

    /**
     * The combination of buildingId, floor and latLons
     *
     * @param buildingId
     * @param floor
     * @param latLons
     * @param timestamp
     */
    public void onLocate(String buildingId, Floor floor, Map<LatLon2, Double> latLons, long timestamp) {
    }
}
