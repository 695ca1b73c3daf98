/*
 * Mutable bean for one satellite entry, with every field boxed so an absent value stays null. Its
 * field order matches the eight items GpsSatelliteSensor puts in each row: time, azimuth,
 * elevation, number, carrier-to-noise, almanac, ephemeris and used in fix.
 */
package com.bramerel.sensing.sensor.vo;

/**
 * 一颗卫星的状态：方位角、仰角（度）、编号、载噪比 dB-Hz、历书/星历、是否参与定位
 */
public class GpsSatelliteSensorValue {
    private Long timestamp;
    private Float azimuth;
    private Float elevation;
    /**
     * Corresponds to the getSvid value at position 3 of a GpsSatelliteSensor row.
     */
    private Integer prn;
    /**
     * Corresponds to the getCn0DbHz value at position 4 of the sensor rows.
     */
    private Float snr;
    private Boolean almanac;
    private Boolean ephemeris;
    /**
     * Matches position 7 of a sensor row, taken from usedInFix.
     */
    private Boolean usedinfix;

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Float getAzimuth() {
        return azimuth;
    }

    public void setAzimuth(Float azimuth) {
        this.azimuth = azimuth;
    }

    public Float getElevation() {
        return elevation;
    }

    public void setElevation(Float elevation) {
        this.elevation = elevation;
    }

    public Integer getPrn() {
        return prn;
    }

    public void setPrn(Integer prn) {
        this.prn = prn;
    }

    public Float getSnr() {
        return snr;
    }

    public void setSnr(Float snr) {
        this.snr = snr;
    }

    public Boolean getAlmanac() {
        return almanac;
    }

    public void setAlmanac(Boolean almanac) {
        this.almanac = almanac;
    }

    public Boolean getEphemeris() {
        return ephemeris;
    }

    public void setEphemeris(Boolean ephemeris) {
        this.ephemeris = ephemeris;
    }

    public Boolean getUsedinfix() {
        return usedinfix;
    }

    public void setUsedinfix(Boolean usedinfix) {
        this.usedinfix = usedinfix;
    }
}
