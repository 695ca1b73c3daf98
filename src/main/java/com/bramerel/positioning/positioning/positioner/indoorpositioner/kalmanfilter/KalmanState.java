package com.bramerel.positioning.positioning.positioner.indoorpositioner.kalmanfilter;

import Jama.Matrix;

/**
 * Represents the state of the Kalman filter
 */
public class KalmanState {
    /**
     * Mutable and shared by reference: the road-network updateState replaces the mean of the very
     * object held in state and in history.
     */
    Matrix mean;
    Matrix covariance;

    /**
     * Constructor for KalmanState
     * @param mean State mean vector
     * @param covariance State covariance matrix
     */
    public KalmanState(Matrix mean, Matrix covariance) {
        this.mean = mean;
        this.covariance = covariance;
    }

    /**
     * Get the state covariance matrix
     * @return State covariance matrix
     */
    public Matrix getCovariance() {
        return covariance;
    }

    /**
     * Get the state mean vector
     * @return State mean vector
     */
    public Matrix getMean() {
        return mean;
    }

    /**
     * Set the state covariance matrix
     * @param covariance New state covariance matrix
     */
    public void setCovariance(Matrix covariance) {
        this.covariance = covariance;
    }

    /**
     * Set the state mean vector
     * @param mean New state mean vector
     */
    public void setMean(Matrix mean) {
        this.mean = mean;
    }
}
