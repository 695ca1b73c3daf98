/*
 * Reads the app's own version name from the package manager. Both a missing package and a null
 * versionName come back as an empty string.
 */
package com.evsaza.provistacare.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public class APKVersionCodeUtils {

    /** 当前应用的版本名，读不到时为 "" */
    public static String getVerName(Context context) {
        try {
            // Flag 0 requests no extra package details, because only versionName is read.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
