/*
 * Lists GPS availability states, each with a numeric status; toString returns that number as text,
 * for example "4" for GPS_OFF.
 */
package com.bramerel.positioning.model.state;

public enum GpsState{
    GPS_HIGH_ACCURACY(0),
    GPS_SENSORS_ONLY(1),
    GPS_MODE_SAVING(2),
    GPS_NO_GPS_PROVIDER(3),
    GPS_OFF(4),
    GPS_NO_GPS_PERMISSION(5);

    private int status;

    GpsState(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return status + "";
    }
}
