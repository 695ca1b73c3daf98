/*
 * Drives the sampling client under Robolectric. setUp binds the sensing service, installs fake
 * sensors in the shadow SensorManager, and adds a listener that appends each callback's payload to
 * got. Sensor events, Wi-Fi scan results, location fixes and GNSS status are pushed through
 * shadows. Many of them are delivered through the main looper, so the tests idle it before reading
 * got. tearDown calls onDestroy after each test, and each test registers its own sensors before
 * startSampling. The tests cover forwarding and stopping, per-sensor trace files, and registration
 * results together with derived motion, posture and direction values.
 */
package com.bramerel.sensing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.bramerel.sensing.listener.BramerelCommonSensorListenerAdapter;
import com.bramerel.sensing.sensor.vo.GpsSatelliteSensorValue;
import com.bramerel.sensing.sensor.vo.GpsSensorValue;
import com.bramerel.sensing.sensor.vo.MotionState;
import com.bramerel.sensing.sensor.vo.PostureState;
import com.bramerel.sensing.sensor.vo.WifiSensorValue;
import com.bramerel.sensing.utils.BramerelDeviceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Sampling through BramerelSamplingClient, fed by Robolectric's sensor, Wi-Fi and location shadows. */
@RunWith(RobolectricTestRunner.class)
public class BramerelSamplingClientTest {
    private Application app;
    private ShadowSensorManager sensors;
    private BramerelSamplingClient client;
    /**
     * Payloads are kept in arrival order and mix float arrays, strings and enums, so callers cast
     * last() to the type they expect.
     */
    private final List<Object> got = new ArrayList<>();

    /**
     * Only the payload is recorded: float arrays for accelerometer and direction, a "steps N"
     * string for the step counter, enum states for posture and motion, and the first element of
     * the Wi-Fi and satellite lists.
     */
    private final BramerelCommonSensorListenerAdapter listener = new BramerelCommonSensorListenerAdapter() {
        @Override public void onAccelerometerSensorChange(long t, float[] v, float a) { got.add(v); }
        @Override public void onStepCounterSensorChange(long t, float[] v, float a) { got.add("steps " + v[0]); }
        @Override public void onDirectionSensorChange(long t, float[] v, float a) { got.add(v); }
        @Override public void onPostureDetectorSensorChange(long t, PostureState s, float a) { got.add(s); }
        @Override public void onMotionDetectorSensorChange(long t, MotionState s, float a) { got.add(s); }
        @Override public void onWifiSensorChange(List<WifiSensorValue> l, float a) { got.add(l.get(0)); }
        @Override public void onGpsSensorChange(long t, GpsSensorValue v, float a) { got.add(v); }
        @Override public void onGpsSatelliteSensorChange(List<GpsSatelliteSensorValue> l, float a) { got.add(l.get(0)); }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SensingService service = Robolectric.setupService(SensingService.class);
        // bindService on the app then returns the service's binder, so the client connects to
        // SensingService without a system bind.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SensingService.class), service.onBind(new Intent()));
        // Location fixes and GNSS status are only delivered with fine location permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // In Android's sensor type numbering these are accelerometer, magnetic field, gravity,
        // rotation vector and step counter. Any other type, such as 6 (pressure), has no default
        // sensor.
        for (int type : new int[]{1, 2, 9, 11, 19}) {
            sensors.addSensor(ShadowSensor.newInstance(type));
        }
        client = BramerelSamplingClient.getInstance(app);
        // The listener is added before any registration or start, so no early callback is missed.
        client.addBramerelSensingListener(listener);
    }

    @After
    public void tearDown() {
        client.onDestroy();
    }

    private void send(int type, float... values) {
        // The default sensor is looked up through the manager so the event carries the same Sensor
        // object the client registered for. The timestamp is fixed at 1, so no test can depend on
        // event times.
        Sensor sensor = ((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(type);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(1).build(), sensor);
    }

    private Object last() {
        // On an empty list get(-1) throws, which turns a missing callback into a test error.
        return got.get(got.size() - 1);
    }

    @Test
    public void sensorsWifiAndGpsReachTheListenerUntilSamplingStops() {
        client.registerBramerelSensor(1);
        client.registerBramerelSensor(-8);
        client.registerBramerelSensor(-1);
        client.registerBramerelSensor(-3);
        client.registerBramerelSensor(-4);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Scan results are in place before sampling starts, so the first scan after the bind
        // reports this one access point.
        shadowOf(wifi).setScanResults(Collections.singletonList(ShadowScanResult.newInstance("lobby", "aa:bb:cc:dd:ee:01", "", -55, 2412)));
        client.startSampling();
        // The trace id is read before idling so it can be compared with the id after the bind
        // completes.
        String traceId = client.getTraceId();
        // Captured before idling, so the Wi-Fi timestamp must be a wall-clock time taken at or
        // after this point, not the sensor event time of 1.
        long before = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(client.isRunning());
        assertEquals("the start replayed once the service bound keeps its trace id", traceId, client.getTraceId());

        WifiSensorValue ap = (WifiSensorValue) last();
        assertEquals("aa:bb:cc:dd:ee:01", ap.getBssid());
        assertEquals("lobby", ap.getSsid());
        assertEquals(-55, (int) ap.getLevel());
        assertEquals(2412, (int) ap.getFrequency());
        assertTrue(ap.getTimestamp() >= before);
        got.clear();
        // Advancing the looper clock by exactly one second must add exactly one scan result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("rescans every second", 1, got.size());

        send(1, 0.5f, 0.25f, 9.75f);
        // Zero tolerance: the accelerometer values are forwarded unchanged.
        assertArrayEquals(new float[]{0.5f, 0.25f, 9.75f}, (float[]) last(), 0);
        // With gravity almost all along z the posture is Flat. With gravity along y it is NonFlat.
        send(9, 0, 0.5f, 9.8f);
        assertEquals(PostureState.Flat, last());
        send(9, 0, 9.8f, 0.5f);
        assertEquals(PostureState.NonFlat, last());

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.3);
        fix.setLongitude(114.2);
        fix.setAccuracy(5);
        fix.setTime(123456L);
        // simulateLocation delivers through the main looper, hence the idle before reading.
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        GpsSensorValue gps = (GpsSensorValue) last();
        assertEquals("gps", gps.getProvider());
        assertEquals(22.3, gps.getLatitude(), 0);
        assertEquals(114.2, gps.getLongitude(), 0);
        assertEquals(5f, gps.getAccuracy(), 0);

        // One GPS satellite: svid 7, C/N0 38, elevation 45, azimuth 120, with ephemeris, without
        // almanac, and used in the fix. The asserts expect svid as prn and C/N0 as snr.
        shadowOf(lm).simulateGnssStatus(new GnssStatus.Builder().addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 38, 45, 120,
                true, false, true, false, 0, false, 0).build());
        shadowOf(Looper.getMainLooper()).idle();
        GpsSatelliteSensorValue sat = (GpsSatelliteSensorValue) last();
        assertEquals(7, (int) sat.getPrn());
        assertEquals(38f, sat.getSnr(), 0);
        assertEquals(120f, sat.getAzimuth(), 0);
        assertTrue(sat.getUsedinfix() && sat.getEphemeris() && !sat.getAlmanac());

        // After stopping, every input path fires once more and the looper advances five seconds,
        // past several rescan intervals. The list must not grow, and no sensor listener may remain
        // registered.
        client.stopSampling();
        int count = got.size();
        send(1, 1, 2, 3);
        shadowOf(lm).simulateLocation(fix);
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(client.isRunning());
        assertEquals(count, got.size());
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void samplingWritesOneTraceFilePerSensor() throws Exception {
        File dir = Files.createTempDirectory("sensing").toFile();
        // Logging is switched on before sensors are registered and sampling starts.
        client.enableSensorLogFile(true, dir);
        // The label "walk" appears as a suffix on the accelerometer's folder name,
        // Accelerometer_walk.
        client.registerBramerelSensor(1, "walk");
        client.registerBramerelSensor(19);
        client.startSampling();
        shadowOf(Looper.getMainLooper()).idle();
        send(1, 1, 2, 3);
        send(19, 42);
        String deviceId = BramerelDeviceUtils.getDeviceId(app);
        // Trace files live under sensordata/<today as yyyy-MM-dd>/<sensor folder>/<device
        // id>/<device id>_<trace id>_V1.txt.
        File base = new File(dir, "sensordata/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        String name = deviceId + "/" + deviceId + "_" + client.getTraceId() + "_V1.txt";
        File steps = new File(base, "StepCounter/" + name);
        // the writer thread handles entries in order: once the second sensor's file exists, the first entry is written
        for (int i = 0; i < 100 && !steps.exists(); i++) {
            Thread.sleep(50);
        }
        client.stopSampling();
        String line = new String(Files.readAllBytes(new File(base, "Accelerometer_walk/" + name).toPath()));
        // The expected line is a timestamp, then each value followed by a space, then CRLF, with
        // \s* allowing trailing whitespace.
        assertTrue(line, line.matches("\\d+ 1\\.0 2\\.0 3\\.0 \\r\\n\\s*"));
        assertTrue(steps.exists());
    }

    @Test
    public void registrationFrequencyAndDerivedSensors() {
        // Type 6 was not added in setUp, so registration returns false.
        assertFalse("no barometer", client.registerBramerelSensor(6));
        assertFalse("no gyroscope, so no fused rotation", client.registerBramerelSensor(-6));
        // With 2 as the second argument, step values 1, 2, 3 yield 1.0 and 3.0: the first and
        // third events pass and the second is dropped.
        assertTrue(client.registerBramerelSensor(19, 2));
        assertTrue(client.registerBramerelSensor(-7));
        assertTrue(client.registerBramerelSensor(-9));
        client.startSampling();
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 1; i <= 3; i++) {
            send(19, i);
        }
        assertEquals("every second step event is forwarded", List.of("steps 1.0", "steps 3.0"), new ArrayList<>(got.subList(0, 2)));

        got.clear();
        // Fifty identical readings of 9.8 on z, with no variation, must classify as Standing.
        for (int i = 0; i < 50; i++) {
            send(1, 0, 0, 9.8f);
        }
        assertEquals(MotionState.Standing, last());
        for (int i = 0; i < 50; i++) {
            // Alternating 8 and 12 on z gives a steady up-and-down swing that must classify as
            // Walking.
            send(1, 0, 0, i % 2 == 0 ? 8f : 12f);
        }
        assertEquals(MotionState.Walking, last());

        // rotation vector of a quarter turn about the vertical axis: the direction row (Double values) arrives as float degrees
        float s = (float) Math.sin(Math.PI / 4);
        // Rotation vector x, y, z, w with z = w = sin(pi/4) is a 90 degree rotation about the
        // vertical axis. The expected azimuth of 270 is -90 degrees wrapped into 0 to 360.
        send(11, 0, 0, s, s);
        float[] direction = (float[]) last();
        assertEquals(270f, direction[0], 0.01f);
        assertEquals(0f, direction[1], 0.01f);
    }
}
