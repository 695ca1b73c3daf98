/*
 * Converts between inertial, Earth-fixed Cartesian and geodetic coordinates on an ellipsoid, and
 * does spherical navigation on latitude and longitude. Fields are static constants only, so calls
 * share no mutable state. Units vary by method: the navigation helpers, geodeticToCartesian and
 * ecefToSez take degrees, geodeticToEcef takes radians, and the geodetic results of eciToGeodetic
 * and ecefToGeodetic are radians. computeLookAngles chains sidereal time, geodeticToCartesian,
 * VectorMath.subtract and ecefToSez to produce azimuth, elevation and range.
 */
package app.geo;

import com.bramerel.signal.place.Floor;
import com.bramerel.signal.place.LatLon2;

public final class GeoMath {
    private static final double PI = Math.PI;
    private static final double EQUATORIAL_RADIUS = 6378136.3;
    private static final double SEMI_MAJOR_AXIS = 6378137.0;
    private static final double ecc2 = 0.0066943799901413165;
    private static final double ecc = 0.081819190842622;
    // polar radius / equatorial radius
    private static final double AXIS_RATIO = 0.9966471893352525;
    private static final double THRESHOLD = 1.4159462586e-06;

    public static double[] eciToGeodetic(double[] eciCoords, double julianDate) {
        double jd2000 = julianDate - 51544.5;
        return eciToGeodeticJ2000(eciCoords, jd2000);
    }

    /**
     * Only latitude geodeticCoords[0] and the angle lst are read, so the point always lies on the
     * surface. s and c start as the same factor 1/sqrt(1 − ecc2·sin²φ). The squared axis ratio,
     * which equals 1 − ecc2 to within rounding, shortens the z term. Example: latitude 0 gives x =
     * EQUATORIAL_RADIUS·cos(lst), y = EQUATORIAL_RADIUS·sin(lst), z = 0.
     */
    public static double[] geodeticToCartesian(double[] geodeticCoords, double lst) {
        double s = 1 / Math.sqrt(1 - ecc2 * Math.pow(Math.sin(geodeticCoords[0] * Math.PI / 180), 2));
        double c = 1 / Math.sqrt(1 - ecc2 * Math.pow(Math.sin(geodeticCoords[0] * Math.PI / 180), 2));
        s = s * Math.pow(AXIS_RATIO, 2);
        c = c * EQUATORIAL_RADIUS;

        double x = (c) * Math.cos(geodeticCoords[0] * Math.PI/180) * Math.cos(lst*Math.PI / 180);
        double y = (c) * Math.cos(geodeticCoords[0] * Math.PI/180) * Math.sin(lst*Math.PI / 180);
        double z = (EQUATORIAL_RADIUS) * s * Math.sin(geodeticCoords[0]* Math.PI / 180);

        return new double[]{x, y, z};
    }

    /**
     * Fixed-point iteration: h = z + gd, sinφ = h/R with R = sqrt(r² + h²), then gd = N·ecc2·sinφ
     * with N the prime vertical radius. This repeats until gd moves by less than THRESHOLD.
     * Latitude atan2(h, r) and altitude R − N come from the last pass. Longitude is atan2(y, x)
     * minus the sidereal angle.
     */
    private static double[] eciToGeodeticJ2000(double[] eciCoords, double jd2000) {
        double r2 = eciCoords[0]*eciCoords[0] + eciCoords[1]*eciCoords[1];
        double r = Math.sqrt(r2);
        double E2 = ecc2;
        double h = 0;
        double R = 0;
        double gd = 0;
        double gd_new = 0;
        double s2 = 0;

        double[] latLongAlt = new double[3];

        if (VectorMath.norm(eciCoords) == 0) {
            System.out.println(" invalid input in Geodetic constructor");
            latLongAlt[0] = 0;
            latLongAlt[1] = 0;
            latLongAlt[2] = -EQUATORIAL_RADIUS;
        } else {
            // For a point with z = 0 this seed is 0, so the loop exits after one pass with
            // latitude 0.
            gd_new = eciCoords[2]*ecc2;
            do {
                gd=gd_new;
                h = eciCoords[2] + gd;
                R = Math.sqrt(r2 + h*h);
                s2 = h/R;
                double EE = EQUATORIAL_RADIUS/Math.sqrt(1 - E2*s2*s2);
                gd_new = EE*E2*s2;
            } while (!(Math.abs(gd - gd_new) < THRESHOLD));
            latLongAlt[1] = Math.atan2(eciCoords[1], eciCoords[0]);
            latLongAlt[0] = Math.atan2(h, r);
            latLongAlt[2] = R - EQUATORIAL_RADIUS/Math.sqrt(1 - E2*s2*s2);
            double gmstRadians = gmstDegrees(jd2000) * Math.PI/180;

            latLongAlt[1] -= gmstRadians;
            // Example: −0.5 rad gives floor(−0.5/2π) = −1, so 2π − 0.5 ≈ 5.78. That exceeds π and
            // returns to −0.5, and the final range is (−π, π].
            latLongAlt[1] = latLongAlt[1] - 2*PI*Math.floor(latLongAlt[1]/(2*PI)); // [0, 2*Pi)
            if (latLongAlt[1] > PI) {
                latLongAlt[1] -= 2*PI;
            }
        }

        return latLongAlt;
    }

    public static double[] geodeticToEcef(double lon, double lat, double alt) {
        double a = EQUATORIAL_RADIUS;
        double N, x, y, z;

        double coslon = Math.cos(lon), sinlon = Math.sin(lon);
        double coslat = Math.cos(lat), sinlat = Math.sin(lat);

        N = a / Math.sqrt(1 - sinlat * sinlat * ecc2);

        x = (N+alt) * coslat * coslon;
        y = (N+alt) * coslat * sinlon;
        z = (N*(1-ecc2) + alt) * sinlat;

        return new double[]{x, y, z};
    }

    /**
     * Closed form with no loop: b is the polar radius and ep the second eccentricity. Latitude
     * comes from one atan2 through the auxiliary angle theta. Returns [lat, lon, alt] in radians
     * with lon in (−π, π].
     */
    public static double[] ecefToGeodetic(double[] ecefCoords) {
        double[] latLongAlt = new double[3];
        double b = Math.sqrt(Math.pow(SEMI_MAJOR_AXIS, 2)*(1-Math.pow(ecc, 2)));
        double ep = Math.sqrt((Math.pow(SEMI_MAJOR_AXIS, 2) - Math.pow(b, 2))/Math.pow(b, 2));
        double p = Math.sqrt(Math.pow(ecefCoords[0], 2) + Math.pow(ecefCoords[1], 2));
        double lat_rad = 0; // Latitude in radians.

        double theta = Math.atan2(SEMI_MAJOR_AXIS*ecefCoords[2], b*p);
        lat_rad = Math.atan2(ecefCoords[2] + Math.pow(ep, 2)*b*Math.pow(Math.sin(theta), 3),
                p - Math.pow(ecc, 2)*SEMI_MAJOR_AXIS*Math.pow(Math.cos(theta), 3));

        latLongAlt[1] = Math.atan2(ecefCoords[1], ecefCoords[0]);

        double N = SEMI_MAJOR_AXIS/Math.sqrt(1-Math.pow(ecc, 2) * Math.pow(Math.sin(lat_rad),2));
        latLongAlt[2] =  (p / Math.cos(lat_rad)) - N;
        latLongAlt[0] = lat_rad;


        if (latLongAlt[1] < 0) {
            latLongAlt[1] += 2*PI;
        }
        latLongAlt[1] = (latLongAlt[1]) % (2 * PI);


        // Here cos(lat) nears zero, making p / cos(lat) − N unreliable, so altitude becomes |z| −
        // b when x and y are both under 1.
        boolean nearPolarAxis = Math.abs(ecefCoords[0]) < 1 && Math.abs(ecefCoords[1]) < 1;

        if (nearPolarAxis) {
            latLongAlt[2] = Math.abs(ecefCoords[2]) - b;
        }

        if (latLongAlt[1] > Math.PI) {
            latLongAlt[1] = latLongAlt[1] - 2 * PI;
        }

        return latLongAlt;
    }

    /**
     * Works on a sphere of EQUATORIAL_RADIUS, with bearing 0 heading north and 90 heading east.
     * The output longitude is not wrapped. Example: from (0, 0) at bearing 90 for dist =
     * EQUATORIAL_RADIUS·π/2, lat2 = 0 and lon2 = atan2(1, 0), giving (0, 90).
     */
    public static double[] destinationPoint(double lat, double lng, double dist, double bearing) {
        double brng = Math.toRadians(bearing);
        double lat1 = Math.toRadians(lat);
        double lon1 = Math.toRadians(lng);
        double lat2= Math.asin(Math.sin(lat1) * Math.cos(dist/EQUATORIAL_RADIUS)
                + Math.cos(lat1) * Math.sin(dist/EQUATORIAL_RADIUS) * Math.cos(brng));
        double lon2= lon1 + Math.atan2(Math.sin(brng) * Math.sin(dist/EQUATORIAL_RADIUS)
        * Math.cos(lat1), Math.cos(dist/EQUATORIAL_RADIUS) - Math.sin(lat1)
        * Math.sin(lat2));
        return new double[]{Math.toDegrees(lat2), Math.toDegrees(lon2)};
    }

    /**
     * Uses its own radius R, not the ellipsoid constants; a is the sine of half the central angle.
     * Example: (0, 0) to (0, 90) gives a = √0.5, d = π/4, result R·π/2.
     */
    public static double haversineDistance(double lat1, double lon1, double lat2, double lon2) {
        double R = 6371008.7714;
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double lambda = Math.toRadians(lon1-lon2);

        double dif = Math.sin((phi1-phi2)/2);
        double dif2 = Math.sin(lambda/2);
        double a = Math.sqrt(dif*dif + Math.cos(phi1)*Math.cos(phi2)*dif2*dif2);
        double d = Math.asin(a);
        return 2*R*d;
    }

    /**
     * geodetic holds [lat, lon] in degrees. Its altitude is ignored because geodeticToCartesian
     * reads only latitude. Returns [azimuth, elevation] in degrees plus the range; a zero range
     * makes elevation NaN.
     */
    public static double[] computeLookAngles(double jd, double[] geodetic, double[] coord) {
        double lst = SiderealTime.localSiderealTime(jd - 2400000.5, geodetic[1]);
        double[] cartesian = GeoMath.geodeticToCartesian(geodetic, lst);
        double[] pos = VectorMath.subtract(coord, cartesian);
        double[] az_el = new double[3];
        az_el[2] = VectorMath.norm(pos);
        double[] sez = ecefToSez(pos, lst, geodetic[0]);
        // atan2(−S, E) is the counterclockwise angle from east. The branches turn it into 90 − raw
        // wrapped to [0, 360), a clockwise azimuth from north. Examples: raw 90 gives 0, raw 0
        // gives 90, raw −180 gives 270, raw 135 gives 315.
        az_el[0] = Math.atan2(-sez[0], sez[1])*180/PI;

        if (az_el[0] <= 0) {
            az_el[0] = 90 + Math.abs(az_el[0]);
        } else if (az_el[0] <= 90) {
            az_el[0] = -az_el[0] + 90;
        } else {
            az_el[0] = -az_el[0] + 450;
        }

        az_el[1] = Math.asin(sez[2]/az_el[2])*180/PI;

        return az_el;
    }

    // Rotates a vector into the local south-east-zenith frame
    public static double[] ecefToSez(double[] pos, double lst, double lat) {
        // A unit direction at latitude lat and angle lst maps to (0, 0, 1), because S and E cancel
        // and Z sums cos² + sin².
        double[] sez = new double[3];

        double E = lst*PI / 180;
        double la = lat*PI / 180;

        sez[0] = Math.sin(la)*Math.cos(E)*pos[0] +
                Math.sin(la)*Math.sin(E)*pos[1] - Math.cos(la)*pos[2];
        sez[1] = -Math.sin(E)*pos[0] + Math.cos(E)*pos[1];
        sez[2] = Math.cos(la)*Math.cos(E)*pos[0] +
                Math.cos(la)*Math.sin(E)*pos[1] + Math.sin(la)*pos[2];

        return sez;
    }

    /**
     * Result is degrees in [0, 360). Example: (0, 0) to (0, 90) gives y = 1, x = 0, bearing 90;
     * identical points give 0.
     */
    public static double initialBearing(double lat1, double lng1, double lat2, double lng2) {
        double lat1Rad = Math.toRadians(lat1);
        double lng1Rad = Math.toRadians(lng1);
        double lat2Rad = Math.toRadians(lat2);
        double lng2Rad = Math.toRadians(lng2);
        double deltaLng = lng2Rad - lng1Rad;

        double y = Math.sin(deltaLng) * Math.cos(lat2Rad);
        double x = Math.cos(lat1Rad) * Math.sin(lat2Rad) - Math.sin(lat1Rad) * Math.cos(lat2Rad) * Math.cos(deltaLng);

        double bearingRad = Math.atan2(y, x);
        double bearingDeg = Math.toDegrees(bearingRad);

        return bearingDeg < 0 ? 360 + bearingDeg : bearingDeg;
    }

    /**
     * Linear in plain numbers: ratio 0 gives from, 1 gives to, and values outside [0, 1]
     * extrapolate. Differing floors switch after the midpoint, with 0.5 still taking from's floor.
     */
    public static LatLon2 interpolatePlace(LatLon2 from, LatLon2 to, double ratio) {
        double fromLat = from.getLatitude();
        double fromLng = from.getLongitude();
        double toLat = to.getLatitude();
        double toLng = to.getLongitude();
        double lat = fromLat * (1 - ratio) + toLat * ratio;
        double lng = fromLng * (1 - ratio) + toLng * ratio;
        Floor newFloor = from.getFloor().equals(to.getFloor()) ? from.getFloor() : (ratio <= 0.5 ? from.getFloor() : to.getFloor());
        return new LatLon2(lat, lng, newFloor);
    }

    /**
     * Wraps once by 360: 170 + 20 = 190 becomes −170, and −170 − 20 = −190 becomes 170.
     */
    @Deprecated
    public static LatLon2 offsetLongitude(LatLon2 place, double offset) {
        double fromLng = place.getLongitude();
        double lng = fromLng + offset;
        if (lng <= -180) {
            lng = offset + 360 + fromLng;
        } else if (lng > 180) {
            lng = offset - 360 + fromLng;
        }
        return new LatLon2(place.getLatitude(), lng, place.getFloor());
    }

    /**
     * Magnitude is the smallest difference, in [0, 180]. The sign is positive when a1 − a2 falls
     * in [0, 180] or [−360, −180], otherwise negative. Example: a1 = 10, a2 = 350 gives v1 = 20
     * and v2 = −340, so +20; swapped it gives −20.
     */
    public static double signedAngleDifference(double a1, double a2) {
        double v1 = Math.abs(a2 - a1) % 360;
        if (v1 > 180) v1 = 360 - v1;
        double v2 = a1 - a2;
        double s = (v2 >= 0 && v2 <= 180) || (v2 <= -180 && v2 >= -360) ? 1 : -1;
        return v1 * s;
    }

    /**
     * Java % keeps the dividend's sign, so dates before the epoch give a result in (−360, 0).
     */
    private static double gmstDegrees(double jd2000) {
        double t = (jd2000 / 36525.0);
        double val = 280.46061837 + jd2000*360.98564736629 + 0.000387933 * t * t
                - t * t * t / 38710000;
        val %= 360.0;
        return val;
    }
}
