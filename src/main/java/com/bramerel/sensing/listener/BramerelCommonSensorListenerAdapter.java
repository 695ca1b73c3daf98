/*
 * Gives every callback of BramerelCommonSensorListener and both sampling lifecycle callbacks an
 * empty body, so a subclass overrides only the sensor types it needs. The conversion still runs in
 * the inherited final onSensorChange before the chosen empty or overridden method is called.
 */
package com.bramerel.sensing.listener;

import com.bramerel.sensing.sensor.vo.BluetoothSensorValue;
import com.bramerel.sensing.sensor.vo.CellularSensorValue;
import com.bramerel.sensing.sensor.vo.GpsSatelliteSensorValue;
import com.bramerel.sensing.sensor.vo.GpsSensorValue;
import com.bramerel.sensing.sensor.vo.MotionState;
import com.bramerel.sensing.sensor.vo.PostureState;
import com.bramerel.sensing.sensor.vo.WifiSensorValue;

import java.util.List;

public class BramerelCommonSensorListenerAdapter extends BramerelCommonSensorListener{
    @Override
    public void onPostureDetectorSensorChange(long timestamp, PostureState state, float accuracy) {

    }

    @Override
    public void onMotionDetectorSensorChange(long timestamp, MotionState state, float accuracy) {

    }

    @Override
    public void onRotationVectorFusedSensorChange(long timestamp, float[] values, float accuracy) {

    }

    @Override
    public void onStepCounterSensorChange(long timestamp, float[] values, float accuracy) {

    }

    @Override
    public void onDirectionSensorChange(long timestamp, float[] values, float accuracy) {

    }

    @Override
    public void onOrientationSensorChange(long timestamp, float[] values, float accuracy) {

    }

    @Override
    public void onAccelerometerSensorChange(long timestamp, float[] values, float accuracy) {

    }

    /**
     * Receives every sensor type the parent's switch does not list, with all data after the first
     * element converted to floats.
     */
    @Override
    public void onOtherInnerSensorChange(int type, long timestamp, float[] values, float accuracy) {

    }

    /**
     * Gets no separate timestamp, because each WifiSensorValue in the list carries its own.
     */
    @Override
    public void onWifiSensorChange(List<WifiSensorValue> list, float accuracy) {

    }

    /**
     * The timestamp comes separately, since the parent does not set one on the Bluetooth value
     * object.
     */
    @Override
    public void onBluetoothSensorChange(long timestamp, BluetoothSensorValue sensorValue, float accuracy) {

    }

    @Override
    public void onCellularSensorChange(long timestamp,CellularSensorValue sensorValue,float accuracy) {

    }

    @Override
    public void onGpsSensorChange(long timestamp, GpsSensorValue sensorValue, float accuracy) {

    }

    @Override
    public void onGpsSatelliteSensorChange(List<GpsSatelliteSensorValue> gpsSatelliteSensorValues, float accuracy) {

    }

    /**
     * The lifecycle callbacks come from BramerelSensingListener and are also left empty.
     */
    @Override
    public void onStartSampling() {

    }

    @Override
    public void onStopSampling() {

    }

}
