/*
 * Robolectric tests that drive the pill-box screens from end to end. Each test registers a user
 * and logs in against a local StubServer over real HTTP, powers on a PillBox device that answers
 * over Bluetooth, and creates MedicalKitBLEService. It then opens activities, taps views, and
 * checks the frames the kit received, the server's stored state, toasts and screen text. Binding
 * goes through an EventBus CallServiceEvent carrying a frame built by accountFrame, and background
 * work is awaited by advancing the main looper until a condition holds. The static
 * MedicalKitBLEService.MSG_IS_CONNECT is read as 101 when linked and 100 when unlinked, and stop()
 * resets it.
 */
package com.evsaza.provistacare.ui.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.MainActivity;
import com.evsaza.provistacare.receiver.CallServiceEvent;
import com.evsaza.provistacare.ui.external.activity.AddMedicalActivity;
import com.evsaza.provistacare.lib_zxing.activity.CaptureActivity;
import com.evsaza.provistacare.ui.external.activity.AddMedicalAlarmActivity;
import com.evsaza.provistacare.ui.external.activity.ConnectMedicalKitActivity;
import com.evsaza.provistacare.ui.external.activity.MedicalKitActivity;
import com.evsaza.provistacare.ui.external.activity.MedicalKitMoreActivity;
import com.evsaza.provistacare.ui.external.activity.NotificationActivity;
import com.evsaza.provistacare.ui.external.activity.PillBoxMessageActivity;
import com.evsaza.provistacare.ui.external.activity.PillBoxUpgradeActivity;
import com.evsaza.provistacare.ui.external.activity.PillBoxBindWatchActivity;
import com.evsaza.provistacare.ui.external.service.DfuService;
import com.evsaza.provistacare.ui.external.service.MedicalKitBLEService;
import com.evsaza.provistacare.utils.CRC16Util;
import com.evsaza.provistacare.utils.EncryptUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.devices.PillBox;
import stub.devices.QrCamera;
import stub.server.StubServer;

/** The pill box with the Bluetooth stand-in kit, the kit's BLE service and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PillBoxTest {
    /**
     * KIT is used both as the kit's Bluetooth name and as the MedicineBox id on the server, and
     * MAC is the address the PillBox answers at; PHONE is the account every test logs in with.
     */
    private static final String PHONE = "13800000013", KIT = "Provista_Pill_Box_0013", MAC = "D0:00:00:00:00:13";
    private StubServer server;
    private Application app;
    private String token, userId;
    private PillBox kit;
    /**
     * Every activity opened through open() is kept here so that stop() can pause, stop and destroy
     * it after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Created in start() for each test; the Bluetooth link to the kit comes up through it once a
     * CallServiceEvent is posted.
     */
    private ServiceController<MedicalKitBLEService> service;

    @Before
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // A fresh server for each test, so no binding, alarm or message carries over from one test
        // to the next.
        server = StubServer.start(0);
        System.setProperty("okhttputils.redirect", server.url());
        app = RuntimeEnvironment.getApplication();
        // Registration needs the code the server issued to this phone, read back from
        // server.store.codes, so getRegisterCode must come first.
        post("/user/getRegisterCode", Map.of("phone", PHONE, "phoneCode", "86"));
        post("/user/register", Map.of("loginName", PHONE, "password", "secret1", "phoneCode", "86", "sex", 1, "country", "China",
                "valicode", server.store.codes.get(PHONE)));
        // Login returns the Token, UserId and UserName that the later requests and the kit frames
        // depend on.
        Map<String, Object> d = (Map<String, Object>) post("/user/login", Map.of("loginName", PHONE, "password", "secret1", "phoneCode", "86")).get("data");
        token = (String) d.get("Token");
        userId = (String) d.get("UserId");
        // Saving these makes the activities run as this logged-in user; accountFrame later reads
        // the user name saved here.
        LoginManager.getInstance().saveUserInfo(app, PHONE, "China", "secret1", "86", token, userId, (String) d.get("UserName"));
        // Bluetooth, the GPS provider and the camera permission are all switched on before any
        // screen opens, so every test starts with them available.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // on() returns the kit itself, powered and reachable at MAC; tests that need the link
        // dropped call off() and later on() again.
        kit = new PillBox(KIT, MAC).on();
        // create() alone is enough here: kitBound posts to EventBus and expects the link to come
        // up, and no start command is ever sent.
        service = Robolectric.buildService(MedicalKitBLEService.class).create();
    }

    @After
    public void stop() {
        // Activities are closed first, while the kit and the service still exist; then the kit
        // powers off and the service is destroyed.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        kit.off();
        service.destroy();
        // MSG_IS_CONNECT is static, so it is put back to 100, the value these tests read as no
        // link, before the next test checks it.
        MedicalKitBLEService.MSG_IS_CONNECT = 100;
        server.stop();
    }

    // --- helpers

    @SuppressWarnings("unchecked")
    private Map<String, Object> post(String path, Object body) throws Exception {
        // Gson parses the reply into a plain Map, so JSON numbers come back as Double; that is why
        // codes are compared with 11.0 and -1.0.
        Request r = new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body))).build();
        // try-with-resources closes the response once its body has been read.
        try (Response resp = new OkHttpClient().newCall(r).execute()) {
            return new Gson().fromJson(resp.body().string(), Map.class);
        }
    }

    /** the frame "cmd,<md5 of area code and account>,CRC." that the app sends the kit for this user */
    private String accountFrame(String cmd) {
        // For example, cmd "bind" gives "bind,<32 lowercase hex>,", and then the XModem CRC-16 of
        // those bytes and a "." are appended; the area code "86" is hashed in front of the saved
        // user name.
        String body = cmd + "," + EncryptUtils.encryptMD5ToString("86" + LoginManager.getInstance().getUserName(app)).toLowerCase() + ",";
        return body + CRC16Util.CRC_XModem(body.getBytes()) + ".";
    }

    /** the kit bound to the user on the server and over Bluetooth, with the frame ConnectMedicalKitActivity sends */
    private void kitBound() throws Exception {
        // 11.0 is the success code for a bind, so a refused bind stops the test here.
        assertEquals(11.0, post("/medical/bind", Map.of("token", token, "userId", userId, "MedicineBox", KIT, "name", "Grandma's pills", "mac", MAC)).get("code"));
        // The screens read the bound kit's name from BindDeviceManager, so it is saved the way a
        // completed bind through the screens leaves it.
        BindDeviceManager.getInstance().saveMedicalName(app, KIT);
        // The six-argument event carries the MAC to connect to, the bind frame and the user's ids.
        EventBus.getDefault().post(new CallServiceEvent(MAC, accountFrame("bind"),
                BluetoothAdapter.getDefaultAdapter(), token, userId, KIT));
        // Waits until the kit has taken the bind frame; MSG_IS_CONNECT must then be 101, the
        // linked value.
        await(kit::isBound);
        assertEquals(101, MedicalKitBLEService.MSG_IS_CONNECT);
    }

    private <T extends Activity> T open(Intent intent) {
        @SuppressWarnings("unchecked")
        ActivityController<T> c = (ActivityController<T>) Robolectric.buildActivity(activityClass(intent), intent).setup();
        opened.add(c);
        return c.get();
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Works both for intents built in the test and for intents the app started, read back
            // through the shadows; an unknown class fails the test with an AssertionError.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Unlike BooleanSupplier, ok() may throw, so a condition can call post().
     */
    private interface Check {
        boolean ok() throws Exception;
    }

    private static void await(Check done) throws Exception {
        // The 15 s limit is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each pass moves the main looper's clock by 50 ms so that posted and delayed work
            // runs; a 3 s delay therefore takes about 60 passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.ok()) return;
            // A condition that is still false after the limit fails the test instead of hanging
            // it.
            if (System.currentTimeMillis() > end) fail("timed out");
            // The short real sleep gives other threads time to make progress between checks.
            Thread.sleep(5);
        }
    }

    private static String text(Activity a, int id) {
        // Assumes the view with this id is a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** a row of a list, laid out as the screen would */
    private static View row(RecyclerView rv, int position) {
        // A RecyclerView creates view holders only once it has been measured and laid out; the
        // 8000 px height leaves room for far-down rows such as hour 20 or minute 30, which would
        // otherwise get no holder and give null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    /** taps a row (or a view in it) of a list */
    private static void tapRow(RecyclerView rv, int position, int childId) {
        // A childId of 0 taps the row itself; any other id taps that child, such as the pills
        // chooser inside a reminder row.
        View row = row(rv, position);
        (childId == 0 ? row : row.findViewById(childId)).performClick();
    }

    private RecyclerView popupList(int id) {
        // Only the latest popup is read, so this must be called right after the click that opened
        // it.
        PopupWindow w = shadowOf(app).getLatestPopupWindow();
        return w.getContentView().findViewById(id);
    }

    /** picks a time in the time popup and a pill count in the pills popup */
    private void remind(AddMedicalAlarmActivity a, int hour, int minute, int pills) {
        // Row positions match the values: remind(a, 8, 30, 2) taps hour row 8, minute row 30 and
        // pills row 1, which the screen shows as 08:30 with 2 pills.
        a.findViewById(R.id.rl_chooseTime).performClick();
        tapRow(popupList(R.id.rv_hour), hour, 0);
        tapRow(popupList(R.id.rv_minute), minute, 0);
        a.findViewById(R.id.rl_choosePills).performClick();
        // Position 0 in the pill popup is one pill, hence pills - 1.
        tapRow(popupList(R.id.rv_recyclerView), pills - 1, 0);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> storedBin(String bin) throws Exception {
        // data is null for a bin with nothing stored, which the emptying and refusal tests check.
        return (Map<String, Object>) post("/medical/getAlarm", Map.of("token", token, "MedicineBox", KIT, "drugBin", bin)).get("data");
    }

    // --- The user scans the kit's QR code; the kit is found by that name, bound over Bluetooth and on the server

    @Test
    public void kitIsBoundByItsQrCode() throws Exception {
        // The name extra is what the kit is bound under on the server.
        ConnectMedicalKitActivity c = open(new Intent(app, ConnectMedicalKitActivity.class).putExtra("name", "Grandma's pills"));
        c.findViewById(R.id.btn_connectionStatus).performClick();
        // The connect button opens the scanner for a result, with request code 12.
        ShadowActivity.IntentForResult scanner = shadowOf(c).getNextStartedActivityForResult();
        assertEquals(12, scanner.requestCode);
        CaptureActivity capture = open(scanner.intent);
        // QrCamera.show hands KIT to the scanner as the decoded code, after which the scanner
        // finishes with its result.
        QrCamera.show(capture, KIT);
        await(capture::isFinishing);
        // Robolectric does not pass results between activities by itself, so the scanner's result
        // intent is delivered to the connect screen by hand.
        shadowOf(c).receiveResult(scanner.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        await(c::isFinishing);
        // By the time the screen has finished, the kit must be bound over Bluetooth and on the
        // server, and the kit screen must have been started with from set.
        assertTrue(kit.isBound());
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(MedicalKitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ConnectMedicalKitActivity", next.getStringExtra("from"));
        assertEquals(KIT, BindDeviceManager.getInstance().getMedicalName(app));
        assertEquals(MAC, BindDeviceManager.getInstance().getMacAddress(app));
        // getAllInfo answers 11.0 while the kit is bound; the unbind test gets -1.0 from the same
        // call.
        assertEquals(11.0, post("/medical/getAllInfo", Map.of("token", token, "MedicineBox", KIT)).get("code"));
    }

    // --- Without a QR code: a 3 s scan offers the kits nearby and the user picks one; a kit another user holds is refused

    @Test
    @SuppressWarnings("unchecked")
    public void kitPickedFromTheScanIsRefusedWhenAnotherUserHoldsIt() throws Exception {
        // A second user binds the kit first, so the first user's attempt is refused by the server.
        String phone = "13800000014";
        post("/user/getRegisterCode", Map.of("phone", phone, "phoneCode", "86"));
        post("/user/register", Map.of("loginName", phone, "password", "secret1", "phoneCode", "86", "sex", 1, "country", "China",
                "valicode", server.store.codes.get(phone)));
        Map<String, Object> d = (Map<String, Object>) post("/user/login", Map.of("loginName", phone, "password", "secret1", "phoneCode", "86")).get("data");
        post("/medical/bind", Map.of("token", d.get("Token"), "userId", d.get("UserId"), "MedicineBox", KIT, "name", "Theirs", "mac", MAC));
        ConnectMedicalKitActivity c = open(new Intent(app, ConnectMedicalKitActivity.class).putExtra("name", "Pills"));
        c.findViewById(R.id.btn_connectionStatus).performClick();
        // Answering the scanner with NO_QR_CODE instead of a code sends the screen to its
        // Bluetooth scan.
        shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("NO_QR_CODE", "NoQRCode"));
        // 3100 ms of looper time passes the 3 s scan, so the popup of found kits is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        RecyclerView list = popupList(R.id.rv_recyclerView);
        // Only the powered PillBox is found, so the list has one row.
        assertEquals(1, list.getAdapter().getItemCount());
        tapRow(list, 0, 0);
        // The refusal shows bind_failed on the button and a toast, and the screen stays open.
        await(() -> c.getString(R.string.bind_failed).equals(text(c, R.id.btn_connectionStatus)));
        assertEquals(c.getString(R.string.this_kit_has_been_bound), ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());
    }

    // --- The kit screen logs in to the kit, sets its clock, uploads the box openings it kept, and shows the bins and next doses

    @Test
    @SuppressWarnings("unchecked")
    public void kitScreenLogsInSyncsAndShowsBinsAndNextDoses() throws Exception {
        // The box is opened before the bind, so the kit keeps this opening until the app asks for
        // it.
        kit.open(4);
        kitBound();
        post("/medical/setAlarm", Map.of("token", token, "userId", userId, "MedicineBox", KIT, "drugBin", "2", "drugName", "Aspirin",
                "imgType", 0, "meal", 1, "alarms", List.of(Map.of("time", "07:05", "pills", "2"))));
        MedicalKitActivity a = open(new Intent(app, MedicalKitActivity.class).putExtra("from", "ConnectMedicalKitActivity"));
        // getMessages returns a non-empty list once the kept opening has been uploaded.
        Check uploaded = () -> !((List<?>) post("/medical/getMessages", Map.of("token", token, "userId", userId, "deviceId", KIT,
                "pageIndex", 0, "pageSize", 10)).get("data")).isEmpty();
        await(uploaded);
        assertEquals(a.getString(R.string.mk_connected), text(a, R.id.tv_connectStatus));
        // By the time the upload is seen, the kit's version v1.0.0 has been stored.
        assertEquals("v1.0.0", BindDeviceManager.getInstance().getPillBoxVersion(app));
        List<String> sent = new ArrayList<>();
        // A frame's command is the text before its first comma, so the kit received bind, login,
        // synctime and requestboxopen in that order.
        for (String f : kit.received()) sent.add(f.substring(0, f.indexOf(',')));
        assertEquals(List.of("bind", "login", "synctime", "requestboxopen"), sent);
        assertEquals(KIT, text(a, R.id.tv_medicalName));
        // The next dose shown is the only stored reminder, bin 2 at 07:05.
        await(() -> "07:05".equals(text(a, R.id.tv_time)));
        // Only bin 2 holds a medicine, so only its icon is selected.
        assertTrue(a.findViewById(R.id.iv_mk_2).isSelected());
        assertFalse(a.findViewById(R.id.iv_mk_1).isSelected());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rv_recyclerView)).getAdapter().getItemCount());
        // A bin holding a medicine opens its reminder screen, with the Activity extra naming the
        // kit screen; an empty bin opens the medicine picker.
        a.findViewById(R.id.rl_mk_2).performClick();
        Intent full = shadowOf(a).getNextStartedActivity();
        assertEquals(AddMedicalAlarmActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("MedicalKitActivity", full.getStringExtra("Activity"));
        a.findViewById(R.id.rl_mk_1).performClick();
        assertEquals(AddMedicalActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // --- A kit that dropped its link is reconnected by the next login; a second login before the link is up loses neither

    @Test
    public void loginWhileTheKitReconnectsReachesTheKit() throws Exception {
        kitBound();
        // off() drops the link, and the service is then seen reporting 100.
        kit.off();
        await(() -> MedicalKitBLEService.MSG_IS_CONNECT == 100);
        // The kit is back on but not yet linked when the logins are posted.
        kit.on();
        CallServiceEvent event = new CallServiceEvent(MAC, accountFrame("login"), BluetoothAdapter.getDefaultAdapter(), token, userId, KIT);
        // The same event is posted twice before the link is up; the test passes once any login
        // frame reaches the kit.
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(event);
        await(() -> kit.received().stream().anyMatch(f -> f.startsWith("login,")));
    }

    // --- "More" shows the kit's firmware; unbinding, once confirmed, frees the kit on the server and over Bluetooth and closes the kit screen

    @Test
    public void kitIsUnboundFromTheMoreScreen() throws Exception {
        kitBound();
        // The MAC and the version are saved so that the more screen has them to show.
        BindDeviceManager.getInstance().saveMacAddress(app, MAC);
        BindDeviceManager.getInstance().savePillBoxVersion(app, "v1.0.0");
        MedicalKitActivity k = open(new Intent(app, MedicalKitActivity.class).putExtra("from", "ConnectMedicalKitActivity"));
        k.findViewById(R.id.rl_more).performClick();
        MedicalKitMoreActivity m = open(shadowOf(k).getNextStartedActivity());
        assertEquals("v1.0.0", text(m, R.id.tv_version));
        m.findViewById(R.id.btn_unBind).performClick();
        // The unbind button asks first; only the dialog's confirm starts the unbind.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogConfirm).performClick();
        await(m::isFinishing);
        assertFalse(kit.isBound());
        assertEquals(m.getString(R.string.unbind_success_mk), ShadowToast.getTextOfLatestToast());
        // Unbinding clears the saved kit name to an empty string, and the server then answers -1.0
        // for the kit.
        assertEquals("", BindDeviceManager.getInstance().getMedicalName(app));
        assertEquals(-1.0, post("/medical/getAllInfo", Map.of("token", token, "MedicineBox", KIT)).get("code"));
        // The kit screen underneath finishes as well.
        await(k::isFinishing);
        // without the kit's link the button stays off
        MedicalKitBLEService.MSG_IS_CONNECT = 100;
        assertFalse(open(new Intent(app, MedicalKitMoreActivity.class)).findViewById(R.id.btn_unBind).isEnabled());
    }

    // --- The kit's messages, ten a page, the next page on load-more

    @Test
    public void kitMessagesArePaged() throws Exception {
        // The kit is bound on the server only, because the message list needs no Bluetooth link.
        assertEquals(11.0, post("/medical/bind", Map.of("token", token, "userId", userId, "MedicineBox", KIT, "name", "Pills", "mac", MAC)).get("code"));
        BindDeviceManager.getInstance().saveMedicalName(app, KIT);
        // Twelve openings with distinct times; the bin cycles as i % 4 + 1, so i = 10 gives bin 3,
        // 11 gives bin 4 and 12 gives bin 1.
        for (int i = 10; i < 22; i++)
            post("/medical/uploadOpenMessage", Map.of("token", token, "userId", userId, "MedicineBox", KIT, "time", "202612161208" + i + "," + (i % 4 + 1)));
        MedicalKitMoreActivity m = open(new Intent(app, MedicalKitMoreActivity.class));
        m.findViewById(R.id.ll_deviceMessage).performClick();
        PillBoxMessageActivity a = open(shadowOf(m).getNextStartedActivity());
        RecyclerView list = a.findViewById(R.id.rv_recyclerView);
        // The first page holds ten of the twelve messages.
        await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 10);
        // Calling the load-more callback directly fetches the next page, which brings the
        // remaining two.
        a.onLoadMoreRequested();
        await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 12);
    }

    // --- An empty bin gets a medicine and its reminders, saved to the kit and then to the server

    @Test
    public void emptyBinGetsAMedicineAndRemindersSavedToTheKitAndServer() throws Exception {
        kitBound();
        // medicalKit "2" picks the bin, which the screen shows as mk_box_2.
        AddMedicalActivity add = open(new Intent(app, AddMedicalActivity.class).putExtra("medicalKit", "2"));
        assertEquals(add.getString(R.string.mk_box_2), text(add, R.id.tv_kitNumber));
        // Choosing vitamin closes the picker and opens the reminder screen with that name.
        add.findViewById(R.id.rl_vitamin).performClick();
        assertTrue(add.isFinishing());
        AddMedicalAlarmActivity a = open(shadowOf(add).getNextStartedActivity());
        assertEquals(a.getString(R.string.vitamin), text(a, R.id.tv_drugName));
        // A new bin has nothing to delete, so the delete row is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.rl_delete).getVisibility());
        // The later reminder is added first; the header shows the time and pills picked last.
        remind(a, 20, 15, 1);
        remind(a, 8, 30, 2);
        assertEquals("08:30", text(a, R.id.tv_time));
        assertEquals("2", text(a, R.id.tv_pills));
        a.findViewById(R.id.tv_afterMeal).performClick();
        RecyclerView list = a.findViewById(R.id.rv_recyclerView);
        // The list holds both reminders.
        assertEquals(2, list.getAdapter().getItemCount());
        a.findViewById(R.id.btn_save).performClick();
        await(a::isFinishing);
        // The kit gets "2,2,0830,2,2015,1", which lines up with meal 2 (after meal), two
        // reminders, then each reminder as hhmm and pills, earliest first even though 20:15 was
        // added first.
        assertEquals("2,2,0830,2,2015,1", kit.alarms().get("2"));
        // The bin is stored on the server in the same order, with imgType 1 for vitamin and meal
        // 2.
        Map<String, Object> bin = storedBin("2");
        assertEquals("Vitamin", bin.get("drugName"));
        assertEquals(1.0, bin.get("imgType"));
        assertEquals(2.0, bin.get("meal"));
        assertEquals(List.of(Map.of("time", "08:30", "pills", "2"), Map.of("time", "20:15", "pills", "1")), bin.get("alarms"));
        assertEquals(a.getString(R.string.mk_save_success), ShadowToast.getTextOfLatestToast());
    }

    // --- A full bin shows its medicine and reminders; its reminders change, or the bin is emptied

    @Test
    public void fullBinShowsItsRemindersAndIsEmptied() throws Exception {
        kitBound();
        // Bin 3 is filled on the server alone, and the reminder screen loads it from there.
        post("/medical/setAlarm", Map.of("token", token, "userId", userId, "MedicineBox", KIT, "drugBin", "3", "drugName", "Omega 3",
                "imgType", 4, "meal", 1, "alarms", List.of(Map.of("time", "07:00", "pills", "1"))));
        Intent intent = new Intent(app, AddMedicalAlarmActivity.class).putExtra("medicalKit", "3").putExtra("Activity", "MedicalKitActivity");
        AddMedicalAlarmActivity a = open(intent);
        RecyclerView list = a.findViewById(R.id.rv_recyclerView);
        // The reminder arrives asynchronously, so the test waits for its row.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Omega 3", text(a, R.id.tv_drugName));
        // meal 1 shows as with-meal.
        assertTrue(a.findViewById(R.id.tv_withMeal).isSelected());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_delete).getVisibility());
        // the pills of a reminder change from its row
        tapRow(list, 0, R.id.ll_choosePills);
        // The pills chooser inside the reminder's row opens the pill popup, where row 2 is 3
        // pills.
        tapRow(popupList(R.id.rv_recyclerView), 2, 0);
        assertEquals("3", rowText(list, 0, R.id.tv_pill));
        a.findViewById(R.id.btn_save).performClick();
        await(a::isFinishing);
        // The kit gets "1,1,0700,3": meal 1, one reminder, 07:00 with the new count of 3.
        assertEquals("1,1,0700,3", kit.alarms().get("3"));

        // The same intent opens a fresh screen, which loads the saved bin again.
        AddMedicalAlarmActivity again = open(intent);
        await(() -> ((RecyclerView) again.findViewById(R.id.rv_recyclerView)).getAdapter().getItemCount() == 1);
        again.findViewById(R.id.rl_delete).performClick();
        // Deleting needs the dialog's confirm; it clears the bin on the kit and on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogConfirm).performClick();
        await(again::isFinishing);
        assertNull(kit.alarms().get("3"));
        assertNull(storedBin("3"));
    }

    // --- the rules the save rests on: a reminder needs a time; nothing is sent without reminders or without the kit;
    // a reminder time is kept once, in order, and a long press drops it; a kit that refuses leaves the server as it was

    @Test
    public void savingNeedsRemindersAndTheKit() throws Exception {
        // Coming from the medicine picker, the name is taken from the DrugName extra.
        Intent intent = new Intent(app, AddMedicalAlarmActivity.class).putExtra("medicalKit", "1").putExtra("DrugName", "Aspirin")
                .putExtra("Activity", "AddMedicalActivity");
        AddMedicalAlarmActivity a = open(intent);
        assertEquals("Aspirin", text(a, R.id.tv_drugName));
        // Picking pills before any time adds no row and only shows mk_add_alarm_first.
        a.findViewById(R.id.rl_choosePills).performClick();
        tapRow(popupList(R.id.rv_recyclerView), 0, 0);
        RecyclerView list = a.findViewById(R.id.rv_recyclerView);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(a.getString(R.string.mk_add_alarm_first), ShadowToast.getTextOfLatestToast());
        // Saving with no reminder shows the same toast.
        a.findViewById(R.id.btn_save).performClick();
        assertEquals(a.getString(R.string.mk_add_alarm_first), ShadowToast.getTextOfLatestToast());
        // 12:00 is picked twice: the second pick changes that row's pills to 4 instead of adding a
        // row, and 09:00 sorts before it, giving 09:00 then 12:00.
        remind(a, 12, 0, 1);
        remind(a, 9, 0, 1);
        remind(a, 12, 0, 4);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("09:00", rowText(list, 0, R.id.tv_time));
        assertEquals("4", rowText(list, 1, R.id.tv_pill));
        // A long press removes the 09:00 row.
        row(list, 0).performLongClick();
        assertEquals(1, list.getAdapter().getItemCount());
        // With no kit link, the save stops at a toast and no frame is written.
        a.findViewById(R.id.btn_save).performClick();
        assertEquals(a.getString(R.string.bluetooth_is_disconnected), ShadowToast.getTextOfLatestToast());
        assertTrue(kit.received().isEmpty());

        kitBound();
        // The one-argument event sends an unbind frame, after which the kit is no longer bound to
        // this user.
        EventBus.getDefault().post(new CallServiceEvent(accountFrame("unbind")));
        await(() -> !kit.isBound());
        // The kit refuses the alarm frame, so the save fails, the screen stays open and the server
        // still has nothing for bin 1.
        a.findViewById(R.id.btn_save).performClick();
        await(() -> a.getString(R.string.mk_save_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertNull(storedBin("1"));
    }

    // --- The user's watches, the one paired with the kit ticked; tapping another pairs it

    @Test
    public void bindWatchListsTheUsersWatchesAndPairsOne() throws Exception {
        // Two watches of type 3 and one of type 1; only the two of type 3 appear in the list
        // below.
        watch("864000000000131", 3, "Grandpa");
        watch("864000000000132", 3, "Grandma");
        watch("864000000000133", 1, "Old tracker");
        assertEquals(11.0, post("/medical/bind", Map.of("token", token, "userId", userId, "MedicineBox", KIT, "name", "Pills", "mac", MAC)).get("code"));
        BindDeviceManager.getInstance().saveMedicalName(app, KIT);
        // The kit is paired with the first watch, so that row starts ticked.
        post("/medical/bindWatch", Map.of("token", token, "DeviceId", "864000000000131", "MedicineBox", KIT));
        PillBoxBindWatchActivity a = open(new Intent(app, PillBoxBindWatchActivity.class));
        RecyclerView list = a.findViewById(R.id.rv_recyclerView);
        // The adapter is set only after the watches arrive, hence the null check.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertTrue(ticked(list, 0));
        assertFalse(ticked(list, 1));
        assertEquals("Grandma", rowText(list, 1, R.id.tv_deviceName));
        // The adapter is kept so the wait can tell when a new one has been set after pairing.
        RecyclerView.Adapter<?> before = list.getAdapter();
        tapRow(list, 1, R.id.rl_choose);
        // The pairing is done once the toast shows, a new adapter is in place and row 1 is ticked.
        await(() -> a.getString(R.string.bind_success).equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter() != before && ticked(list, 1));
        assertFalse(ticked(list, 0));
        // The server now holds the second watch as the first paired entry.
        assertEquals("864000000000132", ((Map<?, ?>) ((List<?>) post("/medical/getBindWatch", Map.of("token", token, "MedicineBox", KIT)).get("data")).get(0)).get("deviceId"));
    }

    private static boolean ticked(RecyclerView list, int position) {
        // A row counts as ticked when iv_choose is in the selected state.
        return row(list, position).findViewById(R.id.iv_choose).isSelected();
    }

    /** a watch that has reported, bound to the user as its administrator */
    private void watch(String imei, int deviceType, String name) throws Exception {
        // The watch first reports a position with its type, then is bound to the user in two
        // steps.
        Map<String, Object> report = new HashMap<>(Map.of("imei", imei, "lat", 39.9, "lng", 116.4, "deviceType", deviceType));
        post("/stub/device/report", report);
        post("/device/bindStep1", Map.of("token", token, "deviceId", imei, "userId", userId, "relationName", "son"));
        post("/device/bindStep2", Map.of("token", token, "deviceId", imei, "userId", userId, "simPhone", "13900000000", "deviceName", name, "timeStamp", "28800"));
    }

    // --- The kit reports a box opened; the BLE service uploads it in the background and it becomes a kit message

    @Test
    @SuppressWarnings("unchecked")
    public void boxOpenedIsUploadedInTheBackground() throws Exception {
        kitBound();
        // Bin 3 is opened after the bind with no screen open, so the upload can only come from the
        // service.
        kit.open(3);
        Check uploaded = () -> !((List<?>) post("/medical/getMessages", Map.of("token", token, "userId", userId, "deviceId", KIT,
                "pageIndex", 0, "pageSize", 10)).get("data")).isEmpty();
        await(uploaded);
        Map<String, Object> m = ((List<Map<String, Object>>) post("/medical/getMessages", Map.of("token", token, "userId", userId,
                "deviceId", KIT, "pageIndex", 0, "pageSize", 10)).get("data")).get(0);
        // The upload becomes a message naming bin 3.
        assertEquals("Bin 3 of the pill box was opened", m.get("MsgData"));
    }

    // --- The upgrade screen offers the server's newer firmware; the kit is switched into its bootloader over Bluetooth,
    // found as "DfuTarg" and takes the firmware through the Secure DFU; then the app returns to its main screen

    @Test
    public void kitTakesTheNewFirmwareFromTheUpgradeScreen() throws Exception {
        kitBound();
        // The saved v1.0.0 is what the upgrade screen shows before the upgrade.
        BindDeviceManager.getInstance().savePillBoxVersion(app, "v1.0.0");
        MedicalKitMoreActivity m = open(new Intent(app, MedicalKitMoreActivity.class));
        m.findViewById(R.id.ll_pillBoxUpdate).performClick();
        PillBoxUpgradeActivity a = open(shadowOf(m).getNextStartedActivity());
        // The upgrade button is enabled once the newer firmware is ready.
        await(() -> a.findViewById(R.id.btn_upgrade).isEnabled());
        assertEquals("v1.0.0", text(a, R.id.tv_progress));
        assertEquals(View.GONE, a.findViewById(R.id.tv_versionTips).getVisibility());
        a.findViewById(R.id.btn_upgrade).performClick();
        // Robolectric records a started service without running it, so the test waits for the
        // start and then builds DfuService from that intent itself.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DfuService.class.getName(), start.getComponent().getClassName());
        // create() followed by startCommand runs the transfer, with start id 1.
        ServiceController<DfuService> dfu = Robolectric.buildService(DfuService.class, start).create().startCommand(0, 1);
        // The upgrade screen finishes after the transfer, which leaves the kit at v1.1.0.
        await(a::isFinishing);
        dfu.destroy();
        assertEquals("v1.1.0", kit.version());
        assertEquals("100%", text(a, R.id.tv_progress));
        assertEquals(a.getString(R.string.upgrade_completed), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // the rebooted kit drops the kit service's link too: the kit screen finds it again and logs in to the new firmware
        MedicalKitActivity k = open(new Intent(app, MedicalKitActivity.class).putExtra("from", "ExternalFragment"));
        // After the reboot, opening the kit screen links up again, and the stored version becomes
        // v1.1.0.
        await(() -> k.getString(R.string.mk_connected).equals(text(k, R.id.tv_connectStatus)));
        assertEquals("v1.1.0", BindDeviceManager.getInstance().getPillBoxVersion(app));
        PillBoxUpgradeActivity again = open(new Intent(app, PillBoxUpgradeActivity.class));
        // With the kit up to date, the version tip shows and the upgrade button stays disabled.
        await(() -> again.findViewById(R.id.tv_versionTips).getVisibility() == View.VISIBLE);
        assertFalse(again.findViewById(R.id.btn_upgrade).isEnabled());
    }

    // --- The firmware notification, tapped with no extras, rebuilds the kit's more screen with the upgrade screen on top

    @Test
    public void firmwareNotificationWithoutExtrasOpensTheUpgradeScreen() {
        // Opened without extras, the notification screen finishes at once and starts both the
        // upgrade screen and the more screen.
        NotificationActivity n = open(new Intent(app, NotificationActivity.class));
        assertTrue(n.isFinishing());
        assertEquals(PillBoxUpgradeActivity.class.getName(), shadowOf(n).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MedicalKitMoreActivity.class.getName(), shadowOf(n).getNextStartedActivity().getComponent().getClassName());
    }

    // --- The kit connecting while the upgrade screen is open, before any firmware is downloaded, starts no upload

    @Test
    public void kitConnectingBeforeAnyDownloadStartsNoUpload() throws Exception {
        // The upgrade screen is already open when the kit connects, so it sees the connection
        // while it holds no firmware.
        PillBoxUpgradeActivity a = open(new Intent(app, PillBoxUpgradeActivity.class));
        kitBound();
        // Every EventBus log entry must be below error level, so an exception in a subscriber
        // handling the connection would fail the test here.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("EventBus")) assertTrue(l.msg, l.type != Log.ERROR);
        // No DFU service has been started.
        assertNull(shadowOf(app).peekNextStartedService());
        assertFalse(a.isFinishing());
    }
}
