/*
 * Runs an unscented Kalman filter over a two-axis latitude/longitude state, fusing weighted
 * position fixes with step-based motion. onLocate collapses a weighted set of candidate positions
 * into a mean and diagonal covariance and queues a CorrectionTask. onStepLocated queues a
 * PredictionTask that pushes sigma points through the step and recombines them via predict. Both
 * tasks run one at a time on a single-thread executor, read and write the shared state, floor and
 * name references, and store results through updateState, which subclasses can override. start or
 * updateLocation must run before any input is accepted, and stop or setFloor discards queued work.
 */
package com.bramerel.positioning.positioning.positioner.indoorpositioner.kalmanfilter;

import Jama.Matrix;

import app.geo.GeoMath;
import com.google.gson.Gson;
import com.bramerel.positioning.positioning.positioner.fingerprint.IdlePositioner;
import com.bramerel.signal.place.Floor;
import com.bramerel.signal.place.LatLon2;
import com.bramerel.signal.place.GaussianState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Unscented Kalman filter based indoor positioner
 */
public class NUKFPositioner extends IdlePositioner {
    /**
     * Tells updateState whether the new state came from a step prediction or a position fix; the
     * road-network subclass branches on it.
     */
    enum Type {PREDICTION, MEASUREMENT}

    /**
     * Shared with CorrectionTask and PredictionTask, which read and write these references on the
     * executor thread; a null state means the filter has not been seeded yet.
     */
    AtomicReference<String> currentName = new AtomicReference<>();
    AtomicReference<Floor> currentFloor = new AtomicReference<>();
    AtomicReference<KalmanState> state = new AtomicReference<>();
    /**
     * Most recent states, capped at getSigmaScale() entries by updateState (three with Builder
     * defaults) and read by isFarFromHistory.
     */
    List<KalmanState> history = new ArrayList<>();
    /**
     * Single-threaded, so queued corrections and predictions run one after another in submission
     * order; replaced under lock by start, setFloor and updateLocation.
     */
    ExecutorService executor;
    /**
     * Guards every swap of executor against concurrent submits from onLocate and onStepLocated.
     */
    private Lock lock = new ReentrantLock();
    FilterParams params;
    /**
     * Added to the predicted covariance in predict; starts as params.getNoise() and is replaced by
     * CorrectionTask with the first fix's scaled variances when that fix seeds an empty filter.
     */
    Matrix measurementNoise;
    static final Logger LOG = LoggerFactory.getLogger(NUKFPositioner.class);

    /**
     * Constructor with filter parameters
     * @param params Filter configuration parameters
     */
    public NUKFPositioner(FilterParams params) {
        this.params = params;
        this.measurementNoise = params.getNoise();
        LOG.debug(params.toString());
    }

    /**
     * Constructs covariance weights matrix
     * @return Covariance weights matrix
     */
    private Matrix covarianceWeights() {
        // Centre weight is lambda/(n+lambda) plus (1 - alpha² + beta); with Builder defaults n=2,
        // lambda=1.2, alpha=0.8, beta=1 this is 0.375 + 1.36 = 1.735, and each of the other four
        // points gets 1/(2·3.2) = 0.15625.
        double a1 = params.getLambda() / (params.getDimension() + params.getLambda()) +
                (1 - Math.pow(params.getAlpha(), 2) + params.getBeta());
        double b1 = 1 / ((params.getDimension() + params.getLambda()) * 2);

        double[][] covW = new double[params.getSigmaCount()][1];
        covW[0][0] = a1;
        for (int i = 1; i < params.getSigmaCount(); i++) {
            covW[i][0] = b1;
        }
        return new Matrix(covW);
    }

    /**
     * Constructs mean weights matrix
     * @return Mean weights matrix
     */
    private Matrix meanWeights() {
        // With Builder defaults the centre weight is 1.2/3.2 = 0.375 and each of the four outer
        // points gets 0.15625, so the five weights sum to 1 and hh.times(w) in predict is a true
        // average.
        double a1 = params.getLambda() / (params.getDimension() + params.getLambda());
        double b1 = 1 / ((params.getDimension() + params.getLambda()) * 2);

        double[][] meanW = new double[params.getSigmaCount()][1];
        meanW[0][0] = a1;
        for (int i = 1; i < params.getSigmaCount(); i++) {
            meanW[i][0] = b1;
        }
        return new Matrix(meanW);
    }

    /**
     * Reset the filter state
     */
    protected void reset() {
        LOG.info("Reset environment.");
        // Fresh empty references make state.get() return null, so the next CorrectionTask seeds
        // the filter from its measurement and onStepLocated stops queuing predictions until then.
        state = new AtomicReference<>();
        currentName = new AtomicReference<>();
        currentFloor = new AtomicReference<>();
        history.clear();
    }

    /**
     * Start the positioner
     */
    @Override
    public void start() {
        // compareAndSet makes repeated calls create only one executor; no state is seeded here, so
        // steps are ignored until the first fix arrives.
        if (running.compareAndSet(false, true)) {
            LOG.debug("NUKFPositioner start");
            lock.lock();
            try {
                executor = Executors.newSingleThreadExecutor();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Stop the positioner
     */
    @Override
    public void stop() {
        if (running.compareAndSet(true, false)) {
            LOG.debug("NUKFPositioner stop");
            lock.lock();
            try {
                // shutdownNow drops queued tasks and attempts to interrupt a running one; reset
                // then clears the filter so a later start begins from scratch.
                executor.shutdownNow();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }

            reset();
        }
    }

    /**
     * Set the current floor
     * @param floor Current floor
     */
    @Override
    public void setFloor(Floor floor) {
        // Ignored while stopped. Queued tasks for the old floor are dropped and a new executor
        // replaces them; CorrectionTask later compares this floor with each fix's floor and resets
        // the filter on a mismatch.
        if (running.get()) {
            lock.lock();
            try {
                executor.shutdownNow();
                currentFloor.set(floor);
                executor = Executors.newSingleThreadExecutor();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Calculate uncertainty radius from covariance
     * @param covariance Covariance matrix
     * @return Uncertainty radius
     */
    double uncertaintyRadius(Matrix covariance) {
        // Three times the larger of the two standard deviations, still in degrees, turned into a
        // distance by measuring that many degrees of longitude along the equator from (0, 0); for
        // variances 1e-8 and 4e-9 the spread is 3·1e-4 = 3e-4 degrees.
        return GeoMath.haversineDistance(0, 0, 0, Math.sqrt(Math.max(covariance.get(0, 0),
                covariance.get(1, 1))) * 3);
    }

    /**
     * Process new location measurements
     * @param name Measurement name
     * @param floor Floor information
     * @param measurements Location measurements with weights
     * @param time Timestamp
     */
    @Override
    public void onLocate(String name, Floor floor, Map<LatLon2, Double> measurements, long time) {
        if (!running.get()) {
            return;
        }

        // The candidate set is summarized as one Gaussian before queuing, so the correction works
        // on a single mean and covariance.
        Matrix z = meanMeasurement(measurements);
        Matrix r = measurementCovariance(z, measurements);
        KalmanState measurement = new KalmanState(z, r);

        lock.lock();
        try {
            // Submissions are skipped once the executor has terminated; anything submit throws
            // meanwhile is caught and printed below.
            if (!executor.isTerminated()) {
                executor.submit(new CorrectionTask(this, floor, name, measurement, time));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Initialize state from location
     * @param center Center location
     * @param radius Uncertainty radius
     * @return Initial KalmanState
     */
    private KalmanState initialState(LatLon2 center, double radius) {
        // Sets variance (radius / 3 metres, expressed in degrees along each axis)^2 on both axes
        // with no correlation; for example, radius 9 gives sigma 3 metres.
        double[][] mean = {{center.getLatitude()}, {center.getLongitude()}};
        Matrix m = new Matrix(mean);
        double[] north = GeoMath.destinationPoint(center.getLatitude(), center.getLongitude(), radius / 3, 0);
        double[] east = GeoMath.destinationPoint(center.getLatitude(), center.getLongitude(), radius / 3, 90);
        double[][] cov = {{Math.pow(north[0] - center.getLatitude(), 2), 0d},
                          {0d, Math.pow(east[1] - center.getLongitude(), 2)}};
        Matrix s = new Matrix(cov);
        return new KalmanState(m, s);
    }

    /**
     * Handle step location update
     * @param step Step location data
     * @param time Timestamp
     */
    @Override
    public void onStepLocated(GaussianState step, long time) {
        if (!running.get()) {
            return;
        }

        // Predictions need a state to spread sigma points around, so steps before updateLocation
        // or the first fix are discarded; this check runs on the caller thread, not inside the
        // task.
        if (state.get() != null) {
            lock.lock();
            try {
                if (!executor.isTerminated()) {
                    executor.submit(new PredictionTask(this, step, time));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Start the positioner from a known location
     * @param location Initial location
     * @param radius Uncertainty radius
     */
    @Override
    public void updateLocation(LatLon2 location, double radius) {
        // Unlike start, seeds the state from the given centre and radius so steps can be predicted
        // before any fix; if the filter is already running the call does nothing at all.
        if (running.compareAndSet(false, true)) {
            LOG.debug("NUKFPositioner start");

            KalmanState initS = initialState(location, radius);
            this.state.set(initS);

            lock.lock();
            try {
                executor = Executors.newSingleThreadExecutor();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Update state with history tracking
     * @param prevState Previous state
     * @param newState New state
     * @param type Update type (prediction/measurement)
     * @param floor Current floor
     */
    protected void updateState(KalmanState prevState, KalmanState newState, Type type, Floor floor) {
        // Keeps a sliding window of the latest getSigmaScale() states; with the default 3, adding
        // a fourth drops the oldest. RoadNetworkNUKFPositioner overrides this to snap the mean to
        // the road network before storing it.
        state.set(newState);
        if (history.size() >= params.getSigmaScale()) {
            history.remove(0);
        }

        history.add(newState);
    }

    /**
     * Prediction step
     * @param hh Propagated sigma points
     * @return Predicted state
     */
    KalmanState predict(Matrix hh) {
        // Unscented recombination: the weighted column average of the propagated points gives the
        // mean, and weighted outer products around it give the covariance.
        Matrix w = meanWeights();
        Matrix wc = covarianceWeights();

        // Predict mean
        Matrix z1 = hh.times(w);

        // Predict covariance
        Matrix cov = weightedCovariance(hh, z1, wc);

        // A null noise matrix from FilterParams leaves the spread of the sigma points as the whole
        // predicted covariance until CorrectionTask sets one.
        if (measurementNoise != null) {
            cov = cov.plus(measurementNoise);
        }

        return new KalmanState(z1, cov);
    }

    /**
     * Calculate weighted covariance
     * @param hh Sigma points
     * @param z1 Mean
     * @param wc Covariance weights
     * @return Weighted covariance
     */
    private Matrix weightedCovariance(Matrix hh, Matrix z1, Matrix wc) {
        Matrix cov = new Matrix(params.getDimension(), params.getDimension());
        for (int i = 0; i < params.getSigmaCount(); i++) {
            // Column i of hh is sigma point i; its deviation from the mean contributes wc_i times
            // its outer product, a dimension-by-dimension matrix.
            Matrix sigma = hh.getMatrix(0, params.getDimension() - 1, i, i);
            Matrix tempH = sigma.minus(z1);
            double wcI = wc.get(i, 0);
            cov = cov.plus(tempH.times(tempH.transpose())
                    .times(wcI));
        }
        return cov;
    }

    /**
     * Propagate sigma points through motion model
     * @param step Step information
     * @param hh Sigma points
     * @return Propagated sigma points
     */
    Matrix propagateSigmaPoints(GaussianState step, Matrix hh) {
        // Rows are indexed by sigma point here and each is replaced whole by destinationPoint's
        // array, latitude at index 0 and longitude at index 1 as initialState reads them; the
        // transpose restores the dimension-by-sigmaCount layout predict expects.
        double[][] propgatedHh = new double[hh.getColumnDimension()][hh.getRowDimension()];
        for (int i = 0; i < params.getSigmaCount(); i++) {
            // Every sigma point moves by the same distance and heading; only getDistance and
            // getHeading are read from the step.
            double[] result = GeoMath.destinationPoint(hh.get(0, i), hh.get(1, i),
                                step.getDistance(), step.getHeading());
            propgatedHh[i] = result;
        }
        return new Matrix(propgatedHh).transpose();
    }

    /**
     * Generate sigma points from current state
     * @param state Current state
     * @return Sigma points matrix
     */
    Matrix sigmaPoints(KalmanState state) {
        double[][] sigmas = new double[params.getSigmaCount()][params.getDimension()];
        Matrix sxx = state.getCovariance();
        // Scaling the covariance by n+lambda (3.2 with defaults) sets how far the outer points sit
        // from the mean.
        Matrix spt = sxx.times(params.getDimension() + params.getLambda());
        // Takes the square root of the diagonal only, so correlation terms are dropped and the
        // 2-by-2 shape is fixed; Builder has no dimension setter, so dimension stays 2. With
        // variance 1e-10 on an axis and defaults, the offset is sqrt(3.2e-10) ≈ 1.79e-5 degrees.
        double[][] nnn = {{Math.sqrt(spt.get(0, 0)), 0}, {0, Math.sqrt(spt.get(1, 1))}};
        Matrix n = new Matrix(nnn);
        double[] point = state.getMean().transpose().getArray()[0];
        sigmas[0] = point;

        // Point 0 is the mean; points 1..n add row i of n and points n+1..2n subtract it, giving
        // 2n+1 = sigmaCount columns after the transpose.
        for (int i = 0; i < params.getDimension(); i++) {
            double[] point2 = n.getArray()[i];
            double[] point3A = addScaled(point, point2, 1.0);
            sigmas[i + 1] = point3A;
            double[] point3B = addScaled(point, point2, -1.0);
            sigmas[params.getDimension() + i + 1] = point3B;
        }

        return new Matrix(sigmas).transpose();
    }

    /**
     * Helper method for sigma point calculation
     * @param base Base point
     * @param vector Direction vector
     * @param scale Scale factor
     * @return New point
     */
    private double[] addScaled(double[] base, double[] vector, double scale) {
        double[] result = new double[base.length];
        for (int i = 0; i < base.length; i++) {
            result[i] = base[i] + vector[i] * scale;
        }
        return result;
    }

    /**
     * Check if state is far from history
     * @param keepStacks History states
     * @param state Current state
     * @return True if far from history
     */
    protected boolean isFarFromHistory(List<KalmanState> keepStacks, KalmanState state) {
        // Only decide once the history is full
        if (keepStacks.size() == params.getSigmaScale()) {
            for (KalmanState item : keepStacks) {
                double distance = GeoMath.haversineDistance(
                        item.getMean().get(0, 0),
                        item.getMean().get(1, 0),
                        state.getMean().get(0, 0),
                        state.getMean().get(1, 0)
                );

                // Any history point within the threshold means the state is not far
                if (distance <= params.getGateThreshold()) {
                    return false;
                }
            }
            // Reached only when the history is full and every stored mean lies farther than
            // getGateThreshold() from the given state.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Calculate mean measurement from weighted measurements
     * @param measurements Location measurements with weights
     * @return Mean measurement matrix
     */
    private Matrix meanMeasurement(Map<LatLon2, Double> measurements) {
        // Weights are not divided by their total, so the result is a true mean only when they sum
        // to 1; an empty map yields (0, 0). For example, weights 0.75 at latitude 10 and 0.25 at
        // latitude 20 give 12.5.
        double lat = 0d;
        double lon = 0d;
        for (LatLon2 m : measurements.keySet()) {
            lat += measurements.get(m) * m.getLatitude();
            lon += measurements.get(m) * m.getLongitude();
        }
        return new Matrix(new double[][]{{lat}, {lon}});
    }

    /**
     * Calculate measurement covariance
     * @param meanMeasurement Mean measurement
     * @param measurements Location measurements
     * @return Measurement covariance matrix
     */
    private Matrix measurementCovariance(Matrix meanMeasurement, Map<LatLon2, Double> measurements) {
        // Weighted variance around the mean on each axis, with zero covariance between them;
        // continuing the example, 0.75·2.5² + 0.25·7.5² = 18.75. A single candidate of weight 1
        // gives zero variance, which makes CorrectionTask's gain the identity so the fix replaces
        // the prediction.
        double meanLat = meanMeasurement.get(0, 0);
        double meanLon = meanMeasurement.get(1, 0);
        double latVar = 0d;
        double lonVar = 0;
        for (LatLon2 m : measurements.keySet()) {
            latVar += measurements.get(m) * Math.pow(meanLat - m.getLatitude(), 2);
            lonVar += measurements.get(m) * Math.pow(meanLon - m.getLongitude(), 2);
        }
        return new Matrix(new double[][]{{latVar, 0}, {0, lonVar}});
    }

    @Override
    public String getName() {
        return "NUKF";
    }

    /**
     * Filter parameters class
     */
    public static class FilterParams {
        /**
         * No setters; lambda and sigmaCount arrive precomputed from Builder.build rather than
         * derived here, so a direct constructor call must keep them consistent with alpha, kappa
         * and dimension.
         */
        private double kappa;
        private double alpha;
        private double beta;
        private double gateThreshold;
        /**
         * Used as the maximum state history length in updateState and as the fullness test in
         * isFarFromHistory.
         */
        private double sigmaScale;
        private double lambda;
        private int dimension;
        private int sigmaCount;
        private Matrix noise;
        private double measurementNoiseScale;

        public FilterParams(double kappa,
                            double alpha,
                            double beta,
                            double gateThreshold,
                            double sigmaScale,
                            double lambda,
                            int dimension,
                            int sigmaCount,
                            Matrix noise,
                            double measurementNoiseScale) {
            this.kappa = kappa;
            this.alpha = alpha;
            this.beta = beta;
            this.gateThreshold = gateThreshold;
            this.sigmaScale = sigmaScale;
            this.lambda = lambda;
            this.dimension = dimension;
            this.sigmaCount = sigmaCount;
            this.noise = noise;
            this.measurementNoiseScale = measurementNoiseScale;
        }

        public double getKappa() {
            return kappa;
        }

        public double getLambda() {
            return lambda;
        }

        public int getSigmaCount() {
            return sigmaCount;
        }

        public Matrix getNoise() {
            return noise;
        }

        public double getMeasurementNoiseScale() {
            return measurementNoiseScale;
        }

        public int getDimension() {
            return dimension;
        }

        public double getGateThreshold() {
            return gateThreshold;
        }

        public double getSigmaScale() {
            return sigmaScale;
        }

        @Override
        public String toString() {
            // Serializes all fields with Gson for the constructor's debug log.
            return new Gson().toJson(this);
        }

        public double getAlpha() {
            return alpha;
        }

        public double getBeta() {
            return beta;
        }
    }

    /**
     * Builder for FilterParams
     */
    public static class Builder {
        private final static int DIMENSION = 2;
        private final static double KAPPA = 3;
        private final static double ALPHA = 0.8;
        private final static double BETA = 1;
        /**
         * Compared against haversineDistance results in isFarFromHistory.
         */
        private final static double GATE_THRESHOLD = 15d;
        private final static int DEFAULT_ERROR_LIMIT = 3;
        private final static double MEASUREMENT_NOISE_SCALE = 0.05;
        private final static Matrix DEFAULT_NOISE = Matrix.identity(2, 2).times(0.1);

        int dimension = DIMENSION;
        double kappa = KAPPA;
        double alpha = ALPHA;
        double beta = BETA;
        double gateThreshold = GATE_THRESHOLD;
        /**
         * History length defaults to the same value as KAPPA, 3.
         */
        double sigmaScale = KAPPA;
        Matrix noise = DEFAULT_NOISE;
        double measurementNoiseScale = MEASUREMENT_NOISE_SCALE;

        public static Builder create() {
            return new Builder();
        }

        public FilterParams build() {
            // With defaults lambda = 0.64·(2+3) − 2 = 1.2 and sigmaCount = 5; both must be
            // computed here because FilterParams stores them as given.
            double lambda = alpha * alpha * (dimension + kappa) - dimension;
            return new FilterParams(kappa, alpha, beta,
                    gateThreshold,
                    sigmaScale,
                    lambda,
                    dimension,
                    (dimension * 2) + 1,
                    noise,
                    measurementNoiseScale);
        }

        public Builder kappa(double kappa) {
            this.kappa = kappa;
            return this;
        }

        public Builder measurementNoiseScale(double measurementNoiseScale) {
            this.measurementNoiseScale = measurementNoiseScale;
            return this;
        }

        public Builder gateThreshold(double gateThreshold) {
            this.gateThreshold = gateThreshold;
            return this;
        }

        public Builder sigmaScale(double sigmaScale) {
            this.sigmaScale = sigmaScale;
            return this;
        }

        public Builder beta(double beta) {
            this.beta = beta;
            return this;
        }

        public Builder alpha(double alpha) {
            this.alpha = alpha;
            return this;
        }

        public Builder noise(Matrix noise) {
            this.noise = noise;
            return this;
        }
    }
}
