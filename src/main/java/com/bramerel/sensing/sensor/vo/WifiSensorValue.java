/*
 * Mutable bean with boxed fields, one for each item of a WifiSensor row and in the same order.
 */
package com.bramerel.sensing.sensor.vo;

/**
 * 一次 Wi-Fi 扫描中的一个热点：时间戳（epoch 毫秒）、SSID、BSSID、信号强度 dBm、频率 MHz
 */
public class WifiSensorValue {
    /**
     * Boxed Long, so it stays null until set.
     */
    private Long timestamp;
    private String ssid;
    private String bssid;
    /**
     * Boxed Integer, so null marks a missing reading. WifiSensor rows carry the level at position
     * 3 and the frequency at position 4.
     */
    private Integer level;
    private Integer frequency;

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }
}
