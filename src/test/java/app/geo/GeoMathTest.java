/*
 * Checks GeoMath's spherical helpers against each other and against fixed values. A point
 * projected along a bearing must measure back at the same distance and bearing, one degree of
 * longitude on the equator is about 111195 m, and geodetic to ECEF conversion must round-trip. The
 * tests also fix how interpolation picks a floor and that vectorTo refuses points on different
 * floors.
 */
package app.geo;

import static org.junit.Assert.assertEquals;

import com.bramerel.signal.place.Floor;
import com.bramerel.signal.place.LatLon2;

import org.junit.Test;

public class GeoMathTest {

    private final Floor f1 = new Floor("f1", 1, "F1");

    @Test
    public void destinationPointMovesDistanceAlongBearing() {
        double[] p = GeoMath.destinationPoint(31.0, 121.0, 100, 90);
        assertEquals(100, GeoMath.haversineDistance(31.0, 121.0, p[0], p[1]), 0.5);
        assertEquals(90, GeoMath.initialBearing(31.0, 121.0, p[0], p[1]), 0.01);
        double[] north = GeoMath.destinationPoint(0, 0, 1000, 0);
        assertEquals(0, north[1], 1e-9);
        assertEquals(1000, GeoMath.haversineDistance(0, 0, north[0], north[1]), 2);
    }

    @Test
    public void bearingsAndAngleDifferences() {
        assertEquals(0, GeoMath.initialBearing(0, 0, 1, 0), 1e-9);
        assertEquals(270, GeoMath.initialBearing(0, 0, 0, -1), 1e-9);
        // The difference is the first angle minus the second, wrapped the short way round: 10 -
        // 350 = -340 becomes +20, and 350 - 10 = 340 becomes -20.
        assertEquals(20, GeoMath.signedAngleDifference(10, 350), 1e-9);
        assertEquals(-20, GeoMath.signedAngleDifference(350, 10), 1e-9);
        assertEquals(111195, GeoMath.haversineDistance(0, 0, 0, 1), 1);
    }

    @Test
    public void interpolationKeepsFloorRule() {
        Floor f2 = new Floor("f2", 2, "F2");
        LatLon2 a = new LatLon2(0, 0, f1);
        LatLon2 b = new LatLon2(1, 2, f2);
        LatLon2 mid = GeoMath.interpolatePlace(a, b, 0.5);
        assertEquals(0.5, mid.getLatitude(), 1e-12);
        assertEquals(1, mid.getLongitude(), 1e-12);
        // Coordinates are interpolated linearly but the floor is not. At t = 0.5 the result keeps
        // a's floor and at 0.75 it has b's, so the switch happens somewhere above one half.
        assertEquals(f1, mid.getFloor());
        assertEquals(f2, GeoMath.interpolatePlace(a, b, 0.75).getFloor());
    }

    @Test
    public void vectorToGivesBearingAndDistanceOnOneFloor() {
        LatLon2 a = new LatLon2(0, 0, f1);
        LatLon2 b = new LatLon2(0, 0.001, f1);
        assertEquals(90, a.vectorTo(b).getHeading(), 1e-6);
        assertEquals(a.distanceTo(b), a.vectorTo(b).getDistance(), 1e-9);
    }

    @Test(expected = RuntimeException.class)
    public void vectorToAcrossFloorsThrows() {
        new LatLon2(0, 0, f1).vectorTo(new LatLon2(0, 1, new Floor("f2", 2, "F2")));
    }

    @Test
    public void ecefRoundTrip() {
        double lon = Math.toRadians(121.5), lat = Math.toRadians(31.2);
        double[] back = GeoMath.ecefToGeodetic(GeoMath.geodeticToEcef(lon, lat, 50));
        assertEquals(lat, back[0], 1e-6);
        assertEquals(lon, back[1], 1e-9);
        assertEquals(50, back[2], 2);
    }
}
