package com.bramerel.sensing.listener;

import android.hardware.Sensor;
import android.telephony.CellLocation;

import com.bramerel.sensing.constant.BramerelSensorType;
import com.bramerel.sensing.sensor.BramerelSensor;
import com.bramerel.sensing.sensor.vo.BluetoothSensorValue;
import com.bramerel.sensing.sensor.vo.CellularSensorValue;
import com.bramerel.sensing.sensor.vo.GpsSatelliteSensorValue;
import com.bramerel.sensing.sensor.vo.GpsSensorValue;
import com.bramerel.sensing.sensor.vo.MotionState;
import com.bramerel.sensing.sensor.vo.PostureState;
import com.bramerel.sensing.sensor.vo.WifiSensorValue;
import com.bramerel.sensing.utils.BramerelConvertUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Converts raw sensor data into typed values and dispatches them to the matching callback
 * for each sensor type.
 ***/
public abstract class BramerelCommonSensorListener implements BramerelSensingListener {

    /**
     * Specific sensor data returned.
     * @param sensor
     * @param data
     * @param accuracy
     */
    @Override
    public final void onSensorChange(BramerelSensor sensor, Object[] data, float accuracy) {
        // Each case assumes a fixed layout of data. Index 0 is a Long timestamp, except for Wi-Fi
        // and satellites, where every entry is an Object[] row. A different boxed type at any
        // index throws ClassCastException.
        int sensorType = sensor.getSensorType();
        switch (sensorType) {
            case Sensor.TYPE_ACCELEROMETER://accelerometer
                // The timestamp is split off and the rest is converted, so {t, x, y, z} gives a
                // 3-element float[].
                onAccelerometerSensorChange((Long)data[0], BramerelConvertUtil.transferToFloatArr(Arrays.copyOfRange(data, 1, data.length)), accuracy);
                break;
            case Sensor.TYPE_ORIENTATION://orientation sensor
                onOrientationSensorChange((Long)data[0], BramerelConvertUtil.transferToFloatArr(Arrays.copyOfRange(data, 1, data.length)), accuracy);
                break;
            case Sensor.TYPE_STEP_COUNTER://step counting sensor
                long timestamp = (Long)data[0];
                // The step counter needs at least one entry after the timestamp. Otherwise values
                // is empty and values[values.length-1] throws.
                Object[] values = Arrays.copyOfRange(data, 1, data.length);
                // drop a trailing string entry, only numbers are converted
                if(values[values.length-1] instanceof String){
                    // This copies all but the last entry, so {12.0, "x"} becomes {12.0} and only
                    // numbers reach transferToFloatArr.
                    Object[] newData = new Object[values.length-1];
                    for(int i = 0; i < values.length-1; i++){
                        newData[i] = values[i];
                    }
                    values = newData;
                }
                onStepCounterSensorChange(timestamp, BramerelConvertUtil.transferToFloatArr(values), accuracy);
                break;
            // These negative codes cannot collide with Android's Sensor.TYPE_* constants, which
            // are all positive, so both share one switch.
            case BramerelSensorType.ROTATION_VECTOR_FUSED://signal fusion sensor
                onRotationVectorFusedSensorChange((Long)data[0], BramerelConvertUtil.transferToFloatArr(Arrays.copyOfRange(data, 1, data.length)), accuracy);
                break;
            case BramerelSensorType.MOTION_STATE://motion detection sensor
                // data[1] must already be a MotionState. It is passed through without conversion.
                onMotionDetectorSensorChange((Long)data[0], (MotionState)data[1], accuracy);//timestamp,state
                break;
            case BramerelSensorType.POSTURE_DETECTOR://posture detection sensor
                onPostureDetectorSensorChange((Long)data[0], (PostureState)data[1], accuracy);//timestamp,state
                break;
            case BramerelSensorType.WIFI://WIFI sensor
                // data has no shared timestamp here. Each row carries its own at index 0, followed
                // by ssid, bssid, level and frequency.
                List<WifiSensorValue> wifis = new ArrayList<>(data.length);
                for (Object d: data) {
                    Object[] subArr = (Object[]) d;
                    WifiSensorValue wifiSensorValue = new WifiSensorValue();
                    wifiSensorValue.setTimestamp((Long)subArr[0]);
                    wifiSensorValue.setSsid((String)subArr[1]);//ssid
                    wifiSensorValue.setBssid((String)subArr[2]);//bssid
                    wifiSensorValue.setLevel((Integer)subArr[3]);//strength
                    wifiSensorValue.setFrequency((Integer)subArr[4]);//frequency
                    wifis.add(wifiSensorValue);
                }
                onWifiSensorChange(wifis, accuracy);
                break;
            case BramerelSensorType.BLUETOOTH://bluetooth sensor
                // data[0] is the timestamp and goes to the callback separately. The device fields
                // sit at indices 1 to 4.
                BluetoothSensorValue bluetoothSensorValue = new BluetoothSensorValue();
                bluetoothSensorValue.setDeviceName((String)data[1]);//deviceName
                bluetoothSensorValue.setAddress((String)data[2]);//address
                bluetoothSensorValue.setBondState((Integer)data[3]);//bondState
                // data[4] must be a boxed Short. An Integer there would throw when cast.
                bluetoothSensorValue.setRssi((short)(Short)data[4]);//rssi
                onBluetoothSensorChange((Long)data[0], bluetoothSensorValue, accuracy);
                break;
            case BramerelSensorType.CELLULAR://cellular sensor
                // This expects 19 entries, indices 0 to 18. Fewer throws
                // ArrayIndexOutOfBoundsException.
                CellularSensorValue cellularSensorValue = new CellularSensorValue();
                // This is a raw List cast, so the element types are not checked here.
                cellularSensorValue.setAllCellInfo((List)data[1]);//allCellInfo
                cellularSensorValue.setCallState((Integer)data[2]);//callState
                cellularSensorValue.setCellLocation((CellLocation)data[3]);//cellLocation
                cellularSensorValue.setDataActivity((Integer)data[4]);//dataActivity
                cellularSensorValue.setDataState((Integer)data[5]);//dataState
                cellularSensorValue.setDeviceSoftwareVersion((String) data[6]);//deviceSoftwareVersion
                cellularSensorValue.setGroupIdLevel1((String) data[7]);//groupIdLevel1
                cellularSensorValue.setLine1Number((String) data[8]);//line1Number
                cellularSensorValue.setNetworkCountryIso((String) data[9]);//networkCountryIso
                cellularSensorValue.setNetworkOperator((String) data[10]);//networkOperator
                cellularSensorValue.setNetworkOperatorName((String) data[11]);//networkOperatorName
                cellularSensorValue.setNetworkType((Integer) data[12]);//networkType
                cellularSensorValue.setPhoneType((Integer) data[13]);//phone_type
                cellularSensorValue.setSimCountryIso((String) data[14]);//simCountryIso
                cellularSensorValue.setSimOperator((String) data[15]);//simOperator
                cellularSensorValue.setSimOperatorName((String) data[16]);//simOperatorName
                cellularSensorValue.setSimSerialNumber((String) data[17]);//simSerialNumber
                cellularSensorValue.setSimState((Integer) data[18]);//simState
                onCellularSensorChange((Long)data[0], cellularSensorValue, accuracy);
                break;
            case BramerelSensorType.GPS: //GPS sensor
                // This expects 8 entries: the timestamp, then provider through speed at indices 1
                // to 7.
                GpsSensorValue gpsSensorValue = new GpsSensorValue();
                gpsSensorValue.setProvider((String) data[1]);//provider
                gpsSensorValue.setAccuracy((Float) data[2]);//accuracy
                gpsSensorValue.setAltitude((Double) data[3]);//altitude
                gpsSensorValue.setBearing((Float) data[4]);//bearing
                gpsSensorValue.setLatitude((Double) data[5]);//latitude
                gpsSensorValue.setLongitude((Double) data[6]);//longitude
                gpsSensorValue.setSpeed((Float) data[7]);//speed
                onGpsSensorChange((Long)data[0], gpsSensorValue, accuracy);
                break;
            case BramerelSensorType.GPS_SATELLITE: //GpsSatellite sensor
                // This uses the same row layout as Wi-Fi, one row per satellite with 8 fields
                // each.
                List<GpsSatelliteSensorValue> gpsSatelliteSensorValues = new ArrayList<>(data.length);
                for (Object d: data) {
                    Object[] subArr = (Object[]) d;
                    GpsSatelliteSensorValue gpsSatel = new GpsSatelliteSensorValue();
                    gpsSatel.setTimestamp((Long)subArr[0]);//timestamp
                    gpsSatel.setAzimuth((Float)subArr[1]);//azimuth
                    gpsSatel.setElevation((Float)subArr[2]);//elevation
                    gpsSatel.setPrn((Integer)subArr[3]);//prn
                    gpsSatel.setSnr((Float)subArr[4]);//snr
                    gpsSatel.setAlmanac((Boolean)subArr[5]);//almanac
                    gpsSatel.setEphemeris((Boolean)subArr[6]);//ephemeris
                    gpsSatel.setUsedinfix((Boolean)subArr[7]);//usedinfix
                    gpsSatelliteSensorValues.add(gpsSatel);
                }
                onGpsSatelliteSensorChange(gpsSatelliteSensorValues, accuracy);
                break;
            case BramerelSensorType.DIRECTION: //direction sensor
                onDirectionSensorChange((Long)data[0], BramerelConvertUtil.transferToFloatArr(Arrays.copyOfRange(data, 1, data.length)), accuracy);
                break;
            default:
                // Any type without a case lands here, including a new negative code, with the same
                // timestamp-plus-floats layout.
                onOtherInnerSensorChange(sensorType, (Long)data[0], BramerelConvertUtil.transferToFloatArr(Arrays.copyOfRange(data, 1, data.length)), accuracy);
                break;
        }
    }
    /**
     * Posture detection sensor data return
     * @param timestamp
     * @param state
     * @param accuracy
     */
    public abstract void onPostureDetectorSensorChange(long timestamp, PostureState state, float accuracy);
    /**
     * Motion detection sensor data return
     * @param timestamp
     * @param state
     * @param accuracy
     */
    public abstract void onMotionDetectorSensorChange(long timestamp, MotionState state, float accuracy);
    /**
     * Signal fusion sensor data return
     * @param timestamp
     * @param values
     * @param accuracy
     */
    public abstract void onRotationVectorFusedSensorChange(long timestamp, float[] values, float accuracy);
    /**
     * Pedometer sensor data return
     * @param timestamp
     * @param values
     * @param accuracy
     */
    public abstract void onStepCounterSensorChange(long timestamp, float[] values, float accuracy);

    /**
     * Direction sensor data return
     * @param timestamp
     * @param values
     * @param accuracy
     */
    public abstract void onDirectionSensorChange(long timestamp, float[] values, float accuracy);
    /**
     * Orientation sensor data return
     * @param timestamp
     * @param values
     * @param accuracy
     */
    public abstract void onOrientationSensorChange(long timestamp, float[] values, float accuracy);
    /**
     * accelerometer sensor data return
     * @param timestamp
     * @param values
     * @param accuracy
     */
    public abstract void onAccelerometerSensorChange(long timestamp, float[] values, float accuracy);
    /**
     * other sensor data return
     * @param type
     * @param timestamp
     * @param values
     * @param accuracy
     */
    public abstract void onOtherInnerSensorChange(int type, long timestamp, float[] values, float accuracy);
    /**
     * WIFI sensor data return
     * @param list
     * @param accuracy
     */
    public abstract void onWifiSensorChange(List<WifiSensorValue> list,float accuracy);
    /**
     * Bluetooth sensor data return
     * @param timestamp
     * @param sensorValue
     * @param accuracy
     */
    public abstract void onBluetoothSensorChange(long timestamp,BluetoothSensorValue sensorValue,float accuracy);
    /**
     * cell sensor data return
     * @param timestamp
     * @param sensorValue
     * @param accuracy
     */
    public abstract void onCellularSensorChange(long timestamp,CellularSensorValue sensorValue,float accuracy);
    /**
     * GPS sensor data return
     * @param timestamp
     * @param sensorValue
     * @param accuracy
     */
    public abstract void onGpsSensorChange(long timestamp,GpsSensorValue sensorValue,float accuracy);
    /**
     * GpsSatellite sensor data return
     * @param gpsSatelliteSensorValues
     * @param accuracy
     */
    public abstract void onGpsSatelliteSensorChange(List<GpsSatelliteSensorValue> gpsSatelliteSensorValues,float accuracy);
}
