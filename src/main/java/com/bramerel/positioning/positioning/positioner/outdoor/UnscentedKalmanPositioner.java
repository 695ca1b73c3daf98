/*
 * Runs an unscented Kalman filter over latitude and longitude for outdoor positioning. Step events
 * become PredictionTasks that move sigma points by the step's distance and heading. GPS readings
 * become CorrectionTasks that blend a measurement into the estimate. Both kinds of task run on one
 * single-thread executor, so they apply in submission order. The current estimate sits in an
 * AtomicReference, and recent estimates sit in a bounded history used to spot jumps. start or
 * updateLocation must run before events are accepted.
 */
package com.bramerel.positioning.positioning.positioner.outdoor;

import Jama.CholeskyDecomposition;
import Jama.Matrix;

import app.geo.GeoMath;

import com.google.gson.Gson;
import com.bramerel.positioning.positioning.positioner.indoorpositioner.kalmanfilter.KalmanState;
import com.bramerel.signal.place.LatLon2;
import com.bramerel.signal.place.GaussianState;
import com.bramerel.signal.sensors.Sensor2;
import com.bramerel.signal.sensors.SensorType;
import com.bramerel.signal.sensors.raw.GpsReading;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnscentedKalmanPositioner extends NoopPositioner {
    /**
     * Package-visible so that CorrectionTask and PredictionTask log through it.
     */
    static final Logger LOG = LoggerFactory.getLogger(UnscentedKalmanPositioner.class);

    /**
     * Created by start or by a seeding updateLocation and shut down by stop. Creation, shutdown
     * and submission all happen under lock.
     */
    ExecutorService executor;

    /**
     * The current estimate. It is null until updateLocation or the first CorrectionTask seeds it.
     * resetEnvironment swaps in a fresh empty reference, so code reads it through this field each
     * time.
     */
    AtomicReference<KalmanState> state = new AtomicReference<>();
    /**
     * Recent committed estimates, oldest first. commitState caps the list at
     * params.measurementNoise entries, which is three with the defaults.
     */
    List<KalmanState> history = new ArrayList<>();

    /**
     * Guards the executor field against being replaced or shut down while a task is submitted.
     */
    private Lock lock = new ReentrantLock();

    Params params;

    public UnscentedKalmanPositioner(Params params) {
        this.params = params;
    }

    /**
     * After this, the next CorrectionTask finds no state and takes its measurement as the new
     * estimate, and onStepLocated drops steps until that happens.
     */
    protected void resetEnvironment() {
        LOG.info("Reset environment.");
        state = new AtomicReference<>();
        history.clear();
    }

    /**
     * The weights match meanWeights except that the centre weight also gets 1 − alpha² + beta.
     * With the defaults that is 0.375 + 1.36 = 1.735 for the centre and 0.15625 for each of the
     * other four.
     */
    protected Matrix covarianceWeights() {
        double weight1st = params.getLambda() / (params.getDimension() + params.getLambda()) +
                (1 - Math.pow(params.getAlpha(), 2) + params.getBeta());
        double weightNth = 1 / 2.0 / (params.getDimension() + params.getLambda());
        double[][] weights = new double[params.getSigmaCount()][1];
        weights[0][0] = weight1st;
        for (int i = 1; i < params.getSigmaCount(); i++) {
            weights[i][0] = weightNth;
        }
        return new Matrix(weights);
    }

    /**
     * The centre weight is lambda/(n+lambda) and the others are 1/(2(n+lambda)), returned as a
     * column of sigmaCount rows. With n = 2 and lambda = 1.2 this gives 1.2/3.2 = 0.375 and 1/6.4
     * = 0.15625, and 0.375 + 4 × 0.15625 = 1.
     */
    protected Matrix meanWeights() {
        double weight1st = params.getLambda() / (params.getDimension() + params.getLambda());
        double weightNth = 1 / 2.0 / (params.getDimension() + params.getLambda());
        double[][] weights = new double[params.getSigmaCount()][1];
        weights[0][0] = weight1st;
        for (int i = 1; i < params.getSigmaCount(); i++) {
            weights[i][0] = weightNth;
        }
        return new Matrix(weights);
    }

    @Override
    public void start() {
        // Only the false-to-true transition creates an executor. After start, updateLocation no
        // longer seeds because its own check fails, so the first GPS CorrectionTask supplies the
        // state.
        if (running.compareAndSet(false, true)) {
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

    @Override
    public void stop() {
        if (running.compareAndSet(true, false)) {
            lock.lock();
            try {
                // shutdownNow discards tasks still in the queue.
                executor.shutdownNow();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
            // This runs after running has been set to false, so callbacks no longer submit tasks
            // that would read the cleared state.
            resetEnvironment();
        }
    }

    @Override
    public void updateLocation(LatLon2 location, double accuracy) {
        // The filter is seeded only when the positioner was not running. In that case this call
        // both sets the first state from the given fix and starts the executor. While running,
        // further calls are ignored.
        if (running.compareAndSet(false, true)) {
            KalmanState state = createInitialState(location, accuracy);
            this.state.set(state);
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

    // The accuracy is treated as a three-sigma radius.
    private KalmanState createInitialState(LatLon2 location, double accuracy) {
        double[][] var = new double[2][1];
        var[0][0] = location.getLatitude();
        var[1][0] = location.getLongitude();
        Matrix mean = new Matrix(var);

        var = new double[2][2];
        // Example: accuracy 30 gives sigma 10 metres, expressed in degrees along each axis.
        double[] north = GeoMath.destinationPoint(location.getLatitude(), location.getLongitude(), accuracy / 3, 0);
        double[] east = GeoMath.destinationPoint(location.getLatitude(), location.getLongitude(), accuracy / 3, 90);
        // The squared degree offsets along each axis become the diagonal variances, and the axes
        // are treated as uncorrelated.
        var[0] = new double[]{Math.pow(north[0] - location.getLatitude(), 2), 0};
        var[1] = new double[]{0, Math.pow(east[1] - location.getLongitude(), 2)};
        Matrix covariance = new Matrix(var);

        return new KalmanState(mean, covariance);
    }

    double estimateError(Matrix covariance) {
        // Takes the larger diagonal variance in squared degrees, turns it into a three-sigma angle
        // and measures that angle as a longitude span at the equator. Example: a variance of 1e-8
        // gives a sigma of 1e-4 degrees and a three-sigma angle of 3e-4 degrees.
        double maxVar = Math.max(covariance.get(0, 0), covariance.get(1, 1));
        return GeoMath.haversineDistance(0, 0, 0, Math.sqrt(maxVar)*3);
    }

    @Override
    public void onSensorChanged(Sensor2 reading) {
        // Events before start or after stop are dropped, and readings from sensors other than GPS
        // are ignored.
        if (!running.get()) {
            return;
        }
        if (!SensorType.GPS.equals(reading.getSensorType())) {
            return;
        }
        GpsReading gps = (GpsReading) reading;
        // Value indexes 3 and 4 form the measured mean.
        double lat = gps.getValues()[3];
        double lon = gps.getValues()[4];
        Matrix mean = new Matrix(new double[][] {
                new double[] {lat},
                new double[] {lon}
        });
        // values[0] is passed as the distance for both offsets, in the same position as accuracy /
        // 3 in createInitialState. It is also handed to CorrectionTask, which reports it as the
        // accuracy of a first fix.
        double heading = gps.getValues()[0];
        double[] latLon1 = GeoMath.destinationPoint(lat, lon, heading, 0);
        double[] latLon2 = GeoMath.destinationPoint(lat, lon, heading, 90);
        Matrix covariance = new Matrix(new double[][] {
                new double[] {Math.pow(latLon1[0] - lat, 2), 0},
                new double[] {0, Math.pow(latLon2[1] - lon, 2)}
        });
        KalmanState state = new KalmanState(mean, covariance);
        lock.lock();
        try {
            // A submit that an executor rejects because it is shutting down but not yet terminated
            // is caught and printed.
            if (!executor.isTerminated()) {
                executor.submit(new CorrectionTask(this, state, heading, reading));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onStepLocated(GaussianState motion, long timestamp) {
        if (!running.get()) {
            return;
        }
        // Steps that arrive before there is any state are dropped rather than queued.
        if (state.get() != null) {
            lock.lock();
            try {
                if (!executor.isTerminated()) {
                    executor.submit(new PredictionTask(this, motion, timestamp));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
    }

    protected void commitState(KalmanState panel, KalmanState current) {
        state.set(current);
        // Once the cap is reached, the oldest entry is removed first. With a cap of 3, the fourth
        // commit drops the first.
        if (history.size() >= params.measurementNoise) {
            history.remove(0);
        }
        history.add(current);
    }

    // True when the history is full and every stored mean lies farther than the process noise.
    protected boolean isFarFromHistory(List<KalmanState> history, KalmanState state_) {
        // Returns false while the history is still filling, so no jump is flagged in the first
        // estimates after a reset. Example with the defaults: with three stored means and a
        // process noise of 15, a measurement more than 15 away by haversineDistance from all three
        // counts as far, and one within 15 of any of them does not.
        if (history.size() == params.measurementNoise) {
            for (KalmanState state: history) {
                double mse = GeoMath.haversineDistance(state.getMean().get(0, 0), state.getMean().get(1, 0), state_.getMean().get(0, 0), state_.getMean().get(1, 0));
                if (mse <= params.getProcessNoise()) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * With the defaults, the sigma matrix (2×5) times the weights (5×1) gives a 2×1 mean. Adding
     * the noise matrix means every prediction adds at least that much covariance, so uncertainty
     * grows with each step until a correction arrives.
     */
    protected KalmanState predictState(Matrix sigmaPoints) {
        Matrix meanWeights = meanWeights();
        Matrix covarianceWeights = covarianceWeights();
        Matrix mean = sigmaPoints.times(meanWeights);
        Matrix covariance = computeCovariance(sigmaPoints, mean, covarianceWeights).plus(params.getNoise());
        return new KalmanState(mean, covariance);
    }

    /**
     * Accumulates w_i·(x_i − mean)(x_i − mean)ᵀ over each sigma column. getMatrix takes rows 0 to
     * dimension−1 of column i.
     */
    protected Matrix computeCovariance(Matrix sigmaPoints, Matrix mean, Matrix covarianceWeights) {
        Matrix covariance = new Matrix(params.getDimension(), params.getDimension());
        for (int i = 0; i < params.getSigmaCount(); ++i) {
            Matrix sigmaPoint = sigmaPoints.getMatrix(0, params.getDimension() - 1, i, i).minus(mean);
            double weight = covarianceWeights.get(i, 0);
            covariance = covariance.plus(sigmaPoint.times(sigmaPoint.transpose()).times(weight));
        }
        return covariance;
    }

    /**
     * Builds a sigmaCount × dimension array and fills each row with the corresponding sigma point
     * moved by the step's distance and heading. It then transposes back so that each column is a
     * propagated point. Every point gets the same motion, and only distance and heading are read
     * from it. destinationPoint has to return dimension values per point.
     */
    protected Matrix propagateSigmaPoints(GaussianState motion, Matrix sigmaPoints) {
        int[] dim = new int[2];
        dim[0] = sigmaPoints.getColumnDimension();
        dim[1] = sigmaPoints.getRowDimension();
        double[][] propagateSigmaPoints = (double[][]) Array.newInstance(double.class, dim);
        for (int i = 0; i < params.getSigmaCount(); ++i) {
            propagateSigmaPoints[i] = GeoMath.destinationPoint(sigmaPoints.get(0, i), sigmaPoints.get(1, i), motion.getDistance(), motion.getHeading());
        }
        return new Matrix(propagateSigmaPoints).transpose();
    }

    /**
     * Scales the covariance by n + lambda (3.2 with the defaults) and transposes its Cholesky
     * factor, so the rows of M are the columns of L. Row 0 holds the mean, and transposing gives a
     * dimension × sigmaCount matrix, which is 2×5 with the defaults. The covariance has to be
     * symmetric positive definite for L to be a valid factor.
     */
    protected Matrix generateSigmaPoints(KalmanState state) {
        int[] dim = new int[2];
        dim[0] = params.getSigmaCount();
        dim[1] = params.getDimension();
        double[][] sigmaVectors = (double[][]) Array.newInstance(double.class, dim);
        // cholesky decomposition
        Matrix sigma = state.getCovariance().times(params.getDimension() + params.getLambda());
        Matrix M = (new CholeskyDecomposition(sigma)).getL().transpose();
        double[] newSample = state.getMean().transpose().getArray()[0];
        sigmaVectors[0] = newSample;
        // Each sigma point is the mean shifted by plus or minus one column of the factor.
        for (int i = 0; i < params.getDimension(); ++i) {
            double[] sigmaVector = M.getArray()[i];
            sigmaVectors[i + 1] = scaledAdd(newSample, sigmaVector, 1);
            sigmaVectors[params.getDimension() + i + 1] = scaledAdd(newSample, sigmaVector, -1);
        }
        return new Matrix(sigmaVectors).transpose();
    }

    /**
     * Computes input1 + factor·input2 element by element into a new array of input1's length.
     * input2 must be at least that long.
     */
    protected double[] scaledAdd(double[] input1, double[] input2, double factor) {
        double[] output = new double[input1.length];
        for (int i = 0; i < input1.length; ++i) {
            output[i] = input1[i] + input2[i] * factor;
        }
        return output;
    }

    // True when each of the last three matrices has a Frobenius norm above the threshold.
    protected boolean isStalled(List<Matrix> files, double threshold) {
        // Fewer than three matrices never count as stalled. Otherwise indexes size−1, size−2 and
        // size−3 are checked, and a norm at or below the threshold ends the check with false.
        if (files.size() < 3) {
            return false;
        } else {
            for (int i = files.size() - 1; i >= files.size() - 3; --i) {
                if (files.get(i).normF() <= threshold) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public String getName() {
        return "Outdoor NUKF Positioner.";
    }

    /**
     * Collects the filter settings and derives lambda and the sigma count at build time. Dimension
     * has no setter, so it keeps its default of 2, which matches the 2×2 default noise.
     */
    public static class Builder {

        private static final int DEFAULT_DIMENSION      = 2;
        private static final double DEFAULT_KAPPA       = 3.0;
        private static final double DEFAULT_ALPHA       = 0.8;
        private static final double DEFAULT_BETA        = 1.0;
        private static final double DEFAULT_PROCESS_NOISE = 15.0;
        private static final int DEFAULT_HISTORY_SIZE = 3;
        /**
         * A 2×2 matrix with 0.1 on the diagonal, which predictState adds to every predicted
         * covariance. Every Params built with this default shares the same Matrix instance.
         */
        private static final Matrix DEFAULT_NOISE = Matrix.identity(DEFAULT_DIMENSION, DEFAULT_DIMENSION).times(0.1);

        int dimension = DEFAULT_DIMENSION;
        double kappa = DEFAULT_KAPPA;
        double alpha = DEFAULT_ALPHA;
        double beta = DEFAULT_BETA;
        double processNoise = DEFAULT_PROCESS_NOISE;
        /**
         * Holds the history size: commitState and isFarFromHistory compare the history length with
         * this value.
         */
        double measurementNoise = DEFAULT_HISTORY_SIZE;
        Matrix noise = DEFAULT_NOISE;

        public static Builder create() {
            return new Builder();
        }

        public Params build() {
            // lambda = alpha²(n + kappa) − n, so the defaults give 0.64 × 5 − 2 = 1.2. sigmaCount
            // = 2n + 1 = 5.
            double lambda = alpha * alpha * (dimension + kappa) - dimension;
            int sigmaCount = 2 * dimension + 1;
            return new Params(kappa, alpha, beta, processNoise, measurementNoise, lambda, dimension, sigmaCount, noise);
        }

        public Builder setKappa(double kappa) {
            this.kappa = kappa;
            return this;
        }

        public Builder setProcessNoise(double processNoise) {
            this.processNoise = processNoise;
            return this;
        }

        public Builder setMeasurementNoise(double measurementNoise) {
            this.measurementNoise = measurementNoise;
            return this;
        }

        public Builder setBeta(double beta) {
            this.beta = beta;
            return this;
        }

        public Builder setAlpha(double alpha) {
            this.alpha = alpha;
            return this;
        }

        public Builder setNoise(Matrix noise) {
            this.noise = noise;
            return this;
        }
    }

    /**
     * Filter settings together with the derived lambda and sigmaCount. The positioner reads
     * measurementNoise directly as well as through its getter.
     */
    public static class Params {
        private double kappa;
        private double alpha;
        private double beta;
        private double processNoise;
        private double measurementNoise;
        private double lambda;
        private int dimension;
        private int sigmaCount;
        private Matrix noise;

        public Params(double kappa, double alpha, double beta, double processNoise, double measurementNoise, double lambda, int dimension, int sigmaCount, Matrix noise) {
            this.kappa = kappa;
            this.alpha = alpha;
            this.beta = beta;
            this.processNoise = processNoise;
            this.measurementNoise = measurementNoise;
            this.lambda = lambda;
            this.dimension = dimension;
            this.sigmaCount = sigmaCount;
            this.noise = noise;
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

        public int getDimension() {
            return dimension;
        }

        public double getProcessNoise() {
            return processNoise;
        }

        public double getMeasurementNoise() {
            return measurementNoise;
        }

        @Override
        public String toString() {
            // Gson serialises all fields, the noise matrix included, to JSON.
            Gson gson = new Gson();
            return gson.toJson(this);
        }

        public double getAlpha() {
            return alpha;
        }

        public double getBeta() {
            return beta;
        }

    }
}
