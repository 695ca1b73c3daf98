/*
 * Shared geometry for snapping indoor positions onto a road network of JTS line segments whose
 * coordinates hold longitude as x and latitude as y. Subclasses override the absorb methods, which
 * return null at this level. Subclasses use the helpers in two ways. findNearestSegment and
 * isOnSegment choose a segment that a point projects into. getBearing, angleDifference and
 * getOrientation turn two segments into a signed turn angle, then into a heading and a turn side.
 * No state is held here.
 */
package com.bramerel.positioning.positioning.positioner.indoorpositioner.latloncorrector.roadnetworkabsorber;

import com.bramerel.positioning.positioning.positioner.fingerprint.correction.PositionResult;
import com.bramerel.signal.place.LatLon2;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineSegment;

import java.util.Set;

public abstract class RoadNetworkAbsorber {

    /**
     * Correction type:
     *
     * MOVEMENT is to correct the movement trajectory according to the auxiliary road network, so a road network (RN) and the previous projection segment are needed.
     *
     * MEASUREMENT is to correct the current location according to the auxiliary road network.
     */
    protected enum Type {
        MOVEMENT,
        MEASUREMENT
    }

    /**
     * Pairs a heading relative to a reference segment with a turn side; getOrientation builds it
     * from a signed angle.
     */
    public static class Orientation {

        public enum Direction {
            LEFT, RIGHT, STRAIGHT
        }

        public enum Heading {
            FORWARD, BACKWARD
        }

        private Direction direction;
        private Heading heading;

        public Orientation(Heading heading, Direction direction) {
            this.heading = heading;
            this.direction = direction;
        }

        public Direction getDirection() {
            return direction;
        }

        public Heading getHeading() {
            return heading;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || Orientation.class != o.getClass()) {
                return false;
            }

            Orientation that = (Orientation) o;
            return that.getHeading().equals(this.heading) && that.getDirection().equals(this.direction);
        }

        /**
         * Only a LEFT/RIGHT pair counts as opposite; STRAIGHT is opposite to nothing, and the
         * heading is not compared.
         */
        public boolean isOpposite(Direction direction) {
            if (this.direction == Direction.LEFT && direction == Direction.RIGHT) {
                return true;
            } else if (this.direction == Direction.RIGHT && direction == Direction.LEFT) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns the segment with the smallest perpendicular distance among those whose span the
     * point projects into. Returns null when the set is empty or no segment qualifies. Distance is
     * planar, in degrees, and measured to the segment's infinite line. A segment is therefore
     * skipped when the point lies beyond either end, even if its line passes close.
     */
    protected LineSegment findNearestSegment(LatLon2 place, Set<LineSegment> allSegments) {
        Coordinate p = new Coordinate(place.getLongitude(), place.getLatitude());
        double distance = Double.MAX_VALUE;
        LineSegment nearest = null;
        for (LineSegment segment : allSegments) {
            double candidate = segment.distancePerpendicular(p);
            if (candidate < distance) {
                if (isOnSegment(p, segment)) {
                    distance = candidate;
                    nearest = segment;
                }
            }
        }
        return nearest;
    }

    /**
     * project gives the perpendicular foot on the infinite line, while closestPoint clamps it to
     * the endpoints, so the two agree only when the foot lies between p0 and p1. For segment
     * (0,0)-(2,0), point (1,5) gives (1,0) both ways and passes. Point (3,1) projects to (3,0) but
     * clamps to (2,0) and fails.
     */
    protected boolean isOnSegment(final Coordinate p, final LineSegment segment) {
        return segment.project(p).equals(segment.closestPoint(p));
    }

    /**
     * Returns the signed turn from one's direction to two's, in degrees within -180..180, with
     * both ends folded to 180. Positive means counterclockwise, since bearings grow
     * counterclockwise from east. Example: source 10, target 300 lies outside 10..190 and above
     * 180, so the result is -(360 - 300 + 10) = -70. Source 200, target 10 gives 360 - 200 + 10 =
     * 170.
     */
    protected double angleDifference(LineSegment one, LineSegment two) {
        double source = getBearing(one);
        double target = getBearing(two);
        double result = 0.0;
        if (source <= 180) {
            if ((target >= source && target <= source + 180) || target <= 180) {
                result = target - source;
            } else {
                result = -(360 - target + source);
            }
        } else {
            if ((target >= source - 180 && target < source) || target > 180) {
                result = target - source;
            } else {
                result = 360 - source + target;
            }
        }
        // Special case, 180 degree may produce two values, so we untangle it here
        if (Math.abs(Math.abs(result) - 180) < 1E-4) {
            result = 180;
        }
        return result;
    }

    /**
     * Converts JTS's atan2 angle, measured counterclockwise from the x axis, from (-180, 180]
     * degrees to [0, 360). The 360 check catches a tiny negative angle whose sum with 360 rounds
     * to exactly 360.
     */
    protected double getBearing(LineSegment segment) {
        double angle = Math.toDegrees(segment.angle());
        if (angle < 0) {
            angle += 360;
        }
        angle = angle == 360 ? 0 : angle;
        return angle;
    }

    /**
     * Ranges are (0, 90) forward-left, [90, 180) backward-left, [-90, 0) forward-right and (-180,
     * -90) backward-right. Exactly 0 is forward-straight and ±180 is backward-straight. Anything
     * else, such as NaN or a value past ±180, throws, so callers pass angleDifference output.
     */
    protected Orientation getOrientation(double angle) {
        if (angle > 0 && angle < 90) {
            return new Orientation(Orientation.Heading.FORWARD, Orientation.Direction.LEFT);
        } else if (angle >= 90 && angle < 180) {
            return new Orientation(Orientation.Heading.BACKWARD, Orientation.Direction.LEFT);
        } else if (angle < 0 && angle >= -90) {
            return new Orientation(Orientation.Heading.FORWARD, Orientation.Direction.RIGHT);
        } else if (angle > -180 & angle < -90) {
            return new Orientation(Orientation.Heading.BACKWARD, Orientation.Direction.RIGHT);
        } else if (angle == 0) {
            return new Orientation(Orientation.Heading.FORWARD, Orientation.Direction.STRAIGHT);
        } else if (angle == 180 || angle == -180) {
            return new Orientation(Orientation.Heading.BACKWARD, Orientation.Direction.STRAIGHT);
        } else {
            throw new RuntimeException("Cannot determine orientation of " + angle);
        }
    }

    /**
     * @param buildingId building id
     * @param from       previous location
     * @param to         measured location
     * @return PositionResult, {@code null} by default
     */
    public PositionResult absorbMeasurement(String buildingId, LatLon2 from, LatLon2 to) {
        return null;
    }

    /**
     * Resets this absorber.
     */
    public void reset() {
    }

    /**
     * @param buildingId building id
     * @param from       previous location
     * @param to         current location
     * @return PositionResult, {@code null} by default
     */
    public PositionResult absorbMovement(String buildingId, LatLon2 from, LatLon2 to) {
        return null;
    }

    public String getName() {
        return null;
    }

}
