/*
 * Tests the watch's voice chat screen: the watch side uploads voice messages as multipart reports,
 * and SmallChatActivity lists, sends and plays them. The Microphone shadow in @Config stands in
 * for recording in the held-button test, and @After releases MediaManager so one test's playback
 * does not carry into the next. Each call to list() measures and lays out the RecyclerView at 480
 * by 800, because without a layout pass Robolectric binds no view holders and row() would find
 * none.
 */
package com.evsaza.provistacare.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.AudioRecorderButton;
import com.evsaza.provistacare.customview.MediaManager;
import com.evsaza.provistacare.ui.MainActivity;
import com.evsaza.provistacare.ui.home.activity.SmallChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.devices.Microphone;

/** The watch's voice chat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Microphone.class)
public class SmallChatTest extends WatchTestSupport {

    @After
    public void quiet() {
        // Releases the shared player after every test.
        MediaManager.release();
    }

    /** the watch sends a voice message of that many seconds */
    private void watchSays(String imei, int seconds) throws Exception {
        // Form fields: the watch IMEI, the length in seconds as text, and a small file beginning
        // with the AMR header.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("imei", imei)
                .addFormDataPart("duration", String.valueOf(seconds))
                .addFormDataPart("chat", "voice.amr", RequestBody.create(MediaType.parse("application/octet-stream"), "#!AMR\n".getBytes())).build();
        // The response is closed by try-with-resources; anything but 200 fails the test here.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/stub/device/report").post(body).build()).execute()) {
            assertEquals(200, r.code());
        }
        Thread.sleep(5);
    }

    private static RecyclerView list(SmallChatActivity a) {
        RecyclerView rv = a.findViewById(R.id.rv_recyclerView);
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // row() needs this pass first.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    private static View row(SmallChatActivity a, int position) {
        return list(a).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String seconds(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void historyShowsTheWatchsMessagesNewestFirstAndPagesOnScroll() throws Exception {
        watchBound(2);
        // Twelve messages lasting 1 to 12 seconds, so the newest lasts 12 and the oldest lasts 1.
        for (int i = 1; i <= 12; i++) watchSays(IMEI, i);
        SmallChatActivity a = Robolectric.buildActivity(SmallChatActivity.class).setup().get();
        // At least ten rows means the first page has loaded; the header must also show the watch
        // online.
        await(() -> "Grandpa Online".equals(text(a, R.id.tv_nickNameAndIsOnline)) && list(a).getAdapter().getItemCount() >= 10);
        // The newest message comes first: 12".
        assertEquals("12\"", seconds(row(a, 0), R.id.tv_timeLeft));
        // Scrolling near the end of the first page loads the rest, bringing the count to twelve.
        list(a).scrollToPosition(9);
        await(() -> list(a).getAdapter().getItemCount() == 12);
        list(a).scrollToPosition(11);
        // The oldest message is last: 1".
        assertEquals("1\"", seconds(row(a, 11), R.id.tv_timeLeft));
    }

    @Test
    public void aHeldRecordingIsSentAndShownAsMine() throws Exception {
        watchBound(2);
        SmallChatActivity a = Robolectric.buildActivity(SmallChatActivity.class).setup().get();
        AudioRecorderButton button = a.findViewById(R.id.id_recorder_button);
        long t = SystemClock.uptimeMillis();
        // Holding the button for 2400 ms of looper time and then releasing shows 2", so the length
        // is shown in whole seconds.
        button.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        button.onTouchEvent(MotionEvent.obtain(t, t + 2400, MotionEvent.ACTION_UP, 10, 10, 0));
        await(() -> list(a).getAdapter().getItemCount() == 1);
        View mine = row(a, 0);
        // The right-hand bubble marks a message the user sent.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_chat_right).getVisibility());
        assertEquals("2\"", seconds(mine, R.id.tv_timeRight));
    }

    @Test
    public void tappingAMessageDownloadsAndPlaysIt() throws Exception {
        // Every source reports 3000 ms of audio and no preparation delay, so playback can start
        // under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        watchBound(2);
        watchSays(IMEI, 3);
        SmallChatActivity a = Robolectric.buildActivity(SmallChatActivity.class).setup().get();
        await(() -> list(a).getAdapter().getItemCount() == 1);
        // Tapping the left bubble's length view downloads the message and plays it.
        row(a, 0).findViewById(R.id.recorder_length_left).performClick();
        await(MediaManager::isPlaying);
    }

    @Test
    public void theChooserOffersTheUsersChatWatchesAndBackFromAPushOpensTheMainScreen() throws Exception {
        watchBound(2);
        // Adds Grandma as type 2 and Uncle as type 3; the chooser then lists two of the three
        // bound watches, with Grandma at position 1.
        String other = "864000000000009", userId = LoginManager.getInstance().getUserId(app);
        for (Object[] w : new Object[][]{{other, 2, "Grandma"}, {"864000000000010", 3, "Uncle"}}) {
            post("/stub/device/report", Map.of("imei", w[0], "deviceType", w[1]));
            post("/device/bindStep1", Map.of("token", token, "deviceId", w[0], "userId", userId, "relationName", "son"));
            post("/device/bindStep2", Map.of("token", token, "deviceId", w[0], "userId", userId, "simPhone", "1", "deviceName", w[2], "timeStamp", "28800"));
        }
        // Only Grandma's watch has a message, so choosing her shows one row.
        watchSays(other, 4);
        // Opens the screen as from a push, with the type extra 10000.
        SmallChatActivity a = Robolectric.buildActivity(SmallChatActivity.class, new Intent().putExtra("type", 10000)).setup().get();
        await(() -> text(a, R.id.tv_nickNameAndIsOnline).startsWith("Grandpa"));
        a.findViewById(R.id.ll_chooseDevice).performClick();
        RecyclerView devices = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_recyclerView);
        await(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 2);
        // The popup's list is laid out by hand for the same reason as in list().
        devices.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        devices.layout(0, 0, 480, 200);
        devices.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> text(a, R.id.tv_nickNameAndIsOnline).startsWith("Grandma") && list(a).getAdapter().getItemCount() == 1);
        assertEquals(other, BindDeviceManager.getInstance().getDeviceId(app));
        assertEquals(1, BindDeviceManager.getInstance().getChosenDevicePosition(app));
        // Back from a push-opened chat starts MainActivity, and the chat activity is not finishing
        // at that point.
        a.findViewById(R.id.rl_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!a.isFinishing());
    }
}
