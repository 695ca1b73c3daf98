/*
 * Labels phone posture from the direction of gravity, reusing InnerSensor for registration and
 * thinning.
 */
package com.bramerel.sensing.sensor;

import android.content.Context;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.bramerel.sensing.constant.BramerelSensorType;
import com.bramerel.sensing.sensor.vo.PostureState;

/**
 * 姿态检测（-8）：重力（无重力传感器时用加速度计）方向与屏幕法线夹角小于约 45° 为 Flat，否则 NonFlat。
 * 记录为 [0] 时间（毫秒），[1] {@link PostureState}。
 */
public class PostureSensor extends InnerSensor {
    private static final float FLAT_COS = 0.7F;

    public PostureSensor(Context context, String sensorName, int option) {
        // Type 9 (gravity) is used when present, otherwise type 1 (accelerometer). The sensor
        // service is looked up here directly because fields cannot be used before super returns.
        super(context, sensorName, ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(9) != null ? 9 : 1, option);
        this.sensorType = BramerelSensorType.POSTURE_DETECTOR;
    }

    @Override
    protected Object[] toValues(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        double norm = Math.sqrt(x * x + y * y + z * z);
        // Flat when the z share of the vector exceeds 0.7, a tilt under about 45.6 degrees. For
        // example, (0, 0, 9.8) gives 9.8 > 6.86, so Flat, while (0, 9.8, 0) gives 0, so NonFlat.
        // abs makes face-down count as Flat.
        return new Object[]{System.currentTimeMillis(), Math.abs(z) > FLAT_COS * norm ? PostureState.Flat : PostureState.NonFlat};
    }
}
