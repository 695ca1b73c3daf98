/*
 * Gathers data about the running Android device: an id, the types of its sensors, a snapshot of
 * build properties and a list of installed packages. Every method is static and takes a Context
 * for system services. getDeviceInfo calls getDeviceId, so the same id fallback applies to the
 * DeviceInfo record.
 */
package com.bramerel.sensing.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.bramerel.sensing.info.DeviceInfo;
import com.bramerel.sensing.info.InstalledPackageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BramerelDeviceUtils {

    /**
     * Private preferences file and key under which the locally generated device id is persisted.
     */
    private final static String DEVICE_FILE_NAME = "device_file";
    private final static String DEVICE_ID_KEY = "device_id";

    /**
     * Returns the telephony device id when READ_PHONE_STATE is granted and that id is non-empty.
     * Otherwise it returns a stored local id, creating and saving it on first use so later calls
     * return the same value. The telephony id is tried first on every call, so granting the
     * permission later switches the result from the stored id to the telephony one.
     */
    public static String getDeviceId(Context context) {

        String deviceId = null;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        }
        if (deviceId == null || deviceId.length() == 0) {
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences(DEVICE_FILE_NAME, Context.MODE_PRIVATE);
            deviceId = sharedPreferences.getString(DEVICE_ID_KEY, null);
            if (deviceId == null) {// no device id stored
                // The id is "self" followed by a random UUID with its four hyphens removed: 36
                // UUID characters become 32, giving 36 characters in all.
                deviceId = "self" + UUID.randomUUID().toString().replace("-", "");
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(DEVICE_ID_KEY, deviceId);
                // apply writes to disk asynchronously, but the in-memory preferences already hold
                // the value, so a later call in the same process reads it back.
                editor.apply();
            }
        }
        return deviceId;
    }

    /**
     * Returns one type constant per sensor listed for TYPE_ALL, in the SensorManager's order; a
     * type repeats when the device has several sensors of it.
     */
    public static List<Integer> getDeviceHasSensorList(Context context) {

        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        List<Integer> hasSensorList = new ArrayList<>(sensors.size());
        for (Sensor s : sensors) {
            hasSensorList.add(s.getType());
        }
        return hasSensorList;
    }

    /**
     * Get the device info object.
     */
    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(getDeviceId(context));
        deviceInfo.setBoard(Build.BOARD);
        deviceInfo.setBootloader(Build.BOOTLOADER);
        deviceInfo.setBrand(Build.BRAND);
        deviceInfo.setDevice(Build.DEVICE);
        deviceInfo.setDisplay(Build.DISPLAY);
        deviceInfo.setFingerprint(Build.FINGERPRINT);
        deviceInfo.setHardware(Build.HARDWARE);
        deviceInfo.setHost(Build.HOST);
        deviceInfo.setBuildId(Build.ID);
        deviceInfo.setManufacturer(Build.MANUFACTURER);
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setProduct(Build.PRODUCT);
        deviceInfo.setRadioVersion(Build.getRadioVersion());
        deviceInfo.setSerial(Build.SERIAL);
        deviceInfo.setTags(Build.TAGS);
        deviceInfo.setTime(Build.TIME);
        deviceInfo.setType(Build.TYPE);
        deviceInfo.setUser(Build.USER);
        deviceInfo.setSdkInt(Build.VERSION.SDK_INT);
        return deviceInfo;
    }

    /**
     * Get the installed package info list.
     */
    public static List<InstalledPackageInfo> getInstalledPackage(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Flags of 0 request no extra details; only the basic PackageInfo fields copied below are
        // used.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<InstalledPackageInfo> installedPackageInfoList = new ArrayList<>(packageInfos.size());
        for (PackageInfo packageInfo : packageInfos) {
            InstalledPackageInfo installedPackageInfo = new InstalledPackageInfo();
            installedPackageInfo.setPackageName(packageInfo.packageName);
            installedPackageInfo.setVersionName(packageInfo.versionName);
            installedPackageInfo.setVersionCode(packageInfo.versionCode);
            installedPackageInfo.setLastUpdateTime(packageInfo.lastUpdateTime);
            installedPackageInfo.setFirstInstallTime(packageInfo.firstInstallTime);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // applicationInfo can be null, and then the process name is left unset.
            if (null != applicationInfo) {
                installedPackageInfo.setProcessName(applicationInfo.processName);
            }
            installedPackageInfoList.add(installedPackageInfo);
        }

        return installedPackageInfoList;
    }
}
