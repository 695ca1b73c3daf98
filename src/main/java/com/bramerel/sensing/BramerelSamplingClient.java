/*
 * Process-wide sampling client: sensor and listener registration go to a RoadNetworkNUKFPositioner
 * kept here, while starting and stopping go through SensingService, which is started and bound
 * from the constructor. Once bound, the service receives the same registry and option objects, so
 * registrations made before or after binding land in the one registry. A startSampling call made
 * before the connection is remembered and replayed when it arrives. A wake lock is held from a
 * successful start until stop or destroy, and onDestroy unbinds, stops the service and clears the
 * singleton.
 */
package com.bramerel.sensing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.bramerel.sensing.listener.BramerelLogFileSensorListener;
import com.bramerel.sensing.listener.BramerelSensingListener;
import com.bramerel.sensing.utils.BramerelDeviceUtils;
import com.bramerel.sensing.utils.BramerelPowerManager;

import java.io.File;

/**
 * {@link IBramerelSamplingClient} 的单例实现，通过绑定{@link SensingService}进行传感器采样
 */
public class BramerelSamplingClient implements IBramerelSamplingClient {

  private static final String TAG = "BramerelSamplingClient";

  /**
   * Accuracy codes with the same values as Android's SensorManager SENSOR_STATUS constants; -1
   * needs API 20, like SENSOR_STATUS_NO_CONTACT.
   */
  public static final int SENSOR_UNRELIABLE = 0;
  public static final int SENSOR_ACCURACY_LOW = 1;
  public static final int SENSOR_ACCURACY_MEDIUM = 2;
  public static final int SENSOR_ACCURACY_HIGH = 3;

  @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
  public static final int SENSOR_NO_CONTACT = -1;

  /**
   * Cleared by onDestroy, after which getInstance builds and binds a new client.
   */
  private static BramerelSamplingClient instance = null;

  private Context context;
  /**
   * Handed to the service on connect, so client and service work on this one object.
   */
  private RoadNetworkNUKFPositioner sensorRegistry = new RoadNetworkNUKFPositioner();
  private BramerelPowerManager powerManager;

  private SensingOption samplingOption;
  private SensingService.LocalBinder binder;
  private SensingService sensingService;
  
  /**
   * True only between a startSampling made before binding and its replay in onServiceConnected, or
   * until a stopSampling cancels it.
   */
  private boolean samplingRequested = false;

  private BramerelLogFileSensorListener logFileListener;
  private String traceId;

  private ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      LogTraceUtils.t(TAG, "serviceConnection");
      // The cast holds because SensingService.onBind returns a LocalBinder from the same process.
      binder = (SensingService.LocalBinder) service;
      sensingService = binder.getService();
      sensingService.setSampler(sensorRegistry);
      // The service holds this same option object, so later setLogFileEnabled calls reach it, and
      // a later setSensingOption passes its new option on as well.
      sensingService.setSensingOption(samplingOption);
      // startSampling runs while the flag is still true, so it keeps the traceId made by the first
      // call; the flag is cleared only afterwards.
      if (BramerelSamplingClient.this.samplingRequested) {
        // 如果之前外界已经申请了startSampling，这时候就快速的recall一次
        startSampling();
        samplingRequested = false;
        LogTraceUtils.t(TAG, "Recall startSampling");
      }
    }

    // Left empty, so sensingService keeps pointing at the old service after a disconnect.
    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
  };

  /**
   * 获取采样客户端的单例对象，第一次调用时会启动并绑定采样服务
   * @param context 上下文
   * @return 采样服务的初始化对象
   */
  public static BramerelSamplingClient getInstance(Context context) {
    // Only the first call's context is used; later contexts are ignored until onDestroy resets the
    // singleton.
    if (null == BramerelSamplingClient.instance) {
      BramerelSamplingClient.instance = new BramerelSamplingClient(context);
    }
    return BramerelSamplingClient.instance;
  }

  /**
   * 私有构造函数，用户使用{@link #getInstance(Context)}获取单例对象
   * @param context 上下文
   */
  private BramerelSamplingClient(Context context) {
    this.context = context;
    this.powerManager = new BramerelPowerManager(context);
    this.samplingOption = new SensingOption();

    // Binding starts at construction so the connection can arrive before the first startSampling.
    bindSensingService();
  }

  /**
   * Each register overload forwards to the shared registry with the stored context and returns its
   * result.
   */
  @Override
  public boolean registerBramerelSensor(int id) {
    return sensorRegistry.registerSensor(context, id);
  }

  @Override
  public boolean registerBramerelSensor(int id, int frequencyPeriod) {
    return sensorRegistry.registerSensor(context, id, frequencyPeriod);
  }
  
  @Override
  public boolean registerBramerelSensor(int id, String customSensorTag) {
    return sensorRegistry.registerSensor(context, id, customSensorTag);
  }

  @Override
  public boolean registerBramerelSensor(int id, String customSensorTag, int frequency) {
    return sensorRegistry.registerSensor(context, id, customSensorTag, frequency);
  }

  @Override
  public void setSensorFrequency(int sensorType, int samplingFrequency) {
    sensorRegistry.setSensorFrequency(sensorType, samplingFrequency);
  }

  @Override
  public void setSensingOption(SensingOption sensingOption) {
    // When not yet bound, onServiceConnected passes this stored option on instead.
    this.samplingOption = sensingOption;
    if (null != sensingService) {
      sensingService.setSensingOption(sensingOption);
    }
  }

  @Override
  public void removeRegisteredSensor(int id) {
    sensorRegistry.removeSensor(id);
  }

  @Override
  public void removeAllRegisteredSensor() {
    sensorRegistry.removeAllSensors();
  }

  @Override
  public void addBramerelSensingListener(BramerelSensingListener listener) {
    sensorRegistry.addListener(listener);
  }

  @Override
  public void removeBramerelSensingListener(BramerelSensingListener listener) {
    sensorRegistry.removeListener(listener);
  }


  @Override
  public void startSampling() {
    // Device id plus millisecond time, regenerated on every call, even on calls that return early,
    // but kept when onServiceConnected replays a requested start, so the id a caller read stays.
    if (!samplingRequested || null == sensingService) {
      traceId = BramerelDeviceUtils.getDeviceId(context) + "_" + System.currentTimeMillis();
    }
    LogTraceUtils.t(TAG, "samplingClient startSampling");
    // Only warns; sampling still starts with no sensors.
    if (sensorRegistry.getSensorCount() == 0) {
      Log.w("BramerelSamplingClient", "没有注册任何需要采样的传感器");
    }
    if (null == sensingService) {
      LogTraceUtils.t(TAG, "mySensingService 为空，需要等到 service 绑定成功后recall");
      // Deferred: onServiceConnected sees this flag and calls back into this method.
      samplingRequested = true;
      return;
    }
    // Returns before the wake lock, so repeated starts do not acquire it again.
    if (sensingService.isSampling()) {
      LogTraceUtils.t(TAG, "mySensingService 已经执行过了，不再重复执行 startSampling");
      return;
    }
    // 开始采样
    sensingService.startSampling();
    // Taken after the service has started and held until stopSampling or onDestroy.
    powerManager.acquireWakeLock();
  }

  /**
   * Clears a pending request so a later connection will not start sampling; the wake lock is
   * released even when nothing was sampling.
   */
  @Override
  public void stopSampling() {
    //停止采样
    samplingRequested = false;
    if (null != sensingService && sensingService.isSampling()) {
      sensingService.stopSampling();
    }
    powerManager.releaseWakeLock();
  }

  @Override
  public boolean isRunning() {
    if (null == sensingService) {
      return false;
    }
    return sensingService.isSampling();
  }

  @Override
  public void onDestroy() {
    Log.d(TAG, "client onDestory");
    // 先停止采样的操作
    try {
      // Stops before unbinding so the sampler is halted while the service is still reachable; an
      // exception from either step is logged and cleanup continues.
      stopSampling();
      unbindSensingService();
    } catch (Exception e) {
      Log.e(TAG, "stopSampleService fail, " + e.getLocalizedMessage());
    }
    // Cleared even if stopping or unbinding failed, so the next getInstance starts over.
    BramerelSamplingClient.instance = null;
    powerManager.releaseWakeLock();
  }

  private void bindSensingService() {

    Intent intent = new Intent(context, SensingService.class);
    // Starting the service as well as binding keeps it alive after unbinding until stopService in
    // unbindSensingService.
    context.startService(intent);
    context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
  }

  private void unbindSensingService() {
    // Unbinds and then stops; both are needed because the service was both bound and started.
    context.unbindService(serviceConnection);
    Intent intent = new Intent(context, SensingService.class);
    context.stopService(intent);
  }

  public String getTraceId() {
    return traceId;
  }

  @Override
  public void enableSensorLogFile(boolean enable) {
    // Only one log-file listener exists at a time: a second enable warns and keeps the first, and
    // a disable without one does nothing.
    if (enable) {
      if(logFileListener != null) {
        Log.w(TAG,"sensorLogFile 重复启用");
        return;
      }
      logFileListener = new BramerelLogFileSensorListener(context);
      addBramerelSensingListener(logFileListener);
      samplingOption.setLogFileEnabled(true);
    }else{
      if(logFileListener == null) {
        return;
      }
      removeBramerelSensingListener(logFileListener);
      samplingOption.setLogFileEnabled(false);
      logFileListener = null;
    }
  }

  @Override
  public void enableSensorLogFile(boolean enable, File baseFileDir) {
    enableSensorLogFile(enable);
    // After enableSensorLogFile(true) the listener is set, new or earlier, so the directory
    // applies to it; with false the directory is ignored.
    if(enable) {
      logFileListener.setBaseFile(baseFileDir);
    }
  }

  @Override
  public void setSensorLogBaseFileDir(File baseFileDir) {
    // Needs the log file enabled first, since logFileListener is null otherwise.
    logFileListener.setBaseFile(baseFileDir);
  }

  @Override
  public String getVersion() {
    // Always null; the interface marks this method deprecated.
    return null;
  }
}
