/*
 * Tests SensorTrace, DataPacket, Bssid and the reading types through the rules they enforce. A
 * trace accepts readings and merges other traces only when the ids match, and each sensor type can
 * enter a trace once. A packet exposes its traces by id and the BSSIDs they saw. Readings validate
 * their values and clone their access point records. Every Wi-Fi reading is built by the wifi
 * helper with one access point.
 */
package app.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bramerel.signal.place.Floor;
import com.bramerel.signal.place.LatLon2;
import com.bramerel.signal.sensors.SensorType;
import com.bramerel.signal.sensors.raw.wifi.BluetoothReading;
import com.bramerel.signal.sensors.raw.wifi.Bssid;
import com.bramerel.signal.sensors.raw.wifi.WifiReading;

import org.junit.Test;

import java.util.Collections;
import java.util.LinkedHashMap;

/** The trace helpers and the Wi-Fi and Bluetooth readings they carry. */
public class SensorTraceTest {

    private WifiReading wifi(String trace, long ts, String bssid, LatLon2 at) {
        WifiReading r = new WifiReading();
        // The device name serves as the trace id that putSensors checks, as
        // sensorsOfAnotherTraceAreRefused shows by offering t2 readings to t1.
        r.setDeviceName(trace);
        r.setTimestamp(ts);
        r.setLocation(at);
        LinkedHashMap<Bssid, WifiReading.ApRecord> aps = new LinkedHashMap<>();
        // One access point with RSSI -60, the value readingsCheckTheirValues reads back, with both
        // record timestamps set to the reading's time.
        aps.put(new Bssid(bssid), new WifiReading.ApRecord(-60, 2412, ts, ts));
        r.setAccessPoints(aps);
        return r;
    }

    @Test
    public void mergeAndGroundTruth() {
        LatLon2 at = new LatLon2(1, 2, new Floor("f", 1, "F1"));
        SensorTrace a = new SensorTrace("t1");
        SensorTrace b = new SensorTrace("t1");
        b.putSensors(SensorType.Wifi, Collections.singletonList(wifi("t1", 5, "aa:bb:cc:dd:ee:ff", at)));
        a.merge(b);
        // Merging keeps each reading's location object itself, so the ground truth at timestamp 5
        // is the very LatLon2 passed in.
        assertSame(at, a.findGroundTruth(5));
        assertEquals(1, a.getWifiReadings().size());
        try {
            // b still carries Wi-Fi, which a now holds, so this second merge must throw.
            a.merge(b);
            fail("a type already held may not be merged twice");
        } catch (RuntimeException expected) {
        }
        try {
            a.merge(new SensorTrace("t2"));
            fail("traces of other ids do not merge");
        } catch (RuntimeException expected) {
        }
    }

    @Test(expected = RuntimeException.class)
    public void sensorsOfAnotherTraceAreRefused() {
        new SensorTrace("t1").putSensors(SensorType.Wifi, Collections.singletonList(wifi("t2", 1, "aa:bb:cc:dd:ee:ff", null)));
    }

    @Test
    public void packetCollectsTracesAndReadings() {
        SensorTrace t = new SensorTrace("t1");
        t.putSensors(SensorType.Wifi, Collections.singletonList(wifi("t1", 1, "aa:bb:cc:dd:ee:01", null)));
        DataPacket p = new DataPacket(new java.util.ArrayList<>()).addTrace(t);
        assertTrue(p.containsTrace("t1"));
        assertSame(t, p.getTrace("t1"));
        // getAllReadings yields the BSSIDs of the packet's Wi-Fi readings; here the only one comes
        // first.
        assertEquals(new Bssid("aa:bb:cc:dd:ee:01"), p.getAllReadings().get(0));
    }

    @Test
    public void aTraceWithoutWifiAddsNoReadings() {
        DataPacket p = new DataPacket(new java.util.ArrayList<>()).addTrace(new SensorTrace("t1"));
        // A trace with no Wi-Fi entry must add nothing and must not fail.
        assertTrue(p.getAllReadings().isEmpty());
    }

    @Test
    public void readingsCheckTheirValues() {
        try {
            new Bssid("aa:bb:cc");
            fail("a BSSID has six groups");
        } catch (RuntimeException expected) {
        }
        WifiReading w = wifi("t", 1, "aa:bb:cc:dd:ee:ff", null);
        WifiReading copy = w.clone();
        copy.getAccessPoint(new Bssid("aa:bb:cc:dd:ee:ff")).setRssi(-90);
        // Setting -90 on the clone's record leaves the original at -60, so clone copies the
        // records instead of sharing them.
        assertEquals(Integer.valueOf(-60), w.getAccessPoint(new Bssid("aa:bb:cc:dd:ee:ff")).getRssi());

        BluetoothReading bt = new BluetoothReading();
        assertNull(bt.getRssi());
        bt.setRssi(-110);
        bt.setRssi(0);
        try {
            bt.setRssi(1);
            fail("RSSI above the range is refused");
        } catch (RuntimeException expected) {
        }
        // -110 and 0 are accepted. Setting 1 throws and leaves the last accepted value, 0, in
        // place.
        assertEquals(Integer.valueOf(0), bt.getRssi());
    }
}
