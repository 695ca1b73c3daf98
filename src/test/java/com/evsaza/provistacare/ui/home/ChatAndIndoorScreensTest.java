/*
 * Tests the kid watch's chat screens, its camera and video screens, the chat history route and the
 * indoor map screen in Robolectric against a StubServer. start puts a watch named Lily straight
 * into the server's store, registers and logs in "Mum" bound to it, and saves the device id in
 * BindDeviceManager so each screen opens on that watch. The Microphone shadow from @Config stands
 * in for recording, and ShadowMediaPlayer gives every source a duration so playback can start.
 * watchSends uploads chat files as the watch would, and calling login again switches the app's
 * session to another member. list forces layout on the chat RecyclerView so rows exist before they
 * are read, and await pumps the main looper until asynchronous replies have been applied.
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
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.AudioRecorderButton;
import com.evsaza.provistacare.customview.MediaManager;
import com.evsaza.provistacare.ui.home.activity.IndoorActivity;
import com.evsaza.provistacare.ui.home.activity.KidSmallChatActivity;
import com.evsaza.provistacare.ui.home.activity.KidSmallChatDetailsActivity;
import com.evsaza.provistacare.ui.home.activity.SmallChatPlayVideoActivity;
import com.evsaza.provistacare.ui.home.activity.SmallVideoActivity;
import com.google.gson.Gson;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.devices.Microphone;
import stub.server.StubServer;

/** The kid watch's chat, its media screens, the chat routes and the indoor screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Microphone.class)
public class ChatAndIndoorScreensTest {
    private static final String IMEI = "865432109876543";
    private StubServer server;
    private Application app;
    /**
     * Mum's token, used for direct history queries after the app's session has moved to another
     * user.
     */
    private String me;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("okhttputils.redirect", server.url());
        app = RuntimeEnvironment.getApplication();
        // Gives every media source a 3000 ms duration and no preparation delay, so the player can
        // prepare without real audio or video.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Map<String, Object> watch = new HashMap<>();
        watch.put("deviceId", IMEI);
        watch.put("nickName", "Lily");
        watch.put("imgUrl", "");
        // The watch is written into the store directly rather than reported, so it starts with the
        // nickname Lily and an empty image URL.
        server.store.devices.put(IMEI, watch);
        me = login("13800000001", "Mum");
        // Chat and indoor screens read the chosen watch from here.
        BindDeviceManager.getInstance().saveDeviceId(app, IMEI);
    }

    @After
    public void stop() {
        // MediaManager is used through static methods, so its player is released here and the next
        // test starts without one.
        MediaManager.release();
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> post(String path, Object body) throws Exception {
        // Wraps the body as JSON and hands it to call, which also serves the multipart uploads.
        return call(path, RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body)));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> call(String path, RequestBody body) throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.url() + path).post(body).build()).execute()) {
            return new Gson().fromJson(r.body().string(), Map.class);
        }
    }

    /** registers a user bound to the watch; the last one registered is the one the app is logged in as; its token */
    @SuppressWarnings("unchecked")
    private String login(String phone, String name) throws Exception {
        post("/user/getRegisterCode", Map.of("phone", phone, "phoneCode", "86"));
        post("/user/register", Map.of("loginName", phone, "password", "123456", "phoneCode", "86", "sex", 1,
                "country", "China", "valicode", server.store.codes.get(phone)));
        // The display name is written straight into the stored user; chat rows show it as the
        // sender, as with "Dad" in the group test.
        server.store.users.get(phone).put("userName", name);
        // Binds the phone to the watch inside the store, without going through the bind routes.
        server.store.bind(phone, IMEI);
        Map<String, Object> data = (Map<String, Object>) post("/user/login", Map.of("loginName", phone, "password", "123456", "phoneCode", "86")).get("data");
        // Each call replaces the app's session, so the user registered last is the one the screens
        // act as.
        LoginManager.getInstance().saveUserInfo(app, phone, "China", "123456", "86", (String) data.get("Token"), (String) data.get("UserId"), name);
        return (String) data.get("Token");
    }

    /** the watch sends a chat file (its name tells voice, photo or video) */
    private void watchSends(String fileName, int seconds, String chatType, String forUserId) throws Exception {
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("deviceId", IMEI)
                .addFormDataPart("duration", String.valueOf(seconds)).addFormDataPart("chatType", chatType)
                .addFormDataPart("chat", fileName, RequestBody.create(MediaType.parse("application/octet-stream"), "#!AMR\n".getBytes()));
        // Only personal messages carry a userId, which addresses the message to that member alone.
        if (forUserId != null) b.addFormDataPart("userId", forUserId);
        assertEquals(0.0, call("/stub/device/report", b.build()).get("code"));
        // The pause spaces the uploads apart in time; the history test expects them back newest
        // first.
        Thread.sleep(5);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
        }
    }

    private static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_recyclerView);
        // Without an exact measure and layout, findViewHolderForAdapterPosition finds no holder
        // for unlaid rows. The helper is called again after the data changes so that new rows are
        // laid out too.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv;
    }

    private static String text(RecyclerView rv, int position, int id) {
        // Expects the row at this position to be laid out; list must have run since the last
        // change.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private KidSmallChatDetailsActivity openChat(String smallChat) throws InterruptedException {
        // The smallChat extra, "groupChat" or "personal", chooses which history the screen loads.
        KidSmallChatDetailsActivity a = Robolectric.buildActivity(KidSmallChatDetailsActivity.class,
                new Intent(app, KidSmallChatDetailsActivity.class).putExtra("smallChat", smallChat)).setup().get();
        // Waits for the first history load, so it only suits chats that already have at least one
        // message.
        await(() -> list(a).getAdapter().getItemCount() > 0);
        return a;
    }

    @Test
    public void kidChatShowsMembersAndOpensGroupOrPersonalChat() throws Exception {
        // With Dad registered last, the app now acts as Dad.
        login("13800000002", "Dad");
        KidSmallChatActivity a = Robolectric.buildActivity(KidSmallChatActivity.class).setup().get();
        // The second avatar slot gets a drawable once the members arrive; the first slot is
        // expected to show the nobody icon and the third to stay empty.
        await(() -> ((ImageView) a.findViewById(R.id.iv_group2)).getDrawable() != null);
        assertEquals(R.drawable.icon_group_chat_nobody, shadowOf(((ImageView) a.findViewById(R.id.iv_group1)).getDrawable()).getCreatedFromResId());
        assertNull(((ImageView) a.findViewById(R.id.iv_group3)).getDrawable());

        a.findViewById(R.id.ll_group).performClick();
        Intent group = shadowOf(a).getNextStartedActivity();
        assertEquals(KidSmallChatDetailsActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("groupChat", group.getStringExtra("smallChat"));
        a.findViewById(R.id.ll_personal).performClick();
        // Both entries open the same details screen and differ only in the smallChat extra.
        assertEquals("personal", shadowOf(a).getNextStartedActivity().getStringExtra("smallChat"));
    }

    @Test
    public void groupChatShowsTheWatchAndMembersAndSendsHeldRecordings() throws Exception {
        watchSends("voice.amr", 3, "groupChat", null);
        // Still logged in as Mum here, so the 5 s personal message is addressed to her.
        watchSends("voice.amr", 5, "personal", LoginManager.getInstance().getUserId(app));
        KidSmallChatDetailsActivity mums = openChat("personal");
        assertEquals(app.getString(R.string.personal_chat), ((TextView) mums.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, list(mums).getAdapter().getItemCount());
        // A duration is shown as whole seconds followed by a quote mark: 5 becomes 5".
        assertEquals("5\"", text(list(mums), 0, R.id.tv_content));

        String dad = login("13800000002", "Dad");
        Map<String, Object> dadsPersonal = post("/chat/getHistory", Map.of("token", dad, "userId", LoginManager.getInstance().getUserId(app),
                "deviceId", IMEI, "chatType", "personal", "pageIndex", 0, "pageSize", 10));
        // Dad's personal history is empty because the only personal message went to Mum.
        assertEquals(0.0, dadsPersonal.get("totalCount"));
        KidSmallChatDetailsActivity a = openChat("groupChat");
        RecyclerView rv = list(a);
        assertEquals(1, rv.getAdapter().getItemCount());
        // A message from the watch shows the watch's nickname as the sender.
        assertEquals("Lily", text(rv, 0, R.id.tv_name));
        assertEquals("3\"", text(rv, 0, R.id.tv_content));

        AudioRecorderButton button = a.findViewById(R.id.id_recorder_button);
        long t = SystemClock.uptimeMillis();
        button.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The button is held for 2400 ms of looper time before release, which sends the recording;
        // it then shows as 2", with the part below a second dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        button.onTouchEvent(MotionEvent.obtain(t, t + 2400, MotionEvent.ACTION_UP, 10, 10, 0));
        // Newest messages come first, so Dad's recording takes position 0 and the watch's moves to
        // 1.
        await(() -> rv.getAdapter().getItemCount() == 2);
        list(a);
        assertEquals("Dad", text(rv, 0, R.id.tv_name));
        assertEquals("2\"", text(rv, 0, R.id.tv_content));
        // Own messages are laid out right to left, so they sit on the far side, while their text
        // still reads left to right; the watch's row stays left to right.
        assertEquals(View.LAYOUT_DIRECTION_RTL, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_message).getLayoutDirection());
        assertEquals(Layout.DIR_LEFT_TO_RIGHT, ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content)).getLayout().getParagraphDirection(0));
        assertEquals(View.LAYOUT_DIRECTION_LTR, rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_message).getLayoutDirection());

        // the watch's message is downloaded and played
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_bubble).performClick();
        // Playback can only start after the file is downloaded, so the test waits for MediaManager
        // to report playing.
        await(MediaManager::isPlaying);
    }

    @Test
    public void historyPagesByOffsetAndLoadsOlderMessagesOnScroll() throws Exception {
        // Twelve group voice messages lasting 1 to 12 seconds, sent in that order.
        for (int i = 1; i <= 12; i++) watchSends("voice.amr", i, "groupChat", null);
        KidSmallChatDetailsActivity a = openChat("groupChat");
        RecyclerView rv = list(a);
        await(() -> rv.getAdapter().getItemCount() == 12);
        // Newest first: the 12 s message is at position 0 and the 1 s message at the end.
        assertEquals("12\"", text(rv, 0, R.id.tv_content));
        // Scrolling and laying out again binds the last row, which lay outside the first layout.
        rv.scrollToPosition(11);
        list(a);
        assertEquals("1\"", text(rv, 11, R.id.tv_content));

        Map<String, Object> page = post("/chat/getHistory", Map.of("token", me, "userId", LoginManager.getInstance().getUserId(app),
                "deviceId", IMEI, "chatType", "groupChat", "pageIndex", 10, "pageSize", 10));
        assertEquals(12.0, page.get("totalCount"));
        assertEquals(2, ((List<?>) page.get("data")).size());
        Map<String, Object> stranger = post("/chat/getHistory", Map.of("token", "nope", "userId", "1", "deviceId", IMEI, "pageIndex", 0, "pageSize", 10));
        // A request with an unknown token is refused; the test expects code 13.0.
        assertEquals(13.0, stranger.get("code"));
    }

    @Test
    public void photosGoThroughTheCameraScreenAndVideosPlayInThePlayer() throws Exception {
        // The .mp4 name makes the watch's upload a video, whose row shows the chat_video label
        // instead of a duration.
        watchSends("clip.mp4", 0, "groupChat", null);
        KidSmallChatDetailsActivity a = openChat("groupChat");
        RecyclerView rv = list(a);
        assertEquals(app.getString(R.string.chat_video), text(rv, 0, R.id.tv_content));

        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_bubble).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(SmallChatPlayVideoActivity.class.getName(), play.getComponent().getClassName());
        SmallChatPlayVideoActivity player = Robolectric.buildActivity(SmallChatPlayVideoActivity.class, play).setup().get();
        VideoView video = findVideo(player.findViewById(R.id.detail_player));
        assertTrue(shadowOf(video).getVideoURIString().endsWith("clip.mp4"));
        // Tapping the video bubble opens the player on the uploaded file's URL, and the player
        // starts playback on its own.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        a.findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(SmallVideoActivity.class.getName(), camera.getComponent().getClassName());
        File photo = new File(app.getCacheDir(), "picture_1.jpg");
        // A real 8×8 JPEG is written because the returned path points at a file the chat screen
        // then sends.
        try (FileOutputStream out = new java.io.FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera screen's result is handed back by hand, with type 0 marking a photo.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("imagePath", photo.getPath()).putExtra("type", 0));
        await(() -> rv.getAdapter().getItemCount() == 2);
        list(a);
        // A photo row shows the picture view and hides the text.
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_picture).getVisibility());
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content).getVisibility());
    }

    /**
     * Depth-first search for the first VideoView inside the player layout; answers null if there
     * is none.
     */
    private static VideoView findVideo(View v) {
        if (v instanceof VideoView) return (VideoView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                VideoView found = findVideo(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void cameraScreenReturnsTheShotPhoto() throws Exception {
        SmallVideoActivity a = Robolectric.buildActivity(SmallVideoActivity.class).setup().get();
        // Takes the camera view's second child as the shutter; one click and one looper pass must
        // finish the screen with RESULT_OK, type 0 and a non-empty image file.
        View shutter = ((ViewGroup) a.findViewById(R.id.j_camera_view)).getChildAt(1);
        shutter.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(0, result.getIntExtra("type", -1));
        assertTrue(new File(result.getStringExtra("imagePath")).length() > 0);
    }

    /**
     * Reads a private field declared on the object's own class, not inherited ones; an unknown
     * name throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void indoorScreenCentresOnTheWatchAndKeepsRefreshesWhileTheIndoorMapWaits() throws Exception {
        Map<String, Object> report = new HashMap<>(Map.of("deviceId", IMEI, "indoorLat", 31.2, "indoorLng", 121.5, "floorCode", "F2"));
        report.put("buildingId", "B1");
        // The server holds an indoor position on floor F2 that differs from the position passed to
        // the screen below.
        post("/stub/device/report", report);
        // an installed app always has a signing certificate; the host's package has none
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        ActivityController<IndoorActivity> c = Robolectric.buildActivity(IndoorActivity.class, new Intent(app, IndoorActivity.class)
                .putExtra("indoorLat", 31.1).putExtra("indoorLng", 121.4).putExtra("floor", "F1")).setup();
        IndoorActivity a = c.get();
        CameraPosition[] camera = new CameraPosition[1];
        ((MapView) a.findViewById(R.id.mapView)).getMapAsync(m -> camera[0] = m.getCameraPosition());
        assertEquals(31.1, camera[0].target.getLatitude(), 1e-9);
        assertEquals(121.4, camera[0].target.getLongitude(), 1e-9);
        assertEquals(19, camera[0].zoom, 1e-9);

        // the 30 s refresh (the timer's message) answered while the indoor map is not ready: the position is kept
        ((Handler) field(a, "mHandler")).sendEmptyMessage(0);
        // Polls the private mFloor until the refresh reply has set it to the server's F2.
        // Reflection exceptions are rethrown unchecked because BooleanSupplier cannot throw
        // checked ones.
        await(() -> {
            try {
                return "F2".equals(field(a, "mFloor"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The latitude takes the server's 31.2 while mBramerelMap stays null.
        assertEquals(31.2, (double) field(a, "indoorLatitude"), 1e-9);
        assertNull(field(a, "mBramerelMap"));
        a.findViewById(R.id.rl_back).performClick();
        assertTrue(a.isFinishing());
        // Drives the rest of the lifecycle so the screen's teardown runs inside the test.
        c.pause().stop().destroy();
    }
}
