/*
 * Groups sensor accuracy levels as int constants from -1 to 3, from no contact up to high; the
 * annotation itself is kept only in source.
 */
package com.bramerel.positioning.model.info;

import android.annotation.TargetApi;
import android.os.Build;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
public @interface SensorAccuracy {
    int SENSOR_NO_CONTACT = -1;
    int SENSOR_UNRELIABLE = 0;
    int SENSOR_ACCURACY_LOW = 1;
    int SENSOR_ACCURACY_MEDIUM = 2;
    int SENSOR_ACCURACY_HIGH = 3;
}
