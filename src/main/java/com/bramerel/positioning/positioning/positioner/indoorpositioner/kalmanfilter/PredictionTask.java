/*
 * Performs one unscented prediction step on the positioner's executor thread for a single walking
 * step. It reads the current state, spreads sigma points around it, moves each by the step,
 * recombines them into a predicted mean and covariance, stores the result through updateState and
 * reports it to listeners as a PDR prediction.
 */
package com.bramerel.positioning.positioning.positioner.indoorpositioner.kalmanfilter;

import Jama.Matrix;

import com.bramerel.positioning.model.location.Location;
import com.bramerel.positioning.model.location.PositioningLocation;
import com.bramerel.positioning.positioning.positioner.FusionType;
import com.bramerel.signal.place.Floor;
import com.bramerel.signal.place.LatLon2;
import com.bramerel.signal.place.GaussianState;

/**
 * Handles state prediction for the Kalman filter based on motion steps
 */
class PredictionTask implements Runnable {
    final NUKFPositioner positioner;
    final GaussianState step;
    final long time;

    /**
     * Constructor for PredictionTask
     * @param positioner Reference to the Kalman filter positioner
     * @param step Motion step data
     * @param time Timestamp of the motion step
     */
    PredictionTask(NUKFPositioner positioner, GaussianState step, long time) {
        this.positioner = positioner;
        this.step = step;
        this.time = time;
    }

    @Override
    public void run() {
        // State is read when the task runs, not when it was queued, so any correction queued
        // earlier is already folded in.
        KalmanState currentState = positioner.state.get();
        Matrix sigmaPoints = positioner.sigmaPoints(currentState);
        Matrix propagated = positioner.propagateSigmaPoints(step, sigmaPoints);
        KalmanState predictedState = positioner.predict(propagated);

        // The step carries no floor, so the positioner's current floor labels the prediction.
        Floor currentFloor = positioner.currentFloor.get();
        positioner.updateState(currentState, predictedState, NUKFPositioner.Type.PREDICTION, currentFloor);

        // The mean is read back from the positioner rather than from predictedState because an
        // overriding updateState may move or replace it.
        LatLon2 predictedLocation = new LatLon2(
                positioner.state.get().getMean().get(0, 0),
                positioner.state.get().getMean().get(1, 0),
                currentFloor
        );
        double uncertainty = positioner.uncertaintyRadius(predictedState.getCovariance());

        positioner.notifyListeners(
            new Location(
                positioner.currentName.get(),
                positioner.currentFloor.get(),
                predictedLocation
            ),
            uncertainty,
            time,
            FusionType.PREDICTION_INDOOR,
            PositioningLocation.PositioningType.PDR
        );
        NUKFPositioner.LOG.debug("Prediction task is done.");
    }
}
