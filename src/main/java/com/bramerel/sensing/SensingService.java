/*
 * Bound, in-process service that starts and stops a sampler it is handed and tracks whether
 * sampling is on. The client must call setSampler before startSampling, and does so in
 * onServiceConnected together with setSensingOption. isSampling reads a flag set after a
 * successful prepare and start, and cleared before stop.
 */
package com.bramerel.sensing;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 *  传感器采样服务，由{@link BramerelSamplingClient}绑定，
 *  在{@link SensingService#startSampling()}中启动已注册传感器的采样
 */
public class SensingService extends Service {

  private static final String TAG = "SensingService";
  /**
   * Replaced with a new LocalBinder on each onBind; every one returns this service.
   */
  private LocalBinder binder;
  private RoadNetworkNUKFPositioner sampler;
  private SensingOption sensingOption;
  private boolean sampling = false;

  public class LocalBinder extends Binder {
    public SensingService getService() {
      return SensingService.this;
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Log.i(TAG, "onStartCommand");
    if(null != intent && intent.getAction() != null
        && intent.getAction().equals("UPLOAD_TASK_LOG_KINESIS_ACTION")) {
      intent.getStringExtra("taskId");
      intent.getStringExtra("traceId");
      intent.getStringExtra("taskProcessId");
      intent.getStringExtra("projectLogRootFileStr");
      intent.getStringExtra("config");
    }
    return super.onStartCommand(intent, flags, startId);
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    Log.i(TAG, "onBind");
    binder = new LocalBinder();
    return binder;
  }

  @Override
  public void onRebind(Intent intent) {
    Log.i(TAG, "onRebind");
    super.onRebind(intent);
  }

  @Override
  public boolean onUnbind(Intent intent) {
    Log.i(TAG, "onUnbind");
    return super.onUnbind(intent);
  }

  @Override
  public void onDestroy() {
    Log.i(TAG, "onDestroy");
    super.onDestroy();
  }

  /**
   * prepare runs before start on every start; if either throws, the flag stays false.
   */
  public void startSampling() {
    Log.d(TAG, "Sample start.");
    sampler.prepare();
    sampler.start();
    sampling = true;
  }

  public void stopSampling() {
    // Cleared first, so isSampling reads false even if stop throws.
    sampling = false;
    sampler.stop();
    Log.d(TAG, "Sample stopped.");
  }

  public boolean isSampling() {
    return sampling;
  }

  /**
   * Keeps the client's own registry object, so both sides see the same registrations.
   */
  public void setSampler(RoadNetworkNUKFPositioner sensorRegistry) {
    this.sampler = sensorRegistry;
  }

  public void setSensingOption(SensingOption option) {
    this.sensingOption = option;
  }

}
