/*
 * Sends push-service broadcasts into the app's manifest receiver and checks their effects: which
 * screen an opened notification launches, the home tab's unread marker after a received
 * notification, and the device tab header after an online message. Bound-watch setup, the server,
 * report and await come from WatchTestSupport. push builds the JSON extra that the receiver
 * parses, then idles the main looper so the receiver has run before any assertion.
 */
package com.evsaza.provistacare.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.PushManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.MainActivity;
import com.evsaza.provistacare.ui.device.activity.SIMUsageActivity;
import com.evsaza.provistacare.ui.device.fragment.DeviceFragment;
import com.evsaza.provistacare.ui.external.activity.PillBoxMessageActivity;
import com.evsaza.provistacare.ui.home.HomeTabTest;
import com.evsaza.provistacare.ui.home.WatchTestSupport;
import com.evsaza.provistacare.ui.home.activity.DeviceMessageDetailsActivity;
import com.evsaza.provistacare.ui.home.activity.HealthActivity;
import com.evsaza.provistacare.ui.home.activity.KidSmallChatDetailsActivity;
import com.evsaza.provistacare.ui.home.activity.SmallChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Pushes as the push service broadcasts them to MyReceiver (registered in the manifest). */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends WatchTestSupport {

    private void push(String action, int type, String deviceId) {
        // The extra holds only type and deviceId, joined into a JSON string; the receiver reads
        // both from it.
        app.sendBroadcast(new Intent(action).putExtra("cn.jpush.android.EXTRA", "{\"type\":" + type + ",\"deviceId\":\"" + deviceId + "\"}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOpenedNotificationOpensItsScreenForTheWatch() {
        // type, screen, its extra "type" (or "smallChat"), whether the watch is handed over as the chosen device
        Object[][] cases = {{0, DeviceMessageDetailsActivity.class, 10000, false}, {505, DeviceMessageDetailsActivity.class, 10000, false},
                {700, SmallChatActivity.class, 10000, true}, {302, SIMUsageActivity.class, 10000, true}, {301, HealthActivity.class, 10000, true},
                {601, PillBoxMessageActivity.class, 10000, false}, {701, KidSmallChatDetailsActivity.class, "personal", true},
                {702, KidSmallChatDetailsActivity.class, "groupChat", true}};
        // Each case holds the push type, the expected screen, the expected extra value, and
        // whether the chosen device must become the watch.
        for (Object[] c : cases) {
            // The chosen device is reset to "none" before each case, so the later check can tell
            // whether this push type switched it to the watch.
            BindDeviceManager.getInstance().saveDeviceId(app, "none");
            push("cn.jpush.android.intent.NOTIFICATION_OPENED", (Integer) c[0], IMEI);
            // getNextStartedActivity removes the intent it returns, so each case sees only the
            // activity its own push started.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), opened.getComponent().getClassName());
            // The flags must match exactly: a new task with clear-top, and nothing else.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags());
            // The chat types 701 and 702 carry a String extra "smallChat"; the others carry an int
            // "type". It is read with 0 as the default, so a missing extra fails against 10000.
            assertEquals(c[2], c[2] instanceof String ? opened.getStringExtra("smallChat") : (Object) opened.getIntExtra("type", 0));
            assertEquals((Boolean) c[3] ? IMEI : "none", BindDeviceManager.getInstance().getDeviceId(app));
            // The message details screen is also told which device the message came from.
            if (c[1] == DeviceMessageDetailsActivity.class) assertEquals(IMEI, opened.getStringExtra("deviceId"));
        }
        // An unknown type such as 999 starts no screen at all.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", 999, IMEI);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aReceivedNotificationCountsAsUnreadOnTheHomeTab() throws Exception {
        watchBound(3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the home tab to show the watch's name ensures its first load has finished
        // before the unread icon is checked.
        await(() -> "Grandpa".equals(HomeTabTest.name(main)));
        assertEquals(View.GONE, main.findViewById(R.id.iv_unread).getVisibility());
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", 200, IMEI);
        await(() -> main.findViewById(R.id.iv_unread).getVisibility() == View.VISIBLE);
        // Type 601 saves the pushed deviceId as the medical name, here a kit id and not the
        // watch's IMEI.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", 601, "Kit-1");
        assertEquals("Kit-1", BindDeviceManager.getInstance().getMedicalName(app));
    }

    @Test
    public void anOnlineMessageTurnsTheWatchOnlineOnTheDeviceTab() throws Exception {
        watchBound(3);
        // The watch is reported offline first, so the header starts in the offline state.
        report(Map.of("versionNo", "V52", "online", false));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its header view can be looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, DeviceFragment.newInstance()).commitNow();
        TextView header = host.findViewById(R.id.tv_nickNameAndIsOnline);
        await(() -> "Grandpa Offline".equals(header.getText().toString()));
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", 502, IMEI);
        await(() -> "Grandpa Online".equals(header.getText().toString()));
        // The receiver also records the type of the last push it handled.
        assertEquals(502, PushManager.getInstance().getPushType(app));
    }
}
