/*
 * Four public mutable static ints that any code may read or reassign.
 */
package app.geo;

public class TimeOffsets {
    public static int firstOffset = -110;
    public static int firstCorrection = 0;
    public static int secondOffset = -110;
    public static int secondCorrection = 0;
}
