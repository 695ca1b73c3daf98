package com.bramerel.signal.place;

import java.io.Serializable;

/**
 * ## A step vector: the heading and the distance of one move, each a Gaussian (mean and standard deviation).
 */
public class GaussianState implements Serializable {

    /**
     * Heading mean in degrees, clockwise from north.
     */
    private final double heading;

    private final double headingStdDev;

    /**
     * Distance mean in metres.
     */
    private final double distance;

    private final double distanceStdDev;

    public GaussianState(double heading, double headingStdDev, double distance, double distanceStdDev) {
        this.heading = heading;
        this.headingStdDev = headingStdDev;
        this.distance = distance;
        this.distanceStdDev = distanceStdDev;
    }

    /**
     * A vector with no uncertainty.
     */
    public GaussianState(double heading, double distance) {
        this(heading, 0, distance, 0);
    }

    public double getHeading() {
        return heading;
    }

    public double getDistance() {
        return distance;
    }
}
