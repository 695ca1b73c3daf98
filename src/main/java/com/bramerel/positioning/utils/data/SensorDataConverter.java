package com.bramerel.positioning.utils.data;

import android.hardware.SensorManager;

import app.trace.SensorTrace;
import com.bramerel.positioning.model.dto.WIFIData;
import com.bramerel.sensing.sensor.vo.GpsSensorValue;
import com.bramerel.sensing.sensor.vo.PostureState;
import com.bramerel.sensing.sensor.vo.WifiSensorValue;
import com.bramerel.signal.sensors.raw.GpsReading;
import com.bramerel.signal.sensors.raw.PressureReading;
import com.bramerel.signal.sensors.raw.wifi.Bssid;
import com.bramerel.signal.sensors.raw.wifi.WifiReading;
import com.bramerel.signal.sensors.software.DirectionSensor;
import com.bramerel.signal.sensors.software.OrientationSensor;
import com.bramerel.signal.sensors.software.PostureDetectorSensor;
import com.bramerel.signal.sensors.software.StepCounterSensor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Sensor data converter
 */
public final class SensorDataConverter {
    /**
     * Generate WifiReading data from wifi sensor values
     *
     * @param list      wifi sensor value list
     * @param sensorTrace tracing of the sensor request
     * @return the wifi reading
     */
    public static WifiReading buildWifiRecord(List<WifiSensorValue> list, SensorTrace sensorTrace) {
        // LinkedHashMap keeps scan order; a repeated BSSID overwrites the earlier record but keeps
        // its first position.
        LinkedHashMap<Bssid, WifiReading.ApRecord> map = new LinkedHashMap<>();
        for (WifiSensorValue wifiSensorValue : list) {
            // Each record stores the current wall-clock time alongside the value's own timestamp.
            map.put(
                new Bssid(wifiSensorValue.getBssid()),
                new WifiReading.ApRecord(
                    wifiSensorValue.getLevel(),
                    wifiSensorValue.getFrequency(),
                    System.currentTimeMillis(),
                    wifiSensorValue.getTimestamp()
                )
            );
        }
        WifiReading wifiRecord = new WifiReading();
        // The reading takes the first value's timestamp, so the list must be non-empty; an empty
        // list throws IndexOutOfBoundsException.
        wifiRecord.setTimestamp(list.get(0).getTimestamp());
        wifiRecord.setAccessPoints(map);
        // The trace id goes into the device-name field, as in every builder here.
        wifiRecord.setDeviceName(sensorTrace.getTraceId());
        return wifiRecord;
    }

    /**
     * Generate OrientationSensor data from SensorEvent
     *
     * @param timestamp   timestamp of the orientation data
     * @param values      math vector sensor data
     * @param sensorTrace tracing of the sensor request
     * @return orientation sensor
     */
    public static OrientationSensor buildOrientation(long timestamp, float[] values, SensorTrace sensorTrace) {
        //Use rotation matrix to extract orientation information from data
        float[] R = new float[9];
        // The values are read as a rotation vector, and R is filled as a 3x3 row-major matrix.
        SensorManager.getRotationMatrixFromVector(R, values);
        float[] orientation = new float[3];
        // Fills orientation with azimuth, pitch and roll in radians.
        SensorManager.getOrientation(R, orientation);
        double[] direction = toDoubleArray(orientation);
        // Example: an azimuth of -π/2 rad gives -90°, which becomes 270° below.
        direction[0] = Math.toDegrees(direction[0]);
        //The value obtained is -Pi<azimuth<Pi.
        //Orientation values need to be adjusted to 0 <= azimuth <= 360.
        direction[0] = direction[0] < 0 ? direction[0] + 360 : direction[0];
        // Pitch and roll are only converted to degrees and keep their signed ranges.
        direction[1] = Math.toDegrees(direction[1]);
        direction[2] = Math.toDegrees(direction[2]);
        OrientationSensor compassSensorValue = new OrientationSensor();
        compassSensorValue.setOrientation(direction);
        compassSensorValue.setTimestamp(timestamp);
        compassSensorValue.setDeviceName(sensorTrace.getTraceId());
        return compassSensorValue;
    }

    /**
     * Generate PressureReading data from SensorEvent.
     *
     * @param timestamp   timestamp of the pressure data
     * @param values      pressure value
     * @param sensorTrace tracing of the sensor request
     * @return the pressure reading
     */
    public static PressureReading buildVectorSensor(long timestamp, float[] values, SensorTrace sensorTrace) {
        PressureReading pressureReading = new PressureReading();
        // Every element of values is kept, widened to double; the array length is not checked.
        pressureReading.setValues(toDoubleArray(values));
        pressureReading.setTimestamp(timestamp);
        pressureReading.setDeviceName(sensorTrace.getTraceId());
        return pressureReading;
    }

    /**
     * Generate StepCounterSensor data from SensorEvent.
     *
     * @param timestamp   timestamp of the stepCounter data
     * @param values      stepCounter value
     * @param sensorTrace tracing of the sensor request
     * @return the stepCounter reading
     */
    public static StepCounterSensor buildFixedSensor(long timestamp, float[] values, SensorTrace sensorTrace) {
        StepCounterSensor stepCounterSensor = new StepCounterSensor();
        stepCounterSensor.setTimestamp(timestamp);
        // The threshold is fixed at 0.55 for every reading.
        stepCounterSensor.setThreshold(0.55);
        stepCounterSensor.setDeviceName(sensorTrace.getTraceId());
        return stepCounterSensor;
    }

    /**
     * Generate DirectionSensor data from SensorEvent.
     *
     * @param timestamp   timestamp of the direction data
     * @param values      direction value
     * @param sensorTrace tracing of the sensor request
     * @return the direction reading
     */
    public static DirectionSensor buildRawVector(long timestamp, float[] values, SensorTrace sensorTrace) {
        // The vector is copied as it is, widened to double, with no unit conversion.
        double[] direction = toDoubleArray(values);
        DirectionSensor sensor = new DirectionSensor();
        sensor.setDirection(direction);
        sensor.setTimestamp(timestamp);
        sensor.setDeviceName(sensorTrace.getTraceId());
        return sensor;
    }

    /**
     * Generate PostureSensor data from SensorEvent.
     *
     * @param timestamp   timestamp of the Posture data
     * @param postureState Posture state
     * @param sensorTrace tracing of the sensor request
     * @return the Posture data reading
     */
    public static PostureDetectorSensor buildPosture(long timestamp, PostureState postureState, SensorTrace sensorTrace) {
        // Maps by enum constant name, so both PostureState enums must share names; an unmatched
        // name makes valueOf throw IllegalArgumentException.
        com.bramerel.signal.sensors.software.PostureState state = com.bramerel.signal.sensors.software.PostureState.valueOf(postureState.toString());
        PostureDetectorSensor sensor = new PostureDetectorSensor();
        sensor.setPostureState(state);
        sensor.setTimestamp(timestamp);
        sensor.setDeviceName(sensorTrace.getTraceId());
        return sensor;
    }

    /**
     * Generate GpsSensor data from Location
     *
     * @param timestamp   timestamp of the gps data
     * @param gpsValue    gps sensor value
     * @param sensorTrace tracing of the sensor request
     * @return the gps reading
     */
    public static GpsReading buildGps(long timestamp, GpsSensorValue gpsValue, SensorTrace sensorTrace) {
        GpsReading sensor = new GpsReading();
        sensor.setProvider(gpsValue.getProvider());
        // Fixed order: accuracy, altitude, bearing, latitude, longitude, speed; readers of values
        // must use this order.
        double[] d = {
                gpsValue.getAccuracy(), gpsValue.getAltitude(), gpsValue.getBearing(), gpsValue.getLatitude(), gpsValue.getLongitude(), gpsValue.getSpeed()
        };
        sensor.setValues(d);
        sensor.setTimestamp(timestamp);
        sensor.setDeviceName(sensorTrace.getTraceId());
        return sensor;
    }

    /**
     * wifi data to wifi record
     *
     * @param wifiReading wifi reading
     * @return the wifi data list, empty if the reading is null
     */
    public static List<WIFIData> toWifiDataList(WifiReading wifiReading) {
        List<WIFIData> wifiDataList = new ArrayList<>();
        if (wifiReading != null) {
            // The output follows the order returned by getBssids.
            for (Bssid bssid : wifiReading.getBssids()) {
                wifiDataList.add(new WIFIData(bssid.getAddress(), wifiReading.getAccessPoint(bssid).getRssi()));
            }
        }
        return wifiDataList;
    }

    /**
     * Widens each float to double one for one, so the output length equals the input length.
     */
    public static double[] toDoubleArray(float[] array) {
        double[] ret = new double[array.length];
        for (int i = 0, n = array.length; i < n; i++) {
            ret[i] = array[i];
        }
        return ret;
    }

    /**
     * Each element is unboxed, so a null entry throws NullPointerException.
     */
    public static double[] listToDoubleArray(List<Double> list) {
        double[] ret = new double[list.size()];
        for (int i = 0, n = list.size(); i < n; i++) {
            ret[i] = list.get(i);
        }
        return ret;
    }
}
