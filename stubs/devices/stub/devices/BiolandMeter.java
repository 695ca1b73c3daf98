// Stand-in for a Bioland glucose meter ("Bioland-BGM") or blood-pressure meter ("Bioland-BPM"): a BLE peripheral over
// Robolectric's Bluetooth shadows. Switched on, it advertises its name to the LE scans running every 100 ms until a
// phone connects; it serves GATT service 0x1000 (0x1001 written by the phone, 0x1002 notifying, with its CCCD 0x2902,
// 0x1003 read). When notifications are on and the phone writes a 0x5A command, it answers with frames of its protocol
// (0x55, total length, control byte, payload, checksum), one a notification, 60 ms apart: the info frame (control
// 0x00, device type at offset 6: 1 BPM, 2 BGM), then, if a reading was given, the result frame (control 0x03, the time
// at offsets 3..8; glucose in mg/dL at 9..10 little-endian, or systolic at 9..10, diastolic at 11, pulse at 12) and the
// end frame (control 0x05).
package stub.devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Deque;
import java.util.List;
import java.util.UUID;

public final class BiolandMeter {
    private final boolean glucose;
    private final BluetoothDevice device;
    private final Deque<int[]> readings = new ArrayDeque<>();
    private final List<byte[]> written = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private BluetoothGattCharacteristic notify;
    private boolean on, notifying;

    private BiolandMeter(String name, String mac, boolean glucose) {
        this.glucose = glucose;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::connected);
    }

    public static BiolandMeter glucose(String mac) {
        return new BiolandMeter("Bioland-BGM", mac, true);
    }

    public static BiolandMeter bloodPressure(String mac) {
        return new BiolandMeter("Bioland-BPM", mac, false);
    }

    /** the next measurement reads these: glucose in mg/dL, or systolic, diastolic and pulse */
    public BiolandMeter reading(int... values) {
        readings.add(values);
        return this;
    }

    /** switches the meter on: it advertises until a phone connects */
    public BiolandMeter on() {
        on = true;
        advertise();
        return this;
    }

    /** switches the meter off: the link drops */
    public void off() {
        on = false;
        if (gatt != null && shadowOf(gatt).isConnected()) shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    /** the commands the phone wrote, in order */
    public List<byte[]> written() {
        return written;
    }

    private void advertise() {
        if (!on || gatt != null && shadowOf(gatt).isConnected()) return;
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()))
            scan.onLeScan(device, -60, new byte[0]);
        handler.postDelayed(this::advertise, 100);
    }

    /** a phone's connectGatt: serve the meter's GATT table, see the phone's writes, and come up on the next pass */
    private void connected(BluetoothGatt g) {
        gatt = g;
        notifying = false;
        ShadowBluetoothGatt sg = shadowOf(g);
        phone = sg.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(uuid(0x1000), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(uuid(0x1001),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(uuid(0x1002), BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(uuid(0x2902), BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(uuid(0x1003), BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        sg.addDiscoverableService(service);
        sg.allowCharacteristicNotification(notify);
        sg.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                phone.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                phone.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
                notifying = d.getUuid().equals(uuid(0x2902)) && Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                phone.onDescriptorWrite(gatt, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                byte[] cmd = c.getValue().clone();
                written.add(cmd);
                phone.onCharacteristicWrite(gatt, c, status);
                if (c.getUuid().equals(uuid(0x1001)) && cmd.length > 0 && cmd[0] == 0x5A) answer();
            }
        });
        handler.post(() -> sg.notifyConnection(device.getAddress()));
    }

    /** the info frame, then a measurement's result and end frames if a reading is waiting */
    private void answer() {
        List<byte[]> frames = new ArrayList<>();
        byte[] info = new byte[17];
        info[6] = (byte) (glucose ? 2 : 1);
        frames.add(frame(0x00, info));
        int[] r = readings.poll();
        if (r != null) {
            byte[] result = new byte[glucose ? 12 : 14];
            Calendar c = Calendar.getInstance();
            int[] time = {c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
            for (int i = 0; i < 6; i++) result[3 + i] = (byte) time[i];
            result[9] = (byte) r[0];
            result[10] = (byte) (r[0] >> 8);
            if (!glucose) {
                result[11] = (byte) r[1];
                result[12] = (byte) r[2];
            }
            frames.add(frame(0x03, result));
            frames.add(frame(0x05, new byte[5]));
        }
        for (int i = 0; i < frames.size(); i++) {
            byte[] f = frames.get(i);
            handler.postDelayed(() -> send(f), 60L * (i + 1));
        }
    }

    private static byte[] frame(int control, byte[] f) {
        f[0] = 0x55;
        f[1] = (byte) f.length;
        f[2] = (byte) control;
        int sum = 0;
        for (int i = 0; i < f.length - 1; i++) sum += f[i];
        f[f.length - 1] = (byte) sum;
        return f;
    }

    private void send(byte[] value) {
        if (!notifying || gatt == null || !shadowOf(gatt).isConnected()) return;
        notify.setValue(value);
        phone.onCharacteristicChanged(gatt, notify, value);
    }

    private static UUID uuid(int short16) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", short16));
    }
}
