package com.bramerel.signal.sensors.raw.wifi;

import app.geo.TimeOffsets;

import com.bramerel.signal.sensors.Sensor2;
import com.bramerel.signal.sensors.SensorType;

/**
 * ## Bluetooth Reading
 * The Bluetooth information near the recording position.
 */
public class BluetoothReading extends Sensor2 {
    private static final long VERSION_ID = -7063299235195311605L;
    /**
     * Bluetooth channel.
     */
    protected int channel;

    /**
     * The address of the Bluetooth device.
     */
    protected Bssid bssid;

    /**
     * Received Signal Strength Indication (RSSI).
     */
    protected Integer rssi;

    public BluetoothReading() {
        super();
    }

    @Override
    public SensorType getSensorType() {
        return SensorType.Bluetooth;
    }

    /**
     * Returns 0 if setChannel was never called.
     */
    public int getChannel() {
        return channel;
    }

    public Bssid getBssid() {
        return bssid;
    }


    /**
     * Null until setRssi accepts a value.
     */
    public Integer getRssi() {
        return rssi;
    }

    /**
     * Rejects values outside the allowed RSSI range.
     */
    public void setRssi(Integer rssi) {
        // Both bounds from TimeOffsets are inclusive, so a value equal to either one is accepted.
        // A null rssi throws NullPointerException on unboxing, and a rejected value leaves the
        // stored rssi unchanged.
        if(rssi > TimeOffsets.firstCorrection || rssi < TimeOffsets.firstOffset) {
            throw new RuntimeException(String.format("%d has exceeded boundary.", rssi));
        }
        this.rssi = rssi;
    }

    public void setBssid(Bssid bssid) {
        this.bssid = bssid;
    }
    public void setChannel(int channel) {
        this.channel = channel;
    }
}
