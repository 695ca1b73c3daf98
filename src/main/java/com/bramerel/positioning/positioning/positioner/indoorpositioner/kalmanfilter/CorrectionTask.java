package com.bramerel.positioning.positioning.positioner.indoorpositioner.kalmanfilter;

import Jama.Matrix;

import com.bramerel.positioning.model.location.Location;
import com.bramerel.positioning.model.location.PositioningLocation;
import com.bramerel.positioning.positioning.positioner.FusionType;
import com.bramerel.signal.place.Floor;
import com.bramerel.signal.place.LatLon2;

/**
 * Handles measurement update/correction for the Kalman filter
 */
class CorrectionTask implements Runnable {
    final NUKFPositioner positioner;
    final Floor floor;
    final String name;
    final KalmanState measurement;
    final long time;

    /**
     * Constructor for CorrectionTask
     * @param positioner Reference to the Kalman filter positioner
     * @param floor Current floor level
     * @param name Name/identifier of the measurement
     * @param measurement The new measurement state
     * @param time Timestamp of the measurement
     */
    CorrectionTask(NUKFPositioner positioner, Floor floor, String name,
                   KalmanState measurement, long time) {
        this.positioner = positioner;
        this.floor = floor;
        this.name = name;
        this.measurement = measurement;
        this.time = time;
    }

    /**
     * Executes the measurement correction step of the Kalman filter
     *
     * This method:
     * 1. Checks for floor changes and resets filter if needed
     * 2. Initializes the filter if no state exists
     * 3. Performs Kalman correction if filter already has state
     * 4. Updates filter state and notifies listeners
     */
    @Override
    public void run() {
        // Check for floor change and reset filter if needed
        if (positioner.currentFloor.get() == null
                || (positioner.currentFloor.get() != null
                && !positioner.currentFloor.get().equals(floor))) {
            // A null current floor also triggers a reset, so the first correction after start,
            // stop or a floor change begins from an empty state.
            positioner.reset();
        }

        // Update current filter metadata
        positioner.currentName.set(name);
        positioner.currentFloor.set(floor);

        // After a reset the measurement itself becomes the state, and no gain is applied.
        if (positioner.state.get() == null) {
            // Initialize filter with first measurement
            positioner.updateState(null, measurement, NUKFPositioner.Type.MEASUREMENT, floor);
            // Taken from the measurement covariance before measurementNoise is replaced below. For
            // example, a variance of 4e-10 times the default scale 0.05 becomes 2e-11 noise.
            double uncertainty = positioner.uncertaintyRadius(measurement.getCovariance());
            // Read back from state because an overriding updateState may replace the mean.
            LatLon2 latLon = new LatLon2(positioner.state.get().getMean().get(0, 0),
                    positioner.state.get().getMean().get(1, 0),
                    positioner.currentFloor.get());

            // Set initial measurement noise based on first measurements
            positioner.measurementNoise = new Matrix(
                    new double[][]{
                        {measurement.getCovariance().get(0, 0) * positioner.params.getMeasurementNoiseScale(), 0},
                        {0, measurement.getCovariance().get(1, 1) * positioner.params.getMeasurementNoiseScale()}});

            positioner.notifyListeners(
                new Location(name, floor, latLon),
                uncertainty,
                time,
                FusionType.WIFI_INDOOR,
                PositioningLocation.PositioningType.WIFI);
        } else {
            // Perform Kalman correction step
            KalmanState prediction = positioner.state.get();

            // Innovation (measurement residual)
            Matrix y = measurement.getMean().minus(prediction.getMean());

            // Calculate Kalman gain: K = P*(P + R)^-1
            Matrix kGain = prediction.getCovariance().times(
                    (prediction.getCovariance()
                    .plus(measurement.getCovariance())).inverse()
            );

            // The measurement observes the state directly. For example, P = R = 4I gives K = 0.5I,
            // so the mean moves halfway to the measurement and P halves to 2I. If P + R is
            // singular, inverse throws and the task ends without an update, since the returned
            // Future is never read.
            NUKFPositioner.LOG.info("Kalman Gain: lat:{}, lon:{}", kGain.get(0, 0), kGain.get(1, 1));

            // Update state estimate: x_hat = x + K*y
            Matrix xPlus = prediction.getMean().plus(kGain.times(y));

            // Update covariance: P = (I - K)*P
            Matrix identity = Matrix.identity(positioner.params.getDimension(),
                    positioner.params.getDimension());
            Matrix pMinus = identity.minus(kGain).times(prediction.getCovariance());

            // Create corrected state and update filter
            KalmanState correctedState = new KalmanState(xPlus, pMinus);
            // updateState may replace the mean, as the road-network subclass does. The reported
            // location is therefore read back from state, while the uncertainty uses pMinus.
            positioner.updateState(prediction, correctedState, NUKFPositioner.Type.MEASUREMENT, floor);

            // Get updated position and uncertainty
            LatLon2 latLon = new LatLon2(
                    positioner.state.get().getMean().get(0, 0),
                    positioner.state.get().getMean().get(1, 0),
                    floor);
            double uncertainty = positioner.uncertaintyRadius(pMinus);

            // Notify listeners of new position estimate
            positioner.notifyListeners(
                new Location(name, floor, latLon),
                uncertainty,
                time,
                FusionType.MEASUREMENT_INDOOR,
                PositioningLocation.PositioningType.WIFI
            );

            NUKFPositioner.LOG.debug("Correction task is done.");
        }
    }
}
