// Stand-in for the pill box (a Nordic nRF52 kit with four bins): a BLE peripheral over Robolectric's Bluetooth shadows.
// Switched on, it advertises its name to the LE scans every 100 ms while no phone is connected. It serves a Nordic-UART-style
// service 6e400001 (6e400002 written by the phone, 6e400003 notifying, with its CCCD 0x2902) and the buttonless Secure DFU
// service fe59 (8ec90003, indications through its CCCD). Text frames both ways are "cmd,field,...,CRC." with CRC-16/XMODEM
// (four upper-case hex digits) over every byte up to the last comma; a frame with a wrong CRC is not answered. It answers
// bind / login (with its firmware version) / synctime / requestboxopen (the open times it kept) / unbind / syncalarm /
// delalarm, and reports a box opened (open(bin)) with an unsolicited "syncboxopen,1,<yyyyMMddHHmmss>,<bin>,CRC.".
// On the buttonless entry (indications on, then 0x01 written to 8ec90003) it answers 20 01 01, drops every link and comes back
// as its Secure DFU bootloader "DfuTarg" (the next MAC address): fe59 with the control point 8ec90001 (notifying) and the
// packet 8ec90002. The bootloader takes the init packet ("PILLBOX-INIT <version> <size> <crc32>") and the image, answers
// select / create / checksum / execute / set-PRN as a Secure DFU bootloader does, and once the image checks out it reboots
// into the kit with the new version.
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

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

public final class PillBox {
    static final UUID NUS = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"), RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"),
            TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"), DFU = uuid("0000fe59"), BUTTONLESS = uuid("8ec90003"),
            CONTROL = uuid("8ec90001"), PACKET = uuid("8ec90002"), CCCD = uuid("00002902");
    static final int OBJECT_MAX = 4096;

    private final String name;
    private final BluetoothDevice device, bootloader;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable advertising = this::advertise;
    private final List<String> received = new ArrayList<>(), opens = new ArrayList<>();
    private final Map<String, String> alarms = new LinkedHashMap<>();
    private String owner, version = "v1.0.0";
    private long clockOffset;
    private boolean on, inBootloader;
    // every phone connected to it: each link has its own GATT table and subscriptions
    private final List<Link> links = new ArrayList<>();
    // the bootloader's objects: the init packet and the image as received, the current object's start
    private final ByteArrayOutputStream init = new ByteArrayOutputStream(), image = new ByteArrayOutputStream();
    private int objectType;

    public PillBox(String name, String mac) {
        this.name = name;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(mac);
        long next = Long.parseLong(mac.replace(":", ""), 16) + 1;
        bootloader = adapter.getRemoteDevice(String.format("%012X", next).replaceAll("(..)(?!$)", "$1:"));
        shadowOf(device).setName(name);
        shadowOf(bootloader).setName("DfuTarg");
        shadowOf(device).setGattConnectionInterceptor(this::connected);
        shadowOf(bootloader).setGattConnectionInterceptor(this::connected);
    }

    /** switches the kit on: it advertises while no phone is connected */
    public PillBox on() {
        on = true;
        advertise();
        return this;
    }

    /** switches the kit off: every phone's link drops */
    public void off() {
        on = false;
        drop();
    }

    /** the box of a bin is opened: kept for requestboxopen, and reported at once when a phone listens */
    public void open(int bin) {
        String time = now();
        opens.add(time);
        byte[] report = frame("syncboxopen,1," + time + "," + bin + ",");
        for (Link l : new ArrayList<>(links)) l.send(TX, report);
    }

    /** the frames the phone wrote, in order */
    public List<String> received() {
        return received;
    }

    /** the reminders set: bin -> "meal,count,HHmm,pills,..." */
    public Map<String, String> alarms() {
        return alarms;
    }

    public String version() {
        return version;
    }

    public boolean isBound() {
        return owner != null;
    }

    public String address() {
        return device.getAddress();
    }

    private void advertise() {
        handler.removeCallbacks(advertising);
        if (!on) return;
        BluetoothDevice d = inBootloader ? bootloader : device;
        if (links.stream().noneMatch(l -> shadowOf(l.gatt).isConnected()))
            for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()))
                scan.onLeScan(d, -55, new byte[0]);
        handler.postDelayed(advertising, 100);
    }

    /** a reboot or switching off drops the link of every phone connected to it */
    private void drop() {
        for (Link l : new ArrayList<>(links))
            if (shadowOf(l.gatt).isConnected()) shadowOf(l.gatt).notifyDisconnection((inBootloader ? bootloader : device).getAddress());
        links.clear();
    }

    /** a phone's connectGatt: serve the GATT table of the kit or of its bootloader, and come up on the next pass */
    private void connected(BluetoothGatt g) {
        if (!on) return;
        links.removeIf(l -> l.gatt == g || !shadowOf(l.gatt).isConnected());
        Link link = new Link(g);
        links.add(link);
        ShadowBluetoothGatt sg = shadowOf(g);
        BluetoothGattService dfu = new BluetoothGattService(DFU, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        if (inBootloader) {
            dfu.addCharacteristic(link.characteristic(CONTROL, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, true));
            dfu.addCharacteristic(link.characteristic(PACKET, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, false));
        } else {
            BluetoothGattService nus = new BluetoothGattService(NUS, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            nus.addCharacteristic(link.characteristic(RX, BluetoothGattCharacteristic.PROPERTY_WRITE, false));
            nus.addCharacteristic(link.characteristic(TX, BluetoothGattCharacteristic.PROPERTY_NOTIFY, true));
            sg.addDiscoverableService(nus);
            dfu.addCharacteristic(link.characteristic(BUTTONLESS, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_INDICATE, true));
        }
        sg.addDiscoverableService(dfu);
        for (BluetoothGattCharacteristic c : link.chars.values()) if (c.getDescriptor(CCCD) != null) sg.allowCharacteristicNotification(c);
        sg.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                // the phone's stack reports a link change later, never inside its own disconnect() call, and not to a client closed since
                handler.post(() -> {
                    if (!shadowOf(gatt).isClosed()) link.phone.onConnectionStateChange(gatt, status, newState);
                });
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                link.phone.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
                byte[] v = d.getValue();
                link.subscribed.put(d.getCharacteristic().getUuid(), v != null && v.length > 0 && v[0] != 0);
                link.phone.onDescriptorWrite(gatt, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                byte[] v = c.getValue().clone();
                link.phone.onCharacteristicWrite(gatt, c, status);
                if (c.getUuid().equals(RX)) handler.post(() -> frameIn(link, new String(v, StandardCharsets.UTF_8)));
                else if (c.getUuid().equals(BUTTONLESS) && v.length == 1 && v[0] == 0x01) handler.post(this::enterBootloader);
                else if (c.getUuid().equals(CONTROL)) handler.post(() -> control(link, v));
                else if (c.getUuid().equals(PACKET)) (objectType == 1 ? init : image).write(v, 0, v.length);
            }

            private void enterBootloader() {
                if (!Boolean.TRUE.equals(link.subscribed.get(BUTTONLESS))) return;
                link.send(BUTTONLESS, new byte[]{0x20, 0x01, 0x01});
                handler.postDelayed(() -> reboot(true), 50);
            }
        });
        handler.post(() -> sg.notifyConnection((inBootloader ? bootloader : device).getAddress()));
    }

    /** one phone's link: its GATT client, the phone's callback, the characteristics served to it and what it subscribed to */
    private static final class Link {
        final BluetoothGatt gatt;
        final BluetoothGattCallback phone;
        final Map<UUID, BluetoothGattCharacteristic> chars = new LinkedHashMap<>();
        final Map<UUID, Boolean> subscribed = new LinkedHashMap<>();

        Link(BluetoothGatt gatt) {
            this.gatt = gatt;
            phone = shadowOf(gatt).getGattCallback();
        }

        BluetoothGattCharacteristic characteristic(UUID id, int properties, boolean cccd) {
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(id, properties, BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
            if (cccd) c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            chars.put(id, c);
            return c;
        }

        /** a notification (or indication) to the phone, if it subscribed */
        void send(UUID id, byte[] value) {
            BluetoothGattCharacteristic c = chars.get(id);
            if (c == null || !shadowOf(gatt).isConnected() || !Boolean.TRUE.equals(subscribed.get(id))) return;
            c.setValue(value);
            phone.onCharacteristicChanged(gatt, c, value);
        }
    }

    private void reboot(boolean bootloaderMode) {
        drop();
        inBootloader = bootloaderMode;
        handler.removeCallbacks(advertising);
        handler.postDelayed(advertising, 100);
    }

    /** one text frame from the phone */
    private void frameIn(Link link, String f) {
        received.add(f);
        int last = f.lastIndexOf(',');
        if (!f.endsWith(".") || last < 0 || !crc(f.substring(0, last + 1)).equals(f.substring(last + 1, f.length() - 1))) return;
        String[] p = f.substring(0, last).split(",", -1);
        String md5 = p.length > 1 ? p[1] : "";
        switch (p[0]) {
            case "bind":
                boolean free = owner == null || owner.equals(md5);
                if (free) owner = md5;
                reply(link, "bind," + (free ? 1 : 0) + ",");
                break;
            case "login":
                reply(link, md5.equals(owner) ? "login,1," + version + "," : "login,0,");
                break;
            case "unbind":
                boolean mine = md5.equals(owner);
                if (mine) {
                    owner = null;
                    alarms.clear();
                }
                reply(link, "unbind," + (mine ? 1 : 0) + ",");
                break;
            case "synctime":
                try {
                    clockOffset = new SimpleDateFormat("yyyyMMddHHmmss").parse(p[1]).getTime() - System.currentTimeMillis();
                    reply(link, "synctime,1,");
                } catch (Exception e) {
                    reply(link, "synctime,0,");
                }
                break;
            case "requestboxopen":
                StringBuilder times = new StringBuilder("requestboxopen,1,");
                for (String t : opens) times.append(t).append(',');
                opens.clear();
                reply(link, times.toString());
                break;
            case "syncalarm":
                // bin, meal, count, then count pairs of HHmm and pills
                boolean ok = owner != null && p.length >= 5 && "1234".contains(p[1]) && p.length == 4 + 2 * Integer.parseInt(p[3]);
                if (ok) alarms.put(p[1], String.join(",", Arrays.copyOfRange(p, 2, p.length)));
                reply(link, "syncalarm," + (ok ? 1 : 0) + "," + p[1] + ",");
                break;
            case "delalarm":
                boolean had = owner != null && alarms.remove(p[1]) != null;
                reply(link, "delalarm," + (had ? 1 : 0) + "," + p[1] + ",");
                break;
            default:
        }
    }

    private void reply(Link link, String body) {
        link.send(TX, frame(body));
    }

    private static byte[] frame(String body) {
        return (body + crc(body) + ".").getBytes(StandardCharsets.UTF_8);
    }

    /** Secure DFU control point: op code, then its parameters (little-endian); answers 0x60, op code, result, data */
    private void control(Link link, byte[] v) {
        ByteBuffer in = ByteBuffer.wrap(v).order(ByteOrder.LITTLE_ENDIAN);
        int op = in.get() & 0xff;
        ByteBuffer out = ByteBuffer.allocate(15).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x60).put((byte) op);
        ByteArrayOutputStream data = objectType == 1 ? init : image;
        switch (op) {
            case 0x02: // set PRN
                out.put((byte) 1);
                break;
            case 0x06: // select: max size, offset, CRC32 of what the object type holds
                objectType = in.get();
                data = objectType == 1 ? init : image;
                out.put((byte) 1).putInt(OBJECT_MAX).putInt(data.size()).putInt(crc32(data.toByteArray()));
                break;
            case 0x01: // create
                objectType = in.get();
                if (objectType == 1) init.reset();
                out.put((byte) (in.getInt() <= OBJECT_MAX ? 1 : 2));
                break;
            case 0x03: // checksum
                out.put((byte) 1).putInt(data.size()).putInt(crc32(data.toByteArray()));
                break;
            case 0x04: // execute
                String[] i = init.toString().split(" ");
                boolean valid = i.length == 4 && i[0].equals("PILLBOX-INIT");
                boolean done = valid && objectType == 2 && image.size() == Integer.parseInt(i[2]);
                if (done && !String.format("%08x", crc32(image.toByteArray())).equals(i[3])) valid = done = false;
                out.put((byte) (valid ? 1 : 5));
                if (done) handler.postDelayed(() -> {
                    version = i[1];
                    init.reset();
                    image.reset();
                    reboot(false);
                }, 50);
                break;
            default:
                out.put((byte) 2);
        }
        link.send(CONTROL, Arrays.copyOf(out.array(), out.position()));
    }

    private String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + clockOffset));
    }

    static String crc(String s) {
        int crc = 0;
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            crc ^= (b & 0xff) << 8;
            for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return String.format("%04X", crc & 0xffff);
    }

    private static int crc32(byte[] b) {
        CRC32 c = new CRC32();
        c.update(b);
        return (int) c.getValue();
    }

    private static UUID uuid(String head) {
        return UUID.fromString(head.length() == 8 && head.startsWith("8ec9") ? head + "-f315-4f60-9fb8-838830daea50" : head + "-0000-1000-8000-00805f9b34fb");
    }
}
