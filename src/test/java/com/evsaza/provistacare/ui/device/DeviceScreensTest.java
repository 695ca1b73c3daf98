/*
 * Runs the device tab's settings screens end to end against a local StubServer. Each test binds
 * watches through the server's HTTP API, opens a screen with Robolectric, drives its widgets, and
 * then reads back what the server stored. start points the app's requests at the server and logs
 * in a new user, keeping the token and user id that bind, setting and the tests' own posts reuse.
 * A screen that another screen opens is built by hand from the queued intent, and results are
 * passed back with receiveResult. Calendars supplies the calendar rows for the sync test.
 */
package com.evsaza.provistacare.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.Manager.PushManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.CustomDialog;
import com.evsaza.provistacare.ui.device.activity.AddTravelActivity;
import com.evsaza.provistacare.ui.device.activity.ClassModeActivity;
import com.evsaza.provistacare.ui.device.activity.DevicePasswordSettingActivity;
import com.evsaza.provistacare.ui.device.activity.EditDeviceActivity;
import com.evsaza.provistacare.ui.device.activity.EditTravelActivity;
import com.evsaza.provistacare.ui.device.activity.RewardActivity;
import com.evsaza.provistacare.ui.device.activity.SetTravelRepeatActivity;
import com.evsaza.provistacare.ui.device.activity.SetWeekDayActivity;
import com.evsaza.provistacare.ui.device.activity.SyncGoogleActivity;
import com.evsaza.provistacare.ui.device.activity.TimerSwitchActivity;
import com.evsaza.provistacare.ui.device.activity.TravelCalendarActivity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

/** The device tab's first screens and their header against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    /**
     * These three IMEIs are bound in the tests as device types 3, 4 and 2.
     */
    private static final String WATCH = "864000000000010", KID_WATCH = "864000000000040", OLD_WATCH = "864000000000020";
    private StubServer server;
    private Application app;
    private String token, userId;

    @Before
    public void start() throws Exception {
        // Port 0 lets the server pick a free port; url() then gives its address for both the app
        // and the test's own calls.
        server = StubServer.start(0);
        // This is set before any screen starts, so the app's requests go to this server.
        System.setProperty("okhttputils.redirect", server.url());
        app = RuntimeEnvironment.getApplication();
        logIn("13800000010");
    }

    @After
    public void stop() {
        // A new server is started for every test, so no stored data carries over between tests.
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> post(String path, Map<String, ?> body) throws Exception {
        Request r = new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body))).build();
        // try-with-resources closes the response even when reading or parsing the body fails.
        try (Response resp = new OkHttpClient().newCall(r).execute()) {
            return new Gson().fromJson(resp.body().string(), Map.class);
        }
    }

    @SuppressWarnings("unchecked")
    private void logIn(String phone) throws Exception {
        post("/user/getRegisterCode", Map.of("phone", phone));
        post("/user/register", Map.of("loginName", phone, "password", "secret1", "phoneCode", "86", "sex", 1, "country", "China",
                "valicode", server.store.codes.get(phone)));
        Map<String, Object> d = (Map<String, Object>) post("/user/login", Map.of("loginName", phone, "password", "secret1", "phoneCode", "86")).get("data");
        token = (String) d.get("Token");
        userId = (String) d.get("UserId");
        LoginManager.getInstance().saveUserInfo(app, phone, "China", "secret1", "86", token, userId, (String) d.get("UserName"));
    }

    /** the watch reports itself online and the user binds it as its first (super) administrator, then picks it */
    private void bind(String imei, int type, String name) throws Exception {
        // The report tells the server the watch's type, version, online flag and battery before it
        // is bound.
        post("/stub/device/report", Map.of("imei", imei, "deviceType", type, "versionNo", "V52", "online", true, "battery", 80));
        post("/device/bindStep1", Map.of("token", token, "userId", userId, "deviceId", imei, "relationName", "Dad"));
        post("/device/bindStep2", Map.of("token", token, "userId", userId, "deviceId", imei, "simPhone", "13900000000",
                "deviceName", name, "timeStamp", 28800));
        // Saving the id makes this watch the chosen one, so a test that binds several ends with
        // the last one chosen.
        BindDeviceManager.getInstance().saveDeviceId(app, imei);
        BindDeviceManager.getInstance().saveUserType(app, 1);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> setting(String imei) throws Exception {
        Map<String, Object> d = (Map<String, Object>) post("/device/getDeviceInfo", Map.of("token", token, "deviceId", imei)).get("data");
        return (Map<String, Object>) d.get("DeviceSetting");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to ten seconds, idling the main looper before each check so posted callbacks
     * can run, and fails with "timed out" after the deadline. The 10 ms sleep gives other threads
     * time between checks.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
        }
    }

    private String toast() {
        // Returns null when no toast has appeared yet, instead of failing on toString.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** lays a list out at phone size and answers its rows */
    private static List<View> rows(RecyclerView list) {
        View root = list.getRootView();
        // Measuring and laying out the root at 480x1600 makes the RecyclerView create its child
        // rows; before that there is nothing to click. Only rows that fit on screen are returned.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** taps the time text, sets the picker it opens and confirms */
    private static void pickTime(AppCompatActivity a, int id, int hour, int minute) {
        a.findViewById(id).performClick();
        // The picker is a dialog fragment tagged "hour_minute". Idling commits its show, so
        // getView is not null on the next line.
        idle();
        View picker = a.getSupportFragmentManager().findFragmentByTag("hour_minute").getView();
        ((NumberPicker) picker.findViewById(R.id.np_hour)).setValue(hour);
        ((NumberPicker) picker.findViewById(R.id.np_minute)).setValue(minute);
        picker.findViewById(R.id.tv_timePickerSure).performClick();
        idle();
    }

    /** starts the screen another one asked for with its intent, the way the system would */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // peek leaves the intent queued, unlike getNextStartedActivity, so a later check can still
        // read it.
        Intent next = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building with the queued intent passes its extras to the new screen.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private void confirmDialog() throws InterruptedException {
        // Waits until a CustomDialog is the latest dialog and is showing before tapping confirm.
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogConfirm).performClick();
    }

    @Test
    public void addAReminderThenSeeEditAndDeleteItOnTheCalendar() throws Exception {
        bind(WATCH, 3, "Grandma");
        AddTravelActivity add = Robolectric.buildActivity(AddTravelActivity.class).setup().get();
        await(() -> text(add, R.id.tv_nickNameAndIsOnline).startsWith("Grandma"));
        add.findViewById(R.id.rl_save).performClick();
        // Saving with empty reminder text is refused with a toast, before any request is made.
        assertEquals(app.getString(R.string.please_enter_a_reminder), toast());
        ((EditText) add.findViewById(R.id.et_remindContent)).setText("Swimming");
        add.findViewById(R.id.ll_repeatLayout).performClick();
        ShadowActivity.IntentForResult forRepeat = shadowOf(add).getNextStartedActivityForResult();
        // A new reminder hands the repeat screen type 0.
        assertEquals(0, forRepeat.intent.getIntExtra("repeatType", -1));
        SetTravelRepeatActivity repeat = Robolectric.buildActivity(SetTravelRepeatActivity.class, forRepeat.intent).setup().get();
        // The second repeat row closes the screen at once with its choice, which the label below
        // reads as every week.
        repeat.findViewById(R.id.rl_repeat2).performClick();
        assertTrue(repeat.isFinishing());
        // The repeat screen's result is handed back by hand, because the two activities were built
        // separately.
        shadowOf(add).receiveResult(forRepeat.intent, shadowOf(repeat).getResultCode(), shadowOf(repeat).getResultIntent());
        assertEquals(app.getString(R.string.every_week), text(add, R.id.tv_isRepeat));
        add.findViewById(R.id.rl_save).performClick();
        await(add::isFinishing);
        assertEquals(app.getString(R.string.set_up_success), toast());

        TravelCalendarActivity calendar = Robolectric.buildActivity(TravelCalendarActivity.class).setup().get();
        RecyclerView list = calendar.findViewById(R.id.rv_recyclerView);
        // Waits until the list is visible and holds the one saved reminder.
        await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
        View row = rows(list).get(0);
        assertEquals("Swimming", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(app.getString(R.string.every_week), ((TextView) row.findViewById(R.id.tv_repeat)).getText().toString());

        row.performClick();
        EditTravelActivity edit = follow(calendar, EditTravelActivity.class);
        assertEquals("Swimming", text(edit, R.id.et_remindContent));
        ((EditText) edit.findViewById(R.id.et_remindContent)).setText("Swimming lesson");
        // The switch makes the reminder all-day, which the time column shows after the reload.
        edit.findViewById(R.id.iv_switch).performClick();
        edit.findViewById(R.id.btn_save).performClick();
        await(edit::isFinishing);
        // Calling onNotiyIsOnline(null) is what makes the list show the edited reminder here.
        calendar.onNotiyIsOnline(null);
        await(() -> list.getAdapter().getItemCount() == 1
                && "Swimming lesson".equals(((TextView) rows(list).get(0).findViewById(R.id.tv_name)).getText().toString()));
        assertEquals(app.getString(R.string.device_all_day), ((TextView) rows(list).get(0).findViewById(R.id.tv_time)).getText().toString());

        // A long press asks for confirmation in a dialog before the reminder is deleted.
        rows(list).get(0).performLongClick();
        confirmDialog();
        // Once its last item is deleted, the list becomes INVISIBLE rather than GONE.
        await(() -> list.getVisibility() == View.INVISIBLE);
        assertEquals(app.getString(R.string.delete_successful), toast());
    }

    @Test
    public void classModeChecksTheOrderOfItsTimesAndSavesTheDays() throws Exception {
        bind(KID_WATCH, 4, "Tom");
        ClassModeActivity mode = Robolectric.buildActivity(ClassModeActivity.class).setup().get();
        // A new setting shows working days by default and no times.
        await(() -> app.getString(R.string.working_day).equals(text(mode, R.id.tv_workDay)));
        assertEquals(app.getString(R.string.not_set), text(mode, R.id.tv_mStart));
        mode.findViewById(R.id.rl_save).performClick();
        // Saving with no times set is refused with a toast.
        assertEquals(app.getString(R.string.please_choose_time), toast());

        pickTime(mode, R.id.tv_mStart, 8, 0);
        pickTime(mode, R.id.tv_mEnd, 12, 30);
        pickTime(mode, R.id.tv_aStart, 12, 0);
        pickTime(mode, R.id.tv_aEnd, 17, 0);
        mode.findViewById(R.id.rl_save).performClick();
        // An afternoon start of 12:00 before a morning end of 12:30 is refused with reminder 4.
        assertEquals(app.getString(R.string.class_mode_reminder_4), toast());
        // Moving the morning end to 11:30 puts the times in order, so the save further down
        // succeeds.
        pickTime(mode, R.id.tv_mEnd, 11, 30);

        mode.findViewById(R.id.ll_repeatLayout).performClick();
        ShadowActivity.IntentForResult forDays = shadowOf(mode).getNextStartedActivityForResult();
        SetWeekDayActivity days = Robolectric.buildActivity(SetWeekDayActivity.class, forDays.intent).setup().get();
        // Days are a seven-character string of 1s and 0s. By default the fifth day is selected and
        // the sixth is not.
        assertTrue(days.findViewById(R.id.iv_weekday5).isSelected());
        assertFalse(days.findViewById(R.id.iv_weekday6).isSelected());
        days.findViewById(R.id.rl_weekday6).performClick();
        days.findViewById(R.id.btn_save).performClick();
        // Tapping the sixth day gives "1111110", and the label then ends on Saturday.
        assertEquals("1111110", shadowOf(days).getResultIntent().getStringExtra("weekday"));
        // RESULT_OK is passed explicitly, since the days screen's own result code is not read
        // here.
        shadowOf(mode).receiveResult(forDays.intent, Activity.RESULT_OK, shadowOf(days).getResultIntent());
        assertTrue(text(mode, R.id.tv_workDay).endsWith(app.getString(R.string.s_saturday)));

        // Turning the switch on is what the server stores as IsOpen true.
        mode.findViewById(R.id.iv_switch).performClick();
        mode.findViewById(R.id.rl_save).performClick();
        await(mode::isFinishing);
        @SuppressWarnings("unchecked")
        Map<String, Object> saved = (Map<String, Object>) setting(KID_WATCH).get("ClassMode");
        assertEquals(true, saved.get("IsOpen"));
        assertEquals("11:30", saved.get("ForenoonEndTime"));
        assertEquals("1111110", saved.get("Repeat"));
    }

    @Test
    public void timedPowerNeedsBothTimesAndTheWatchOnline() throws Exception {
        bind(KID_WATCH, 4, "Tom");
        TimerSwitchActivity timer = Robolectric.buildActivity(TimerSwitchActivity.class).setup().get();
        await(() -> text(timer, R.id.tv_nickNameAndIsOnline).startsWith("Tom"));
        // the layout already reads "not set": wait for the timer's own reply, which would otherwise land on the picked times
        await(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
        // Before any time is picked, the boot time still reads not set.
        assertEquals(app.getString(R.string.not_set), text(timer, R.id.tv_bootTime));
        timer.findViewById(R.id.btn_confirm).performClick();
        // Confirming without both times is refused with a toast.
        assertEquals(app.getString(R.string.please_set_the_switch_time), toast());
        pickTime(timer, R.id.tv_bootTime, 7, 0);
        pickTime(timer, R.id.tv_shutDownTime, 21, 30);
        timer.findViewById(R.id.iv_switch).performClick();
        timer.findViewById(R.id.btn_confirm).performClick();
        await(timer::isFinishing);
        // The server stores exactly these three keys, with the times in HH:mm form.
        assertEquals(Map.of("IsOpen", true, "OpenTime", "07:00", "CloTime", "21:30"), setting(KID_WATCH).get("TimerSwitch"));

        TimerSwitchActivity again = Robolectric.buildActivity(TimerSwitchActivity.class).setup().get();
        await(() -> "21:30".equals(text(again, R.id.tv_shutDownTime)));
        // A screen opened again loads the saved times and the switch state from the server.
        assertTrue(again.findViewById(R.id.iv_switch).isSelected());
        // Once the watch reports offline, the same save fails with a toast and the screen stays
        // open.
        post("/stub/device/report", Map.of("imei", KID_WATCH, "online", false));
        again.findViewById(R.id.btn_confirm).performClick();
        await(() -> app.getString(R.string.setting_failure).equals(toast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void watchPasswordIsFourDigitsAndNeedsTheWatchOnline() throws Exception {
        bind(KID_WATCH, 4, "Tom");
        DevicePasswordSettingActivity pwd = Robolectric.buildActivity(DevicePasswordSettingActivity.class).setup().get();
        EditText field = pwd.findViewById(R.id.et_password);
        field.setText("12");
        pwd.findViewById(R.id.rl_save).performClick();
        // A two-digit password is refused with a toast before any request is made.
        assertEquals(app.getString(R.string.device_password_length), toast());
        field.setText("2468");
        pwd.findViewById(R.id.rl_save).performClick();
        await(pwd::isFinishing);
        assertEquals("2468", setting(KID_WATCH).get("Password"));

        DevicePasswordSettingActivity again = Robolectric.buildActivity(DevicePasswordSettingActivity.class).setup().get();
        await(() -> "2468".equals(((EditText) again.findViewById(R.id.et_password)).getText().toString()));
        // With the watch offline, the save is refused with the not-online message.
        post("/stub/device/report", Map.of("imei", KID_WATCH, "online", false));
        again.findViewById(R.id.rl_save).performClick();
        await(() -> app.getString(R.string.device_not_online).equals(toast()));
    }

    @Test
    public void rewardCountGoesUpAndBackDown() throws Exception {
        bind(KID_WATCH, 4, "Tom");
        // Seeding the reward through the API gives the screen a name and a starting value of 0 to
        // load.
        post("/setting/setLollipop", Map.of("token", token, "deviceId", KID_WATCH, "name", "Star", "value", "0"));
        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class).setup().get();
        await(() -> "Star".equals(text(reward, R.id.tv_rewardName)));
        assertEquals("0", text(reward, R.id.tv_rewardValue));
        reward.findViewById(R.id.btn_add).performClick();
        await(() -> "1".equals(text(reward, R.id.tv_rewardValue)));
        reward.findViewById(R.id.btn_add).performClick();
        await(() -> "2".equals(text(reward, R.id.tv_rewardValue)));
        reward.findViewById(R.id.btn_minus).performClick();
        await(() -> "1".equals(text(reward, R.id.tv_rewardValue)));
        // Two additions and one removal leave 1, which the server keeps as the string "1".
        assertEquals(Map.of("Name", "Star", "Value", "1"), setting(KID_WATCH).get("Lollipop"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void editDeviceRenamesTheWatch() throws Exception {
        bind(WATCH, 3, "Grandma");
        // The name and phone number come in as extras and fill the form.
        EditDeviceActivity edit = Robolectric.buildActivity(EditDeviceActivity.class,
                new Intent(app, EditDeviceActivity.class).putExtra("deviceName", "Grandma").putExtra("phoneNumber", "13900000000")).setup().get();
        assertEquals("13900000000", text(edit, R.id.et_phoneNumber));
        ((EditText) edit.findViewById(R.id.et_deviceName)).setText("");
        edit.findViewById(R.id.btn_save).performClick();
        // An empty name is refused with a toast.
        assertEquals(app.getString(R.string.name_cannot_be_empty), toast());
        ((EditText) edit.findViewById(R.id.et_deviceName)).setText("Nana");
        edit.findViewById(R.id.btn_save).performClick();
        await(edit::isFinishing);
        Map<String, Object> d = (Map<String, Object>) post("/device/getDeviceInfo", Map.of("token", token, "deviceId", WATCH)).get("data");
        // The new name is read back from the server's device info as NickName.
        assertEquals("Nana", d.get("NickName"));
    }

    /** the phone's calendar provider: Google events and one of another account */
    public static class Calendars extends ContentProvider {
        /**
         * This list is static and shared, so the test clears it before adding its rows.
         */
        static final List<Object[]> EVENTS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] e : EVENTS)
                if (e[3].equals(args[0]) && (long) e[1] >= Long.parseLong(args[1]) && (long) e[1] < Long.parseLong(args[2])) c.addRow(new Object[]{e[0], e[1], e[2]});
            return c;
        }

        /**
         * onCreate reports success, and the other operations are no-ops returning null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void syncGoogleSendsTheComingGoogleEventsAsReminders() throws Exception {
        bind(WATCH, 3, "Grandma");
        // One day is 24 x 3600 x 1000 = 86,400,000 ms.
        long day = 24 * 3600 * 1000L, now = System.currentTimeMillis();
        Calendars.EVENTS.clear();
        Calendars.EVENTS.add(new Object[]{"Doctor", now + day, 0, "com.google"});
        Calendars.EVENTS.add(new Object[]{"Birthday", now + 3 * day, 1, "com.google"});
        // Of the four rows, only the two Google rows dated 1 and 3 days ahead are expected: this
        // one has another account type, and the one 40 days out falls outside the range the screen
        // asks for.
        Calendars.EVENTS.add(new Object[]{"Work call", now + day, 0, "com.microsoft.exchange"});
        Calendars.EVENTS.add(new Object[]{"Holiday", now + 40 * day, 1, "com.google"});
        // The provider is registered under the calendar authority that the screen's query goes to.
        Robolectric.setupContentProvider(Calendars.class, "com.android.calendar");
        // The permission is granted before the screen starts, because setup already reads the
        // events into tv_events.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        SyncGoogleActivity sync = Robolectric.buildActivity(SyncGoogleActivity.class).setup().get();
        String shown = text(sync, R.id.tv_events);
        assertTrue(shown.contains("Doctor") && shown.contains("Birthday"));
        assertFalse(shown.contains("Work call") || shown.contains("Holiday"));
        sync.findViewById(R.id.btn_sync).performClick();
        // The success toast is formatted with the count 2.
        await(() -> app.getString(R.string.device_sync_done, 2).equals(toast()));
        Map<String, Object> travels = (Map<String, Object>) server.store.devices.get(WATCH).get("travels");
        // The server now holds exactly two reminders for the watch.
        assertEquals(2, travels.size());
    }

    @Test
    public void headerFollowsThePushedOnlineStateAndTheChooserSavesTheWholeListPosition() throws Exception {
        // The watches are bound in this order, so the 2G watch is at position 0 and the type-4
        // watch at position 2 and is the one chosen.
        bind(OLD_WATCH, 2, "Old");
        bind(WATCH, 3, "Grandma");
        bind(KID_WATCH, 4, "Tom");
        PushManager.getInstance().saveInfo(app, KID_WATCH, 503);
        AddTravelActivity add = Robolectric.buildActivity(AddTravelActivity.class).setup().get();
        await(() -> "Tom Offline".equals(text(add, R.id.tv_nickNameAndIsOnline)));
        // Saving a 503 push for the other watch and then calling onNotiyIsOnline turns the header
        // of the chosen watch to online, as the assertion requires.
        PushManager.getInstance().saveInfo(app, WATCH, 503);
        add.onNotiyIsOnline(null);
        await(() -> "Tom Online".equals(text(add, R.id.tv_nickNameAndIsOnline)));

        // the chooser leaves the 2G watch out; picking the second entry picks the third watch of the user
        add.findViewById(R.id.ll_chooseDevice).performClick();
        RecyclerView choices = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_recyclerView);
        // The chooser lists two of the three bound watches.
        await(() -> choices.getAdapter() != null && choices.getAdapter().getItemCount() == 2);
        rows(choices).get(1).performClick();
        assertEquals(KID_WATCH, BindDeviceManager.getInstance().getDeviceId(app));
        // The saved position is 2, the watch's index among all three bound watches, not the 1 it
        // had in the two-row chooser.
        assertEquals(2, BindDeviceManager.getInstance().getChosenDevicePosition(app));
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }
}
