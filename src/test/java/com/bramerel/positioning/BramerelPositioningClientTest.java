/*
 * Runs BramerelPositioningClient end to end in one process. Its positioning and sensing services
 * are bound through shadow bindings, GPS fixes and rotation-vector events are injected, and every
 * listener callback is recorded for assertions. The main test walks start, running, mode change,
 * pause, resume and stop, checking which calls are refused with code 108 and that a paused or
 * stopped client delivers nothing. Other tests cover the Wi-Fi path ending at the stub server's
 * refusal, the checks made before start, a location's Parcel round trip, and error-body parsing.
 */
package com.bramerel.positioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;

import com.bramerel.positioning.config.BramerelPositioningOption;
import com.bramerel.positioning.model.dto.ResponseDto;
import com.bramerel.positioning.model.info.ErrorInfo;
import com.bramerel.positioning.model.info.LocationMode;
import com.bramerel.positioning.model.info.PositioningState;
import com.bramerel.positioning.model.location.PositioningLocation;
import com.bramerel.positioning.positioning.api.BramerelPositioningClient;
import com.bramerel.positioning.positioning.api.BramerelPositioningListener;
import com.bramerel.positioning.positioning.core.PositioningService;
import com.bramerel.sensing.SensingService;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** The positioning client as a caller uses it, fed by Robolectric's location, sensor and Wi-Fi shadows. */
@RunWith(RobolectricTestRunner.class)
public class BramerelPositioningClientTest {
    private Application app;
    private ShadowSensorManager sensors;
    private LocationManager locationManager;
    private BramerelPositioningClient client;
    /**
     * Each callback appends to these lists in arrival order, so tests compare exact sequences.
     * orientations stores degree and accuracy together as a float pair.
     */
    private final List<PositioningState> states = new ArrayList<>();
    private final List<PositioningLocation> locations = new ArrayList<>();
    private final List<ErrorInfo> errors = new ArrayList<>();
    private final List<float[]> orientations = new ArrayList<>();

    private final BramerelPositioningListener listener = new BramerelPositioningListener() {
        @Override public void onStateChange(PositioningState state) { states.add(state); }
        @Override public void onLocationChange(PositioningLocation location) { locations.add(location); }
        @Override public void onError(ErrorInfo error) { errors.add(error); }
        @Override public void onOrientationChange(float degree, int accuracy) { orientations.add(new float[]{degree, accuracy}); }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the signing certificate the SDK's app verification sends
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        // setupService creates the service, and the shadow answers bindService for that intent
        // with the service's own binder, so both services run inside the test process.
        PositioningService positioning = Robolectric.setupService(PositioningService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, PositioningService.class),
                new ComponentName(app, PositioningService.class), positioning.onBind(new Intent()));
        SensingService sensing = Robolectric.setupService(SensingService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, SensingService.class),
                new ComponentName(app, SensingService.class), sensing.onBind(new Intent()));
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // Registers shadow sensors of these type codes so the services can obtain them from the
        // SensorManager; rotationVector later fetches one with getDefaultSensor.
        for (int type : new int[]{1, 2, 6, 9, 11, 19}) {
            sensors.addSensor(ShadowSensor.newInstance(type));
        }
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers start enabled because, as startChecksPermissionAndLocationModeFirst
        // shows, a disabled GPS provider makes start fail with 104.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // getInstance hands out a new client once the previous one has stopped, as the lifecycle
        // test asserts. For that reason the permission test fetches it again after its first stop.
        client = BramerelPositioningClient.getInstance(app);
        client.setPositioningListener(listener);
        client.setPositioningOption(new BramerelPositioningOption());
    }

    @After
    public void tearDown() {
        // Drains the main looper after stop so the stop is fully processed before the next test's
        // setUp.
        client.stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the paused main looper by 100 ms of Robolectric time and sleeps 20
        // ms of real time for work outside that looper. After 300 rounds it fails, printing the
        // recorded states and error codes.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out; states " + states + ", errors " + codes(), condition.getAsBoolean());
    }

    private List<Integer> codes() {
        List<Integer> codes = new ArrayList<>();
        for (ErrorInfo e : errors) {
            codes.add(e.getErrorCode());
        }
        return codes;
    }

    /** One fix a (Robolectric) second, the GPS sensor's least interval. */
    private void fix(double lat, double lon, float accuracy) {
        // Advancing the clock first keeps consecutive fixes at least a second apart. The fix then
        // carries both the wall-clock time and the elapsed-realtime clock a Location holds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(accuracy);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);
    }

    private void rotationVector(float... values) {
        Sensor sensor = ((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(1).build(), sensor);
    }

    @Test
    public void gpsFixesAndRotationVectorReachTheListenerThroughPauseResumeAndStop() throws Exception {
        client.start();
        shadowOf(Looper.getMainLooper()).idle();
        // Start alone reaches only WAITING; RUNNING arrives with the first fix.
        assertEquals(codes().toString(), Arrays.asList(PositioningState.WAITING), states);

        fix(22.3, 114.2, 6);
        await(() -> !locations.isEmpty());
        assertEquals(Arrays.asList(PositioningState.WAITING, PositioningState.RUNNING), states);
        PositioningLocation first = locations.get(0);
        assertEquals(22.3, first.getLat(), 1e-9);
        assertEquals(114.2, first.getLon(), 1e-9);
        assertEquals("the first fix starts the outdoor filter with its accuracy", 6, first.getAccuracy(), 1e-6);
        assertEquals(PositioningLocation.PositioningType.GPS, first.getPositioningType());
        assertNull(first.getFloor());

        fix(22.3001, 114.2, 6);
        await(() -> locations.size() == 2);
        double lat = locations.get(1).getLat();
        // The second fix lies about 11 m further north (0.0001 degrees of latitude), and the
        // reported latitude must fall strictly between the two fixes.
        assertTrue("the filtered fix lies between the estimate and the new fix: " + lat, lat > 22.3 && lat < 22.3001);

        // a quarter turn about the vertical axis: the compass reads 270 degrees
        float s = (float) Math.sin(Math.PI / 4);
        // Rotation-vector values are the x, y and z parts of a unit quaternion followed by its
        // scalar part. sin 45 degrees in z and in the scalar encode that turn, since each is the
        // sine or cosine of half of 90 degrees.
        rotationVector(0, 0, s, s);
        await(() -> !orientations.isEmpty());
        assertEquals(270f, orientations.get(0)[0], 0.01f);

        // the mode it already runs in is refused; another one restarts positioning in that mode
        client.changeMode(LocationMode.NORMAL);
        client.changeMode(LocationMode.GAME);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the NORMAL call errs, so the client was already running in NORMAL under the default
        // BramerelPositioningOption set in setUp.
        assertEquals(Arrays.asList(108), codes());
        assertEquals(app.getString(R.string.invalid_call_running), errors.get(0).getErrorMessage());
        fix(22.3005, 114.2, 6);
        await(() -> locations.size() == 3);
        assertEquals("the restarted filter starts from the next fix", 22.3005, locations.get(2).getLat(), 1e-9);

        // start while running, resume while running and a second pause are each refused with 108
        // and their own message. The first pause takes effect.
        client.start();
        client.resume();
        client.pause();
        await(() -> states.contains(PositioningState.PAUSED));
        client.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(108, 108, 108), codes().subList(codes().size() - 3, codes().size()));
        assertEquals(app.getString(R.string.invalid_call_start), errors.get(errors.size() - 3).getErrorMessage());
        assertEquals(app.getString(R.string.invalid_call_resume), errors.get(errors.size() - 2).getErrorMessage());
        assertEquals(app.getString(R.string.invalid_call_pause), errors.get(errors.size() - 1).getErrorMessage());

        int paused = locations.size();
        fix(22.3002, 114.2, 6);
        shadowOf(Looper.getMainLooper()).idle();
        // The real sleep gives work off the main looper time to deliver, so an unchanged count
        // means the paused client dropped the fix rather than delaying it.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no fixes while paused", paused, locations.size());

        client.resume();
        shadowOf(Looper.getMainLooper()).idle();
        fix(22.3003, 114.2, 6);
        await(() -> locations.size() > paused);
        assertEquals(PositioningState.RUNNING, states.get(states.size() - 1));
        // The first fix after resume is reported exactly, so filtering starts over from it.
        assertEquals(22.3003, locations.get(locations.size() - 1).getLat(), 1e-9);

        client.stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PositioningState.STOPPED, states.get(states.size() - 1));
        assertNotSame("a stopped client is replaced", client, BramerelPositioningClient.getInstance(app));
        int stopped = locations.size();
        fix(22.3004, 114.2, 6);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The count is compared only after both real time and looper time have passed, so a late
        // delivery would still be caught.
        assertEquals(stopped, locations.size());
    }

    @Test
    public void wifiLocateEndsAtTheLicenceCheck() throws Exception {
        StubServer server = StubServer.start(18090);
        try {
            WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            shadowOf(wifi).setScanResults(Arrays.asList(
                    ShadowScanResult.newInstance("lobby", "aa:bb:cc:dd:ee:01", "", -55, 2412),
                    ShadowScanResult.newInstance("hall", "aa:bb:cc:dd:ee:02", "", -70, 5180)));
            client.start();
            await(() -> states.contains(PositioningState.STOPPED));
            assertTrue("the trace id is reported with the first scan", codes().contains(109));
            ErrorInfo last = errors.get(errors.size() - 1);
            assertEquals("the request without the SDK's token is cancelled and reported as an authorization failure",
                    107, last.getErrorCode());
            assertEquals("Authorization verification failed.", last.getErrorMessage());
            // The states go straight from WAITING to STOPPED with no RUNNING between, and no
            // location is produced before the client stops.
            assertEquals(Arrays.asList(PositioningState.WAITING, PositioningState.STOPPED), states);
            assertTrue(locations.isEmpty());
            // The stub server counts verification requests in its sdk bag; a positive count shows
            // the request reached it.
            assertTrue("the app was verified and refused", (Integer) server.store.bag("sdk").get("verifications") > 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void startChecksPermissionAndLocationModeFirst() {
        // With both location permissions denied, start goes from WAITING straight to STOPPED with
        // error 102.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        client.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(PositioningState.WAITING, PositioningState.STOPPED), states);
        assertEquals(Arrays.asList(102), codes());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Fine location is granted again, so the next refusal, 104 with the
        // wrong_location_accuracy message, comes from the disabled GPS provider.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        states.clear();
        errors.clear();
        // The first client stopped itself, so a fresh instance is fetched and given the listener
        // before the second start.
        client = BramerelPositioningClient.getInstance(app);
        client.setPositioningListener(listener);
        client.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(PositioningState.WAITING, PositioningState.STOPPED), states);
        assertEquals(Arrays.asList(104), codes());
        assertEquals(app.getString(R.string.wrong_location_accuracy), errors.get(0).getErrorMessage());
    }

    @Test
    public void aLocationKeepsItsTimestampAndTypeThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        new PositioningLocation("b1", null, 22.3, 114.2, 1234L, PositioningLocation.PositioningType.WIFI, 5).writeToParcel(parcel, 0);
        // The read position must be rewound to 0 before unmarshalling, or createFromParcel would
        // start reading at the end of the written data.
        parcel.setDataPosition(0);
        PositioningLocation copy = PositioningLocation.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(1234L, copy.getReadingTimestamp());
        assertEquals(PositioningLocation.PositioningType.WIFI, copy.getPositioningType());
    }

    @Test
    public void anErrorBodyWithPlainTextDetailOrOnlyAMessageGivesCode100() {
        ResponseDto plain = ResponseDto.convert("{\"detail\":\"Internal Server Error\"}");
        // Neither body has a code field; one has only a plain-text detail and the other only a
        // message. convert gives code 100 for both, and the message body keeps its text.
        assertEquals(Integer.valueOf(100), plain.getCode());
        ResponseDto message = ResponseDto.convert("{\"message\":\"Service unavailable\"}");
        assertEquals(Integer.valueOf(100), message.getCode());
        assertEquals("Service unavailable", message.getMessage());
    }
}
