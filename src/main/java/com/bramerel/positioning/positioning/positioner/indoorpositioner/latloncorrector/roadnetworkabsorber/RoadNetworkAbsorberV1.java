/*
 * Snaps positions onto a floor's road network and remembers the last segment used, so later
 * movement steps can stay on it. A measurement does a global nearest-segment projection, which
 * also records that segment. A movement step tries the remembered segment first, then segments
 * meeting at its endpoints, then the whole floor. Before any successful projection, or after
 * reset, a movement step returns the point unchanged and unflagged.
 */
package com.bramerel.positioning.positioning.positioner.indoorpositioner.latloncorrector.roadnetworkabsorber;

import android.content.Context;

import com.bramerel.positioning.positioning.positioner.fingerprint.correction.PositionResult;
import com.bramerel.signal.place.LatLon2;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineSegment;

import java.util.HashSet;
import java.util.Set;

import app.geo.GeoMath;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoadNetworkAbsorberV1 extends RoadNetworkAbsorber {
    private static final Logger logger = LoggerFactory.getLogger(RoadNetworkAbsorberV1.class);

    private Context context;
    /**
     * Segment of the last successful projection; projectToNearest writes it and reset clears it.
     */
    private LineSegment previousSegment;

    public RoadNetworkAbsorberV1(Context context) {
        this.context = context;
    }

    @Override
    public PositionResult absorbMeasurement(String buildingId, LatLon2 from, LatLon2 to) {
        // The previous location is ignored; the measured point is projected with no use of
        // history.
        return absorbSinglePoint(buildingId, to);
    }

    @Override
    public PositionResult absorbMovement(String buildingId, LatLon2 from, LatLon2 to) {
        if (previousSegment == null) {
            logger.debug("Movement: Previous segment is null.");
            return new PositionResult(to, false);
        }

        Coordinate original = new Coordinate(to.getLongitude(), to.getLatitude());
        // Projecting this foot again inside isOnSegment yields the same point, so the check tests
        // whether the new location falls within the segment's span.
        Coordinate absorbed = previousSegment.project(original);
        if (isOnSegment(absorbed, previousSegment)) {
            logger.debug("Movement: Absorb to previous segment.");

            Coordinate f = new Coordinate(from.getLongitude(), from.getLatitude());
            // While on the same segment, a step shorter than 0.5 is pushed forward so the position
            // keeps advancing.
            Coordinate snapped = adjustToSegment(f, absorbed, previousSegment);
            return new PositionResult(new LatLon2(snapped.y, snapped.x, to.getFloor()), true);
        }

        Set<LineSegment> suspiciousSegments = new HashSet<>();

        RoadNetworkIndex roadNetwork = RoadNetworkLoader.loadIndex(context, buildingId, to.getFloor().getId());
        if (roadNetwork == null) {
            logger.debug("RoadNetwork is null.");
            return new PositionResult(to, false);
        }

        Set<LineSegment> neighbors;
        // Candidates are the segments meeting either endpoint of the previous one, where a walker
        // on it could turn.
        neighbors = roadNetwork.segmentsAt(previousSegment.p0);
        suspiciousSegments.addAll(neighbors);
        neighbors = roadNetwork.segmentsAt(previousSegment.p1);
        suspiciousSegments.addAll(neighbors);

        // projectToNearest records its winner as the new previousSegment; if no candidate spans
        // the point, every segment on the floor is tried.
        absorbed = projectToNearest(to, suspiciousSegments);
        if (absorbed == null) {
            absorbed = projectToNearest(to, roadNetwork.allSegments());
            logger.debug("Movement: Global search and absorb.");
        }

        // When even the global search finds nothing, the previous location is kept and still
        // flagged as absorbed.
        return absorbed == null ? new PositionResult(from, true) :
                new PositionResult(new LatLon2(absorbed.y, absorbed.x, to.getFloor()), true);
    }

    /**
     * Also serves absorbMeasurement; it updates previousSegment through projectToNearest, which
     * seeds later movement steps.
     */
    public PositionResult absorbSinglePoint(String buildingId, LatLon2 place) {
        RoadNetworkIndex roadNetwork = RoadNetworkLoader.loadIndex(context, buildingId, place.getFloor().getId());
        if (roadNetwork == null) {
            logger.debug("SinglePointAbsorb: RoadNetwork is null.");
            return new PositionResult(place, false);
        }
        Coordinate absorbed = projectToNearest(place, roadNetwork.allSegments());
        logger.debug("SinglePointAbsorb: Global search and absorb.");
        if (absorbed == null) {
            return new PositionResult(place, false);
        }

        return new PositionResult(new LatLon2(absorbed.y, absorbed.x, place.getFloor()), true);
    }

    @Override
    public void reset() {
        previousSegment = null;
    }

    /**
     * If the projection is closer than 0.5 to from, it is moved to 0.5 along the
     * from-to-projection bearing. If the segment endpoint ahead in that direction is within 0.5 of
     * from, it snaps to that endpoint instead.
     * destinationPoint returns [lat, lon], hence the swapped indices.
     */
    private Coordinate adjustToSegment(Coordinate from, Coordinate absorbed, LineSegment segment) {
        Coordinate snapPoint = absorbed;
        double bearing = GeoMath.initialBearing(from.y, from.x, absorbed.y, absorbed.x);
        double dist = GeoMath.haversineDistance(from.y, from.x, absorbed.y, absorbed.x);
        // Picks the endpoint ahead in the direction of travel: p1 if the projection sits at or
        // past from along the segment, otherwise p0.
        Coordinate end = segment.projectionFactor(absorbed) >= segment.projectionFactor(from) ? segment.p1 : segment.p0;
        double segmentDistance = GeoMath.haversineDistance(from.y, from.x, end.y, end.x);
        if (dist < 0.5) {
            double[] destination = GeoMath.destinationPoint(from.y, from.x, 0.5, bearing);
            if (segmentDistance > 0.5) {
                snapPoint = new Coordinate(destination[1], destination[0]);
            } else {
                snapPoint = end;
            }
            logger.debug("Adjust location.");
        }

        return snapPoint;
    }

    /**
     * Considers only segments whose span contains the point's projection. Picks the one with the
     * smallest haversine distance to that projection and returns the projection. previousSegment
     * is set on each improvement, so the last value written is the winner. Returns null and leaves
     * previousSegment unchanged when no segment qualifies.
     */
    private Coordinate projectToNearest(LatLon2 original, Set<LineSegment> suspiciousSegments) {
        Coordinate originalCoordinate = new Coordinate(original.getLongitude(), original.getLatitude());
        double minDist = Double.MAX_VALUE;
        double distance;
        Coordinate result = null;

        for (LineSegment segment : suspiciousSegments) {
            Coordinate absorbed = segment.project(originalCoordinate);
            if (isOnSegment(absorbed, segment)) {
                distance = GeoMath.haversineDistance(originalCoordinate.y, originalCoordinate.x, absorbed.y, absorbed.x);
                if (distance < minDist) {
                    previousSegment = segment;
                    minDist = distance;
                    result = absorbed;
                }
            }

        }
        return result;
    }

    @Override
    public String getName() {
        return "RoadNetworkAbsorberV1";
    }
}
