/*
 * Trace identity is traceId alone: equals and hashCode ignore heading and sensor data. putSensors
 * requires every sensor's device name to equal traceId. merge copies another same-id trace's
 * lists, refusing types that already hold data, and stamps their sensors with this id. Lists are
 * stored and returned by reference, so merged traces and callers share them.
 */
package app.trace;

import com.bramerel.signal.place.LatLon2;
import com.bramerel.signal.sensors.Sensor2;
import com.bramerel.signal.sensors.SensorType;
import com.bramerel.signal.sensors.raw.wifi.Bssid;
import com.bramerel.signal.sensors.raw.wifi.WifiReading;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A trace of sensor data, grouped by sensor type and identified by a trace id.
 */
public class SensorTrace implements Serializable {
    private static final long serialVersionUID = -7063299235195311621L;
    protected Map<SensorType, List<? extends Sensor2>> sensorsByType = new HashMap<>();
    private double heading = 0;
    protected String traceId;

    public SensorTrace(String traceId) {
        this.traceId = traceId;
    }

    public double getHeading() {
        return heading;
    }

    /**
     * Live key view of the map, including types mapped to null or empty lists.
     */
    public Set<SensorType> getSensorTypes() {
        return sensorsByType.keySet();
    }

    public String getTraceId() {
        return traceId;
    }

    public List<Bssid> getWifiReadings() {
        Set<Bssid> bssids = new HashSet<>();
        // Unchecked cast: the Wifi list must hold WifiReading objects, or the loop throws
        // ClassCastException. A missing or null entry yields an empty list.
        List<WifiReading> readings = (List<WifiReading>) sensorsByType.get(SensorType.Wifi);
        if (readings == null) return new ArrayList<>();
        for (WifiReading reading : readings) {
            bssids.addAll(reading.getBssids());
        }
        return new ArrayList<>(bssids);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SensorTrace.class != o.getClass()) return false;
        SensorTrace that = (SensorTrace) o;
        return Objects.equals(traceId, that.traceId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(traceId);
    }

    public void setHeading(double heading) {
        this.heading = heading;
    }

    /**
     * A type mapped to null returns null because containsKey is true; only an absent type gets a
     * new empty list.
     */
    public List<? extends Sensor2> getSensors(SensorType sensorType) {
        if (sensorsByType.containsKey(sensorType)) {
            return sensorsByType.get(sensorType);
        } else {
            return new ArrayList<>();
        }
    }

    public void putSensors(SensorType sensorType, List<? extends Sensor2> sensors) {
        validateSensors(sensors);
        sensorsByType.put(sensorType, sensors);
    }

    /**
     * Returns the location of the first sensor with an exactly equal timestamp. HashMap order
     * decides between several matches, and no match throws.
     */
    public LatLon2 findGroundTruth(long timestamp) {
        for (List<? extends Sensor2> sensors : sensorsByType.values()) {
            if (sensors == null) continue;
            for (Sensor2 sensor : sensors) {
                if (sensor.getTimestamp() == timestamp) {
                    return sensor.getLocation();
                }
            }
        }

        throw new RuntimeException("Ground truth not found where timestamp = " + timestamp);
    }

    /**
     * Entries missing, null or empty on this side are overwritten. Types merged before a duplicate
     * is found stay merged when it throws. Renaming alters sensors shared with that.
     */
    public SensorTrace merge(SensorTrace that) {
        if (!equals(that))
            throw new RuntimeException("These two traces' id are inconsistent.");

        for (SensorType sensorType : that.sensorsByType.keySet()) {
            if (sensorsByType.containsKey(sensorType)
                    && sensorsByType.get(sensorType) != null
                    && !sensorsByType.get(sensorType).isEmpty())
                throw new RuntimeException("Duplicate sensor data type " + sensorType.name() + ".");
            sensorsByType.put(sensorType, that.sensorsByType.get(sensorType));
            // Assign the merged sensors to this trace's id
            if (that.sensorsByType.get(sensorType) != null)
            for (Sensor2 sensor : that.sensorsByType.get(sensorType)) {
                sensor.setDeviceName(traceId);
            }
        }
        return this;
    }

    /**
     * Null or empty lists pass. The first sensor's name is the reference, and the local shadows
     * the field, hence this.traceId below.
     */
    private void validateSensors(List<? extends Sensor2> sensors) {
        if (sensors == null || sensors.isEmpty()) return;
        final String traceId = sensors.get(0).getDeviceName();
        for (Sensor2 sensor : sensors) {
            if (!sensor.getDeviceName().equals(traceId))
                throw new RuntimeException("Sensors' traceId must be consistent.");
        }
        if (!this.traceId.equals(traceId))
            throw new RuntimeException("Trace id of sensors should be equal to this trace's id.");
    }
}
