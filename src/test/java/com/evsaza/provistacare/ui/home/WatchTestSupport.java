/*
 * Gives the watch screen tests a shared fixture: each test gets a fresh StubServer, the app
 * pointed at its url, and a cleared EventBus default. Subclasses call watchBound to register, log
 * in and bind IMEI before they build any screen. Set-up requests go straight to the server through
 * post and get, and the login and binding results are also saved through LoginManager and
 * BindDeviceManager, where the screens read them. Then await runs the main looper until a
 * condition holds, and child and back pass a screen's result back to the screen that started it
 * for a result.
 */
package com.evsaza.provistacare.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.server.StubServer;

/** The stand-in server, a logged-in user and the watch bound to that user, as the fence and health screens find them. */
public abstract class WatchTestSupport {
    protected static final String PHONE = "13800000008", IMEI = "864000000000008";
    protected StubServer server;
    protected Application app;
    protected String token;

    @Before
    public void start() throws Exception {
        // Set right after the server starts and before any test builds a screen, so the property
        // already holds this test's server url.
        server = StubServer.start(0);
        System.setProperty("okhttputils.redirect", server.url());
        app = RuntimeEnvironment.getApplication();
        // screens of earlier tests stay subscribed to the static bus; a fresh bus keeps their pushes out of this test
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the field null, EventBus.getDefault builds a new bus the next time it is called.
        bus.set(null, null);
    }

    @After
    public void stop() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    protected Map<String, Object> post(String path, Map<String, ?> body) throws Exception {
        // Each call builds a new OkHttpClient and sends the map as a JSON body.
        Request r = new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body))).build();
        // The response is closed by try-with-resources. Gson parses the reply into a Map, so JSON
        // numbers come back as Double, which is why codes are compared as 13.0.
        try (Response resp = new OkHttpClient().newCall(r).execute()) {
            return new Gson().fromJson(resp.body().string(), Map.class);
        }
    }

    @SuppressWarnings("unchecked")
    protected Map<String, Object> get(String pathAndQuery) throws Exception {
        try (Response resp = new OkHttpClient().newCall(new Request.Builder().url(server.url() + pathAndQuery).build()).execute()) {
            // The body is wrapped as the value of "all" so that a JSON array or a bare value can
            // still be parsed into a Map; callers read the reply under that key.
            return new Gson().fromJson("{\"all\":" + resp.body().string() + "}", Map.class);
        }
    }

    /** a user of that phone, logged in as the login screen leaves it; answers the token */
    @SuppressWarnings("unchecked")
    protected String logIn(String phone) throws Exception {
        // The register request carries the code the server kept for this phone in store.codes, so
        // getRegisterCode has to be sent first.
        post("/user/getRegisterCode", Map.of("phone", phone));
        post("/user/register", Map.of("loginName", phone, "password", "secret1", "phoneCode", "86", "sex", 1, "country", "China",
                "valicode", server.store.codes.get(phone)));
        Map<String, Object> d = (Map<String, Object>) post("/user/login", Map.of("loginName", phone, "password", "secret1", "phoneCode", "86")).get("data");
        // Saves the token, user id and name from the login data locally, where the screens look
        // for the logged-in user.
        LoginManager.getInstance().saveUserInfo(app, phone, "China", "secret1", "86", (String) d.get("Token"), (String) d.get("UserId"), (String) d.get("UserName"));
        return (String) d.get("Token");
    }

    /** the watch reports (at lat/lng, of that type) and the logged-in user binds it as its administrator and chooses it */
    protected void watchBound(int deviceType) throws Exception {
        // Keeps the token in the field so subclasses can send their own requests as this user.
        token = logIn(PHONE);
        // The watch reports before binding, so the server already knows IMEI when the binding
        // steps name it.
        report(Map.of("lat", 39.9, "lng", 116.4, "address", "Home", "deviceType", deviceType));
        String userId = LoginManager.getInstance().getUserId(app);
        // Set-up stops here unless bindStep1 answers code 13.0; only then is step 2 sent.
        assertEquals(13.0, post("/device/bindStep1", Map.of("token", token, "deviceId", IMEI, "userId", userId, "relationName", "son")).get("code"));
        post("/device/bindStep2", Map.of("token", token, "deviceId", IMEI, "userId", userId, "simPhone", "13900000000", "deviceName", "Grandpa", "timeStamp", "28800"));
        // Saves the device id and user type 1 locally, where the screens look for the chosen
        // watch.
        BindDeviceManager.getInstance().saveDeviceId(app, IMEI);
        BindDeviceManager.getInstance().saveUserType(app, 1);
    }

    /** what the watch reports through POST /stub/device/report */
    protected void report(Map<String, ?> fields) throws Exception {
        // Copies into a HashMap because a Map.of map cannot be changed; the put then sets imei and
        // replaces any imei the caller passed.
        Map<String, Object> body = new HashMap<>(fields);
        body.put("imei", IMEI);
        post("/stub/device/report", body);
    }

    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Idles the main looper every 10 ms so that posted callbacks run, and checks done after
        // each pass; after 10000 ms fail throws and ends the wait.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
        }
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** opens the screen the caller started for a result */
    protected static <T extends Activity> T child(Activity caller, Class<T> type, ShadowActivity.IntentForResult[] started) {
        // started is a one-slot out-parameter, and the caller keeps started[0] to hand to back.
        // The next started-for-result intent must name type, and the screen is then built from
        // that same intent through create, start and resume.
        started[0] = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), started[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0].intent).setup().get();
    }

    /** hands a finished child's result back to its caller */
    protected static void back(Activity caller, Activity child, ShadowActivity.IntentForResult started) {
        // The caller receives the child's result code and intent, matched to the intent that
        // started the child, as if the child had finished.
        shadowOf(caller).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
