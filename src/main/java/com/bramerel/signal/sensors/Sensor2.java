package com.bramerel.signal.sensors;

import com.bramerel.signal.place.Floor;
import com.bramerel.signal.place.LatLon2;

import java.io.Serializable;

/**
 * ## The base class for all sensor readings.
 */
public abstract class Sensor2 implements Serializable {
    /**
     * The name of the device used to record the data.
     */
    protected String deviceName;

    /**
     * The timestamp of the sensor recording.
     */
    protected long timestamp;

    /**
     * Horizontal accuracy.
     */
    protected double accuracy;

    /**
     * The location recorded along with the sensor data (not necessarily available).
     */
    protected LatLon2 location;

    /**
     * The optional floor object on which the sensor recording has taken place.
     */
    protected Floor floor;

    /**
     * The optional start time of the sub-sequence of the sensor data this object is referring to.
     */
    protected long startTime = -1;

    /**
     * The optional end time of the sub-sequence of the sensor data this object is referring to.
     */
    protected long endTime = -1;

    public void setDeviceName(String name) {
        this.deviceName = name;
    }

    public LatLon2 getLocation() {
        return location;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Stays -1, the field default, until setEndTime is called. The same holds for getStartTime.
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * Readings are equal when device name and timestamp match. Location, floor, accuracy and
     * values are ignored, but the classes must be equal, so two sensor types recorded at one
     * instant stay distinct. deviceName must be set first, or this throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        Sensor2 other = (Sensor2) obj;
        return deviceName.equals(other.getDeviceName())
                && timestamp == other.getTimestamp();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public abstract SensorType getSensorType();

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Uses the same fields as equals. Example: with deviceName hash 0 and timestamp 0, the result
     * is 31 * (31 * 17 + 0) + 0 = 16337.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 17;
        result = prime * result + deviceName.hashCode();
        result = prime * result +  Long.valueOf(timestamp).hashCode();
        return result;
    }

    /**
     * location is optional, so check this before using getLocation.
     */
    public boolean hasLocation() {
        return location != null;
    }

    public Floor getFloor() {
        return floor;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setFloor(Floor floor) {
        this.floor = floor;
    }

    public void setLocation(LatLon2 location) {
        this.location = location;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
