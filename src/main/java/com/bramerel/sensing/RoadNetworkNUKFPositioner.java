/*
 * Keeps at most one sensor per type id and runs them through the SensorSampler calls.
 * registerSensor builds the sensor class that matches the id. prepare calls initListener on each
 * sensor. start notifies listeners before starting sensors, and stop stops sensors before
 * notifying listeners. Each sensor is given this registry's own listener list object when it is
 * registered.
 */
package com.bramerel.sensing;

import android.content.Context;
import android.util.Log;

import com.bramerel.sensing.constant.BramerelSensorType;
import com.bramerel.sensing.listener.BramerelSensingListener;
import com.bramerel.sensing.sensing.R;
import com.bramerel.sensing.sensor.BluetoothSensor;
import com.bramerel.sensing.sensor.BramerelSensor;
import com.bramerel.sensing.sensor.CellularSensor;
import com.bramerel.sensing.sensor.GpsSatelliteSensor;
import com.bramerel.sensing.sensor.GpsSensor;
import com.bramerel.sensing.sensor.InnerSensor;
import com.bramerel.sensing.sensor.MotionSensor;
import com.bramerel.sensing.sensor.PostureSensor;
import com.bramerel.sensing.sensor.RotationVectorSensor;
import com.bramerel.sensing.sensor.WifiSensor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 传感器注册表：每种类型一个 {@link BramerelSensor}，所有传感器共用一个监听列表。
 * 频率的含义随传感器而定：Wi-Fi 为扫描间隔、GPS 为最短定位间隔、蓝牙为重新扫描间隔（毫秒），其余为每几个事件转发一个。
 */
public class RoadNetworkNUKFPositioner implements SensorSampler {
  private static final String TAG = "SensorRegistry";
  /**
   * Keyed by sensor type id. A ConcurrentHashMap does not throw ConcurrentModificationException
   * when prepare, start, stop or removeAllSensors iterate it while entries change.
   */
  private final Map<Integer, BramerelSensor> sensors = new ConcurrentHashMap<>();
  /**
   * Copy-on-write, so start and stop can iterate the listeners while another thread adds or
   * removes one.
   */
  private final CopyOnWriteArrayList<BramerelSensingListener> listeners = new CopyOnWriteArrayList<>();

  public boolean registerSensor(Context context, int id) {
    return registerSensor(context, id, null, defaultFrequency(id));
  }

  public boolean registerSensor(Context context, int id, int frequency) {
    return registerSensor(context, id, null, frequency);
  }

  public boolean registerSensor(Context context, int id, String customSensorTag) {
    return registerSensor(context, id, customSensorTag, defaultFrequency(id));
  }

  /**
   * 同类型已注册的传感器会被替换；本机没有该传感器时返回 false
   * @param customSensorTag 加在传感器名称后的标识（日志目录名），可为 null
   */
  public boolean registerSensor(Context context, int id, String customSensorTag, int frequency) {
    // Example: WIFI with tag "floor2" gives "Wifi_floor2". An id with no name gives "Unknown",
    // plus the tag if one is given.
    String name = BramerelSensorType.getSensorName(id) + (customSensorTag == null ? "" : "_" + customSensorTag);
    BramerelSensor sensor = null;
    // Only ids the device can sample get a sensor. Any other id leaves sensor null, and the method
    // logs a warning and returns false.
    if (BramerelSensorType.getAllSensorTypeLis(context).contains(id)) {
      switch (id) {
        case BramerelSensorType.WIFI: sensor = new WifiSensor(context, name, frequency); break;
        case BramerelSensorType.BLUETOOTH: sensor = new BluetoothSensor(context, name, frequency); break;
        case BramerelSensorType.GPS: sensor = new GpsSensor(context, name, frequency); break;
        case BramerelSensorType.GPS_SATELLITE: sensor = new GpsSatelliteSensor(context, name, frequency); break;
        case BramerelSensorType.CELLULAR: sensor = new CellularSensor(context, name, frequency); break;
        case BramerelSensorType.MOTION_STATE: sensor = new MotionSensor(context, name, frequency); break;
        case BramerelSensorType.POSTURE_DETECTOR: sensor = new PostureSensor(context, name, frequency); break;
        case BramerelSensorType.DIRECTION: sensor = new RotationVectorSensor(context, name, frequency); break;
        // Any positive id not matched above is treated as a hardware sensor type. A negative id
        // with no case here, such as ROTATION_VECTOR_FUSED, gets no sensor, and neither does 0.
        default: sensor = id > 0 ? new InnerSensor(context, name, id, frequency) : null;
      }
    }
    if (sensor == null) {
      Log.w(TAG, context.getString(R.string.no_sensor) + ": " + name);
      return false;
    }
    // Removing first stops the replaced sensor if it is running, so it is not left sampling once
    // the new one takes its place.
    removeSensor(id);
    sensor.setBramerelSensingListenerList(listeners);
    sensors.put(id, sensor);
    return true;
  }

  private static int defaultFrequency(int id) {
    // Example: WIFI and GPS get 1000 ms, BLUETOOTH gets 12000 ms, and every other id gets 1, which
    // forwards every event.
    return id == BramerelSensorType.WIFI || id == BramerelSensorType.GPS ? 1000 : id == BramerelSensorType.BLUETOOTH ? 12000 : 1;
  }

  public void setSensorFrequency(int sensorType, int frequency) {
    BramerelSensor sensor = sensors.get(sensorType);
    if (sensor != null) {
      // A type that is not registered is ignored silently.
      sensor.setOption(frequency);
    }
  }

  public void removeSensor(int id) {
    BramerelSensor sensor = sensors.remove(id);
    // A sensor is stopped here only if it is running. Once removed, start and stop no longer reach
    // it.
    if (sensor != null && sensor.isRunning()) {
      sensor.stopSampler();
    }
  }

  public void removeAllSensors() {
    // The ConcurrentHashMap key view allows removal during this loop, so the loop runs without a
    // ConcurrentModificationException.
    for (Integer id : sensors.keySet()) {
      removeSensor(id);
    }
  }

  public void addListener(BramerelSensingListener listener) {
    // addIfAbsent keeps each listener once, so adding the same listener again does not double its
    // callbacks.
    listeners.addIfAbsent(listener);
  }

  public void removeListener(BramerelSensingListener listener) {
    listeners.remove(listener);
  }

  public int getSensorCount() {
    return sensors.size();
  }

  @Override
  public void prepare() {
    // initListener runs only on the sensors registered when this is called.
    for (BramerelSensor sensor : sensors.values()) {
      sensor.initListener();
    }
  }

  /**
   * 先通知监听者开始采样（日志监听者此后才记录），再启动各传感器
   */
  @Override
  public void start() {
    for (BramerelSensingListener listener : listeners) {
      listener.onStartSampling();
    }
    for (BramerelSensor sensor : sensors.values()) {
      sensor.starSampler();
    }
  }

  @Override
  public void stop() {
    // Unlike removeSensor, this calls stopSampler whether or not the sensor is running. Listeners
    // get onStopSampling only after every sensor has been stopped.
    for (BramerelSensor sensor : sensors.values()) {
      sensor.stopSampler();
    }
    for (BramerelSensingListener listener : listeners) {
      listener.onStopSampling();
    }
  }
}
