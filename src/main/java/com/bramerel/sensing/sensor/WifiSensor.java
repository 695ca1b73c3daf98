/*
 * Runs periodic Wi-Fi scans and forwards each batch of results. onStart registers a receiver for
 * the scan-results broadcast and posts scanTask, which calls startScan and reposts itself every
 * option milliseconds on the main looper. onStop removes the pending task and unregisters the
 * receiver. initListener must run first, since onStart registers the receiver it builds.
 */
package com.bramerel.sensing.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.bramerel.sensing.constant.BramerelSensorType;

import java.util.List;

/**
 * Wi-Fi 扫描（-1）：每 option 毫秒发起一次扫描，每次扫描结果转发一次。记录的每一项是一个热点
 * {时间（epoch 毫秒）, SSID, BSSID, 信号强度, 频率}。
 */
public class WifiSensor extends BramerelSensor {
    private WifiManager wifiManager;
    private BroadcastReceiver scanReceiver;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            wifiManager.startScan();
            // Self-rescheduling keeps the loop going until onStop removes the callback. Each scan
            // request is issued whether or not the previous broadcast has arrived.
            handler.postDelayed(this, option);
        }
    };
    /**
     * Tracks receiver registration so that onStop can run when onStart never did, or run twice,
     * without unregistering a receiver that is not registered, which throws
     * IllegalArgumentException.
     */
    private boolean registered;

    public WifiSensor(Context context, String sensorName, int option) {
        super(context);
        this.sensorName = sensorName;
        this.option = option;
        this.sensorType = BramerelSensorType.WIFI;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    protected void onStart() {
        if (this.option != -1) {
            this.context.registerReceiver(this.scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            this.registered = true;
            // post rather than postDelayed, so the first scan is requested immediately.
            this.handler.post(this.scanTask);
        }
    }

    @Override
    protected void onStop() {
        // Removed first so no further scans are requested. This is harmless when nothing is
        // pending.
        this.handler.removeCallbacks(this.scanTask);
        if (this.registered) {
            this.context.unregisterReceiver(this.scanReceiver);
            this.registered = false;
        }
    }

    @Override
    public void initListener() {
        this.scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                List<ScanResult> results = wifiManager.getScanResults();
                // One timestamp for the whole batch, taken when the broadcast arrives rather than
                // when each access point was seen.
                long now = System.currentTimeMillis();
                Object[] values = new Object[results.size()];
                for (int i = 0; i < values.length; i++) {
                    ScanResult result = results.get(i);
                    // Each row holds five values. level and frequency are copied as ScanResult
                    // reports them.
                    values[i] = new Object[]{now, result.SSID, result.BSSID, result.level, result.frequency};
                }
                notifyListeners(WifiSensor.this, values, 3.0F);
            }
        };
    }
}
