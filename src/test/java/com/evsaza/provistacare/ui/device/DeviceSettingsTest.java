/*
 * Drives the watch's settings screens under Robolectric against a StubServer started for each
 * test, posting JSON to its endpoints over OkHttp to create users and watches and reading the
 * stored settings back to check what each screen sent. start logs a user in and points the app at
 * the server through a system property. bind reports a watch and walks the two bind steps, then
 * records the device id and user type in BindDeviceManager so every screen loads that watch.
 * Screens are opened with open, which waits for the header to fill. Clicks are followed by await,
 * which pumps the main looper until a toast, selection or finish shows up.
 */
package com.evsaza.provistacare.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.Manager.PushManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.receiver.JPushDataEvent;
import com.evsaza.provistacare.ui.device.activity.AboutWearerActivity;
import com.evsaza.provistacare.ui.device.activity.AddWiFiActivity;
import com.evsaza.provistacare.ui.device.activity.AlarmReminderActivity;
import com.evsaza.provistacare.ui.device.activity.AudioMonitorActivity;
import com.evsaza.provistacare.ui.device.activity.DeviceLanguageActivity;
import com.evsaza.provistacare.ui.device.activity.EditWearerProfileActivity;
import com.evsaza.provistacare.ui.device.activity.FallDetectionSensitivityActivity;
import com.evsaza.provistacare.ui.device.activity.SIMUsageActivity;
import com.evsaza.provistacare.ui.device.activity.SOSAlarmToneActivity;
import com.evsaza.provistacare.ui.device.activity.SceneActivity;
import com.evsaza.provistacare.ui.device.activity.UpLoadFrequencyActivity;
import com.evsaza.provistacare.ui.device.activity.WiFiDetailActivity;
import com.evsaza.provistacare.ui.device.activity.WiFiListActivity;
import com.evsaza.provistacare.ui.device.activity.WiFiLocationActivity;
import com.evsaza.provistacare.ui.device.activity.WifiDataTransmissionActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.server.StubServer;

/** The watch's settings screens, with the header and push refresh, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
    /**
     * Two device ids: WATCH is the one every test binds, and OTHER is bound only where the header
     * has to switch between two watches.
     */
    private static final String WATCH = "864000000000110", OTHER = "864000000000120";
    /**
     * Each test gets a fresh server, so nothing stored by one test is seen by the next; token and
     * userId always belong to the user logIn last signed in.
     */
    private StubServer server;
    private Application app;
    private String token, userId;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        // Set before any screen is built, since each test's server has its own url().
        System.setProperty("okhttputils.redirect", server.url());
        app = RuntimeEnvironment.getApplication();
        // Every test starts logged in as this phone; bind and setting() send this token unless a
        // test replaces it.
        token = logIn("13800000110");
    }

    @After
    public void stop() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> post(String path, Map<String, ?> body) throws Exception {
        Request r = new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body))).build();
        try (Response resp = new OkHttpClient().newCall(r).execute()) {
            return new Gson().fromJson(resp.body().string(), Map.class);
        }
    }

    @SuppressWarnings("unchecked")
    private String logIn(String phone) throws Exception {
        // The register call needs the code the server stored for this phone, read from
        // server.store.codes, so the code request must come first.
        post("/user/getRegisterCode", Map.of("phone", phone));
        post("/user/register", Map.of("loginName", phone, "password", "secret1", "phoneCode", "86", "sex", 1, "country", "China",
                "valicode", server.store.codes.get(phone)));
        // The login reply's data holds the token, id and name; saving them in LoginManager lets
        // the app's own requests run as this user.
        Map<String, Object> d = (Map<String, Object>) post("/user/login", Map.of("loginName", phone, "password", "secret1", "phoneCode", "86")).get("data");
        // Side effect: later bind calls use this userId, so a test that logs in a second user also
        // changes who bind acts for.
        userId = (String) d.get("UserId");
        LoginManager.getInstance().saveUserInfo(app, phone, "China", "secret1", "86", (String) d.get("Token"), userId, (String) d.get("UserName"));
        return (String) d.get("Token");
    }

    /** the watch reports itself online; the user binds it as its first administrator and picks it */
    private void bind(String imei, int type, String name) throws Exception {
        // The reported position of 22.54, 114.06 is what the map-pick test expects its starting
        // marker to be near.
        post("/stub/device/report", Map.of("imei", imei, "deviceType", type, "versionNo", "V52", "online", true, "lat", 22.54, "lng", 114.06));
        // The first step links the user to the watch and the second names it; they go in this
        // order.
        post("/device/bindStep1", Map.of("token", token, "userId", userId, "deviceId", imei, "relationName", "Son"));
        post("/device/bindStep2", Map.of("token", token, "userId", userId, "deviceId", imei, "simPhone", "13900000000",
                "deviceName", name, "timeStamp", 28800));
        // The app reads the current watch from here, so the watch bound last is the one every
        // screen opens on.
        BindDeviceManager.getInstance().saveDeviceId(app, imei);
        // Type 1 is what the tests run as; the permission test saves 4 to act as a plain member.
        BindDeviceManager.getInstance().saveUserType(app, 1);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> setting() throws Exception {
        // Always reads WATCH using the current token; the permission test switches the token back
        // to the admin's before calling this.
        Map<String, Object> d = (Map<String, Object>) post("/device/getDeviceInfo", Map.of("token", token, "deviceId", WATCH)).get("data");
        return (Map<String, Object>) d.get("DeviceSetting");
    }

    /**
     * Polls for up to 10 seconds of real time. Each pass idles the main looper first, so work
     * posted from background HTTP threads runs before the check. The 10 ms sleep gives those
     * threads time to reply. The supplier may itself click or advance the clock, as the Wi-Fi and
     * common-address tests do.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
        }
    }

    private String toast() {
        // Gives null when no toast has been shown since the last reset.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    private void awaitToast(int id) throws InterruptedException {
        await(() -> app.getString(id).equals(toast()));
        // Resetting after the match stops a later awaitToast for the same string from passing on
        // this old toast. The upload-frequency test waits for set_up_success three times in a row.
        ShadowToast.reset();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> type) throws InterruptedException {
        // setup() runs create, start and resume. Every screen opened this way shows a header, and
        // a non-empty header means its device-info request has come back.
        T a = Robolectric.buildActivity(type).setup().get();
        await(() -> text(a, R.id.tv_nickNameAndIsOnline).length() > 0);
        return a;
    }

    /** lays a list out at phone size and answers its rows */
    private static List<View> rows(RecyclerView list) {
        // RecyclerView only creates child rows once laid out, so the whole window is measured and
        // laid out at an exact 480 by 1600 first. getChildAt then gives the on-screen rows in
        // order, which here covers every item.
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private View popup() {
        // Looked up on every call, so after a dialog closes and another opens this returns the
        // newer one.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    @Test
    public void uploadFrequencyPresetsCustomIntervalAndLocateMode() throws Exception {
        bind(WATCH, 1, "Grandma");
        UpLoadFrequencyActivity a = open(UpLoadFrequencyActivity.class);
        // A type-1 watch opens in standard mode with the extra modes row shown.
        assertTrue(a.findViewById(R.id.iv_standardMode).isSelected());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_newMode).getVisibility());
        a.findViewById(R.id.rl_trackingMode).performClick();
        awaitToast(R.string.set_up_success);
        // Tracking mode is stored as the pair "3,60".
        assertEquals("3,60", setting().get("WorkMode"));

        a.findViewById(R.id.rl_customize).performClick();
        ((EditText) popup().findViewById(R.id.et_setTime)).setText("1441");
        popup().findViewById(R.id.tv_confirm).performClick();
        assertEquals(app.getString(R.string.upload_frequency_cannot_exceed_one_day), toast());
        ((EditText) popup().findViewById(R.id.et_setTime)).setText("30");
        popup().findViewById(R.id.tv_confirm).performClick();
        awaitToast(R.string.set_up_success);
        // 30 minutes is stored as seconds: 30 × 60 = 1800, which gives "4,1800".
        assertEquals("4,1800", setting().get("WorkMode"));
        a.findViewById(R.id.rl_precisionMode).performClick();
        awaitToast(R.string.set_up_success);
        // Precision mode is stored separately from WorkMode, as locateMode 1, which comes back as
        // 1.0.
        assertEquals(1.0, setting().get("locateMode"));

        // A second instance has to rebuild its state from the server. It shows 1800 seconds as
        // "30" plus the minute unit, and still has precision mode marked.
        UpLoadFrequencyActivity again = open(UpLoadFrequencyActivity.class);
        await(() -> again.findViewById(R.id.iv_customize).isSelected());
        assertEquals("30" + app.getString(R.string.minute), text(again, R.id.tv_customTime));
        assertTrue(again.findViewById(R.id.iv_precisionMode).isSelected());
    }

    @Test
    public void languageRowsFollowTheWatchGeneration() throws Exception {
        // A type-2 watch shows only the 2G language block, with Putonghua as the starting choice,
        // and English is stored as Voice "1".
        bind(WATCH, 2, "Grandma");
        DeviceLanguageActivity a = open(DeviceLanguageActivity.class);
        await(() -> a.findViewById(R.id.iv_puTongHua).isSelected());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_2gLayout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_4gLayout).getVisibility());
        a.findViewById(R.id.rl_english).performClick();
        await(() -> a.findViewById(R.id.iv_english).isSelected());
        assertEquals("1", setting().get("Voice"));

        // Reporting type 1 for the same watch makes a newly opened screen switch to the 4G block,
        // with its own default selected.
        post("/stub/device/report", Map.of("imei", WATCH, "deviceType", 1));
        DeviceLanguageActivity g4 = open(DeviceLanguageActivity.class);
        await(() -> g4.findViewById(R.id.iv_simplifiedMandarin).isSelected());
        assertEquals(View.VISIBLE, g4.findViewById(R.id.ll_4gLayout).getVisibility());
    }

    @Test
    public void fallDetectionSwitchShowsTheLevels() throws Exception {
        bind(WATCH, 1, "Grandma");
        FallDetectionSensitivityActivity a = open(FallDetectionSensitivityActivity.class);
        // The sensitivity levels stay hidden until fall detection is switched on.
        assertEquals(View.GONE, a.findViewById(R.id.ll_levelLayout).getVisibility());
        a.findViewById(R.id.iv_switch).performClick();
        await(() -> a.findViewById(R.id.ll_levelLayout).getVisibility() == View.VISIBLE);
        // Once on, the screen starts at low and hides the high row.
        assertTrue(a.findViewById(R.id.iv_low).isSelected());
        assertEquals(View.GONE, a.findViewById(R.id.rl_high).getVisibility());
        a.findViewById(R.id.rl_medium).performClick();
        awaitToast(R.string.set_up_success);
        // Choosing medium turns the stored switch on and stores FallSens "1".
        assertEquals(true, setting().get("FallSensState"));
        assertEquals("1", setting().get("FallSens"));
    }

    @Test
    public void wifiForTheWatchScansPollsAndSendsTheTappedNetwork() throws Exception {
        bind(WATCH, 1, "Grandma");
        WifiDataTransmissionActivity a = open(WifiDataTransmissionActivity.class);
        // Opening the screen sends a scan instruction at once, and the list stays hidden until a
        // scan arrives.
        awaitToast(R.string.successfully_issued_instructions);
        RecyclerView list = a.findViewById(R.id.rv_recyclerView);
        assertEquals(View.GONE, list.getVisibility());
        // turned off while a poll waits, the screen shows no scan that comes after
        a.findViewById(R.id.iv_switch).performClick();
        post("/stub/device/report", Map.of("imei", WATCH, "wifi", List.of(Map.of("mac", "aa:03", "name", "Cafe", "signal", -60))));
        // Advances the looper clock by 6 seconds so that any delayed poll comes due.
        // server.answered() is then awaited before checking that the list stayed hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        await(server::answered);
        assertEquals(View.GONE, list.getVisibility());
        a.findViewById(R.id.iv_switch).performClick();
        // Switching back on issues a new instruction, and only the scan reported after that is
        // expected to show.
        awaitToast(R.string.successfully_issued_instructions);
        post("/stub/device/report", Map.of("imei", WATCH, "wifi", List.of(Map.of("mac", "aa:01", "name", "Home", "signal", -50),
                Map.of("mac", "aa:02", "name", "Office", "signal", -70))));
        await(() -> {
            // Each pass moves the clock one more second so repeating polls keep firing until both
            // reported networks are listed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 2;
        });

        rows(list).get(0).performClick();
        // Cancelling the first row's password dialog sends nothing. Only the Office network with
        // its password is expected in the store.
        popup().findViewById(R.id.tv_cancel).performClick();
        rows(list).get(1).performClick();
        ((EditText) popup().findViewById(R.id.et_changeUserName)).setText("secret99");
        popup().findViewById(R.id.tv_confirm).performClick();
        // Confirming sends the network and closes the screen, and the store is then read directly
        // for what reached the watch.
        await(a::isFinishing);
        assertEquals(Map.of("name", "Office", "pwd", "secret99"), server.store.devices.get(WATCH).get("wifiNetwork"));
    }

    @Test
    public void commonAddressIsAddedListedAndShownOnTheMap() throws Exception {
        bind(WATCH, 1, "Grandma");
        // These two scanned networks become the nearby list on the add screen.
        post("/stub/device/report", Map.of("imei", WATCH, "wifi", List.of(Map.of("mac", "aa:01", "name", "Home", "signal", 50),
                Map.of("mac", "aa:02", "name", "Neighbour", "signal", 80))));
        WiFiListActivity wifiList = open(WiFiListActivity.class);
        wifiList.findViewById(R.id.rl_add).performClick();
        Intent toAdd = shadowOf(wifiList).getNextStartedActivity();
        // Only the target class of the intent is checked; the add screen is then built on its own.
        assertEquals(AddWiFiActivity.class.getName(), toAdd.getComponent().getClassName());
        AddWiFiActivity add = open(AddWiFiActivity.class);
        RecyclerView nearby = add.findViewById(R.id.rv_list);
        await(() -> nearby.getAdapter() != null && nearby.getAdapter().getItemCount() == 2);

        ((EditText) add.findViewById(R.id.et_groupName)).setText("Home");
        add.findViewById(R.id.rl_save).performClick();
        // Saving checks the name first, then the map point, then that a network is chosen; each
        // missing one gives its own toast at once.
        assertEquals(app.getString(R.string.enter_the_map), toast());
        add.findViewById(R.id.rl_location).performClick();
        ShadowActivity.IntentForResult forPoint = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(WiFiLocationActivity.class.getName(), forPoint.intent.getComponent().getClassName());
        // Hands back a picked point of 22.60, 114.10 as the map screen's result, without running
        // that screen.
        shadowOf(add).receiveResult(forPoint.intent, Activity.RESULT_OK, new Intent().putExtra("latitude", 22.60).putExtra("longitude", 114.10));
        await(() -> nearby.getAdapter().getItemCount() == 2);
        add.findViewById(R.id.rl_save).performClick();
        assertEquals(app.getString(R.string.choose_at_least_one_WiFi), toast());
        rows(nearby).get(0).performClick();
        // Tapping a row toggles its selection mark, and one marked row is enough for the save to
        // finish.
        assertTrue(rows(nearby).get(0).findViewById(R.id.iv_select).isSelected());
        add.findViewById(R.id.rl_save).performClick();
        await(add::isFinishing);

        // A new list instance reloads the groups from the server and shows the one just saved.
        ActivityController<WiFiListActivity> back = Robolectric.buildActivity(WiFiListActivity.class).setup();
        RecyclerView groups = back.get().findViewById(R.id.rv_list);
        await(() -> groups.getAdapter().getItemCount() == 1);
        assertEquals("Home", ((TextView) rows(groups).get(0).findViewById(R.id.tv_name)).getText().toString());
        rows(groups).get(0).performClick();
        Intent toDetail = shadowOf(back.get()).getNextStartedActivity();
        WiFiDetailActivity detail = Robolectric.buildActivity(WiFiDetailActivity.class, toDetail).setup().get();
        assertEquals("Home", text(detail, R.id.tv_groupName));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        Intent[] toMap = new Intent[1];
        // The detail screen loads its point in the background. A click made before that passes
        // latitude 0, the default read here, so the click is repeated until a real point goes out.
        await(() -> {
            detail.findViewById(R.id.rl_location).performClick();
            toMap[0] = shadowOf(detail).getNextStartedActivity();
            return toMap[0].getDoubleExtra("latitude", 0) != 0;
        });
        assertEquals(22.60, toMap[0].getDoubleExtra("latitude", 0), 1e-6);
        assertEquals(114.10, toMap[0].getDoubleExtra("longitude", 0), 1e-6);

        // view mode keeps the saved point when the screen comes back (it used to reload the watch's own position)
        ActivityController<WiFiLocationActivity> map = Robolectric.buildActivity(WiFiLocationActivity.class, toMap[0]).setup();
        map.pause().stop().restart().start().resume();
        // Real time lets any background reload started by the return finish, and idling delivers
        // it before the marker is read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        Marker marker = (Marker) ((MapView) map.get().findViewById(R.id.bMapView)).getMap().getOverlays().get(0);
        assertEquals(22.60, marker.getPosition().latitude, 1e-6);
    }

    @Test
    public void mapPickStartsAtTheWatchAndAnswersTheTappedPoint() throws Exception {
        bind(WATCH, 1, "Grandma");
        // The identification extra opens the screen in pick mode rather than view mode.
        WiFiLocationActivity pick = Robolectric.buildActivity(WiFiLocationActivity.class,
                new Intent().putExtra("identification", "AddWiFiActivity")).setup().get();
        MapView mapView = pick.findViewById(R.id.bMapView);
        await(() -> !mapView.getMap().getOverlays().isEmpty());
        Marker start = (Marker) mapView.getMap().getOverlays().get(0);
        // The first marker sits within 0.01 of the reported 22.54 but not exactly on it, so the
        // screen moves the reported point before drawing it.
        assertEquals(22.54, start.getPosition().latitude, 0.01);
        assertNotEquals(22.54, start.getPosition().latitude, 1e-6);
        // The map has to be laid out before a touch at 100, 100 can land inside it.
        mapView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        mapView.layout(0, 0, 480, 800);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same spot, 50 ms apart, count as a tap that moves the marker.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        Marker tapped = (Marker) mapView.getMap().getOverlays().get(0);
        assertNotEquals(start.getPosition().latitude, tapped.getPosition().latitude, 1e-9);
        pick.findViewById(R.id.rl_save).performClick();
        // Saving answers RESULT_OK with the tapped point's latitude as the extra.
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(tapped.getPosition().latitude, shadowOf(pick).getResultIntent().getDoubleExtra("latitude", 0), 1e-9);
    }

    @Test
    public void aboutTheWearerOpensItsEditorWhichSaves() throws Exception {
        bind(WATCH, 1, "Grandma");
        // The profile is set through the API first: gender "2" shows as female and living "1" as
        // living alone.
        post("/device/editWearerProfile", Map.of("token", token, "deviceId", WATCH, "wearerName", "Mary", "wearerAge", "80",
                "wearerGender", "2", "wearerLivingArrangements", "1"));
        AboutWearerActivity about = open(AboutWearerActivity.class);
        await(() -> "Mary".equals(text(about, R.id.tv_wearerName)));
        assertEquals(app.getString(R.string.female), text(about, R.id.tv_wearerGender));
        assertEquals(app.getString(R.string.living_alone), text(about, R.id.tv_wearerLiving));
        about.findViewById(R.id.btn_edit).performClick();
        Intent toEdit = shadowOf(about).getNextStartedActivity();
        EditWearerProfileActivity edit = Robolectric.buildActivity(EditWearerProfileActivity.class, toEdit).setup().get();
        await(() -> "Mary".equals(text(edit, R.id.et_wearerName)));
        // A field that was never filled in shows the "none" string in the editor.
        assertEquals(app.getString(R.string.none), text(edit, R.id.et_wearerDrugAllergy));
        ((EditText) edit.findViewById(R.id.et_wearerName)).setText("Mary Lee");
        ((EditText) edit.findViewById(R.id.et_wearerAge)).setText("81");
        edit.findViewById(R.id.btn_save).performClick();
        await(edit::isFinishing);
        @SuppressWarnings("unchecked")
        Map<String, Object> w = (Map<String, Object>) server.store.devices.get(WATCH).get("wearer");
        assertEquals("Mary Lee", w.get("Name"));
        assertEquals(81, w.get("Age"));
        assertEquals(2, w.get("Gender"));
    }

    @Test
    public void audioMonitorSendsTheCallBackNumberWhileTheWatchIsOnline() throws Exception {
        bind(WATCH, 1, "Grandma");
        AudioMonitorActivity a = open(AudioMonitorActivity.class);
        a.findViewById(R.id.btn_save).performClick();
        // An empty number is rejected before any request, so the toast is checked at once.
        assertEquals(app.getString(R.string.phone_number_cannot_be_empty), toast());
        ((EditText) a.findViewById(R.id.et_phoneNumber)).setText("13800000110");
        a.findViewById(R.id.btn_save).performClick();
        awaitToast(R.string.successfully_issued_instructions);
        // The number goes out as an instruction and is kept as ListenerPhone.
        assertEquals("13800000110", setting().get("ListenerPhone"));

        // Once the watch reports offline, the same save only gives the not-online toast.
        post("/stub/device/report", Map.of("imei", WATCH, "online", false));
        a.findViewById(R.id.btn_save).performClick();
        awaitToast(R.string.device_not_online);
    }

    @Test
    public void simUsageShowsTheOperatorsAnswerTheWatchReported() throws Exception {
        bind(WATCH, 1, "Grandma");
        // The balance text the watch reported is shown unchanged after the balance row is tapped.
        post("/stub/device/report", Map.of("imei", WATCH, "simBalance", "Balance 23.50"));
        SIMUsageActivity a = open(SIMUsageActivity.class);
        a.findViewById(R.id.ll_balance).performClick();
        await(() -> "Balance 23.50".equals(text(a, R.id.tv_balance)));
        a.findViewById(R.id.ll_traffic).performClick();
        awaitToast(R.string.successfully_issued_instructions);
        // A traffic query sends an instruction, but the row keeps its tap-to-query text.
        assertEquals(app.getString(R.string.ds_tap_to_query), text(a, R.id.tv_traffic));
    }

    @Test
    public void sosToneAndSceneAreChosenFromTheirRows() throws Exception {
        bind(WATCH, 1, "Grandma");
        SOSAlarmToneActivity tone = open(SOSAlarmToneActivity.class);
        // Tone 1 and scene 1 are the starting choices, and picking another row clears the old
        // mark.
        await(() -> tone.findViewById(R.id.iv_tone1).isSelected());
        tone.findViewById(R.id.rl_tone2).performClick();
        await(() -> tone.findViewById(R.id.iv_tone2).isSelected());
        assertFalse(tone.findViewById(R.id.iv_tone1).isSelected());
        assertEquals("2", setting().get("DefaultSosVoiceName"));

        SceneActivity scene = open(SceneActivity.class);
        await(() -> scene.findViewById(R.id.iv_scene1).isSelected());
        scene.findViewById(R.id.rl_scene4).performClick();
        await(() -> scene.findViewById(R.id.iv_scene4).isSelected());
        assertEquals("4", setting().get("SceneMode"));
    }

    @Test
    public void alarmReminderSavesItsSwitchAndTime() throws Exception {
        bind(WATCH, 1, "Grandma");
        AlarmReminderActivity a = open(AlarmReminderActivity.class);
        // With no alarm saved the screen shows 07:00 with the switch off.
        await(() -> "07:00".equals(text(a, R.id.tv_time)));
        assertFalse(a.findViewById(R.id.iv_switch).isSelected());
        a.findViewById(R.id.ll_time).performClick();
        // Idling lets the picker fragment tagged "hour_minute" attach before its views are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        View picker = ((AppCompatActivity) a).getSupportFragmentManager().findFragmentByTag("hour_minute").getView();
        ((NumberPicker) picker.findViewById(R.id.np_hour)).setValue(6);
        ((NumberPicker) picker.findViewById(R.id.np_minute)).setValue(45);
        picker.findViewById(R.id.tv_timePickerSure).performClick();
        // Confirming the picker changes only the text on screen; nothing is sent until the save.
        assertEquals("06:45", text(a, R.id.tv_time));
        a.findViewById(R.id.iv_switch).performClick();
        a.findViewById(R.id.btn_save).performClick();
        await(a::isFinishing);
        // A fresh instance shows the saved time and switch, so both must have reached the server.
        AlarmReminderActivity again = open(AlarmReminderActivity.class);
        await(() -> "06:45".equals(text(again, R.id.tv_time)));
        assertTrue(again.findViewById(R.id.iv_switch).isSelected());
    }

    @Test
    public void headerSwitchesTheWatchAndFollowsOnlinePushes() throws Exception {
        // OTHER is bound first and WATCH second, so the screens open on WATCH.
        bind(OTHER, 1, "Grandpa");
        bind(WATCH, 1, "Grandma");
        SceneActivity a = open(SceneActivity.class);
        assertEquals("Grandma Online", text(a, R.id.tv_nickNameAndIsOnline));
        a.findViewById(R.id.ll_chooseDevice).performClick();
        RecyclerView devices = popup().findViewById(R.id.rv_recyclerView);
        await(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 2);
        // The first row of the chooser is OTHER. Picking it saves it as the current device and
        // reloads the header.
        rows(devices).get(0).performClick();
        await(() -> text(a, R.id.tv_nickNameAndIsOnline).startsWith("Grandpa"));
        assertEquals(OTHER, BindDeviceManager.getInstance().getDeviceId(app));

        // Saves push code 503 for OTHER and posts the matching EventBus event, which makes the
        // header show OTHER as offline.
        PushManager.getInstance().saveInfo(app, OTHER, 503);
        EventBus.getDefault().post(new JPushDataEvent(OTHER, 503));
        await(() -> "Grandpa Offline".equals(text(a, R.id.tv_nickNameAndIsOnline)));
        // Puts the saved push code for OTHER back to 0.
        PushManager.getInstance().saveInfo(app, OTHER, 0);
    }

    @Test
    public void onlyAnAdministratorOfAnOnlineWatchChangesSettings() throws Exception {
        bind(WATCH, 1, "Grandma");
        // admin keeps the first user's token. logIn then replaces token and userId with the
        // member's.
        String admin = token, memberId;
        token = logIn("13800000111");
        memberId = userId;
        // A user who has not bound the watch gets code -1 when reading its settings.
        assertEquals(-1.0, post("/setting/getDeviceSetting", Map.of("token", token, "deviceId", WATCH)).get("code"));
        post("/device/bindStep1", Map.of("token", token, "userId", memberId, "deviceId", WATCH, "relationName", "Niece"));
        post("/stub/device/approve", Map.of("token", admin, "deviceId", WATCH, "userId", memberId));
        // Once the admin approves the request, the member gets code 11 here and code -1 when
        // trying to change the scene.
        assertEquals(11.0, post("/setting/getDeviceSetting", Map.of("token", token, "deviceId", WATCH)).get("code"));
        assertEquals(-1.0, post("/setting/setSceneMode", Map.of("token", token, "deviceId", WATCH, "type", "2")).get("code"));
        // With user type 4, the scene screen refuses at once with the not-admin toast.
        BindDeviceManager.getInstance().saveUserType(app, 4);
        SceneActivity scene = open(SceneActivity.class);
        scene.findViewById(R.id.rl_scene2).performClick();
        assertEquals(app.getString(R.string.you_are_not_admin), toast());

        token = admin;
        assertEquals(-1.0, post("/setting/setUploadFrequency", Map.of("token", token, "deviceId", WATCH, "type", "4", "value", "30")).get("code"));
        assertEquals(0.0, post("/wifi/getScanList", Map.of("token", token, "deviceId", WATCH)).get("code"));
        assertEquals(-1.0, post("/wifi/getNearbyList", Map.of("token", token, "deviceId", WATCH)).get("code"));
        post("/stub/device/report", Map.of("imei", WATCH, "online", false));
        // With the watch offline, even the admin gets -12. The scene stays at "1" and no Command
        // is stored.
        assertEquals(-12.0, post("/setting/setSceneMode", Map.of("token", token, "deviceId", WATCH, "type", "2")).get("code"));
        assertEquals("1", setting().get("SceneMode"));
        assertNull(setting().get("Command"));
    }
}
