/*
 * Receives callbacks from the sensing layer, converts each reading with SensorDataConverter tagged
 * with the engine's trace, and passes it to AndroidStateManager.onSensorEvent. Direction readings
 * also post an orientation message to the engine's handler. The first Wi-Fi scan after the engine
 * becomes active also posts its trace id.
 */
package com.bramerel.positioning.positioning.core;

import com.bramerel.positioning.model.info.ErrorInfo;
import com.bramerel.positioning.utils.data.SensorDataConverter;
import com.bramerel.sensing.listener.BramerelCommonSensorListenerAdapter;
import com.bramerel.sensing.sensor.vo.GpsSensorValue;
import com.bramerel.sensing.sensor.vo.PostureState;
import com.bramerel.sensing.sensor.vo.WifiSensorValue;
import com.bramerel.signal.sensors.raw.GpsReading;
import com.bramerel.signal.sensors.software.DirectionSensor;

import java.util.List;

class SensorEventForwarder extends BramerelCommonSensorListenerAdapter {

    final AndroidStateManager engine;

    SensorEventForwarder(AndroidStateManager engine) {
        this.engine = engine;
    }

    @Override
    public void onDirectionSensorChange(long timestamp, float[] values, float accuracy) {
        DirectionSensor directionSensor = SensorDataConverter.buildRawVector(timestamp, values,
            engine.trace);
        // The orientation carries the first direction component and the accuracy truncated to int,
        // and it is posted before the reading reaches the engine.
        engine.handler.obtainMessage(PositioningManager.MessageHandler.MSG_ORIENTATION, engine.new Orientation((float) directionSensor
            .getDirection()[0], (int) accuracy)).sendToTarget();

        engine.onSensorEvent(directionSensor);
    }

    @Override
    public void onGpsSensorChange(long timestamp, GpsSensorValue data, float accuracy) {
        GpsReading gpsReading = SensorDataConverter.buildGps(timestamp, data, engine.trace);
        engine.onSensorEvent(gpsReading);
    }

    @Override
    public void onOtherInnerSensorChange(int sensorType, long timestamp, float[] values,
        float accuracy) {
        // Only sensor type 6 is forwarded; every other inner sensor type is dropped.
        if (sensorType == 6) {
            engine.onSensorEvent(SensorDataConverter.buildVectorSensor(timestamp, values, engine.trace));
        }

    }

    @Override
    public void onPostureDetectorSensorChange(long timestamp, PostureState state,
        float accuracy) {
        engine.onSensorEvent(SensorDataConverter.buildPosture(timestamp, state,
            engine.trace));
    }

    @Override
    public void onStepCounterSensorChange(long timestamp, float[] values, float accuracy) {
        engine.onSensorEvent(SensorDataConverter.buildFixedSensor(timestamp, values,
            engine.trace));
    }

    @Override
    public void onWifiSensorChange(List<WifiSensorValue> wifiList, float accuracy) {
        // engine.active works as a one-shot flag. The first Wi-Fi callback clears it after posting
        // the trace id as a MSG_ERROR with ErrorInfo.TRACE_ID, so later scans skip this step until
        // active is set again.
        if (engine.active) {
            engine.active = false;
            engine.handler.obtainMessage(PositioningManager.MessageHandler.MSG_ERROR, new ErrorInfo(ErrorInfo.TRACE_ID,
                engine.samplingClient.getTraceId())).sendToTarget();
        }
        // An empty scan still triggers the trace-id message above but is not forwarded to the
        // engine.
        if (wifiList.size() > 0) {
            engine.onSensorEvent(SensorDataConverter.buildWifiRecord(wifiList, engine.trace));
        }
    }
}
