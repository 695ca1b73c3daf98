package com.bramerel.positioning.positioning.positioner.indoorpositioner.kalmanfilter;

import Jama.Matrix;

import app.geo.GeoMath;
import com.bramerel.positioning.positioning.positioner.fingerprint.correction.PositionResult;
import com.bramerel.positioning.positioning.positioner.indoorpositioner.latloncorrector.roadnetworkabsorber.RoadNetworkAbsorber;
import com.bramerel.signal.place.Floor;
import com.bramerel.signal.place.LatLon2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Road network constrained Unscented Kalman filter positioner
 * Combines NUKF algorithms with road network topology awareness
 */
public class RoadNetworkNUKFPositioner extends NUKFPositioner {
    private static final Logger LOG = LoggerFactory.getLogger(RoadNetworkNUKFPositioner.class);

    private NUKFPositioner.Type lastType; // Last update type (prediction/measurement)
    private int largeErrorCount = 0;      // Counter for large errors
    private int errorLimit = 3;           // Threshold for large error resets

    private RoadNetworkAbsorber absorber; // Road network correction module

    /**
     * Constructs a RoadNetworkNUKFPositioner with specified filter parameters and road network absorber
     * @param params NUKF filter parameters configuration
     * @param absorber Road network correction module instance
     */
    public RoadNetworkNUKFPositioner(FilterParams params, RoadNetworkAbsorber absorber) {
        super(params);
        this.absorber = absorber;
    }

    /**
     * Update current floor level and reset filter state
     * @param floor New floor level to track
     */
    @Override
    public void setFloor(Floor floor) {
        super.setFloor(floor);
        // reset replaces currentFloor with an empty reference, so the floor just set by super is
        // dropped and the next correction re-initialises. This runs even when the positioner is
        // stopped.
        reset();
    }

    /**
     * Reset filter state and road network corrections
     */
    @Override
    protected void reset() {
        super.reset();
        largeErrorCount = 0;
        absorber.reset();
    }

    /**
     * Update filter state with road network constraints
     * @param prestate Previous state (null for first update)
     * @param state New estimated state
     * @param type Update type (prediction/measurement)
     * @param floor Current floor level
     */
    @Override
    protected void updateState(KalmanState prestate, KalmanState state, NUKFPositioner.Type type, Floor floor) {
        // Convert states to location coordinates
        LatLon2 preLoc = prestate == null ? null : new LatLon2(
                prestate.getMean().get(0, 0),
                prestate.getMean().get(1, 0),
                floor
        );
        LatLon2 postLoc = new LatLon2(
                state.getMean().get(0, 0),
                state.getMean().get(1, 0),
                floor
        );

        // Apply road network corrections
        PositionResult result;
        if (type == NUKFPositioner.Type.MEASUREMENT) {
            // Two measurement updates with no movement between them restart the absorber.
            if (lastType == NUKFPositioner.Type.MEASUREMENT) {
                LOG.debug("Continuous measurement.");
                absorber.reset();
            }

            // Track large position jumps
            largeErrorCount = preLoc != null && GeoMath.haversineDistance(
                    preLoc.getLatitude(),
                    preLoc.getLongitude(),
                    postLoc.getLatitude(),
                    postLoc.getLongitude()
            ) > 15.0 ? largeErrorCount + 1 : 0;

            // Counts consecutive measurement updates that jump more than 15.0 from the previous
            // state. A smaller jump or a first fix zeroes the count, and predictions leave it
            // unchanged.
            if (largeErrorCount >= errorLimit) {
                LOG.debug("Continuous large errors occur.");
                absorber.reset();
                largeErrorCount = 0;
            }

            // preLoc is null on a first fix.
            result = absorber.absorbMeasurement(
                    currentName.get(),
                    preLoc,
                    postLoc
            );
        } else {
            result = absorber.absorbMovement(
                    currentName.get(),
                    preLoc,
                    postLoc
            );
        }

        lastType = type;

        // Update state with road network corrections
        Matrix m = new Matrix(new double[][]{
                {result.getLocation().getLatitude()},
                {result.getLocation().getLongitude()}
        });
        // Mutates the passed state in place; on a first fix that is the measurement object itself.
        // Only the mean is snapped, and the covariance is kept.
        state.setMean(m);
        this.state.set(state);

        // Maintain position history
        if (history.size() >= params.getSigmaScale()) {
            // Same cap as the base updateState, which is not called here.
            history.remove(0);
        }
        history.add(state);
    }

    @Override
    public String getName() {
        return "NUKFWithRoadNetworkAbsorber";
    }
}
