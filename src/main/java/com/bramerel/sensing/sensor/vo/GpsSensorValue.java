/*
 * Mutable bean with no timestamp field. Its seven fields line up with positions 1 to 7 of a
 * GpsSensor row, which holds the fix time at position 0.
 */
package com.bramerel.sensing.sensor.vo;

/**
 * 一次 GPS 定位结果，字段同 android.location.Location
 */
public class GpsSensorValue {
    private String provider;
    private Float accuracy;
    /**
     * altitude, latitude and longitude are Double to match the double getters of Location. The
     * other numbers are Float.
     */
    private Double altitude;
    private Float bearing;
    private Double latitude;
    private Double longitude;
    private Float speed;

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public Float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Float accuracy) {
        this.accuracy = accuracy;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public Float getBearing() {
        return bearing;
    }

    public void setBearing(Float bearing) {
        this.bearing = bearing;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Float getSpeed() {
        return speed;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }
}
