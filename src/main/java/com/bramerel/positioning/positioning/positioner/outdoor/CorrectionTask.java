/*
 * Folds one GPS measurement into the outdoor filter on the positioner's executor thread. It first
 * compares the measurement with the recent history and resets the filter on a jump. It then either
 * adopts the measurement as the first estimate or applies a linear Kalman update, commits the
 * result and notifies listeners.
 */
package com.bramerel.positioning.positioning.positioner.outdoor;

import Jama.Matrix;

import com.bramerel.positioning.model.location.Location;
import com.bramerel.positioning.model.location.PositioningLocation;
import com.bramerel.positioning.positioning.positioner.FusionType;
import com.bramerel.positioning.positioning.positioner.indoorpositioner.kalmanfilter.KalmanState;
import com.bramerel.signal.place.LatLon2;
import com.bramerel.signal.sensors.Sensor2;

class CorrectionTask implements Runnable {

    /**
     * The measurement as a Gaussian, with mean as latitude and longitude and a diagonal covariance
     * in squared degrees.
     */
    final KalmanState state;
    final double heading;
    final Sensor2 reading;
    final UnscentedKalmanPositioner owner;

    CorrectionTask(UnscentedKalmanPositioner owner, KalmanState state, double heading, Sensor2 reading) {
        this.owner = owner;
        this.state = state;
        this.heading = heading;
        this.reading = reading;
    }

    @Override
    public void run() {
        // This check runs before owner.state is read, so after a reset the state is null and the
        // measurement below becomes the fresh estimate.
        if (owner.isFarFromHistory(owner.history, state)) {
            UnscentedKalmanPositioner.LOG.debug("Anomaly detected. Reset environment.");
            owner.resetEnvironment();
        }
        if (owner.state.get() == null) {
            // The first fix is not passed through commitState, so the history stays empty. heading
            // is reported as the accuracy.
            owner.state.set(state);
            LatLon2 locate = new LatLon2(owner.state.get().getMean().get(0, 0), owner.state.get().getMean().get(1, 0), null);
            owner.notifyListeners(new Location(null, null, locate), heading, reading.getTimestamp(), FusionType.GPS_OUTDOOR, PositioningLocation.PositioningType.GPS);
        } else {
            KalmanState last = owner.state.get();
            Matrix innovation = state.getMean().minus(last.getMean());
            // Kalman gain from the current and the measured covariance
            Matrix K = last.getCovariance().times(last.getCovariance().plus(state.getCovariance()).inverse());
            // With equal covariances, K is 0.5·I: the mean lands halfway between the estimate and
            // the measurement, and each covariance entry halves.
            Matrix mean = last.getMean().plus(K.times(innovation));
            // The identity size comes from params and has to match the 2×2 matrices used here.
            Matrix covariance = Matrix.identity(owner.params.getDimension(), owner.params.getDimension()).minus(K).times(last.getCovariance());
            owner.commitState(last, new KalmanState(mean, covariance));
            LatLon2 locate = new LatLon2(mean.get(0, 0), mean.get(1, 0), null);
            double maxVar = owner.estimateError(covariance);
            Location location = new Location(null, null, locate);
            owner.notifyListeners(location, maxVar, reading.getTimestamp(), FusionType.MEASUREMENT_OUTDOOR, PositioningLocation.PositioningType.GPS);
            UnscentedKalmanPositioner.LOG.debug("Correction task is done.");
        }

    }
}
