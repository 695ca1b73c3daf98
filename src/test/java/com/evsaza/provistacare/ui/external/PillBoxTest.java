package com.evsaza.provistacare.ui.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.dfu.DfuBaseService;
import com.evsaza.provistacare.dfu.DfuProgressListener;
import com.evsaza.provistacare.dfu.DfuProgressListenerAdapter;
import com.evsaza.provistacare.dfu.DfuServiceInitiator;
import com.evsaza.provistacare.dfu.DfuServiceListenerHelper;
import com.evsaza.provistacare.receiver.CallServiceEvent;
import com.evsaza.provistacare.ui.external.activity.AddMedicalActivity;
import com.evsaza.provistacare.ui.external.activity.AddMedicalAlarmActivity;
import com.evsaza.provistacare.ui.external.activity.PillBoxBindWatchActivity;
import com.evsaza.provistacare.ui.external.service.MedicalKitBLEService;
import com.evsaza.provistacare.utils.CRC16Util;
import com.evsaza.provistacare.utils.EncryptUtils;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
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
import stub.server.StubServer;

/** The pill box (jobs J23, J24, J27, J29) with the Bluetooth stand-in kit, the kit's BLE service and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PillBoxTest {
    private static final String PHONE = "13800000013", KIT = "Provista_Pill_Box_0013", MAC = "D0:00:00:00:00:13";
    private StubServer server;
    private Application app;
    private String token, userId;
    private PillBox kit;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private ServiceController<MedicalKitBLEService> service;

    @Before
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("okhttputils.redirect", server.url());
        app = RuntimeEnvironment.getApplication();
        post("/user/getRegisterCode", Map.of("phone", PHONE, "phoneCode", "86"));
        post("/user/register", Map.of("loginName", PHONE, "password", "secret1", "phoneCode", "86", "sex", 1, "country", "China",
                "valicode", server.store.codes.get(PHONE)));
        Map<String, Object> d = (Map<String, Object>) post("/user/login", Map.of("loginName", PHONE, "password", "secret1", "phoneCode", "86")).get("data");
        token = (String) d.get("Token");
        userId = (String) d.get("UserId");
        LoginManager.getInstance().saveUserInfo(app, PHONE, "China", "secret1", "86", token, userId, (String) d.get("UserName"));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        kit = new PillBox(KIT, MAC).on();
        service = Robolectric.buildService(MedicalKitBLEService.class).create();
    }

    @After
    public void stop() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        kit.off();
        service.destroy();
        MedicalKitBLEService.MSG_IS_CONNECT = 100;
        server.stop();
    }

    // --- helpers

    @SuppressWarnings("unchecked")
    private Map<String, Object> post(String path, Object body) throws Exception {
        Request r = new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body))).build();
        try (Response resp = new OkHttpClient().newCall(r).execute()) {
            return new Gson().fromJson(resp.body().string(), Map.class);
        }
    }

    /** the kit bound to the user on the server and over Bluetooth, with the frame ConnectMedicalKitActivity sends */
    private void kitBound() throws Exception {
        assertEquals(11.0, post("/medical/bind", Map.of("token", token, "userId", userId, "MedicineBox", KIT, "name", "Grandma's pills", "mac", MAC)).get("code"));
        BindDeviceManager.getInstance().saveMedicalName(app, KIT);
        String md5 = EncryptUtils.encryptMD5ToString("86" + LoginManager.getInstance().getUserName(app)).toLowerCase(), bind = "bind," + md5 + ",";
        EventBus.getDefault().post(new CallServiceEvent(MAC, bind + CRC16Util.CRC_XModem(bind.getBytes()) + ".",
                BluetoothAdapter.getDefaultAdapter(), token, userId, KIT));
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
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private interface Check {
        boolean ok() throws Exception;
    }

    private static void await(Check done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.ok()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(5);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** a row of a list, laid out as the screen would */
    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    /** taps a row (or a view in it) of a list */
    private static void tapRow(RecyclerView rv, int position, int childId) {
        View row = row(rv, position);
        (childId == 0 ? row : row.findViewById(childId)).performClick();
    }

    private RecyclerView popupList(int id) {
        PopupWindow w = shadowOf(app).getLatestPopupWindow();
        return w.getContentView().findViewById(id);
    }

    /** picks a time in the time popup and a pill count in the pills popup */
    private void remind(AddMedicalAlarmActivity a, int hour, int minute, int pills) {
        a.findViewById(R.id.rl_chooseTime).performClick();
        tapRow(popupList(R.id.rv_hour), hour, 0);
        tapRow(popupList(R.id.rv_minute), minute, 0);
        a.findViewById(R.id.rl_choosePills).performClick();
        tapRow(popupList(R.id.rv_recyclerView), pills - 1, 0);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> storedBin(String bin) throws Exception {
        return (Map<String, Object>) post("/medical/getAlarm", Map.of("token", token, "MedicineBox", KIT, "drugBin", bin)).get("data");
    }

    // --- J23, J24: an empty bin gets a medicine and its reminders, saved to the kit and then to the server

    @Test
    public void emptyBinGetsAMedicineAndRemindersSavedToTheKitAndServer() throws Exception {
        kitBound();
        AddMedicalActivity add = open(new Intent(app, AddMedicalActivity.class).putExtra("medicalKit", "2"));
        assertEquals(add.getString(R.string.mk_box_2), text(add, R.id.tv_kitNumber));
        add.findViewById(R.id.rl_vitamin).performClick();
        assertTrue(add.isFinishing());
        AddMedicalAlarmActivity a = open(shadowOf(add).getNextStartedActivity());
        assertEquals(a.getString(R.string.vitamin), text(a, R.id.tv_drugName));
        assertEquals(View.GONE, a.findViewById(R.id.rl_delete).getVisibility());
        remind(a, 20, 15, 1);
        remind(a, 8, 30, 2);
        assertEquals("08:30", text(a, R.id.tv_time));
        assertEquals("2", text(a, R.id.tv_pills));
        a.findViewById(R.id.tv_afterMeal).performClick();
        RecyclerView list = a.findViewById(R.id.rv_recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        a.findViewById(R.id.btn_save).performClick();
        await(a::isFinishing);
        assertEquals("2,2,0830,2,2015,1", kit.alarms().get("2"));
        Map<String, Object> bin = storedBin("2");
        assertEquals("Vitamin", bin.get("drugName"));
        assertEquals(1.0, bin.get("imgType"));
        assertEquals(2.0, bin.get("meal"));
        assertEquals(List.of(Map.of("time", "08:30", "pills", "2"), Map.of("time", "20:15", "pills", "1")), bin.get("alarms"));
        assertEquals(a.getString(R.string.mk_save_success), ShadowToast.getTextOfLatestToast());
    }

    // --- J23, J24: a full bin shows its medicine and reminders; its reminders change, or the bin is emptied

    @Test
    public void fullBinShowsItsRemindersAndIsEmptied() throws Exception {
        kitBound();
        post("/medical/setAlarm", Map.of("token", token, "userId", userId, "MedicineBox", KIT, "drugBin", "3", "drugName", "Omega 3",
                "imgType", 4, "meal", 1, "alarms", List.of(Map.of("time", "07:00", "pills", "1"))));
        Intent intent = new Intent(app, AddMedicalAlarmActivity.class).putExtra("medicalKit", "3").putExtra("Activity", "MedicalKitActivity");
        AddMedicalAlarmActivity a = open(intent);
        RecyclerView list = a.findViewById(R.id.rv_recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Omega 3", text(a, R.id.tv_drugName));
        assertTrue(a.findViewById(R.id.tv_withMeal).isSelected());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_delete).getVisibility());
        // the pills of a reminder change from its row
        tapRow(list, 0, R.id.ll_choosePills);
        tapRow(popupList(R.id.rv_recyclerView), 2, 0);
        assertEquals("3", rowText(list, 0, R.id.tv_pill));
        a.findViewById(R.id.btn_save).performClick();
        await(a::isFinishing);
        assertEquals("1,1,0700,3", kit.alarms().get("3"));

        AddMedicalAlarmActivity again = open(intent);
        await(() -> ((RecyclerView) again.findViewById(R.id.rv_recyclerView)).getAdapter().getItemCount() == 1);
        again.findViewById(R.id.rl_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogConfirm).performClick();
        await(again::isFinishing);
        assertNull(kit.alarms().get("3"));
        assertNull(storedBin("3"));
    }

    // --- the rules the save rests on: a reminder needs a time; nothing is sent without reminders or without the kit;
    // a reminder time is kept once, in order, and a long press drops it; a kit that refuses leaves the server as it was

    @Test
    public void savingNeedsRemindersAndTheKit() throws Exception {
        Intent intent = new Intent(app, AddMedicalAlarmActivity.class).putExtra("medicalKit", "1").putExtra("DrugName", "Aspirin")
                .putExtra("Activity", "AddMedicalActivity");
        AddMedicalAlarmActivity a = open(intent);
        assertEquals("Aspirin", text(a, R.id.tv_drugName));
        a.findViewById(R.id.rl_choosePills).performClick();
        tapRow(popupList(R.id.rv_recyclerView), 0, 0);
        RecyclerView list = a.findViewById(R.id.rv_recyclerView);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(a.getString(R.string.mk_add_alarm_first), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btn_save).performClick();
        assertEquals(a.getString(R.string.mk_add_alarm_first), ShadowToast.getTextOfLatestToast());
        remind(a, 12, 0, 1);
        remind(a, 9, 0, 1);
        remind(a, 12, 0, 4);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("09:00", rowText(list, 0, R.id.tv_time));
        assertEquals("4", rowText(list, 1, R.id.tv_pill));
        row(list, 0).performLongClick();
        assertEquals(1, list.getAdapter().getItemCount());
        a.findViewById(R.id.btn_save).performClick();
        assertEquals(a.getString(R.string.bluetooth_is_disconnected), ShadowToast.getTextOfLatestToast());
        assertTrue(kit.received().isEmpty());

        kitBound();
        String unbind = "unbind," + EncryptUtils.encryptMD5ToString("86" + LoginManager.getInstance().getUserName(app)).toLowerCase() + ",";
        EventBus.getDefault().post(new CallServiceEvent(unbind + CRC16Util.CRC_XModem(unbind.getBytes()) + "."));
        await(() -> !kit.isBound());
        a.findViewById(R.id.btn_save).performClick();
        await(() -> a.getString(R.string.mk_save_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertNull(storedBin("1"));
    }

    // --- J27: the user's watches, the one paired with the kit ticked; tapping another pairs it

    @Test
    public void bindWatchListsTheUsersWatchesAndPairsOne() throws Exception {
        watch("864000000000131", 3, "Grandpa");
        watch("864000000000132", 3, "Grandma");
        watch("864000000000133", 1, "Old tracker");
        assertEquals(11.0, post("/medical/bind", Map.of("token", token, "userId", userId, "MedicineBox", KIT, "name", "Pills", "mac", MAC)).get("code"));
        BindDeviceManager.getInstance().saveMedicalName(app, KIT);
        post("/medical/bindWatch", Map.of("token", token, "DeviceId", "864000000000131", "MedicineBox", KIT));
        PillBoxBindWatchActivity a = open(new Intent(app, PillBoxBindWatchActivity.class));
        RecyclerView list = a.findViewById(R.id.rv_recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertTrue(ticked(list, 0));
        assertFalse(ticked(list, 1));
        assertEquals("Grandma", rowText(list, 1, R.id.tv_deviceName));
        RecyclerView.Adapter<?> before = list.getAdapter();
        tapRow(list, 1, R.id.rl_choose);
        await(() -> a.getString(R.string.bind_success).equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter() != before && ticked(list, 1));
        assertFalse(ticked(list, 0));
        assertEquals("864000000000132", ((Map<?, ?>) ((List<?>) post("/medical/getBindWatch", Map.of("token", token, "MedicineBox", KIT)).get("data")).get(0)).get("deviceId"));
    }

    private static boolean ticked(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.iv_choose).isSelected();
    }

    /** a watch that has reported, bound to the user as its administrator */
    private void watch(String imei, int deviceType, String name) throws Exception {
        Map<String, Object> report = new HashMap<>(Map.of("imei", imei, "lat", 39.9, "lng", 116.4, "deviceType", deviceType));
        post("/stub/device/report", report);
        post("/device/bindStep1", Map.of("token", token, "deviceId", imei, "userId", userId, "relationName", "son"));
        post("/device/bindStep2", Map.of("token", token, "deviceId", imei, "userId", userId, "simPhone", "13900000000", "deviceName", name, "timeStamp", "28800"));
    }

    // --- J29: the kit reports a box opened; the BLE service uploads it in the background and it becomes a kit message

    @Test
    @SuppressWarnings("unchecked")
    public void boxOpenedIsUploadedInTheBackground() throws Exception {
        kitBound();
        kit.open(3);
        Check uploaded = () -> !((List<?>) post("/medical/getMessages", Map.of("token", token, "userId", userId, "deviceId", KIT,
                "pageIndex", 0, "pageSize", 10)).get("data")).isEmpty();
        await(uploaded);
        Map<String, Object> m = ((List<Map<String, Object>>) post("/medical/getMessages", Map.of("token", token, "userId", userId,
                "deviceId", KIT, "pageIndex", 0, "pageSize", 10)).get("data")).get(0);
        assertEquals("Bin 3 of the pill box was opened", m.get("MsgData"));
    }

    // --- J28 up to the screen (PillBoxUpgradeActivity waits for MainActivity to compile): the server's firmware, the kit
    // switched into its bootloader over Bluetooth, a scan for "DfuTarg", then the Secure DFU run by a DfuBaseService

    /** DfuService as the app declares it, but opening a screen that compiles now from its notification */
    public static class UpgradeService extends DfuBaseService {
        @Override
        protected Class<? extends Activity> getNotificationTarget() {
            return AddMedicalActivity.class;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void kitTakesTheNewFirmwareThroughItsBootloader() throws Exception {
        kitBound();
        Map<String, Object> up = (Map<String, Object>) post("/medical/upgrade", Map.of("token", token)).get("data");
        assertEquals("v1.1.0", up.get("versions"));
        File zip = File.createTempFile("Pill_Box_", ".zip");
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url((String) up.get("path")).build()).execute()) {
            Files.write(zip.toPath(), r.body().bytes());
        }
        EventBus.getDefault().post(new CallServiceEvent("pillBox_DFU"));
        String[] target = {null};
        BluetoothAdapter.LeScanCallback scan = (d, rssi, record) -> {
            if ("DfuTarg".equals(d.getName())) target[0] = d.getAddress();
        };
        BluetoothAdapter.getDefaultAdapter().startLeScan(scan);
        await(() -> target[0] != null);
        BluetoothAdapter.getDefaultAdapter().stopLeScan(scan);
        assertEquals(100, MedicalKitBLEService.MSG_IS_CONNECT);

        List<Integer> percents = new ArrayList<>();
        List<String> steps = new ArrayList<>();
        DfuProgressListener listener = new DfuProgressListenerAdapter() {
            @Override
            public void onProgressChanged(String address, int percent, float speed, float avgSpeed, int part, int parts) {
                percents.add(percent);
            }

            @Override
            public void onDfuCompleted(String address) {
                steps.add("completed " + address);
            }

            @Override
            public void onError(String address, int error, int errorType, String message) {
                steps.add("error " + message);
            }
        };
        DfuServiceListenerHelper.registerProgressListener(app, listener);
        new DfuServiceInitiator(target[0]).setDeviceName("DfuTarg").setKeepBond(false).setForceDfu(false)
                .setPacketsReceiptNotificationsEnabled(false).setPacketsReceiptNotificationsValue(12)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true).setZip(zip.getPath()).start(app, UpgradeService.class);
        ServiceController<UpgradeService> dfu = Robolectric.buildService(UpgradeService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        await(() -> !steps.isEmpty());
        DfuServiceListenerHelper.unregisterProgressListener(app, listener);
        dfu.destroy();
        assertEquals(List.of("completed " + target[0]), steps);
        assertEquals(100, (int) percents.get(percents.size() - 1));
        assertEquals("v1.1.0", kit.version());
    }
}
