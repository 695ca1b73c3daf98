/*
 * Bound Android service that keeps one BLE GATT link to a BioLand meter, listens on its notify
 * characteristic and writes command frames to its write characteristic. Requests arrive as
 * BioLandServiceEvent through EventBus, and onNotiyIsOnline either opens a connection or asks a
 * connected BPM to measure. mGattCallback reports progress as MedicalKitEvent actions: connected,
 * disconnected, services discovered and data available. After discovery, setBleNotification turns
 * notifications on and schedules the first command through mHandler. mConnectionState, set by
 * connect, setBleNotification, the callback and release, decides what a new event does.
 */
package com.evsaza.provistacare.ui.external.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.evsaza.provistacare.bioland.Commands;
import com.evsaza.provistacare.receiver.BioLandServiceEvent;
import com.evsaza.provistacare.receiver.MedicalKitEvent;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BioLandBLEService extends Service {
    private static final String TAG = "BioLandBLEService";
    private BluetoothGatt mBluetoothGatt;
    /**
     * Moves from STATE_DISCONNECTED to STATE_CONNECTING in connect, and to STATE_CONNECTED only
     * after the notification descriptor write is accepted, not when the link comes up. The
     * disconnect callback and release reset it.
     */
    private int mConnectionState = 0;
    private final int STATE_DISCONNECTED = 0;
    /**
     * Static and public, so other classes can read it: 101 after a connected callback, 100
     * otherwise.
     */
    public static int MSG_IS_CONNECT = 100;

    private final int STATE_CONNECTING = 1;
    private final int STATE_CONNECTED = 2;
    private final UUID SERVICE_UUID =  UUID.fromString("00001000-0000-1000-8000-00805f9b34fb");
    private final UUID CHARACTERISTIC_READ_UUID = UUID.fromString("00001003-0000-1000-8000-00805f9b34fb");
    private final UUID CHARACTERISTIC_WRITE_UUID =  UUID.fromString("00001001-0000-1000-8000-00805f9b34fb");
    /**
     * 0x2902 is the standard Client Characteristic Configuration descriptor; writing it switches
     * notifications on for CHARACTERISTIC_NOTIFY.
     */
    private final UUID DESCRIPTOR_UUID =  UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final UUID CHARACTERISTIC_NOTIFY =  UUID.fromString("00001002-0000-1000-8000-00805f9b34fb");
    private Commands commands = new Commands();

    /**
     * Message codes for mHandler. The INFORMATION_* codes are sent one second after notifications
     * are enabled; MSG_MEASURE is sent when a BPM event arrives on a connected link.
     */
    private static final int INFORMATION_BGM =  0X01;
    private static final int INFORMATION_BPM =  0X02;
    private static final int MSG_MEASURE =  0X03;

    private final IBinder mBinder = new LocalBinder();
    private String deviceType;

    /**
     * Built with the looper of the thread that creates the service, so commands are written from
     * that thread. Returning false lets Handler fall through to its own empty handleMessage.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                byte data[] = null;
                switch (msg.what) {
                    case INFORMATION_BGM:
                        // The three frames differ only in the last argument: 0x00 for the glucose
                        // meter, 0x01 otherwise. MSG_MEASURE sends the same frame as
                        // INFORMATION_BPM. sendData's result is ignored, so a frame can be dropped
                        // without notice.
                        data = commands.getSystemdate((byte) 0x5A, (byte) 0x0a, (byte) 0x00);
                        sendData(data);
                        break;
                    case INFORMATION_BPM:
                        data = commands.getSystemdate((byte) 0x5A, (byte) 0x0a, (byte) 0x01);
                        sendData(data);
                        break;
                    case MSG_MEASURE:
                        data = commands.getSystemdate((byte) 0x5A, (byte) 0x0a, (byte) 0x01);
                        sendData(data);
                        break;

                    default:
                }
                return false;
            }
        });

    @Override
    public boolean onUnbind(Intent intent) {
        // Closes the GATT when the last client unbinds, so the link does not outlive the binding,
        // then stops the service.
        release();
        stopSelf();
        return super.onUnbind(intent);
    }

    public class LocalBinder extends Binder {
        public BioLandBLEService getService() {
            return BioLandBLEService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Needed for onNotiyIsOnline to receive events; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    //mGattCallback接收到不同信息的执行方法
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // mConnectionState stays STATE_CONNECTING here. An event that arrives during
                // discovery matches neither branch of onNotiyIsOnline and is ignored.
                MSG_IS_CONNECT = 101;
                EventBus.getDefault().post(new MedicalKitEvent("com.evsaza.provistacare.ACTION_GATT_CONNECTED"));
                // The result arrives in onServicesDiscovered.
                mBluetoothGatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mConnectionState = STATE_DISCONNECTED;
                MSG_IS_CONNECT = 100;
                EventBus.getDefault().post(new MedicalKitEvent("com.evsaza.provistacare.ACTION_GATT_DISCONNECTED"));
                // After this, mBluetoothGatt is null, so a delayed handler message makes sendData
                // return false.
                release();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // If discovery fails, nothing is posted and the state stays STATE_CONNECTING.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                setBleNotification();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (CHARACTERISTIC_NOTIFY.equals(characteristic.getUuid())) {
                if (characteristic.getValue() != null) {
                    Log.d(TAG, "onCharacteristicChanged：数据已收到111");
                    // Only the notify characteristic is forwarded. The event carries the
                    // characteristic object, and subscribers read its value.
                    EventBus.getDefault().post(new MedicalKitEvent("com.evsaza.provistacare.ACTION_DATA_AVAILABLE",characteristic));
                } else {
                    Log.d(TAG, "onCharacteristicChanged：数据已收到222");
                }
            } else {
                Log.d(TAG, "onCharacteristicChanged：数据已收到333");
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Safe to call twice: a second call finds mBluetoothGatt null and returns. It does not touch
     * MSG_IS_CONNECT.
     */
    public void release() {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        mConnectionState = STATE_DISCONNECTED;
        Log.d(TAG, "release：");
    }

    //连接设备
    public boolean connect(BluetoothAdapter mBluetoothAdapter,String myDeviceAddress) {
        // getRemoteDevice throws IllegalArgumentException for a malformed address, and that is not
        // caught here.
        if (mBluetoothAdapter == null || TextUtils.isEmpty(myDeviceAddress)) {
            return false;
        }
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(myDeviceAddress);
        if (device == null) {
            return false;
        }
        // autoConnect false makes a direct attempt. True only means the attempt started; the
        // outcome comes through mGattCallback.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        mConnectionState = STATE_CONNECTING;
        return true;
    }

    /**
     * Only asks for a disconnect. The state reset and close happen when the callback reports
     * STATE_DISCONNECTED.
     */
    public void disconnect() {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.disconnect();
    }

    public void setBleNotification() {
        if (mBluetoothGatt == null) {
            // Each missing piece (GATT, service or notify characteristic) posts
            // ACTION_CONNECTING_FAIL and stops setup.
            EventBus.getDefault().post(new MedicalKitEvent("com.evsaza.provistacare.ACTION_CONNECTING_FAIL"));
            return;
        }
        BluetoothGattService gattService = mBluetoothGatt.getService(SERVICE_UUID);
        if (gattService == null) {
            EventBus.getDefault().post(new MedicalKitEvent("com.evsaza.provistacare.ACTION_CONNECTING_FAIL"));
            return;
        }
        BluetoothGattCharacteristic notifyCharacteristic = gattService.getCharacteristic(CHARACTERISTIC_NOTIFY);
        if (notifyCharacteristic == null) {
            EventBus.getDefault().post(new MedicalKitEvent("com.evsaza.provistacare.ACTION_CONNECTING_FAIL"));
            return;
        }

        BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(DESCRIPTOR_UUID);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // Local notification routing, the discovered event, STATE_CONNECTED and the first command
        // all depend on the descriptor write being accepted. If it is rejected, the state stays
        // STATE_CONNECTING.
        if (mBluetoothGatt.writeDescriptor(descriptor)) {
            mBluetoothGatt.setCharacteristicNotification(notifyCharacteristic, true);
            EventBus.getDefault().post(new MedicalKitEvent("com.evsaza.provistacare.ACTION_GATT_SERVICES_DISCOVERED"));
            mConnectionState = STATE_CONNECTED;
            Log.d(TAG, "setBleNotification：发现服务");
            // deviceType is set in onNotiyIsOnline. "BioLandBGM" schedules INFORMATION_BGM after
            // 1000 ms; any other value schedules INFORMATION_BPM.
            if(deviceType.equals("BioLandBGM")){
                mHandler.sendEmptyMessageDelayed(INFORMATION_BGM, 1000);
            }else{
                mHandler.sendEmptyMessageDelayed(INFORMATION_BPM, 1000);
            }
        }
    }

    //发送数据
    public boolean sendData( byte[] data) {
        BluetoothGattService gattService=null;
        // Reads the field once, so the service lookup and the write use the same GATT even if
        // release clears the field.
        final BluetoothGatt gatt = mBluetoothGatt;
        if(gatt != null){
            gattService = gatt.getService(SERVICE_UUID);
        }
        if (gattService == null) {
            Log.d(TAG, "gattService == null：");
            return false;
        }
        BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(CHARACTERISTIC_WRITE_UUID);
        if (gattCharacteristic == null) {
            Log.d(TAG, "gattCharacteristic == null：");
            return false;
        }
        Log.d(TAG, "connect：发送数据");
        gattCharacteristic.setValue(data);
        // Write without response. Returns true when the write is accepted by the stack, not when
        // the device confirms it.
        gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        return gatt.writeCharacteristic(gattCharacteristic);

    }

    /**
     * Runs on the main thread. Example: disconnected with type "BioLand-BGM" connects and sets
     * "BioLandBGM", and any other type sets "BioLandBPM". Connected with "BioLand-BPM" sends
     * MSG_MEASURE at once. Any other combination does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(BioLandServiceEvent bioLandServiceEvent){
        String mac = bioLandServiceEvent.getMacAddress();
        if(mConnectionState==STATE_DISCONNECTED){
            boolean connectSuccess = connect(bioLandServiceEvent.getBluetoothAdapter(),mac);
            if(connectSuccess){
                Log.d(TAG, "onNotiyIsOnline：已连接");
                if(bioLandServiceEvent.getType().equals("BioLand-BGM")){
                    deviceType = "BioLandBGM";
                }else{
                    deviceType = "BioLandBPM";
                }
            }
        }else if(mConnectionState==STATE_CONNECTED&&bioLandServiceEvent.getType().equals("BioLand-BPM")){
            deviceType = "BioLandBPM";
            mHandler.sendEmptyMessage(MSG_MEASURE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy：");
        // Stops event delivery to this instance; the GATT is closed only by release.
        EventBus.getDefault().unregister(this);
    }
}
