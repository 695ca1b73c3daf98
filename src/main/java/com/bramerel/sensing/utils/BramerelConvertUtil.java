/*
 * Static helpers that convert sensor value rows between boxed and primitive numeric arrays.
 */
package com.bramerel.sensing.utils;

public class BramerelConvertUtil {

    /**
     * Each element must be a Number (Float or Double rows both occur).
     */
    public static float[] transferToFloatArr(Object[] values) {
        float[] result = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            // Casting to Number accepts any boxed numeric type. A null element throws
            // NullPointerException, and a non-number throws ClassCastException. Double values are
            // narrowed to float and can lose precision.
            result[i] = ((Number) values[i]).floatValue();
        }
        return result;
    }

    public static double[] transferToDoubleArr(float[] values) {
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            // Widening float to double is exact, so no precision is lost here.
            result[i] = values[i];
        }
        return result;
    }
}
