/*
 * Drives the watch's device tab, the contacts screens and the about-device screen under
 * Robolectric against the server that WatchTestSupport provides. Each test checks both the views
 * and what the server then holds. Each test first calls bind, which logs in, binds the watch to
 * the user in two server steps and saves the device id and user type locally, so every screen
 * built afterwards loads that watch. The helpers read the server's DeviceSetting map, read the
 * latest toast, lay out list rows and follow started activities. await polls a condition so that
 * asynchronous replies can arrive before the test moves on.
 */
package com.evsaza.provistacare.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.CustomDialog;
import com.evsaza.provistacare.ui.device.activity.AboutDeviceActivity;
import com.evsaza.provistacare.ui.device.activity.AddContactsActivity;
import com.evsaza.provistacare.ui.device.activity.ContactsActivity;
import com.evsaza.provistacare.ui.device.activity.EditContactsActivity;
import com.evsaza.provistacare.ui.device.fragment.DeviceFragment;
import com.evsaza.provistacare.ui.home.WatchTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The device tab (DeviceFragment: header, switches, commands, reward, rows), the contacts and the about-device screens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest extends WatchTestSupport {

    /** the watch reports itself online and the logged-in user binds it as its first administrator, then picks it */
    private void bind(int type, String name) throws Exception {
        // The token is kept in the inherited field because setting() and the unbind test reuse it
        // for later posts.
        token = logIn(PHONE);
        // type picks which rows the tab shows (4 in the kid-watch test, 3 in the others). The
        // battery value 80 is what the about-device screen later shows as 80%.
        report(Map.of("deviceType", type, "versionNo", "V52", "online", true, "battery", 80));
        String userId = LoginManager.getInstance().getUserId(app);
        // bindStep1 records the relation name Dad, which the contacts test later finds as the only
        // contact at first.
        post("/device/bindStep1", Map.of("token", token, "userId", userId, "deviceId", IMEI, "relationName", "Dad"));
        // deviceName feeds the tab header, so the name Tom gives the header 'Tom Online'.
        post("/device/bindStep2", Map.of("token", token, "userId", userId, "deviceId", IMEI, "simPhone", "13900000000", "deviceName", name, "timeStamp", 28800));
        // These local saves make the screens select this watch and treat the user as type 1
        // without going through any bind screen.
        BindDeviceManager.getInstance().saveDeviceId(app, IMEI);
        BindDeviceManager.getInstance().saveUserType(app, 1);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> setting() {
        try {
            return (Map<String, Object>) ((Map<String, Object>) post("/device/getDeviceInfo", Map.of("token", token, "deviceId", IMEI)).get("data")).get("DeviceSetting");
        } catch (Exception e) {
            // Checked exceptions are wrapped so that setting() can be called inside await lambdas.
            throw new RuntimeException(e);
        }
    }

    private static String toast() {
        // Returns null before any toast has been shown. Callers therefore put the expected string
        // first in equals, so a null here never throws.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /** lays a list out at phone size and answers its rows */
    private static List<View> rows(RecyclerView list) {
        View root = list.getRootView();
        // Measures and lays out the whole root at a fixed 480x1600. Without this layout pass, the
        // RecyclerView has no child row views to read.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        List<View> rows = new ArrayList<>();
        // Children come in on-screen order, so index 1 is the second visible row, such as the
        // added contact after Dad.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // peek leaves the intent queued. The assertion fails first if the source started some
        // other screen.
        Intent next = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The activity is built from the same intent, so any extras the source put on it reach the
        // new screen.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** confirms the open dialog (a progress dialog may have opened after it) */
    private static void confirmDialog() throws InterruptedException {
        // The one-element array lets the lambda hand the found dialog back out.
        Dialog[] open = new Dialog[1];
        // reduce keeps the last CustomDialog that is still showing. A progress dialog opened on
        // top is not a CustomDialog, so it is skipped.
        await(() -> (open[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CustomDialog && d.isShowing()).reduce((a, b) -> b).orElse(null)) != null);
        open[0].findViewById(R.id.tv_dialogConfirm).performClick();
    }

    private DeviceFragment tab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DeviceFragment f = DeviceFragment.newInstance();
        // commitNow attaches the fragment at once, so getView() is non-null as soon as tab()
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    private String header(View v) {
        return ((TextView) v.findViewById(R.id.tv_nickNameAndIsOnline)).getText().toString();
    }

    @Test
    public void kidWatchTabShowsItsRowsSwitchesAndSendsCommands() throws Exception {
        bind(4, "Tom");
        DeviceFragment f = tab();
        View v = f.getView();
        await(() -> "Tom Online".equals(header(v)));
        // With device type 4, the class-mode and timer rows are shown and the calendar row is
        // hidden.
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_classMode).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_timerSwitch).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ll_calendar).getVisibility());
        // The switch only has a click listener once something asynchronous has completed, so a
        // click made earlier would do nothing.
        await(() -> v.findViewById(R.id.iv_fireSwitch).hasOnClickListeners());
        v.findViewById(R.id.iv_fireSwitch).performClick();
        // Passes only once the server holds FireWall true and the switch also shows as selected.
        await(() -> Boolean.TRUE.equals(setting().get("FireWall")) && v.findViewById(R.id.iv_fireSwitch).isSelected());
        v.findViewById(R.id.ll_shutdownRestart).performClick();
        // The shutdown/restart row opens a popup window, and its restart entry sends the restart
        // command.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_restart).performClick();
        await(() -> "restart".equals(setting().get("Command")));
        v.findViewById(R.id.ll_reset).performClick();
        // Reset asks for confirmation in a CustomDialog before the command is sent.
        confirmDialog();
        await(() -> "reset".equals(setting().get("Command")));
        v.findViewById(R.id.ll_hardwareUpdate).performClick();
        // With versionNo V52 reported, the update row leads the server to hold the Command 'update
        // V53'.
        await(() -> "update V53".equals(setting().get("Command")));
        v.findViewById(R.id.ll_reward).performClick();
        await(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.et_rewardName) != null);
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_rewardName)).setText("Star");
        pop.findViewById(R.id.tv_confirm).performClick();
        // Confirming a reward name starts an activity whose class name ends in RewardActivity.
        await(() -> { Intent i = shadowOf(f.getActivity()).peekNextStartedActivity(); return i != null && i.getComponent().getClassName().endsWith("RewardActivity"); });
        report(Map.of("online", false));
        v.findViewById(R.id.ll_hardwareUpdate).performClick();
        // Once the watch reports offline, the same update row shows the not-online toast.
        await(() -> app.getString(R.string.device_not_online).equals(toast()));
        // The online-change callback is called directly with null, and the header then changes to
        // 'Tom Offline'.
        f.onNotiyIsOnline(null);
        await(() -> "Tom Offline".equals(header(v)));
    }

    @Test
    public void newerWatchHasTheClockRowAndOpensContacts() throws Exception {
        bind(3, "Grandma");
        DeviceFragment f = tab();
        View v = f.getView();
        await(() -> v.findViewById(R.id.ll_24hour).getVisibility() == View.VISIBLE && v.findViewById(R.id.iv_24timeSwitch).hasOnClickListeners());
        // With device type 3, the 24-hour switch starts selected. One click then stores timeFormat
        // 1 on the server and shows the success toast.
        assertTrue(v.findViewById(R.id.iv_24timeSwitch).isSelected());
        v.findViewById(R.id.iv_24timeSwitch).performClick();
        await(() -> Double.valueOf(1).equals(setting().get("timeFormat")) && app.getString(R.string.set_up_success).equals(toast()));
        v.findViewById(R.id.ll_contacts).performClick();
        assertEquals(ContactsActivity.class.getName(), shadowOf(f.getActivity()).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactsAreAddedEditedAndDeleted() throws Exception {
        bind(3, "Grandma");
        ContactsActivity c = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        RecyclerView list = c.findViewById(R.id.rv_list);
        // At first the list has a single row: the binding user, whose relation name Dad comes from
        // bindStep1.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("Dad", ((TextView) rows(list).get(0).findViewById(R.id.tv_relationName)).getText().toString());
        c.findViewById(R.id.rl_addContacts).performClick();
        AddContactsActivity add = follow(c, AddContactsActivity.class);
        type(add, R.id.et_name, "Aunt");
        type(add, R.id.et_phoneNumber, "13700000000");
        // These clicks mark the new contact as an SOS number using option ll_two, which the list
        // later shows as SOS order 2, and as a follower.
        add.findViewById(R.id.rl_SOSNumber).performClick();
        add.findViewById(R.id.ll_two).performClick();
        add.findViewById(R.id.rl_follower).performClick();
        add.findViewById(R.id.btn_save).performClick();
        await(add::isFinishing);
        // SoSphones holds the new contact's phone number after the save.
        assertEquals("13700000000", setting().get("SoSphones"));
        // A fresh ContactsActivity loads the list again from the server, so it now shows both
        // contacts.
        ContactsActivity c2 = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        RecyclerView list2 = c2.findViewById(R.id.rv_list);
        await(() -> list2.getAdapter() != null && list2.getAdapter().getItemCount() == 2);
        View aunt = rows(list2).get(1);
        assertEquals(app.getString(R.string.device_sos_order, 2), ((TextView) aunt.findViewById(R.id.tv_sos)).getText().toString());
        aunt.performClick();
        EditContactsActivity edit = follow(c2, EditContactsActivity.class);
        // The edit screen opens with the follower flag that was chosen when the contact was added.
        assertTrue(edit.findViewById(R.id.iv_follower).isSelected());
        type(edit, R.id.et_name, "Auntie");
        edit.findViewById(R.id.btn_save).performClick();
        await(edit::isFinishing);
        // A long press on the edited row opens a delete dialog whose message embeds the name that
        // row shows.
        rows(list2).get(1).performLongClick();
        String shown = ((TextView) rows(list2).get(1).findViewById(R.id.tv_relationName)).getText().toString();
        assertEquals("Are you sure you want to delete " + shown + " now?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogMessage)).getText().toString());
        confirmDialog();
        await(() -> list2.getAdapter().getItemCount() == 1);
        // Deleting the SOS contact leaves SoSphones as an empty string.
        assertEquals("", setting().get("SoSphones"));
    }

    @Test
    public void aboutDeviceShowsTheWatchAndUnbindsIt() throws Exception {
        // This report comes before binding, so signal, location and battery are already on the
        // server when the screen loads. locationType 1 is shown as WiFi.
        report(Map.of("signal", 60, "lat", 22.5, "lng", 114.0, "locationType", 1));
        bind(3, "Grandma");
        AboutDeviceActivity a = Robolectric.buildActivity(AboutDeviceActivity.class).setup().get();
        await(() -> "80%".equals(text(a, R.id.tv_deviceElectric)));
        assertEquals(IMEI, text(a, R.id.tv_deviceIMEINumber));
        assertEquals("WiFi", text(a, R.id.tv_locationType));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_editDevice).getVisibility());
        String userId = LoginManager.getInstance().getUserId(app);
        // Saving 'expired' in the token position makes the next screen's requests carry a token
        // the server did not issue.
        LoginManager.getInstance().saveUserInfo(app, PHONE, "China", "secret1", "86", "expired", userId, "x");
        AboutDeviceActivity b = Robolectric.buildActivity(AboutDeviceActivity.class).setup().get();
        // The real sleep gives the reply time to arrive, and idle then runs its main-thread
        // callbacks. The screen must still not be finishing afterwards.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(b.isFinishing());
        a.findViewById(R.id.btn_unbind).performClick();
        // The real token is put back before confirming, so the unbind request carries a valid
        // token.
        LoginManager.getInstance().saveUserInfo(app, PHONE, "China", "secret1", "86", token, userId, "x");
        confirmDialog();
        await(() -> app.getString(R.string.unbind_success).equals(toast()));
        // After the unbind, the server holds no device for PHONE.
        assertTrue(server.store.devicesOf(PHONE).isEmpty());
    }
}
