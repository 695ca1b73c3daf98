/*
 * Tests the external meter screens end to end. Each test registers and logs in PHONE on a newly
 * started StubServer, creates the group Grandma, and opens a meter activity with that group's id
 * and name as extras. The glucose page and the Bioland blood-pressure page are fed by a
 * BiolandMeter from the stub devices package, through BioLandBLEService, which is bound by hand
 * here. The other pages show readings posted to the server with reading(). Assertions compare the
 * server's stored data with the labels, seek bars and chart data sets. Every opened activity is
 * recorded so that stop can destroy it before the service and the server are shut down.
 */
package com.evsaza.provistacare.ui.external;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.receiver.MedicalKitEvent;
import com.evsaza.provistacare.ui.external.activity.BiolandBloodGlucoseMeterActivity;
import com.evsaza.provistacare.ui.external.activity.BiolandSphygmomanometerActivity;
import com.evsaza.provistacare.ui.external.activity.BiolightOximeterActivity;
import com.evsaza.provistacare.ui.external.activity.BiolightSphygmomanometerActivity;
import com.evsaza.provistacare.ui.external.activity.BiolightThermometerActivity;
import com.evsaza.provistacare.ui.external.activity.ExportExternalDataActivity;
import com.evsaza.provistacare.ui.external.activity.OmronSphygmomanometerActivity;
import com.evsaza.provistacare.ui.external.service.BioLandBLEService;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.devices.BiolandMeter;
import stub.server.StubServer;

/** The meter pages of the external tab with the Bioland meter stand-in and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ExternalMetersTest {
    private static final String PHONE = "13800000012";
    private StubServer server;
    private Application app;
    /**
     * The id the server assigned to Grandma. It is sent as the id extra and as groupId in every
     * reading query.
     */
    private String groupId;
    /**
     * Each controller built through open() or by the export test, so that stop can tear it down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private ServiceController<BioLandBLEService> service;

    @Before
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        server = StubServer.start(0);
        // The server url goes into the okhttputils.redirect property before any screen is built.
        System.setProperty("okhttputils.redirect", server.url());
        app = RuntimeEnvironment.getApplication();
        post("/user/getRegisterCode", Map.of("phone", PHONE, "phoneCode", "86"));
        // The registration code is read from the server store's codes map, which the
        // getRegisterCode call just before filled for PHONE.
        post("/user/register", Map.of("loginName", PHONE, "password", "secret1", "phoneCode", "86", "sex", 1, "country", "China",
                "valicode", server.store.codes.get(PHONE)));
        Map<String, Object> data = (Map<String, Object>) post("/user/login", Map.of("loginName", PHONE, "password", "secret1", "phoneCode", "86")).get("data");
        // Saves the login the way the app keeps it, in the order phone, country, password, code,
        // token, user id, name, so the meter pages make requests as this user.
        LoginManager.getInstance().saveUserInfo(app, PHONE, "China", "secret1", "86", (String) data.get("Token"), (String) data.get("UserId"), (String) data.get("UserName"));
        post("/external/addGroup", Map.of("userId", PHONE, "groupName", "Grandma"));
        groupId = (String) ((List<Map<String, Object>>) post("/external/getGroup", Map.of("userId", PHONE)).get("data")).get(0).get("id");
        // Bluetooth is switched on and the GPS provider enabled in the shadows before any meter
        // page opens.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Android runs the bound service: here it is made and handed to bindService
        service = Robolectric.buildService(BioLandBLEService.class).create();
        // Registering the binder under the service's ComponentName means that a bindService call
        // for BioLandBLEService receives the service created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BioLandBLEService.class), service.get().onBind(null));
    }

    @After
    public void stop() {
        // Activities are destroyed first, then the service, then the server, so that none is still
        // bound or sending once the server stops.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        service.destroy();
        server.stop();
    }

    // --- helpers

    @SuppressWarnings("unchecked")
    private Map<String, Object> post(String path, Object body) throws Exception {
        Request r = new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body))).build();
        try (Response resp = new OkHttpClient().newCall(r).execute()) {
            // Gson parses the reply into a plain Map, so every JSON number comes back as a Double,
            // such as the code 200.0. try-with-resources closes the response.
            return new Gson().fromJson(resp.body().string(), Map.class);
        }
    }

    /** a reading of the group as the server holds it (the meter's own upload) */
    private void reading(int type, Object... kv) throws Exception {
        // The base map is copied into a HashMap because Map.of returns an immutable map that
        // cannot take the extra keys.
        Map<String, Object> m = new HashMap<>(Map.of("userId", PHONE, "groupId", groupId, "type", type));
        // kv holds alternating names and values. For example, reading(8, "SBP", 118, "DBP", 78,
        // "heartrate", 66) adds three keys. A kv array of odd length throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        // The server must answer code 200 for the reading; otherwise the test fails here, before
        // any page opens.
        assertEquals(200.0, post("/stub/external/report", m).get("code"));
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> stored(String path, int type) throws Exception {
        // Asks for page 1 with pageSize 10 and returns that page's data list.
        return (List<Map<String, Object>>) post(path, Map.of("userId", PHONE, "groupId", groupId, "type", type, "pageIndex", 1, "pageSize", 10)).get("data");
    }

    private <T extends Activity> T open(Class<T> type) {
        // Builds the same extras a page receives from the external tab: the group id under id,
        // plus the group name.
        Intent intent = new Intent(app, type).putExtra("id", groupId).putExtra("groupName", "Grandma");
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private interface Check {
        boolean ok() throws Exception;
    }

    /**
     * Each round advances the main looper by 20 ms of clock time, so that delayed posts run, and
     * then checks the condition. It fails after 15 seconds of wall time. The short real sleep
     * gives background threads time to answer.
     */
    private static void await(Check done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.ok()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(5);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static BarDataSet bars(Activity a, int id, int set) {
        BarChart chart = a.findViewById(id);
        // Returns null until the chart has been given data, which is what await conditions poll
        // for.
        return chart.getData() == null ? null : chart.getData().getDataSetByIndex(set);
    }

    private int color(int id) {
        // Resolves a colour resource to its int, so it can be compared with
        // BarDataSet.getColors().
        return app.getResources().getColor(id);
    }

    // --- Bioland glucose meter

    @Test
    public void glucoseMeterMeasuresOverBluetoothAndUploads() throws Exception {
        // The meter is set to report 101, and the test expects the server to then store the value
        // 5.6.
        BiolandMeter meter = BiolandMeter.glucose("C0:00:00:00:00:09").reading(101).on();
        BiolandBloodGlucoseMeterActivity a = open(BiolandBloodGlucoseMeterActivity.class);
        await(() -> text(a, R.id.tv_bluetoothStatus).equals(a.getString(R.string.measurement_completed)) && !stored("/external/getBgmData", 9).isEmpty());
        // Pins the first byte and the third byte of the first frame the page wrote to the meter.
        assertEquals(0x5A, meter.written().get(0)[0]);
        assertEquals(0x00, meter.written().get(0)[2]);
        assertEquals(5.6, (Double) stored("/external/getBgmData", 9).get(0).get("bloodGlucose"), 1e-9);
        // Also waits until the chart's first bar shows the new reading, which is above 5.5.
        await(() -> bars(a, R.id.barchart_bloodGlucose, 0) != null && bars(a, R.id.barchart_bloodGlucose, 0).getEntryForIndex(0).getY() > 5.5f);
        assertEquals("5.6", text(a, R.id.tv_bloodGlucose));
    }

    @Test
    public void glucoseMeterShowsTheLastTenReadingsColouredByRange() throws Exception {
        // Readings are posted oldest first. The chart puts the newest first, so 4.1 is at index 0
        // and 8.2 at index 2.
        reading(9, "bloodGlucose", 8.2);
        reading(9, "bloodGlucose", 6.0);
        reading(9, "bloodGlucose", 4.1);
        BiolandBloodGlucoseMeterActivity a = open(BiolandBloodGlucoseMeterActivity.class);
        await(() -> bars(a, R.id.barchart_bloodGlucose, 0) != null);
        BarDataSet set = bars(a, R.id.barchart_bloodGlucose, 0);
        // The chart is padded to ten bars, and the bars with no reading are 0.
        assertEquals(10, set.getEntryCount());
        assertEquals(4.1f, set.getEntryForIndex(0).getY(), 1e-4);
        assertEquals(8.2f, set.getEntryForIndex(2).getY(), 1e-4);
        assertEquals(0f, set.getEntryForIndex(9).getY(), 0);
        // Colours come one per reading, in chart order: 4.1 low, 6.0 normal, 8.2 high.
        assertEquals(List.of(color(R.color.blood_glucose_low), color(R.color.blood_glucose_normal), color(R.color.blood_glucose_high)), set.getColors());
        assertEquals("4.1", text(a, R.id.tv_bloodGlucose));
        BarChart chart = a.findViewById(R.id.barchart_bloodGlucose);
        // The x-axis labels are 1-based, so index 9 is labelled 10.
        assertEquals("10", chart.getXAxis().getValueFormatter().getFormattedValue(9, chart.getXAxis()));
    }

    @Test
    public void exportChoiceOpensTheReportPageForTheGroup() throws Exception {
        // A saved language of 4 reaches the export page as the language extra 3.
        BindDeviceManager.getInstance().saveAPPLanguage(app, 4);
        BiolandBloodGlucoseMeterActivity a = open(BiolandBloodGlucoseMeterActivity.class);
        a.findViewById(R.id.rl_export).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_threeMonthAgo).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ExportExternalDataActivity.class.getName(), started.getComponent().getClassName());
        // Choosing the three-months option sends type 1, along with the group's id and name.
        assertEquals(1, started.getIntExtra("type", -1));
        assertEquals(3, started.getIntExtra("language", -1));
        assertEquals(groupId, started.getStringExtra("groupId"));
        assertEquals("Grandma", started.getStringExtra("groupName"));
    }

    @Test
    public void glucoseMeterClosedAtOnceScansNoMore() throws Exception {
        Intent intent = new Intent(app, BiolandBloodGlucoseMeterActivity.class).putExtra("id", groupId).putExtra("groupName", "Grandma");
        // Runs the page's whole lifecycle at once. The following four seconds of looper time then
        // run any delayed work the page scheduled. There is no assertion, so the test fails only
        // if that work throws.
        Robolectric.buildActivity(BiolandBloodGlucoseMeterActivity.class, intent).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    // --- Bioland blood-pressure meter

    @Test
    public void pressureMeterMeasuresOnConnectionAndUploads() throws Exception {
        BiolandMeter meter = BiolandMeter.bloodPressure("C0:00:00:00:00:08").reading(120, 80, 72).on();
        BiolandSphygmomanometerActivity a = open(BiolandSphygmomanometerActivity.class);
        Button measure = a.findViewById(R.id.btn_measure);
        // The measure button is disabled until a reading has arrived from the connected meter.
        assertFalse(measure.isEnabled());
        await(() -> measure.isEnabled() && text(a, R.id.tv_heartRateBlood).equals("72bpm"));
        // Pins the third byte of the first frame written to the pressure meter.
        assertEquals(0x01, meter.written().get(0)[2]);
        Map<String, Object> r = stored("/external/getPressureAndHeartRate", 8).get(0);
        // The stored SBP, DBP and heart rate come back as doubles, in the order the meter reported
        // them.
        assertEquals(List.of(120.0, 80.0, 72.0), List.of(r.get("SBP"), r.get("DBP"), r.get("heartrate")));
        assertEquals("120/80mmHg", text(a, R.id.tv_bloodPressure));
        assertEquals(a.getString(R.string.measurement_completed), text(a, R.id.tv_bluetoothStatus));
    }

    @Test
    public void measureButtonMeasuresAgain() throws Exception {
        BiolandMeter meter = BiolandMeter.bloodPressure("C0:00:00:00:00:18").reading(120, 80, 72).on();
        BiolandSphygmomanometerActivity a = open(BiolandSphygmomanometerActivity.class);
        Button measure = a.findViewById(R.id.btn_measure);
        await(() -> measure.isEnabled() && text(a, R.id.tv_heartRateBlood).equals("72bpm"));
        // The meter's next reading is changed before the click, so the page's second measurement
        // returns 150/95 and 130.
        meter.reading(150, 95, 130);
        measure.performClick();
        // The button is disabled again while the new measurement runs.
        assertFalse(measure.isEnabled());
        await(() -> measure.isEnabled() && text(a, R.id.tv_heartRateBlood).equals("130bpm"));
        // The page wrote two frames to the meter, one per measurement, and the server stored two
        // readings.
        assertEquals(2, meter.written().size());
        assertEquals("150/95mmHg", text(a, R.id.tv_bloodPressure));
        assertEquals(2, stored("/external/getPressureAndHeartRate", 8).size());
    }

    @Test
    public void pressureMeterShowsGaugesAndCharts() throws Exception {
        reading(8, "SBP", 118, "DBP", 78, "heartrate", 66);
        reading(8, "SBP", 150, "DBP", 70, "heartrate", 110);
        BiolandSphygmomanometerActivity a = open(BiolandSphygmomanometerActivity.class);
        await(() -> bars(a, R.id.barchart_rateBlood, 0) != null);
        // The latest reading, 150/70, sets the labels and the three seek bars.
        assertEquals("150/70mmHg", text(a, R.id.tv_bloodPressure));
        assertEquals(87, ((SeekBar) a.findViewById(R.id.sb_systolicPressure)).getProgress());
        assertEquals(37, ((SeekBar) a.findViewById(R.id.sb_diastolicPressure)).getProgress());
        assertEquals(87, ((SeekBar) a.findViewById(R.id.sb_rateBlood)).getProgress());
        // The pressure chart holds 8 entries. Set 0 and set 1 are the two pressure series, and set
        // 1 begins with the latest diastolic value, 70.
        assertEquals(8, bars(a, R.id.barchart_bloodPressure, 0).getEntryCount());
        assertEquals(70f, bars(a, R.id.barchart_bloodPressure, 1).getEntryForIndex(0).getY(), 0);
        // The colours come one per reading, not one per bar.
        assertEquals(List.of(color(R.color.fast), color(R.color.good)), bars(a, R.id.barchart_bloodPressure, 0).getColors());
        assertEquals(10, bars(a, R.id.barchart_rateBlood, 0).getEntryCount());
        // The heart-rate chart is padded to ten entries, and the older reading, 66, is at index 1.
        assertEquals(66f, bars(a, R.id.barchart_rateBlood, 0).getEntryForIndex(1).getY(), 0);
    }

    /** the frame parser: frames split across notifications, a stray 0x55 with a bad length byte, a pulse over 127 */
    @Test
    public void frameParserResynchronisesAndReadsPulseUnsigned() throws Exception {
        BiolandSphygmomanometerActivity a = open(BiolandSphygmomanometerActivity.class);
        int before = stored("/external/getPressureAndHeartRate", 8).size();
        // The first notification ends partway through a frame. Only the second notification
        // completes it, so the parser must keep bytes between events.
        notify(0x55, 0x02, 0x55, 0x0E, 0x03, 0, 0, 0, 0, 0, 0);
        notify(0x8C, 0x00, 0x5A, 0x82, 0x00);
        // The pulse must show as 130, not as the negative value the same byte holds as a signed
        // Java byte.
        await(() -> text(a, R.id.tv_heartRateBlood).startsWith("130"));
        assertTrue(text(a, R.id.tv_bloodPressure).startsWith("140/90"));
        // Exactly one new stored reading means the stray bytes produced no upload of their own.
        await(() -> stored("/external/getPressureAndHeartRate", 8).size() == before + 1);
        // A whole frame arriving in a single notification is still parsed after the recovery.
        notify(0x55, 0x0E, 0x03, 0, 0, 0, 0, 0, 0, 0x78, 0x00, 0x50, 0x48, 0x00);
        await(() -> text(a, R.id.tv_heartRateBlood).startsWith("72"));
    }

    private static void notify(int... bytes) {
        byte[] b = new byte[bytes.length];
        // The (byte) cast keeps the low 8 bits, so for example 0x8C becomes -116.
        for (int i = 0; i < b.length; i++) b[i] = (byte) bytes[i];
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0);
        c.setValue(b);
        // The bytes reach the page as a MedicalKitEvent on the default EventBus, with the
        // data-available action, without going through Bluetooth.
        EventBus.getDefault().post(new MedicalKitEvent("com.evsaza.provistacare.ACTION_DATA_AVAILABLE", c));
    }

    // --- export

    @Test
    public void exportPageFetchesDownloadsAndSharesTheReport() throws Exception {
        reading(9, "bloodGlucose", 6.4);
        reading(8, "SBP", 121, "DBP", 81, "heartrate", 77);
        Intent intent = new Intent(app, ExportExternalDataActivity.class).putExtra("type", 0).putExtra("groupId", groupId)
                .putExtra("language", 2).putExtra("groupName", "Grandma");
        ActivityController<ExportExternalDataActivity> c = Robolectric.buildActivity(ExportExternalDataActivity.class, intent).setup();
        opened.add(c);
        ExportExternalDataActivity a = c.get();
        // Clicks export again on each round until the page has started an activity.
        await(() -> {
            a.findViewById(R.id.rl_export).performClick();
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        // The WebView is given the office viewer url with the server's Excel path as its source.
        String url = shadowOf((WebView) a.findViewById(R.id.wv_excelView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://view.officeapps.live.com/op/view.aspx?src=http://") && url.contains("/external/Excel/"));
        // The started intent is a chooser that wraps an intent whose EXTRA_STREAM comes from the
        // app's file provider authority.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.evsaza.provistacare.share.fileProvider", uri.getAuthority());
        // The report's file name is the part of the url after 'Excel/'. The test expects the file
        // under external storage.
        File report = new File(Environment.getExternalStorageDirectory(), url.substring(url.indexOf("Excel/") + 6));
        assertTrue(report.isFile());
        String sheet = null;
        // An xlsx file is a zip archive. The first sheet's XML is read to check the group name, a
        // column heading and both readings.
        try (ZipInputStream z = new ZipInputStream(new FileInputStream(report))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; )
                if (e.getName().equals("xl/worksheets/sheet1.xml")) sheet = new String(z.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertNotNull(sheet);
        assertTrue(sheet, sheet.contains("Grandma") && sheet.contains("Blood glucose (mmol/L)") && sheet.contains("<v>6.4</v>") && sheet.contains("<v>121</v>"));
    }

    // --- the meters shown from the server's readings

    @Test
    public void thermometerShowsItsReadingsAndRefreshes() throws Exception {
        reading(0, "temperature", 36.6);
        BiolightThermometerActivity a = open(BiolightThermometerActivity.class);
        await(() -> "36.6".equals(text(a, R.id.tv_bodyTemperature)));
        // This status text says the values come from the server rather than from a connected
        // meter.
        assertEquals(a.getString(R.string.external_readings_on_server), text(a, R.id.tv_bluetoothStatus));
        reading(0, "temperature", 38.5);
        SwipeRefreshLayout refresh = a.findViewById(R.id.sf_refresh);
        refresh.setRefreshing(true);
        // the user's pull: the layout calls its listener (no shadow exposes it)
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Waits both for the new reading and for the page to turn off the refresh indicator.
        await(() -> "38.5".equals(text(a, R.id.tv_bodyTemperature)) && !refresh.isRefreshing());
        // The colours come one per reading: 36.6 and 38.5 get different colours.
        assertEquals(List.of(color(R.color.fast), color(R.color.good)), bars(a, R.id.barchart_body, 0).getColors());
    }

    @Test
    public void biolightPressureMeterShowsItsOwnReadings() throws Exception {
        reading(2, "SBP", 112, "DBP", 72, "heartrate", 60);
        reading(6, "SBP", 135, "DBP", 88, "heartrate", 80);
        BiolightSphygmomanometerActivity a = open(BiolightSphygmomanometerActivity.class);
        // This page shows only the type-2 reading and ignores the type-6 one posted after it.
        await(() -> "112/72mmHg".equals(text(a, R.id.tv_bloodPressure)));
        assertEquals("60bpm", text(a, R.id.tv_heartRateBlood));
        assertEquals(37, ((SeekBar) a.findViewById(R.id.sb_systolicPressure)).getProgress());
        // The measure button stays disabled, because this page has no Bluetooth measurement.
        assertFalse(a.findViewById(R.id.btn_measure).isEnabled());
        assertEquals(a.getString(R.string.biolight_sphygmomanometer), text(a, R.id.tv_title));
    }

    @Test
    public void omronPressureMeterShowsItsOwnReadings() throws Exception {
        reading(2, "SBP", 112, "DBP", 72, "heartrate", 60);
        reading(6, "SBP", 135, "DBP", 88, "heartrate", 80);
        OmronSphygmomanometerActivity a = open(OmronSphygmomanometerActivity.class);
        // This page shows the type-6 reading, the opposite of the Biolight page given the same
        // data.
        await(() -> "135/88mmHg".equals(text(a, R.id.tv_bloodPressure)));
        assertEquals(62, ((SeekBar) a.findViewById(R.id.sb_diastolicPressure)).getProgress());
        assertEquals(List.of(color(R.color.normal)), bars(a, R.id.barchart_bloodPressure, 0).getColors());
        assertEquals(a.getString(R.string.omron_sphygmomanometer), text(a, R.id.tv_title));
    }

    @Test
    public void oximeterShowsItsReadings() throws Exception {
        reading(4, "bloodoxygen", 96, "heartrate", 68);
        reading(4, "bloodoxygen", 89, "heartrate", 102);
        BiolightOximeterActivity a = open(BiolightOximeterActivity.class);
        // The newest reading, 89% at 102 bpm, sets the labels and seek bars, and the older value,
        // 96, is at chart index 1.
        await(() -> "89%".equals(text(a, R.id.tv_bloodOxygen)));
        assertEquals("102bpm", text(a, R.id.tv_heartRateOxygen));
        assertEquals(12, ((SeekBar) a.findViewById(R.id.sb_bloodOxygen)).getProgress());
        assertEquals(87, ((SeekBar) a.findViewById(R.id.sb_rateOxygen)).getProgress());
        assertEquals(96f, bars(a, R.id.barchart_bloodOxygen, 0).getEntryForIndex(1).getY(), 0);
        assertArrayEquals(new Object[]{color(R.color.slow), color(R.color.normal)}, bars(a, R.id.barchart_bloodOxygen, 0).getColors().toArray());
    }
}
