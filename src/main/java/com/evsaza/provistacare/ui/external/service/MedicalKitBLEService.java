/*
 * Keeps one GATT connection to a BLE pillbox, writes text commands it receives over EventBus to
 * the box, and reports the box's notifications back as MedicalKitEvent posts. A CallServiceEvent
 * reaches onNotiyIsOnline, which chooses by connection state and command prefix whether to
 * connect, store the command or drop it. After connectGatt, the callback discovers services and
 * setBleNotification enables notifications, marks the link connected and schedules any stored bind
 * or login. mHandler writes each stored command through sendData and clears its field. A box-open
 * notification is parsed for a time field and uploaded by HTTP POST with the credentials from the
 * last event.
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

import com.google.gson.Gson;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.receiver.CallServiceEvent;
import com.evsaza.provistacare.receiver.MedicalKitEvent;
import com.evsaza.provistacare.ui.external.model.UploadOpenMessageModel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MedicalKitBLEService extends Service {

  /**
   * Message codes for mHandler; each code selects which stored command field, or which DFU step,
   * the handler acts on.
   */
  private static final int MSG_BIND = 1;
  private static final int MSG_LOGIN = 2;
  private static final int MSG_UNBIND = 3;
  private static final int MSG_SYNC_TIME = 4;
  private static final int MSG_SYNC_ALARM = 5;
  private static final int MSG_DELETE_ALARM = 6;
  private static final int MSG_UPGRADE = 7;
  private static final int MSG_OTA = 8;
  private static final int MSG_OPEN_PILLBOX_TIME = 9;//向药盒请求时间

  /**
   * Static and public, so it is shared by every instance and readable from outside; the GATT
   * callback sets it to 101 on link up and back to 100 on link down.
   */
  public static int MSG_IS_CONNECT = 100;

  private String mToken;
  private String mUserId;
  private String medicalName;

  /**
   * mConnectionState moves to CONNECTING in connect, to CONNECTED only in setBleNotification once
   * the descriptor write is queued, and back to DISCONNECTED in release or on a disconnect
   * callback.
   */
  private final int STATE_DISCONNECTED = 0;
  private final int STATE_CONNECTING = 1;
  private final int STATE_CONNECTED = 2;

  private int mConnectionState = STATE_DISCONNECTED;

  /**
   * Commands waiting to be written: onNotiyIsOnline fills them and the handler writes and resets
   * each to "", so a non-empty value means the command is still pending.
   */
  private String bind = "";
  private String login = "";
  private String unbind = "";
  private String syncTime = "";
  private String syncAlarm = "";
  private String deleteAlarm = "";
  private String openPillboxTime = "";//打开药盒，向药盒请求时间

  private final UUID SERVICE_UUID =
      UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
  private final UUID DFU_SERVICE_UUID =
      UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb");
  // 6e400003-b5a3-f393-e0a9-e50e24dcca9e
  private final UUID CHARACTERISTIC_READ_UUID =
      UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
  // 6e400002-b5a3-f393-e0a9-e50e24dcca9e
  private final UUID CHARACTERISTIC_WRITE_UUID =
      UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
  private final UUID CHARACTERISTIC_WRITE_UUID_DFU =
      UUID.fromString("8ec90003-f315-4f60-9fb8-838830daea50");
  // 通知描述:00002902-0000-1000-8000-00805f9b34fb
  private final UUID DESCRIPTOR_UUID =
      UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

  /**
   * Called when the last client unbinds; the GATT client is closed and the service stopped, so the
   * connection never outlives its bound clients.
   */
  @Override public boolean onUnbind(Intent intent) {
    release();
    stopSelf();
    return super.onUnbind(intent);
  }

  @Nullable @Override public IBinder onBind(Intent intent) {
    return mBinder;
  }

  /**
   * Gives in-process clients the service object itself, so they call its public methods directly.
   */
  public class LocalBinder extends Binder {
    public MedicalKitBLEService getService() {
      return MedicalKitBLEService.this;
    }
  }

  private final IBinder mBinder = new LocalBinder();

  /**
   * The null check makes repeated calls harmless; the disconnect callback calls this again after a
   * close and returns at once.
   */
  public void release() {
    if (mBluetoothGatt == null) return;

    mBluetoothGatt.disconnect();
    mBluetoothGatt.close();
    mBluetoothGatt = null;
    mConnectionState = STATE_DISCONNECTED;
    Log.d("MedicalKitBLEService", "release：");
  }

  /**
   * Returns false for a null adapter, an empty address or no device, and true as soon as
   * connectGatt is issued, before any link exists; an address that is not a valid Bluetooth
   * address makes getRemoteDevice throw.
   */
  public boolean connect(BluetoothAdapter adapter, String address) {
    if (adapter == null || TextUtils.isEmpty(address)) return false;

    final BluetoothDevice device = adapter.getRemoteDevice(address);
    if (device == null) {
      return false;
    }
    // A link that is still open or connecting is closed first, so it cannot outlive its client.
    release();
    mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
    mConnectionState = STATE_CONNECTING;

    return true;
  }

  public void disconnect() {
    if (mBluetoothGatt == null) return;
    mBluetoothGatt.disconnect();
  }

  private BluetoothGatt mBluetoothGatt;

  /**
   * These callbacks arrive on a Binder thread, while mHandler and onNotiyIsOnline run on the main
   * thread, yet both sides read and write the same fields.
   */
  private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

      // The state stays CONNECTING here; it becomes CONNECTED only after discovery succeeds and
      // notifications are set up.
      if (newState == BluetoothProfile.STATE_CONNECTED) {

        MSG_IS_CONNECT = 101;

        EventBus.getDefault().post(new MedicalKitEvent("com.evsaza.provistacare.ACTION_GATT_CONNECTED"));

        mBluetoothGatt.discoverServices();
      } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

        // Closing the GATT client on link loss means the next connect starts from a fresh client.
        mConnectionState = STATE_DISCONNECTED;
        MSG_IS_CONNECT = 100;

        EventBus.getDefault().post(new MedicalKitEvent("com.evsaza.provistacare.ACTION_GATT_DISCONNECTED"));
        release();
      }
    }

    // On any status other than success nothing is posted and the state stays CONNECTING.
    @Override public void onServicesDiscovered(BluetoothGatt gatt, int status) {
      if (status == BluetoothGatt.GATT_SUCCESS) {
        setBleNotification();
      }
    }

    @Override public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
      if (CHARACTERISTIC_READ_UUID.equals(characteristic.getUuid())) {
        if(characteristic.getValue() != null) {

          Log.d("MedicalKitBLEService", "onCharacteristicChanged：数据已收到");

          EventBus.getDefault()
              .post(new MedicalKitEvent("com.evsaza.provistacare.ACTION_DATA_AVAILABLE", characteristic));

          // Decoded with the platform default charset.
          String value = new String(characteristic.getValue());
          // "syncboxopen,1," is 14 characters, so a 30-character value gives substring(14, 30),
          // the 16 characters after that prefix; the length check keeps substring from throwing,
          // and the slice assumes the prefix starts at index 0.
          if(value.contains("syncboxopen,1,") && value.length() >= 30){

            String time = value.substring(14, 30);

            // Token, user id and box name come from the last CallServiceEvent that carried them
            // and are null if none has arrived.
            uploadOpenMedicalKit(mToken, mUserId,  medicalName, time);
          }
        }
      }
    }
  };


  //开启DFU特征的指示
  public void setBleIndication() {
    // Starts the DFU step: it enables indications on the DFU characteristic and, if that write is
    // queued, schedules MSG_OTA one second later; a missing service or characteristic posts
    // ACTION_CONNECTING_FAIL instead.
    BluetoothGattService gattService = null;
    if (mBluetoothGatt != null) {
      gattService = mBluetoothGatt.getService(DFU_SERVICE_UUID);
    }
    if (gattService == null) {

      EventBus.getDefault().post(new MedicalKitEvent("com.evsaza.provistacare.ACTION_CONNECTING_FAIL"));
      return;
    }
    BluetoothGattCharacteristic gattCharacteristic =
        gattService.getCharacteristic(CHARACTERISTIC_WRITE_UUID_DFU);
    if (gattCharacteristic == null) {

      EventBus.getDefault().post(new MedicalKitEvent("com.evsaza.provistacare.ACTION_CONNECTING_FAIL"));
      return;
    }
    BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(DESCRIPTOR_UUID);
    descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
    // True only means the descriptor write was queued; the local notification flag and the OTA
    // step follow only in that case.
    if (mBluetoothGatt.writeDescriptor(descriptor)) {
      mBluetoothGatt.setCharacteristicNotification(gattCharacteristic, true);
      Log.d("MedicalKitBLEService", "indicate success");
      mHandler.sendEmptyMessageDelayed(MSG_OTA, 1000L);
    }
  }

  //连接成功
  public void setBleNotification() {
    // Called after a successful discovery; each missing piece (client, service, read
    // characteristic) posts ACTION_CONNECTING_FAIL and leaves the state unchanged.
    if(mBluetoothGatt == null) {

      EventBus.getDefault().post(new MedicalKitEvent("com.evsaza.provistacare.ACTION_CONNECTING_FAIL"));
      return;
    }
    BluetoothGattService gattService = mBluetoothGatt.getService(SERVICE_UUID);
    if (gattService == null) {

      EventBus.getDefault().post(new MedicalKitEvent("com.evsaza.provistacare.ACTION_CONNECTING_FAIL"));
      return;
    }
    BluetoothGattCharacteristic gattCharacteristic =
        gattService.getCharacteristic(CHARACTERISTIC_READ_UUID);
    if (gattCharacteristic == null) {

      EventBus.getDefault().post(new MedicalKitEvent("com.evsaza.provistacare.ACTION_CONNECTING_FAIL"));
      return;
    }
    BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(DESCRIPTOR_UUID);
    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    // Android GATT runs one operation at a time, so the one-second delay before the stored bind or
    // login keeps its write from being refused while this descriptor write is still in flight.
    if (mBluetoothGatt.writeDescriptor(descriptor)) {
      mBluetoothGatt.setCharacteristicNotification(gattCharacteristic, true);

      EventBus.getDefault().post(new MedicalKitEvent("com.evsaza.provistacare.ACTION_GATT_SERVICES_DISCOVERED"));

      mConnectionState = STATE_CONNECTED;

      Log.d("MedicalKitBLEService", "setBleNotification：发现服务");

      // Both can be pending; both are scheduled with the same delay and the handler runs them in
      // the order queued, bind before login.
      if (bind.contains("bind")) {
        mHandler.sendEmptyMessageDelayed(MSG_BIND, 1000L);
      }
      if (login.contains("login")) {
        mHandler.sendEmptyMessageDelayed(MSG_LOGIN, 1000L);
      }
    }
  }

  /**
   * The gatt copy keeps the object checked for null and the one written through the same, even if
   * release clears the field meanwhile; true means the write was queued, not delivered.
   */
  public boolean sendData(String data) {
    BluetoothGattService gattService = null;
    final BluetoothGatt gatt = mBluetoothGatt;
    if (gatt != null) {
      gattService = gatt.getService(SERVICE_UUID);
    }
    if (gattService == null) {
      Log.d("MedicalKitBLEService", "gattService == null：");
      return false;
    }
    BluetoothGattCharacteristic gattCharacteristic =
        gattService.getCharacteristic(CHARACTERISTIC_WRITE_UUID);
    if (gattCharacteristic == null) {
      Log.d("MedicalKitBLEService", "gattCharacteristic == null：");
      return false;
    }
    Log.d("MedicalKitBLEService", "connect：发送数据");
    gattCharacteristic.setValue(data);

    boolean writeQueued = gatt.writeCharacteristic(gattCharacteristic);
    return writeQueued;
  }

  /**
   * Writes to the DFU characteristic rather than the command one; a missing characteristic posts
   * ACTION_CONNECTING_FAIL, a missing service only returns false.
   */
  public boolean sendData(byte[] data) {
    BluetoothGattService gattService = null;
    final BluetoothGatt gatt = mBluetoothGatt;
    if (gatt != null) {
      gattService = gatt.getService(DFU_SERVICE_UUID);
    }
    if (gattService == null) {
      return false;
    }
    BluetoothGattCharacteristic gattCharacteristic =
        gattService.getCharacteristic(CHARACTERISTIC_WRITE_UUID_DFU);
    if (gattCharacteristic == null) {
      EventBus.getDefault().post(new MedicalKitEvent("com.evsaza.provistacare.ACTION_CONNECTING_FAIL"));
      return false;
    }
    gattCharacteristic.setValue(data);
    return gatt.writeCharacteristic(gattCharacteristic);
  }

  /**
   * Runs on the main thread, the same thread as mHandler, so stored commands and their messages
   * are handled in order. Non-null credentials replace stored ones; null keeps the previous value.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onNotiyIsOnline(CallServiceEvent event) {

    if(event.getToken() != null) {
      mToken = event.getToken();
    }
    if(event.getUserId() != null) {
      mUserId = event.getUserId();
    }
    if(event.getMedicalName() != null) {
      medicalName = event.getMedicalName();
    }

    String macAddress = event.getMacAddress();
    boolean isUnBind = event.isUnBind();

    // An unbind request only posts REMOVE and leaves the connection as it is.
    if (isUnBind){
      EventBus.getDefault().post(new MedicalKitEvent("com.evsaza.provistacare.REMOVE"));
      return;
    }
    // getDatas must be long enough for every prefix tested up to its match, or substring throws:
    // "unbind…" is checked against 4, 5 and then 6 characters. A bind connects in any state,
    // closing any current link first.
    if (event.getDatas().substring(0, 4).equals("bind")) {
      if (connect(event.getBluetoothAdapter(), macAddress)) {
        // Stored only when a connect was started; setBleNotification sends it after the link is
        // set up.
        bind = event.getDatas();
      }
    } else if (mConnectionState == STATE_CONNECTED) {
      if (event.getDatas().substring(0, 5).equals("login")) {
        login = event.getDatas();
        mHandler.sendEmptyMessage(MSG_LOGIN);
      } else if (event.getDatas().substring(0, 6).equals("unbind")) {
        unbind = event.getDatas();
        mHandler.sendEmptyMessage(MSG_UNBIND);
      } else if (event.getDatas().substring(0, 8).equals("synctime")) {
        syncTime = event.getDatas();
        mHandler.sendEmptyMessage(MSG_SYNC_TIME);
      } else if (event.getDatas().substring(0, 9).equals("syncalarm")) {
        syncAlarm = event.getDatas();
        mHandler.sendEmptyMessage(MSG_SYNC_ALARM);
      } else if (event.getDatas().substring(0, 8).equals("delalarm")) {
        deleteAlarm = event.getDatas();
        mHandler.sendEmptyMessage(MSG_DELETE_ALARM);
      } else if (event.getDatas().equals("pillBox_DFU")) {
        mHandler.sendEmptyMessage(MSG_UPGRADE);
      } else if (event.getDatas().equals("closeMedicalKitBLEService")) {
        disconnect();
      } else if (event.getDatas().contains("requestboxopen")){
        openPillboxTime = event.getDatas();
        mHandler.sendEmptyMessage(MSG_OPEN_PILLBOX_TIME);
      }else {
        Log.d("MedicalKitBLEService", "event.getDatas：" + (event.getDatas()));
      }
    } else if (mConnectionState == STATE_DISCONNECTED) {
      if (connect(event.getBluetoothAdapter(), macAddress)) {
        // The state stays connecting until setBleNotification; the login stored below is sent
        // only then, once notifications are enabled.
        Log.d("MedicalKitBLEService", "已连接");
        if (event.getDatas().substring(0, 5).equals("login")) {
          Log.d("MedicalKitBLEService", "登陆");

          login = event.getDatas();
        } else if (event.getOTA().equals("OTA")) {
        }
      }
    } else if (mConnectionState == STATE_CONNECTING) {
      // While connecting, only a close request is acted on, cancelling the attempt; other commands
      // are dropped.
      if (event.getDatas().equals("closeMedicalKitBLEService")) {
        release();
      }
    }else {
      Log.d("MedicalKitBLEService", "未知错误" + mConnectionState);
    }
  }

  /**
   * Registration here is matched by unregister in onDestroy; without it onNotiyIsOnline never
   * runs.
   */
  @Override public void onCreate() {
    super.onCreate();
    EventBus.getDefault().register(this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    Log.d("MedicalKitBLEService", "onDestroy：");

    EventBus.getDefault().unregister(this);
  }

  /**
   * Built without a Looper, so it uses the looper of the thread creating the service, the main
   * thread. Returning false lets Handler's own handleMessage run too.
   */
  private Handler mHandler = new Handler(new Handler.Callback() {
    @Override public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_BIND:
          sendData(bind);
          bind = "";
          break;
        case MSG_LOGIN:
          sendData(login);
          login = "";
          break;
        case MSG_UNBIND:
          sendData(unbind);
          unbind = "";
          break;
        case MSG_SYNC_TIME:
          sendData(syncTime);
          syncTime = "";
          break;
        case MSG_SYNC_ALARM:
          sendData(syncAlarm);
          syncAlarm = "";
          break;
        case MSG_DELETE_ALARM:
          sendData(deleteAlarm);
          deleteAlarm = "";
          break;
        case MSG_UPGRADE:
          setBleIndication();
          break;
        case MSG_OTA:
          // A single byte written to the DFU characteristic one second after indications were
          // enabled.
          byte[] bytes = { 0x01 };
          sendData(bytes);
          break;
        case MSG_OPEN_PILLBOX_TIME:
          sendData(openPillboxTime);
          openPillboxTime = "";
          break;
      }
      return false;
    }
  });

  /**
   * 打开药盒上传
   *
   * */
  private void uploadOpenMedicalKit(String token, String userId,String medicineBox, String time) {
    // Builds a JSON body from the four values and posts it asynchronously; Gson by default omits
    // map entries whose value is null, so a missing token or user id drops that key.
    String url = APIs.getHostApiUrl() + APIs.UPLOAD_OPEN_MEDICAL_MESSAGE;

    HashMap<String, String> params = new HashMap<>();
    params.put("token", token);
    params.put("userId", userId);
    params.put("MedicineBox", medicineBox);
    params.put("time",  time);

    Gson gson = new Gson();

    String jsonObj = gson.toJson(params);
    MediaType mediaType = MediaType.parse("application/json");
    OkHttpUtils.postString().url(url).mediaType(mediaType).content(jsonObj).build()
    .execute(new ResultCallback<UploadOpenMessageModel>() {

      @Override public void onAfter(int id) {
        super.onAfter(id);
      }

      @Override public void onBefore(Request request, int id) {
        super.onBefore(request, id);
      }

      @Override public void onError(Call call, Exception e, int id) {
        Log.d("MedicalKitBLEService", "onError------" + e);
      }

      @Override public void onResponse(UploadOpenMessageModel response, int id) {
        Log.d("MedicalKitBLEService", "onResponse------>" + response.getCode());

        // Only code 11 is logged as success and anything else as failure; neither outcome is
        // retried or reported to other code.
        if (response.getCode() == 11){
          Log.d("MedicalKitBLEService", "onResponse------>打开药盒上传成功");
        }else {
          Log.d("MedicalKitBLEService", "onResponse------>打开药盒上传失败");
        }
      }
    });
  }
}
