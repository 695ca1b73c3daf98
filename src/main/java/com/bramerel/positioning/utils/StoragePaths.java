package com.bramerel.positioning.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the SDK keeps its files: sensor logs on external storage, the HTTP cache in the app's cache
 * directory.
 */
public class StoragePaths {

    public static String getExternalRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static File getCachePath(Context context) {
        return context.getCacheDir();
    }
}
