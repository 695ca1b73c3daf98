/*
 * Static helpers that query system services for running services, location providers, Wi-Fi and
 * connectivity before positioning begins. Each takes a Context. getGpsState and enableWifi check
 * permissions through granted first, and they report a missing permission, service or provider as
 * a return value.
 */
package com.bramerel.positioning.utils.android;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.bramerel.positioning.model.state.GpsState;

/**
 * Checks of the device state made before positioning starts.
 */
public class SystemUtils {

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so a match is not missed because the
        // list was capped. The class name must be fully qualified, as ComponentName.getClassName
        // returns it.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The location mode read from the providers: GPS and network on is high accuracy, network only
     * is battery saving, GPS only is sensors only.
     */
    public static GpsState getGpsState(Context context) {
        // Either the fine or the coarse location permission is enough to go on; the permission
        // state is returned only when both are missing.
        if (!granted(context, Manifest.permission.ACCESS_FINE_LOCATION) && !granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return GpsState.GPS_NO_GPS_PERMISSION;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The provider check comes before isProviderEnabled, so a device with no GPS reports
        // GPS_NO_GPS_PROVIDER rather than GPS_OFF.
        if (manager == null || !manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            return GpsState.GPS_NO_GPS_PROVIDER;
        }
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps && network) {
            return GpsState.GPS_HIGH_ACCURACY;
        }
        // Example: GPS off and network on gives GPS_MODE_SAVING; both off gives GPS_OFF.
        return gps ? GpsState.GPS_SENSORS_ONLY : network ? GpsState.GPS_MODE_SAVING : GpsState.GPS_OFF;
    }

    /**
     * @return 0 when Wi-Fi is on (switched on here if it was off), 1 without a Wi-Fi service, 2
     * without the Wi-Fi permissions, 3 when it stays off
     */
    public static int enableWifi(Context context) {
        // The WifiManager is taken from the application context, so the service is not tied to an
        // Activity.
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            return 1;
        }
        // Both the read and the change permission are required, because the next line reads the
        // Wi-Fi state and may also set it.
        if (!granted(context, Manifest.permission.ACCESS_WIFI_STATE) || !granted(context, Manifest.permission.CHANGE_WIFI_STATE)) {
            return 2;
        }
        // The || short-circuits, so setWifiEnabled is called only when Wi-Fi is off; if it returns
        // false the result is 3.
        return manager.isWifiEnabled() || manager.setWifiEnabled(true) ? 0 : 3;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and a missing active network both count as unavailable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Object getApplicationSystemService(Context context, String name) {
        return context.getApplicationContext().getSystemService(name);
    }

    /**
     * Any result other than PERMISSION_GRANTED counts as not granted.
     */
    private static boolean granted(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
