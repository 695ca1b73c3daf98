/*
 * Snaps positions onto the road network using a heading model. It keeps the current segment
 * oriented along the direction of travel and counts movement steps since the last measurement and
 * consecutive sharp turns. A measurement is accepted only when it points forward relative to the
 * segment. After 15 movement steps without one, the next measurement triggers a global re-search.
 * Movement steps stay on the segment until three consecutive steps turn by 50 degrees or more,
 * then switch to a nearby segment on the turn's side.
 */
package com.bramerel.positioning.positioning.positioner.indoorpositioner.latloncorrector.roadnetworkabsorber;

import android.content.Context;

import com.bramerel.positioning.positioning.positioner.fingerprint.correction.PositionResult;
import com.bramerel.signal.place.Floor;
import com.bramerel.signal.place.LatLon2;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineSegment;

import java.util.HashSet;
import java.util.Set;

import app.geo.GeoMath;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoadNetworkAbsorberV2 extends RoadNetworkAbsorber {
    private static final Logger logger = LoggerFactory.getLogger(RoadNetworkAbsorberV2.class);

    private Context context;
    /**
     * Threshold in degrees, compared against each step's angle after folding into -90..90.
     */
    private double turnThreshold = 50.0;
    /**
     * Number of movement steps allowed between measurements before a measurement forces a global
     * search.
     */
    private int maxMovementSteps = 15;

    private LineSegment previousSegment;
    /**
     * Incremented by every absorbMovement call and zeroed by every absorbMeasurement that reaches
     * the snapping logic.
     */
    private int movementCount = 0;
    /**
     * Counts consecutive steps whose folded angle reaches turnThreshold; any smaller step zeroes
     * it.
     */
    private int turnCount = 0;

    public RoadNetworkAbsorberV2(Context context) {
        this.context = context;
    }

    @Override
    public PositionResult absorbMeasurement(String buildingId, LatLon2 from, LatLon2 to) {
        try {
            logger.debug("MEASUREMENT");
            Coordinate ipCoordinate = new Coordinate(to.getLongitude(), to.getLatitude());

            // With no segment, no previous fix or a stale track, history is discarded and the
            // measurement is snapped to the nearest segment on the whole floor.
            if (previousSegment == null
                    || from == null
                    || movementCount >= maxMovementSteps) {
                movementCount = 0;
                turnCount = 0;
                LineSegment found = findGlobalSegment(buildingId, to);
                if (found == null) {
                    return new PositionResult(to, false);
                }
                setPreviousSegment(found);
                Coordinate projection = found.project(ipCoordinate);
                logger.debug("Global search and absorb.");
                return new PositionResult(toLocation(projection, to.getFloor()), true);
            }

            movementCount = 0;
            LineSegment currentSegment = new LineSegment(from.getLongitude(), from.getLatitude(), to.getLongitude(),
                    to.getLatitude());

            double angleDifference = angleDifference(previousSegment, currentSegment);

            Orientation orientation = getOrientation(angleDifference);

            if (orientation.getHeading().equals(Orientation.Heading.FORWARD)) {
                // isOnSegment projects internally, so the raw point can be passed to test whether
                // the measurement falls within the segment's span.
                if (isOnSegment(ipCoordinate, previousSegment)) {
                    // Project to previousSegment
                    Coordinate projected = previousSegment.project(ipCoordinate);
                    logger.debug("Project to previous segment.");
                    return new PositionResult(toLocation(projected, to.getFloor()), true);
                } else {
                    Coordinate origin = new Coordinate(from.getLongitude(), from.getLatitude());
                    // The measurement lies beyond the segment, so the position advances 1.0 from
                    // the previous location along p0→p1 instead of jumping, stopping at p1 if that
                    // is nearer.
                    Coordinate projected = moveAlongSegment(origin, previousSegment, 1.0);
                    logger.debug("Move forward one step.");
                    return new PositionResult(toLocation(projected, to.getFloor()), true);
                }

            } else {
                // A backward measurement is dropped: the previous location is returned and flagged
                // as absorbed.
                logger.debug("BACKWARD, skip this wifi.");
                return new PositionResult(from, true);
            }
        } catch (Exception e) {
            logger.error(e.toString());
            return new PositionResult(to, false);
        }
    }

    @Override
    public PositionResult absorbMovement(String buildingId, LatLon2 from, LatLon2 to) {
        try {
            logger.debug("MOVEMENT");

            movementCount++;

            Coordinate ipCoordinate = new Coordinate(to.getLongitude(), to.getLatitude());
            Coordinate fromCoordinate = new Coordinate(from.getLongitude(), from.getLatitude());

            if (previousSegment == null) {
                LineSegment found = findGlobalSegment(buildingId, to);
                if (found == null) {
                    return new PositionResult(to, false);
                }
                setPreviousSegment(found);
                Coordinate projection = found.project(ipCoordinate);
                logger.debug("Global search and absorb.");
                return new PositionResult(toLocation(projection, to.getFloor()), true);
            }

            // Must run before the angle and snap steps, which treat p0→p1 as the travel direction.
            orientPreviousSegment(from, to);

            LineSegment currentSegment = new LineSegment(from.getLongitude(), from.getLatitude(), to.getLongitude(),
                    to.getLatitude());

            double angleDifference = angleDifference(previousSegment, currentSegment);

            // Folding maps an obtuse angle onto its supplement, for example 170 to 10 and -120 to
            // 60, so reversing along the segment does not count as a turn.
            if (Math.abs(normalizeAngle(angleDifference)) >= turnThreshold) {
                turnCount++;
            } else {
                turnCount = 0;
            }

            // Before three consecutive sharp steps, the walker is assumed to stay on course. The
            // previous segment is tried first, then any segment within two hops, then the whole
            // floor.
            if (turnCount < 3) {
                if (isOnSegment(ipCoordinate, previousSegment)) {
                    Coordinate projected = previousSegment.project(ipCoordinate);
                    projected = snapAlongSegment(fromCoordinate, projected, previousSegment);
                    logger.debug("Project to previous segment.");
                    return new PositionResult(toLocation(projected, to.getFloor()), true);
                } else {
                    LineSegment nearbySegment = findNearbySegment(buildingId, to, previousSegment, null);
                    if (nearbySegment != null) {
                        Coordinate projected = nearbySegment.project(ipCoordinate);
                        setPreviousSegment(nearbySegment);
                        logger.debug("Project to nearby segment.");
                        return new PositionResult(toLocation(projected, to.getFloor()), true);
                    } else {
                        LineSegment found = findGlobalSegment(buildingId, to);
                        if (found == null) {
                            return new PositionResult(to, false);
                        }
                        setPreviousSegment(found);
                        Coordinate projection = found.project(ipCoordinate);
                        logger.debug("Couldn't project to nearby segment. Do global search and absorb.");
                        return new PositionResult(toLocation(projection, to.getFloor()), true);
                    }
                }
            } else {
                // The side comes from the unfolded angle, so a step at -120 selects RIGHT.
                Orientation orientation = getOrientation(angleDifference);
                Orientation.Direction direction = orientation.getDirection();
                LineSegment nearbySegment = findNearbySegment(buildingId, to, previousSegment, direction);
                if (nearbySegment != null) {
                    Coordinate projected = nearbySegment.project(ipCoordinate);
                    setPreviousSegment(nearbySegment);
                    logger.debug("Turn detect. Project to nearby segment.");
                    return new PositionResult(toLocation(projected, to.getFloor()), true);
                }

                RoadNetworkIndex roadNetwork = getRoadNetwork(buildingId, to.getFloor().getId());
                if (roadNetwork == null) {
                    return new PositionResult(to, false);
                }
                // With no nearby segment on the turn side, the whole floor is searched; if no
                // segment spans the point, it stays on the previous one. turnCount is not reset
                // here, so this branch repeats until a step's folded angle drops below the
                // threshold.
                LineSegment projectedSegment = findNearestSegment(to, roadNetwork.allSegments());
                if (projectedSegment == null) {
                    logger.debug("Couldn't find nearest segment. Project to previous segment.");
                    projectedSegment = previousSegment;
                }
                Coordinate projected = projectedSegment.project(ipCoordinate);
                setPreviousSegment(projectedSegment);
                logger.debug("Turn detected. Global search and absorb.");
                return new PositionResult(toLocation(projected, to.getFloor()), true);
            }
        } catch (Exception e) {
            logger.error(e.toString());
            // Clearing state makes the next call start with a global search.
            reset();
            return new PositionResult(to, false);
        }
    }

    @Override
    public void reset() {
        previousSegment = null;
        movementCount = 0;
        turnCount = 0;
    }

    private RoadNetworkIndex getRoadNetwork(String buildingId, String floorId) {
        RoadNetworkIndex roadNetwork = RoadNetworkLoader.loadIndex(context, buildingId, floorId);
        if (roadNetwork == null) {
            logger.debug("Road network is null");
            return null;
        }
        return roadNetwork;
    }

    private LatLon2 toLocation(Coordinate coordinate, Floor floor) {
        return new LatLon2(coordinate.y, coordinate.x, floor);
    }

    private LineSegment findGlobalSegment(String buildingId, LatLon2 to) {
        RoadNetworkIndex roadNetwork = getRoadNetwork(buildingId, to.getFloor().getId());
        if (roadNetwork == null) {
            return null;
        }
        return findNearestSegment(to, roadNetwork.allSegments());
    }

    /**
     * Reverses previousSegment when from is not closer to p0 than to is, using planar distance in
     * degrees. Afterwards p0 lies behind the walker and p0→p1 points the way they move. Example:
     * for segment (0,0)-(10,0) with from (8,0) and to (6,0), p0 is 8 from from and 6 from to, so
     * the segment becomes (10,0)-(0,0).
     */
    private void orientPreviousSegment(LatLon2 from, LatLon2 to) {
        Coordinate fromCoordinate = new Coordinate(from.getLongitude(), from.getLatitude());
        Coordinate toCoordinate = new Coordinate(to.getLongitude(), to.getLatitude());
        if (previousSegment.p0.distance(fromCoordinate) >= previousSegment.p0.distance(toCoordinate)) {
            // reverse towards correct orientation
            previousSegment = new LineSegment(previousSegment.p1, previousSegment.p0);
        }
    }

    /**
     * Gathers segments adjacent to the previous one, plus segments adjacent to those. When
     * direction is given, it keeps only candidates whose turn side relative to the previous
     * segment matches. It then returns the nearest candidate the point projects into, or null.
     * With no road network it returns the given previous segment itself.
     */
    private LineSegment findNearbySegment(String buildingId, LatLon2 place, LineSegment previousSegment,
                                          Orientation.Direction direction) {
        RoadNetworkIndex roadNetwork = getRoadNetwork(buildingId, place.getFloor().getId());
        if (roadNetwork == null) {
            logger.debug("RoadNetwork is null.");
            return previousSegment;
        }

        LineSegment previousReversed = new LineSegment(previousSegment.p1, previousSegment.p0);
        Set<LineSegment> segments = new HashSet<>();
        Set<LineSegment> neighbors = roadNetwork.segmentsAdjacentTo(previousSegment);
        for (LineSegment segment : neighbors) {
            segments.add(segment);
            segments.addAll(roadNetwork.segmentsAdjacentTo(segment));
        }
        // Both orientations are removed because orientPreviousSegment may have reversed the
        // segment relative to how the index stores it.
        segments.remove(previousSegment);
        segments.remove(previousReversed);

        if (direction != null) {
            Set<LineSegment> same = new HashSet<>();
            for (LineSegment segment : segments) {
                double angle = angleDifference(previousSegment, segment);
                Orientation.Direction segmentDirection = getOrientation(angle).getDirection();
                if (direction.equals(segmentDirection)) {
                    same.add(segment);
                }
            }
            segments = same;
        }


        return findNearestSegment(place, segments);

    }

    /**
     * Folds an angle in -180..180 into -90..90 by taking 180 minus its magnitude, which drops the
     * sign of obtuse inputs. For example, -100 becomes 80 and ±180 becomes 0.
     */
    private double normalizeAngle(double angle) {
        while (Math.abs(angle) > 90) {
            angle = 180 - Math.abs(angle);
        }
        return angle;
    }

    /**
     * Enforces a minimum advance: a projection less than 0.5 from from is replaced by a point 0.5
     * along p0→p1, or by p1 if that is nearer.
     */
    private Coordinate snapAlongSegment(Coordinate from, Coordinate absorbed, LineSegment onWhichSegment) {
        Double distance = GeoMath.haversineDistance(from.y, from.x, absorbed.y, absorbed.x);
        if (distance < 0.5) {
            return moveAlongSegment(from, onWhichSegment, 0.5);
        }
        return absorbed;
    }

    private void setPreviousSegment(LineSegment previousSegment) {
        this.previousSegment = previousSegment;
    }

    /**
     * Moves distance from from along the p0→p1 bearing, clamping to p1 when p1 lies within that
     * distance. destinationPoint returns [lat, lon], hence the swapped indices.
     */
    private Coordinate moveAlongSegment(Coordinate from, LineSegment segment, double distance) {
        double bearing = GeoMath.initialBearing(segment.p0.y, segment.p0.x, segment.p1.y, segment.p1.x);
        Coordinate projection;
        if (GeoMath.haversineDistance(from.y, from.x, segment.p1.y, segment.p1.x) <= distance) {
            projection = segment.p1;
        } else {
            double[] dest = GeoMath.destinationPoint(from.y, from.x, distance, bearing);
            projection = new Coordinate(dest[1], dest[0]);
        }
        return projection;
    }

    @Override
    public String getName() {
        return "RoadNetworkAbsorberV2";
    }
}
