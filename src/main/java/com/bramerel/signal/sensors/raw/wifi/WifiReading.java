/*
 * Holds one Wi-Fi scan as an insertion-ordered map from BSSID to a per-access-point record of
 * signal strength, frequency and first and last seen times. The map is null until setAccessPoints
 * runs, so getBssids and getAccessPoint need it set first. Keys match on address alone, so BSSIDs
 * with the same address and different SSIDs share one entry.
 */
package com.bramerel.signal.sensors.raw.wifi;

import com.bramerel.signal.sensors.Sensor2;
import com.bramerel.signal.sensors.SensorType;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * ## Access Point Reading
 * The WiFi information near the recording position.
 */
public class WifiReading extends Sensor2 {
    private static final long VERSION_ID = -7063299235195311600L;

    /**
     * WiFi access point information.
     */
    protected LinkedHashMap<Bssid, ApRecord> accessPoints;

    public WifiReading() {
        super();
    }

    /**
     * Mutable per-access-point record; its boxed fields may hold null.
     */
    public static class ApRecord implements Serializable {
        private static final long VERSION_ID = -7063299235195311658L;
        /**
         * Wifi ap rssi.
         */
        private Integer rssi;

        /**
         * Wifi frequency.
         */
        private Integer frequency;

        /**
         * The first recorded time.
         */
        private Long firstSeen;

        /**
         * The last recorded time.
         */
        private Long lastSeen;

        public ApRecord(Integer rssi, Integer frequency, Long firstSeen, Long lastSeen) {
            this.rssi = rssi;
            this.frequency = frequency;
            this.firstSeen = firstSeen;
            this.lastSeen = lastSeen;
        }

        public Integer getFrequency() {
            return frequency;
        }
        public Integer getRssi() {
            return rssi;
        }

        public Long getLastSeen() {
            return lastSeen;
        }

        public Long getFirstSeen() {
            return firstSeen;
        }

        public void setFrequency(Integer frequency) {
            this.frequency = frequency;
        }

        public void setRssi(Integer rssi) {
            this.rssi = rssi;
        }

        public void setLastSeen(Long lastSeen) {
            this.lastSeen = lastSeen;
        }

        public void setFirstSeen(Long firstSeen) {
            this.firstSeen = firstSeen;
        }
    }

    @Override
    public SensorType getSensorType() {
        return SensorType.Wifi;
    }

    public void setAccessPoints(LinkedHashMap<Bssid, ApRecord> accessPoints) {
        this.accessPoints = accessPoints;
    }
    public LinkedHashMap<Bssid, ApRecord> getAccessPoints() {
        return accessPoints;
    }

    /**
     * Returns the map's live key view in insertion order, so removing a key here also removes that
     * entry from the map.
     */
    public Set<Bssid> getBssids () {
        return accessPoints.keySet();
    }

    /**
     * Returns null when the BSSID is not in the map.
     */
    public ApRecord getAccessPoint (Bssid bssid) {
        return accessPoints.get(bssid);
    }

    @Override
    public WifiReading clone(){
        // A fresh LinkedHashMap, filled in the original key order, keeps scan order in the copy.
        LinkedHashMap<Bssid, ApRecord> copyAPs = new LinkedHashMap<>();
        for(Bssid key: this.accessPoints.keySet()){
            ApRecord currentAP = this.accessPoints.get(key);
            // Each record is rebuilt, so later setRssi or setLastSeen calls on either copy leave
            // the other alone; the boxed values are immutable, so sharing them is harmless. The
            // Bssid keys themselves are shared.
            copyAPs.put(key, new ApRecord(currentAP.rssi, currentAP.frequency, currentAP.firstSeen, currentAP.lastSeen));
        }
        WifiReading copied = new WifiReading();
        copied.accessPoints = copyAPs;
        copied.deviceName = this.deviceName;
        // Location and floor are shared by reference; startTime and endTime are not carried over,
        // so the copy keeps their -1 defaults.
        copied.location = this.location;
        copied.timestamp = this.timestamp;
        copied.floor = this.floor;
        copied.accuracy = this.accuracy;
        return copied;
    }
}
