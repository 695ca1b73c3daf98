package com.bramerel.positioning.positioning.positioner.indoorpositioner.latloncorrector.roadnetworkabsorber;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineSegment;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * RoadNetworkIndex, index that is built from {@link RoadNetworkGraph}
 */
public class RoadNetworkIndex {
    /**
     * Keys are vertex coordinates as (longitude, latitude). Each set holds the segments whose p0
     * equals the key.
     */
    private Map<Coordinate, Set<LineSegment>> segmentsByCoordinate;

    /**
     * RoadNetworkIndex
     * @param segmentsByCoordinate segmentsByCoordinate
     */
    public RoadNetworkIndex(Map<Coordinate, Set<LineSegment>> segmentsByCoordinate) {
        this.segmentsByCoordinate = segmentsByCoordinate;
    }

    /**
     * obtain segments at give coordinate
     *
     * @param coordinate Coordinate to search
     * @return a set of segments, or null
     */
    public Set<LineSegment> segmentsAt(Coordinate coordinate) {
        // Returns null, not an empty set, for a coordinate that is not a vertex in the index.
        return segmentsByCoordinate.get(coordinate);
    }

    /**
     * obtain all adjacent segments of given segment
     *
     * @param segment LineSegment to search
     * @return a set of LineSegments
     */
    public Set<LineSegment> segmentsAdjacentTo(LineSegment segment) {
        // Both endpoints must be vertex coordinates in the index, since segmentsAt returns null
        // otherwise. For a segment taken from this index, the result includes that segment itself.
        Set<LineSegment> adjacentSegments = new HashSet<>();

        adjacentSegments.addAll(segmentsAt(segment.p0));
        adjacentSegments.addAll(segmentsAt(segment.p1));

        return adjacentSegments;
    }

    /**
     * obtain all segments stored in the index
     *
     * @return a set of LineSegments
     */
    public Set<LineSegment> allSegments() {
        // LinkedHashSet keeps the first-seen order of the map's iteration, and that HashMap order
        // is unspecified.
        Set<LineSegment> segments = new LinkedHashSet<>();

        for (Set<LineSegment> segs : segmentsByCoordinate.values()) {
            segments.addAll(segs);
        }

        return segments;
    }

}
