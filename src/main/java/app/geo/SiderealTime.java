/*
 * Computes Greenwich and local sidereal angles in degrees. main prints a sample local angle and a
 * point on a sphere at latitude 40° rotated by that angle.
 */
package app.geo;

public class SiderealTime {
    public static void main(String args[]) {
        double phila_lmst = SiderealTime.localSiderealTime(49991.375, -75.0);
        System.out.println("For Phily MST: " + phila_lmst);

        double radius = 6378136.3; // ~equatorial radius of earth in meters
        double gd_lat = 40 * Math.PI / 180;
        double[] eci = new double[3];
        eci[2] = radius * Math.sin(gd_lat);
        double r_cosphi = radius * Math.cos(gd_lat);
        phila_lmst = phila_lmst * Math.PI / 180; // convert to radians
        eci[0] = r_cosphi * Math.cos(phila_lmst); // ECI components due to geodetic latitude:
        eci[1] = r_cosphi * Math.sin(phila_lmst);

        System.out.println("ECI: " + eci[0] + ", " + eci[1] + ", " + eci[2]);
    }

    public static double localSiderealTime(double jd2000, double lon) {
        // A negative longitude can make this negative: 30 + (−75) returns −45, not 315.
        return (greenwichSiderealTime(jd2000) + lon) % 360;
    }

    public static double greenwichSiderealTime(double jd2000) {
        // The date is shifted by 51544.5 here, and t counts Julian centuries.
        final double t = (jd2000 - 51544.5) / 36525.0;
        final double theta = (280.46061837 + 360.98564736629 * (jd2000 - 51544.5) / 1 + 0.000387933 * t * t
                - t * t * t / 38710000) % 360.0;
        // Adding 360 to a negative remainder keeps the result in [0, 360).
        return theta < 0 ? theta + 360 : theta;
    }
}
