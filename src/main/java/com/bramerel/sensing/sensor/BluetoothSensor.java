/*
 * Scans for nearby Bluetooth devices and reports each discovery result to the sensor's listeners.
 * initListener must run first to build the broadcast receiver. starSampler then calls onStart,
 * which registers that receiver and keeps discovery going in two ways: from a fixed-rate timer,
 * and by restarting discovery whenever a round finishes. Every found device becomes a five-value
 * array passed through notifyListeners. onStop cancels the timer, unregisters the receiver and
 * cancels any discovery still in progress.
 */
package com.bramerel.sensing.sensor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.bramerel.sensing.LogTraceUtils;
import com.bramerel.sensing.constant.BramerelSensorType;

import java.util.Timer;
import java.util.TimerTask;

public class BluetoothSensor extends BramerelSensor {
    private static final String TAG = "BluetoothSensor";
    private BroadcastReceiver discoveryReceiver;
    private BluetoothAdapter bluetoothAdapter;
    private Timer scanTimer;
    /**
     * Tracks whether discoveryReceiver is currently registered, so onStop unregisters it at most
     * once per start.
     */
    private boolean registered;

    public BluetoothSensor(Context context, String sensorName, int option) {
        super(context);
        this.sensorName = sensorName;
        this.option = option;
        this.sensorType = BramerelSensorType.BLUETOOTH;
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    protected void onStart() {
        // An option of -1, the base-class default, leaves the sensor idle; any other value becomes
        // the timer period in milliseconds.
        if (this.option != -1) {
            this.startScan();
        }

    }

    @Override
    protected void onStop() {
        if (this.scanTimer != null) {
            this.scanTimer.cancel();
        }

        // unregisterReceiver throws IllegalArgumentException for a receiver the context does not
        // hold; the catch logs it, and registered is cleared either way.
        if (this.registered) {
            try {
                this.context.unregisterReceiver(this.discoveryReceiver);
                if (this.bluetoothAdapter.isDiscovering()) {
                    this.bluetoothAdapter.cancelDiscovery();
                }
            } catch (IllegalArgumentException e) {
                Log.e("BluetoothSensor", "", e);
            }

            this.registered = false;
        }

    }

    @Override
    public void initListener() {
        this.discoveryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("android.bluetooth.adapter.action.DISCOVERY_STARTED".equals(action)) {
                    LogTraceUtils.t("BluetoothSensor", "Bluetooth discovery started.");
                } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
                    LogTraceUtils.t("BluetoothSensor", "Bluetooth discovery ended.");
                    // Restart discovery so scanning keeps running continuously
                    BluetoothSensor.this.bluetoothAdapter.startDiscovery();
                } else if ("android.bluetooth.device.action.FOUND".equals(action)) {
                    BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    // RSSI is read as a short from the extras. values holds, in order, the time in
                    // ms, the device name, the hardware address, the bond state and the RSSI, and
                    // listeners read them by position.
                    short rssi = intent.getExtras().getShort("android.bluetooth.device.extra.RSSI");
                    Object[] values = new Object[]{System.currentTimeMillis(), device.getName(), device.getAddress(), device.getBondState(), rssi};
                    BluetoothSensor.this.notifyListeners(BluetoothSensor.this, values, 3.0F);
                }

            }
        };
    }

    /**
     * The receiver is registered for found, started and finished actions before discovery starts,
     * because broadcasts sent before registration would not reach it.
     */
    private void startScan() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.device.action.FOUND");
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        this.context.registerReceiver(this.discoveryReceiver, filter);
        this.registered = true;
        Log.d("BluetoothSensor", "Register bt receiver.");
        this.bluetoothAdapter.startDiscovery();
        // This Timer lives until onStop cancels it; a new one is created on every start.
        this.scanTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    BluetoothSensor.this.bluetoothAdapter.startDiscovery();
                } catch (Exception e) {
                    Log.d("BluetoothSensor", "bluetooth信号收集异常");
                }

            }
        };
        // A delay of 0 runs the task at once, then every option milliseconds. Timer rejects a
        // period that is not positive, so option must be above zero here.
        this.scanTimer.schedule(timerTask, 0L, (long) this.option);
    }
}
