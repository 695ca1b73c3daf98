/*
 * Wraps one Android hardware sensor, chosen by its integer type, as a base-class sensor. The
 * constructor resolves the default sensor and initListener builds the listener. onStart registers
 * the listener at SENSOR_DELAY_GAME, and onStop unregisters it. Every event is first converted by
 * toValues, which subclasses override, and then only every option-th event is forwarded with the
 * event's own accuracy.
 */
package com.bramerel.sensing.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Android 硬件传感器（加速度计、磁力计、气压计、重力、计步器等）。每 option 个事件转发一个，记录为
 * [0] 时间（毫秒），其后为 event.values 的各个值。
 */
public class InnerSensor extends BramerelSensor {
    protected SensorManager sensorManager;
    /**
     * The device's default sensor for the type given to the constructor. Subclasses reach it
     * through this protected field.
     */
    protected Sensor sensor;
    private SensorEventListener sensorListener;
    private int eventCount = 0;

    public InnerSensor(Context context, String sensorName, int sensorType, int option) {
        super(context);
        this.sensorName = sensorName;
        // The Android type is stored as sensorType here. MotionSensor and PostureSensor overwrite
        // it afterwards with their own code.
        this.sensorType = sensorType;
        this.option = option;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensor = sensorManager.getDefaultSensor(sensorType);
    }

    @Override
    protected void onStart() {
        if (this.option != -1) {
            // Restarting the count means the first event after each start is forwarded.
            this.eventCount = 0;
            // SENSOR_DELAY_GAME fixes the delivery rate. option only thins those events further.
            this.sensorManager.registerListener(this.sensorListener, this.sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onStop() {
        if (this.sensorListener != null) {
            this.sensorManager.unregisterListener(this.sensorListener, this.sensor);
        }
    }

    @Override
    public void initListener() {
        this.sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Converting before the check means dropped events are converted too. Moving this
                // inside the if would deprive stateful subclasses such as MotionSensor of samples.
                Object[] values = toValues(event);
                // With option 5, events 0, 5 and 10 pass. Option 1 bypasses the modulo, so every
                // event is forwarded.
                if (InnerSensor.this.option == 1 || InnerSensor.this.eventCount % InnerSensor.this.option == 0) {
                    notifyListeners(InnerSensor.this, values, event.accuracy);
                }
                ++InnerSensor.this.eventCount;
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
    }

    /**
     * 每个事件都会调用（包括不转发的），子类可在此累积状态
     */
    protected Object[] toValues(SensorEvent event) {
        Object[] values = new Object[event.values.length + 1];
        // Wall-clock milliseconds, not event.timestamp. A three-value accelerometer event gives a
        // four-element row: time, x, y, z.
        values[0] = System.currentTimeMillis();
        for (int i = 0; i < event.values.length; i++) {
            values[i + 1] = event.values[i];
        }
        return values;
    }
}
