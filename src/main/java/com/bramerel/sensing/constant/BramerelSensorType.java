/*
 * Maps sensor type ids to names and lists the types the current device can sample. NAMES is filled
 * once in the static block, keeps insertion order, and serves the lookups in both directions.
 * getAllSensorTypeLis starts from the hardware sensor list and then appends each SDK-defined
 * negative id whose service, provider or underlying hardware sensors are present.
 */
package com.bramerel.sensing.constant;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import com.bramerel.sensing.utils.BramerelDeviceUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 传感器类型：正数为 Android 的 Sensor.TYPE_*，负数为 SDK 自定义的传感器；名称与 phoneConfig.json 中的
 * sensorTypeList / sensorFrequency 一致
 */
public class BramerelSensorType {
    /**
     * The negative ids run from -1 to -9 in the same order as the names array in the static block,
     * which derives each id from the name's position.
     */
    public static final int WIFI = -1;
    public static final int BLUETOOTH = -2;
    public static final int GPS = -3;
    public static final int GPS_SATELLITE = -4;
    public static final int CELLULAR = -5;
    public static final int ROTATION_VECTOR_FUSED = -6;
    public static final int MOTION_STATE = -7;
    public static final int POSTURE_DETECTOR = -8;
    public static final int DIRECTION = -9;

    private static final String VERSION = "V1";
    private static final Map<Integer, String> NAMES = new LinkedHashMap<>();

    static {
        String[] names = {"Wifi", "Bluetooth", "GPS", "GpsSatellite", "Cellular", "RotationVectorFused", "MotionState",
                "PostureDetector", "Direction"};
        for (int i = 0; i < names.length; i++) {
            // Index i maps to id -1 - i: index 0 gives WIFI (-1) and index 8 gives DIRECTION (-9).
            NAMES.put(-1 - i, names[i]);
        }
        // Positive types not listed here are reported as "Unknown" by getSensorName.
        NAMES.put(1, "Accelerometer");
        NAMES.put(2, "MagneticField");
        NAMES.put(3, "Orientation");
        NAMES.put(4, "Gyroscope");
        NAMES.put(5, "Light");
        NAMES.put(6, "Pressure");
        NAMES.put(8, "ProximitySensor");
        NAMES.put(9, "Gravity");
        NAMES.put(10, "LinearAcceleration");
        NAMES.put(11, "RotationVector");
        NAMES.put(13, "Temperature");
        NAMES.put(14, "MagneticFieldUncalibrated");
        NAMES.put(15, "GameRotationVector");
        NAMES.put(16, "GyroscopeUncalibrated");
        NAMES.put(18, "StepDetector");
        NAMES.put(19, "StepCounter");
        NAMES.put(20, "GeomagneticRotationVector");
    }

    /**
     * @return 传感器名称，未知类型为 "Unknown"
     */
    public static String getSensorName(int sensorType) {
        String name = NAMES.get(sensorType);
        return name == null ? "Unknown" : name;
    }

    /**
     * @return 名称对应的传感器类型，未知名称为 0
     */
    public static int getSensorTypeByName(String name) {
        // Linear scan in insertion order with an exact, case-sensitive match. A null name matches
        // nothing. No key in NAMES is 0, so 0 can serve as not-found.
        for (Map.Entry<Integer, String> entry : NAMES.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        return 0;
    }

    /**
     * 日志文件格式的版本
     */
    public static String getSensorVersion(int sensorType) {
        return VERSION;
    }

    /**
     * 本机可以采样的全部传感器类型：硬件传感器加上其依赖已具备的自定义传感器
     */
    public static List<Integer> getAllSensorTypeLis(Context context) {
        // The derived checks below read this list, and new types are appended to it, so the
        // returned list has to be mutable.
        List<Integer> types = BramerelDeviceUtils.getDeviceHasSensorList(context);
        if (context.getApplicationContext().getSystemService(Context.WIFI_SERVICE) != null) {
            types.add(WIFI);
        }
        // getDefaultAdapter returns null on a device without Bluetooth.
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            types.add(BLUETOOTH);
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            types.add(GPS);
            // GPS_SATELLITE also needs API level 24 (N) or above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                types.add(GPS_SATELLITE);
            }
        }
        // CELLULAR is added whenever a telephony service exists.
        if (context.getSystemService(Context.TELEPHONY_SERVICE) != null) {
            types.add(CELLULAR);
        }
        // The derived types test hardware ids: 1 accelerometer, 4 gyroscope, 9 gravity, 11
        // rotation vector. Example: a device with only 1 and 11 gets MOTION_STATE,
        // POSTURE_DETECTOR and DIRECTION, but not ROTATION_VECTOR_FUSED.
        if (types.contains(4) && types.contains(11)) {
            types.add(ROTATION_VECTOR_FUSED);
        }
        if (types.contains(1)) {
            types.add(MOTION_STATE);
        }
        // Gravity (9) alone is enough for POSTURE_DETECTOR, even without an accelerometer.
        if (types.contains(1) || types.contains(9)) {
            types.add(POSTURE_DETECTOR);
        }
        if (types.contains(11)) {
            types.add(DIRECTION);
        }
        return types;
    }
}
