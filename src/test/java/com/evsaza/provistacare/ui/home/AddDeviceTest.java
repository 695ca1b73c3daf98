/*
 * Runs the add-device flow in Robolectric against a StubServer, talking to it both through the
 * app's screens and directly over OkHttp to seed state and check what was stored. Each test starts
 * a fresh server and routes the app's HTTP calls to it through the okhttputils.redirect system
 * property. logIn registers and logs in a phone through the server's own routes, then saves the
 * session in LoginManager so the activities built afterwards act as that user. await pumps the
 * main looper until a condition holds, because server replies arrive on other threads. One test
 * binds a watch as its first user and then configures it; the other covers an unknown IMEI, an
 * already bound one, and a second user's pending and then approved request.
 */
package com.evsaza.provistacare.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.lib_zxing.activity.CaptureActivity;
import com.evsaza.provistacare.ui.home.activity.AddDeviceActivity;
import com.evsaza.provistacare.ui.home.activity.SettingBindDeviceActivity;
import com.evsaza.provistacare.ui.home.activity.TimeZoneChooseActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.server.StubServer;

/** Adding and binding a watch against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
    /**
     * Every screen lookup in both tests uses this IMEI, so it has to match the one each test
     * reports to the server first.
     */
    private static final String IMEI = "864000000000001";
    private StubServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        // Port 0 lets the server pick a free port; url() then includes that port, which is why the
        // redirect below is read from it.
        server = StubServer.start(0);
        // Only this property makes the app's requests reach the server, so it must be set before
        // any activity is built.
        System.setProperty("okhttputils.redirect", server.url());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        // Running in @After frees the port even when a test fails partway.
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

    /** registers the phone's account and leaves it logged in as the login screen would; answers its token */
    @SuppressWarnings("unchecked")
    private String logIn(String phone) throws Exception {
        post("/user/getRegisterCode", Map.of("phone", phone));
        // The register route needs the code the server issued for this phone in the previous call,
        // so it is read straight from server.store.codes.
        post("/user/register", Map.of("loginName", phone, "password", "secret1", "phoneCode", "86", "sex", 1, "country", "China",
                "valicode", server.store.codes.get(phone)));
        Map<String, Object> d = (Map<String, Object>) post("/user/login", Map.of("loginName", phone, "password", "secret1", "phoneCode", "86")).get("data");
        // Every activity built afterwards sends this token. A later logIn with another phone
        // replaces the session, and the second test relies on that to switch users.
        LoginManager.getInstance().saveUserInfo(app, phone, "China", "secret1", "86", (String) d.get("Token"), (String) d.get("UserId"), (String) d.get("UserName"));
        return (String) d.get("Token");
    }

    /**
     * Each pass first idles the main looper so that callbacks posted by finished network calls
     * run, and only then checks the condition. The test fails after 10 s, and the 10 ms sleep
     * gives background threads time to progress.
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
        // Answers null before any toast has been shown, so the awaits can compare with equals
        // without throwing; only the newest toast is seen.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /**
     * setText fires the field's text watchers, and that is how typing into the IMEI field starts a
     * server lookup in the second test.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** taps the child of the single-group picker */
    private static void pick(Activity a, int listId, int child) {
        // Expands group 0 so its children take flat positions. Position 0 is the group header, so
        // child n sits at position 1+n; for example child 3 is clicked at position 4.
        android.widget.ExpandableListView list = a.findViewById(listId);
        list.expandGroup(0);
        list.performItemClick(null, 1 + child, list.getItemIdAtPosition(1 + child));
    }

    @Test
    public void scanLookUpAndBindAsFirstUserThenSetTheWatchUp() throws Exception {
        // The watch has to be known to the server before the lookup, otherwise the screen reports
        // device_does_not_exist as in the second test.
        post("/stub/device/report", Map.of("imei", IMEI, "lat", 22.54, "lng", 114.06, "battery", 80));
        String token = logIn("13800000001");
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        add.findViewById(R.id.rl_QRCodeScan).performClick();
        // Tapping scan must start CaptureActivity for a result. Handing back result_type 1 with
        // the IMEI in result_string acts as a scan and fills the IMEI field.
        ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", IMEI));
        assertEquals(IMEI, ((EditText) add.findViewById(R.id.et_IMEICode)).getText().toString());
        // The wearer profile section only appears once the lookup reply has arrived, so the test
        // waits for it instead of checking at once.
        await(() -> add.findViewById(R.id.ll_profile).getVisibility() == View.VISIBLE);

        type(add, R.id.et_name, "Son");
        add.findViewById(R.id.btn_save).performClick();
        // A relation name alone is refused with this toast while the wearer's name is still empty.
        assertEquals(app.getString(R.string.name_cannot_be_empty), toast());
        type(add, R.id.et_wearerName, "Grandma");
        type(add, R.id.et_wearerAge, "78");
        pick(add, R.id.expandableListView_gender, 1);
        pick(add, R.id.expandableListView_living, 3);
        type(add, R.id.et_wearerDrugAllergy, "Penicillin");
        add.findViewById(R.id.btn_save).performClick();
        // The screen finishing is the sign that binding succeeded; the activity it starts carries
        // deviceId on to the settings screen.
        await(add::isFinishing);
        assertEquals(app.getString(R.string.bind_success), toast());
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(IMEI, next.getStringExtra("deviceId"));
        @SuppressWarnings("unchecked")
        Map<String, Object> wearer = (Map<String, Object>) post("/device/getWearerProfile", Map.of("token", token, "deviceId", IMEI)).get("data");
        assertEquals("Grandma", wearer.get("Name"));
        assertEquals(78.0, wearer.get("Age"));
        // The stored codes are one more than the child index picked: gender child 1 is stored as
        // 2, and living child 3 as 4.
        assertEquals(2.0, wearer.get("Gender"));
        assertEquals(4.0, wearer.get("LivingArrangements"));
        assertEquals("Penicillin", wearer.get("DrugAllergy"));

        // Building the settings screen from the intent the add screen started gives it that
        // deviceId.
        SettingBindDeviceActivity setting = Robolectric.buildActivity(SettingBindDeviceActivity.class, next).setup().get();
        // This is the time zone label shown before the user chooses one.
        assertEquals("China Standard Time", ((TextView) setting.findViewById(R.id.tv_timeZone)).getText().toString());
        setting.findViewById(R.id.ll_chooseTimeZone).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(setting).getNextStartedActivityForResult();
        TimeZoneChooseActivity zones = Robolectric.buildActivity(TimeZoneChooseActivity.class, choose.intent).setup().get();
        ListView list = zones.findViewById(R.id.lv_timeZone);
        int india = 0;
        while (!list.getAdapter().getItem(india).toString().contains("India")) india++;
        list.performItemClick(null, india, india);
        assertTrue(zones.isFinishing());
        // Robolectric does not pass results between activities built separately, so the chooser's
        // result code and intent are handed back by hand.
        shadowOf(setting).receiveResult(choose.intent, shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());
        assertEquals("India Standard Time", ((TextView) setting.findViewById(R.id.tv_timeZone)).getText().toString());
        type(setting, R.id.et_devicePhoneNumber, "13900000009");
        type(setting, R.id.et_deviceName, "Grandma's watch");
        setting.findViewById(R.id.btn_confirm).performClick();
        // As on the add screen, finishing marks success, and the toast text is the same
        // bind_success.
        await(setting::isFinishing);
        assertEquals(app.getString(R.string.bind_success), toast());

        @SuppressWarnings("unchecked")
        List<Map<String, Object>> devices = (List<Map<String, Object>>) post("/device/getAllDevice",
                Map.of("token", token, "userId", LoginManager.getInstance().getUserId(app))).get("data");
        assertEquals(1, devices.size());
        assertEquals("Grandma's watch", devices.get(0).get("NickName"));
        assertEquals("13900000009", devices.get(0).get("SimPhone"));
        assertEquals(1.0, devices.get(0).get("DeviceUserType"));
        // India Standard Time is UTC+5:30, which the device setting stores as 5.5 hours.
        // DeviceUserType 1.0 is what the first user to bind gets.
        assertEquals(5.5, ((Map<?, ?>) devices.get(0).get("DeviceSetting")).get("Timezone"));
    }

    @Test
    public void secondUserWaitsForTheAdminAndUnknownOrBoundWatchesAreRefused() throws Exception {
        // This report carries no battery value, unlike the first test's.
        post("/stub/device/report", Map.of("imei", IMEI, "lat", 22.54, "lng", 114.06));
        String adminToken = logIn("13800000001");
        // The first user binds through the route directly, without screens, so the watch is
        // already bound when the member looks it up.
        post("/device/bindStep1", Map.of("token", adminToken, "deviceId", IMEI, "userId", LoginManager.getInstance().getUserId(app), "relationName", "Son"));
        String memberToken = logIn("13800000002");
        // getUserId reads the current session, so it is taken right after the member logs in,
        // before any other login could replace it.
        String memberId = LoginManager.getInstance().getUserId(app);

        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        type(add, R.id.et_IMEICode, "864000000000999");
        // Typing alone triggers the lookup; an IMEI the server was never told about gives the
        // device_does_not_exist toast.
        await(() -> app.getString(R.string.device_does_not_exist).equals(toast()));
        type(add, R.id.et_IMEICode, IMEI);
        await(() -> app.getString(R.string.this_device_has_been_bound).equals(toast()));
        // For a watch that is already bound, the profile section stays hidden and only the
        // relation name is asked for.
        assertEquals(View.GONE, add.findViewById(R.id.ll_profile).getVisibility());
        type(add, R.id.et_name, "Daughter");
        add.findViewById(R.id.btn_save).performClick();
        await(add::isFinishing);
        // The request is accepted but left pending, so the screen finishes without opening
        // settings.
        assertEquals(app.getString(R.string.wait_for_Super_Administrator_to_review_it), toast());
        assertNull(shadowOf(add).getNextStartedActivity());

        AddDeviceActivity again = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        type(again, R.id.et_IMEICode, IMEI);
        type(again, R.id.et_name, "Daughter");
        // The first user approves the member's pending request through a server route; the test
        // expects code 11.0 from it.
        assertEquals(11.0, post("/stub/device/approve", Map.of("token", adminToken, "deviceId", IMEI, "userId", memberId)).get("code"));
        again.findViewById(R.id.btn_save).performClick();
        // Saving again after approval gives the_device_has_been_bound toast rather than a new
        // request.
        await(() -> app.getString(R.string.the_device_has_been_bound).equals(toast()));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> devices = (List<Map<String, Object>>) post("/device/getAllDevice", Map.of("token", memberToken, "userId", memberId)).get("data");
        assertEquals(IMEI, devices.get(0).get("DeviceId"));
        // The member is listed with DeviceUserType 4.0, whereas the first binder got 1.0.
        assertEquals(4.0, devices.get(0).get("DeviceUserType"));
    }
}
