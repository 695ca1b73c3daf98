package com.bramerel.positioning.utils;

import android.content.Context;
import android.location.LocationManager;

public class Utils {

    /**
     * True when the device has a GPS location provider, so outdoor positioning can take over.
     */
    public static boolean isSupportGnss(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
    }
}
