/*
 * Turns accelerometer samples into a walking or standing label, while InnerSensor handles
 * registration and thinning.
 */
package com.bramerel.sensing.sensor;

import android.content.Context;
import android.hardware.SensorEvent;

import com.bramerel.sensing.constant.BramerelSensorType;
import com.bramerel.sensing.sensor.vo.MotionState;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

/**
 * 运动检测（-7）：最近 50 个加速度计事件（SENSOR_DELAY_GAME 下约 1 秒）的加速度模长标准差大于 0.6 m/s²
 * 为 Walking，否则 Standing。记录为 [0] 时间（毫秒），[1] {@link MotionState}。
 */
public class MotionSensor extends InnerSensor {
    private static final double WALKING_STD = 0.6D;
    /**
     * Rolling window: once 50 values are in, each new one evicts the oldest. Until then the
     * deviation covers fewer samples, and one sample gives 0, so the first output is Standing.
     */
    private final DescriptiveStatistics window = new DescriptiveStatistics(50);

    public MotionSensor(Context context, String sensorName, int option) {
        // Type 1 selects the accelerometer. The sensorType field is then replaced with the
        // library's own code.
        super(context, sensorName, 1, option);
        this.sensorType = BramerelSensorType.MOTION_STATE;
    }

    @Override
    protected Object[] toValues(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // The magnitude ignores orientation, so a phone held still at any angle gives a steady
        // value near 9.8 and a low deviation.
        window.addValue(Math.sqrt(x * x + y * y + z * z));
        return new Object[]{System.currentTimeMillis(), window.getStandardDeviation() > WALKING_STD ? MotionState.Walking : MotionState.Standing};
    }
}
