/*
 * Turns a sensor reading array into one log string, choosing the layout by sensor type.
 */
package com.bramerel.sensing.utils;

import com.bramerel.sensing.constant.BramerelSensorType;

public class BramerelLogUtil {


    public static String formatSensorChangeLog(int sensorType, Object[] dateStampAndValues) {
        switch (sensorType) {
            case BramerelSensorType.GPS:
                return BramerelStringUtils.transValues(dateStampAndValues);

            case BramerelSensorType.BLUETOOTH:
                return BramerelStringUtils.transValues(dateStampAndValues);

            // The cast throws ClassCastException if any element is not an Object[]; a two-entry
            // input yields two lines, each ending in a newline.
            case BramerelSensorType.WIFI:// each element is a value array, one per line
                StringBuffer sb = new StringBuffer();
                for (Object ob : dateStampAndValues
                        ) {
                    sb.append(BramerelStringUtils.transValues((Object[]) ob) + "\n");
                }
                return sb.toString();

            default:
                return BramerelStringUtils.transValues(dateStampAndValues);
        }
    }
}
