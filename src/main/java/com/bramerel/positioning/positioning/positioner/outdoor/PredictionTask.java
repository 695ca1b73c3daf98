/*
 * Applies one step of pedestrian motion to the outdoor filter on the executor thread. Sigma points
 * drawn from the current estimate are moved by the step, recombined into a predicted mean and
 * covariance, committed, and reported to listeners as a PDR prediction.
 */
package com.bramerel.positioning.positioning.positioner.outdoor;

import Jama.Matrix;

import com.bramerel.positioning.model.location.Location;
import com.bramerel.positioning.model.location.PositioningLocation;
import com.bramerel.positioning.positioning.positioner.FusionType;
import com.bramerel.positioning.positioning.positioner.indoorpositioner.kalmanfilter.KalmanState;
import com.bramerel.signal.place.LatLon2;
import com.bramerel.signal.place.GaussianState;

class PredictionTask implements Runnable {

    final GaussianState motion;
    final UnscentedKalmanPositioner owner;
    final long timestamp;


    PredictionTask(UnscentedKalmanPositioner owner, GaussianState motion, long timestamp) {
        this.owner = owner;
        this.motion = motion;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        KalmanState state = owner.state.get();
        Matrix sigmaPoints = owner.generateSigmaPoints(state);
        Matrix propagatedSigmaPoints = owner.propagateSigmaPoints(motion, sigmaPoints);
        KalmanState predict = owner.predictState(propagatedSigmaPoints);
        // Committing also appends the prediction to the history that CorrectionTask checks for
        // jumps.
        owner.commitState(state, predict);
        LatLon2 locate = new LatLon2(predict.getMean().get(0, 0), predict.getMean().get(1, 0), null);
        // The accuracy is the three-sigma distance from estimateError.
        double maxVar = owner.estimateError(predict.getCovariance());
        Location location = new Location(null, null, locate);
        owner.notifyListeners(location, maxVar, timestamp, FusionType.PREDICTION_OUTDOOR, PositioningLocation.PositioningType.PDR);
        UnscentedKalmanPositioner.LOG.debug("Prediction task is done.");
    }

}
