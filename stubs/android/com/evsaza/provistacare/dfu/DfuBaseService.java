// Stand-in for Nordic's DFU library, which the app names under its own dfu package: the library is served only on
// AndroidX, whose classes clash with the support library here; a compact Secure DFU client with the members the app calls.
package com.evsaza.provistacare.dfu;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.evsaza.provistacare.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Secure DFU（Nordic nRF5 SDK 的 bootloader 协议）：连接 bootloader，打开控制点 8ec90001 的通知，
 * 先发初始化包（command 对象），再把固件按 bootloader 给的对象大小分块发送（data 对象），每个对象写完校验 CRC32 后执行。
 * 最后一个对象执行后 bootloader 重启进入新固件并断开连接，升级完成。进度以本地广播发给 DfuServiceListenerHelper，
 * 前台通知（id 283）点开时打开子类 getNotificationTarget() 给出的页面。
 */
public abstract class DfuBaseService extends Service {
    private static final String TAG = "DfuBaseService";
    public static final int NOTIFICATION_ID = 283;
    static final String EXTRA_DEVICE_ADDRESS = "com.evsaza.provistacare.dfu.extra.DEVICE_ADDRESS";
    static final String EXTRA_DEVICE_NAME = "com.evsaza.provistacare.dfu.extra.DEVICE_NAME";
    static final String EXTRA_FILE_PATH = "com.evsaza.provistacare.dfu.extra.FILE_PATH";
    static final String EXTRA_PACKET_NOTIFICATIONS = "com.evsaza.provistacare.dfu.extra.PRN";
    static final String BROADCAST_PROGRESS = "com.evsaza.provistacare.dfu.broadcast.PROGRESS";
    static final String BROADCAST_ERROR = "com.evsaza.provistacare.dfu.broadcast.ERROR";
    static final String EXTRA_DATA = "com.evsaza.provistacare.dfu.extra.DATA";
    static final String EXTRA_ERROR_TYPE = "com.evsaza.provistacare.dfu.extra.ERROR_TYPE";
    static final String EXTRA_MESSAGE = "com.evsaza.provistacare.dfu.extra.MESSAGE";
    static final String EXTRA_SPEED = "com.evsaza.provistacare.dfu.extra.SPEED";
    static final String EXTRA_AVG_SPEED = "com.evsaza.provistacare.dfu.extra.AVG_SPEED";

    /** EXTRA_DATA 的状态值（0..100 为进度） */
    static final int PROGRESS_CONNECTING = -1, PROGRESS_STARTING = -2, PROGRESS_VALIDATING = -4, PROGRESS_DISCONNECTING = -5,
            PROGRESS_COMPLETED = -6;
    public static final int ERROR_TYPE_OTHER = 0, ERROR_TYPE_COMMUNICATION_STATE = 1, ERROR_TYPE_DFU_REMOTE = 3;
    public static final int ERROR_DEVICE_DISCONNECTED = 4096, ERROR_FILE_INVALID = 4099, ERROR_CRC_ERROR = 4109,
            ERROR_SERVICE_NOT_FOUND = 4102, ERROR_REMOTE_MASK = 8192;

    static final UUID DFU_SERVICE = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb"),
            CONTROL_POINT = UUID.fromString("8ec90001-f315-4f60-9fb8-838830daea50"),
            PACKET = UUID.fromString("8ec90002-f315-4f60-9fb8-838830daea50"),
            CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Packets are always 20 bytes here, while Nordic's library can request a larger MTU and send
     * bigger packets.
     */
    private static final int OP_CREATE = 0x01, OP_SET_PRN = 0x02, OP_CHECKSUM = 0x03, OP_EXECUTE = 0x04, OP_SELECT = 0x06,
            OP_RESPONSE = 0x60, TYPE_COMMAND = 1, TYPE_DATA = 2, PACKET_SIZE = 20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String address;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic controlPoint, packet;
    private byte[] init, firmware;
    /** 当前对象类型、bootloader 的对象上限、当前对象的结束位置、已发送字节数 */
    private int type, maxObject, objectEnd, sent, lastPercent = -1, prn;
    private long startTime;
    private boolean done;

    /** 通知点开时打开的页面 */
    protected abstract Class<? extends Activity> getNotificationTarget();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        address = intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
        prn = intent.getIntExtra(EXTRA_PACKET_NOTIFICATIONS, 0);
        notify(0);
        try {
            readZip(intent.getStringExtra(EXTRA_FILE_PATH));
        } catch (Exception e) {
            fail(ERROR_FILE_INVALID, ERROR_TYPE_OTHER, "Invalid DFU package: " + e.getMessage());
            return START_NOT_STICKY;
        }
        progress(PROGRESS_CONNECTING);
        gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).connectGatt(this, false, callback);
        return START_NOT_STICKY;
    }

    /** manifest.json 的 application 给出 .dat 和 .bin 的文件名 */
    private void readZip(String path) throws Exception {
        Map<String, byte[]> files = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(path))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) files.put(e.getName(), read(zip));
        }
        // Only the manifest's application entry is read. For a package that holds only a
        // softdevice or a bootloader, getAsJsonObject gives null, the next get throws, and
        // onStartCommand reports ERROR_FILE_INVALID, whereas Nordic's library also flashes those
        // parts.
        JsonObject app = new JsonParser().parse(new String(files.get("manifest.json"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("manifest").getAsJsonObject("application");
        init = files.get(app.get("dat_file").getAsString());
        firmware = files.get(app.get("bin_file").getAsString());
        if (init == null || firmware == null) throw new IllegalArgumentException("no init packet or firmware");
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** GATT 回调可能来自任意线程，统一交给主线程按顺序处理 */
    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    g.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED && gatt != null) {
                    close();
                    if (done) {
                        progress(PROGRESS_COMPLETED);
                        stopSelf();
                    } else {
                        fail(ERROR_DEVICE_DISCONNECTED, ERROR_TYPE_COMMUNICATION_STATE, "The device disconnected");
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                BluetoothGattService service = g.getService(DFU_SERVICE);
                controlPoint = service == null ? null : service.getCharacteristic(CONTROL_POINT);
                packet = service == null ? null : service.getCharacteristic(PACKET);
                if (controlPoint == null || packet == null || controlPoint.getDescriptor(CCCD) == null) {
                    fail(ERROR_SERVICE_NOT_FOUND, ERROR_TYPE_OTHER, "No Secure DFU bootloader");
                    return;
                }
                progress(PROGRESS_STARTING);
                g.setCharacteristicNotification(controlPoint, true);
                BluetoothGattDescriptor d = controlPoint.getDescriptor(CCCD);
                d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(d);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            // The descriptor write's status is not checked, so the set-PRN command goes out even
            // if enabling notifications failed. Nordic's client stops the update in that case.
            handler.post(() -> command(OP_SET_PRN, (byte) prn, (byte) (prn >> 8)));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (PACKET.equals(c.getUuid())) handler.post(DfuBaseService.this::nextPacket);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            byte[] value = c.getValue().clone();
            if (CONTROL_POINT.equals(c.getUuid())) handler.post(() -> response(value));
        }
    };

    /** 控制点的回复：0x60、请求的操作码、结果（1 成功）、数据 */
    private void response(byte[] v) {
        ByteBuffer in = ByteBuffer.wrap(v).order(ByteOrder.LITTLE_ENDIAN);
        int head = in.get() & 0xff, op = in.get() & 0xff, result = in.get() & 0xff;
        if (head != OP_RESPONSE || done) return;
        if (result != 1) {
            fail(ERROR_REMOTE_MASK | result, ERROR_TYPE_DFU_REMOTE, "The bootloader refused operation " + op + " (" + result + ")");
            return;
        }
        byte[] data = type == TYPE_DATA ? firmware : init;
        switch (op) {
            case OP_SET_PRN:
                select(TYPE_COMMAND);
                break;
            case OP_SELECT:
                // The offset and CRC in the select reply are ignored and sent restarts at 0, so an
                // interrupted upload always starts over. Nordic's client resumes from an offset
                // whose CRC matches.
                maxObject = in.getInt();
                sent = 0;
                createObject();
                break;
            case OP_CREATE:
                nextPacket();
                break;
            case OP_CHECKSUM:
                // 没有请求校验时的回复是 PRN 回执，忽略
                if (sent < objectEnd) return;
                int offset = in.getInt();
                CRC32 crc = new CRC32();
                crc.update(data, 0, sent);
                if (offset != sent || in.getInt() != (int) crc.getValue()) {
                    fail(ERROR_CRC_ERROR, ERROR_TYPE_OTHER, "CRC error");
                    return;
                }
                command(OP_EXECUTE);
                break;
            case OP_EXECUTE:
                if (type == TYPE_COMMAND) {
                    select(TYPE_DATA);
                } else if (sent < firmware.length) {
                    createObject();
                } else {
                    // 最后一个对象已执行：bootloader 校验固件后重启，断开连接即完成
                    done = true;
                    progress(PROGRESS_VALIDATING);
                    progress(PROGRESS_DISCONNECTING);
                }
                break;
            default:
        }
    }

    private void select(int objectType) {
        type = objectType;
        if (type == TYPE_DATA) startTime = System.currentTimeMillis();
        command(OP_SELECT, (byte) objectType);
    }

    private void createObject() {
        byte[] data = type == TYPE_DATA ? firmware : init;
        objectEnd = Math.min(sent + maxObject, data.length);
        ByteBuffer b = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).put((byte) OP_CREATE).put((byte) type).putInt(objectEnd - sent);
        write(controlPoint, b.array(), BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    /** 当前对象的下一个包；对象发完就请求校验 */
    private void nextPacket() {
        if (done || gatt == null) return;
        if (sent >= objectEnd) {
            command(OP_CHECKSUM);
            return;
        }
        byte[] data = type == TYPE_DATA ? firmware : init;
        int end = Math.min(sent + PACKET_SIZE, objectEnd);
        byte[] chunk = Arrays.copyOfRange(data, sent, end);
        sent = end;
        if (type == TYPE_DATA) {
            int percent = (int) (100L * sent / firmware.length);
            if (percent != lastPercent) {
                lastPercent = percent;
                // EXTRA_SPEED receives the same value as EXTRA_AVG_SPEED, in bytes per millisecond
                // since the data object was selected. Nordic's library sends the speed since the
                // previous progress update in EXTRA_SPEED.
                float avg = (float) sent / Math.max(1, System.currentTimeMillis() - startTime);
                Intent i = new Intent(BROADCAST_PROGRESS).putExtra(EXTRA_DEVICE_ADDRESS, address).putExtra(EXTRA_DATA, percent)
                        .putExtra(EXTRA_SPEED, avg).putExtra(EXTRA_AVG_SPEED, avg);
                LocalBroadcastManager.getInstance(this).sendBroadcast(i);
                notify(percent);
            }
        }
        write(packet, chunk, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }

    private void command(int op, byte... args) {
        byte[] b = new byte[args.length + 1];
        b[0] = (byte) op;
        System.arraycopy(args, 0, b, 1, args.length);
        write(controlPoint, b, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    private void write(BluetoothGattCharacteristic c, byte[] value, int writeType) {
        c.setWriteType(writeType);
        c.setValue(value);
        if (gatt == null || !gatt.writeCharacteristic(c)) fail(ERROR_DEVICE_DISCONNECTED, ERROR_TYPE_COMMUNICATION_STATE, "Write failed");
    }

    private void progress(int state) {
        Log.d(TAG, "progress " + state);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BROADCAST_PROGRESS).putExtra(EXTRA_DEVICE_ADDRESS, address).putExtra(EXTRA_DATA, state));
        if (state == PROGRESS_COMPLETED) stopForeground(true);
    }

    private void fail(int error, int errorType, String message) {
        Log.d(TAG, "error " + error + ": " + message);
        done = true;
        close();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BROADCAST_ERROR).putExtra(EXTRA_DEVICE_ADDRESS, address)
                .putExtra(EXTRA_DATA, error).putExtra(EXTRA_ERROR_TYPE, errorType).putExtra(EXTRA_MESSAGE, message));
        stopForeground(true);
        stopSelf();
    }

    private void close() {
        if (gatt == null) return;
        BluetoothGatt g = gatt;
        gatt = null;
        g.disconnect();
        g.close();
    }

    /** 前台通知：升级进度，点开时打开 getNotificationTarget() */
    private void notify(int percent) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("dfu", "DFU", NotificationManager.IMPORTANCE_LOW));
        }
        Intent target = new Intent(this, getNotificationTarget()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent open = PendingIntent.getActivity(this, 0, target, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The notification has no abort action, unlike the one Nordic's library shows during an
        // upload.
        NotificationCompat.Builder b = new NotificationCompat.Builder(this, "dfu").setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle(getString(R.string.mk_firmware_upgrade))
                .setContentText(getString(R.string.mk_dfu_progress, percent))
                .setProgress(100, percent, false).setOnlyAlertOnce(true).setContentIntent(open);
        startForeground(NOTIFICATION_ID, b.build());
    }
}
