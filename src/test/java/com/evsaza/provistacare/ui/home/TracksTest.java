/*
 * Tests the Baidu and Google track screens against a server started on a free port, building its
 * own fixture rather than using shared helpers. @Before logs in, binds two watches, and reports
 * three of today's points plus one on another day of this month for Grandma's watch, which it then
 * chooses. Activities started through launch() are recorded so @After can pause, stop and destroy
 * each of them. Tests poll with await, which idles the main looper between checks, then read text
 * views, Baidu overlays, the newest popup window, or the Google map via reflection.
 */
package com.evsaza.provistacare.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.receiver.JPushDataEvent;
import com.evsaza.provistacare.ui.home.activity.TracksActivity;
import com.evsaza.provistacare.ui.home.activity.TracksGoogleActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Shape;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.server.StubServer;

/** The track screens on both maps against the stand-in server and the watch's reports. */
@RunWith(RobolectricTestRunner.class)
public class TracksTest {
    private static final String WATCH = "864000000000001", WATCH2 = "864000000000002";
    private final String today = LocalDate.now().toString();
    /**
     * Day 1 of this month, or day 2 when today is the 1st; for example on the 1st it is the 2nd.
     * It stays in the current month, so the calendar shows it without paging.
     */
    private final String otherDay = LocalDate.now().withDayOfMonth(LocalDate.now().getDayOfMonth() == 1 ? 2 : 1).toString();
    private StubServer server;
    private Application app;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the server pick any free port.
        server = StubServer.start(0);
        // Sends the app's HTTP calls to this server.
        System.setProperty("okhttputils.redirect", server.url());
        app = RuntimeEnvironment.getApplication();
        String token = logIn("13800000001"), userId = LoginManager.getInstance().getUserId(app);
        bind(token, userId, WATCH, "Grandma");
        bind(token, userId, WATCH2, "Grandpa");
        // Location types 2, 1 and 0; the tests show 1 as "WiFi" and 0 as "LBS", and 10:05 is
        // today's last point.
        report(WATCH, today + " 08:10:00", 22.540, 114.060, 2, "Park gate");
        report(WATCH, today + " 08:40:00", 22.546, 114.066, 1, "Library");
        report(WATCH, today + " 10:05:00", 22.540, 114.072, 0, "Market");
        report(WATCH, otherDay + " 12:00:00", 22.530, 114.050, 2, "Clinic");
        // Grandma's watch is chosen, at position 0.
        BindDeviceManager.getInstance().saveDeviceId(app, WATCH);
    }

    @After
    public void stop() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();/* EventBus outlives the test */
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
        post("/user/getRegisterCode", Map.of("phone", phone));
        post("/user/register", Map.of("loginName", phone, "password", "secret1", "phoneCode", "86", "sex", 1, "country", "China",
                "valicode", server.store.codes.get(phone)));
        Map<String, Object> d = (Map<String, Object>) post("/user/login", Map.of("loginName", phone, "password", "secret1", "phoneCode", "86")).get("data");
        LoginManager.getInstance().saveUserInfo(app, phone, "China", "secret1", "86", (String) d.get("Token"), (String) d.get("UserId"), (String) d.get("UserName"));
        return (String) d.get("Token");
    }

    private void bind(String token, String userId, String imei, String name) throws Exception {
        // The watch reports once before it is bound.
        post("/stub/device/report", Map.of("imei", imei, "battery", 60));
        post("/device/bindStep1", Map.of("token", token, "deviceId", imei, "userId", userId, "relationName", "Son"));
        post("/device/bindStep2", Map.of("token", token, "deviceId", imei, "userId", userId, "simPhone", "139", "deviceName", name, "timeStamp", "28800"));
    }

    private void report(String imei, String time, double lat, double lng, int type, String address) throws Exception {
        // The address is added with put, which, unlike Map.of, accepts a null value.
        Map<String, Object> r = new HashMap<>(Map.of("imei", imei, "gpsTime", time, "lat", lat, "lng", lng, "locationType", type));
        r.put("address", address);
        post("/stub/device/report", r);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 15 seconds; each round runs the main looper's pending tasks, checks the
        // condition, and then sleeps 10 ms so network threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<Marker> markers(BaiduMap map) {
        List<Marker> l = new ArrayList<>();
        for (Overlay o : map.getOverlays()) if (o instanceof Marker) l.add((Marker) o);
        return l;
    }

    private <T extends Activity> T launch(Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        // Kept for teardown in stop().
        opened.add(c);
        return c.get();
    }

    private TracksActivity open() throws InterruptedException {
        TracksActivity a = launch(TracksActivity.class);
        // "Market" is the last point of today, so seeing it means today's track has loaded.
        await(() -> text(a, R.id.tv_address).equals("Market"));
        return a;
    }

    /** Today's track on Grandma's watch, then Grandpa's watch chosen; his only point is 40 days old. */
    private TracksActivity openOnGrandpasWatch() throws Exception {
        // Grandpa's only point is from 40 days ago, so today's track is empty for him.
        report(WATCH2, LocalDate.now().minusDays(40) + " 09:00:00", 22.60, 114.10, 2, "Old street");
        TracksActivity a = open();
        a.findViewById(R.id.ll_chooseDevice).performClick();
        RecyclerView list = find(popup(), RecyclerView.class, new ArrayList<>()).get(0);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Row 1 of the laid-out chooser is Grandpa's watch; the popup is looked up again after the
        // adapter has loaded.
        find(popup(), RecyclerView.class, new ArrayList<>()).get(0).getChildAt(1).performClick();
        await(() -> text(a, R.id.tv_address).equals("Old street"));
        return a;
    }

    /** the row of that hour's slot, scrolled into view */
    private static View hourSlot(TracksActivity a, int hour) throws InterruptedException {
        RecyclerView slots = a.findViewById(R.id.rv_recyclerView);
        // The slot list has one row per hour, so the hour is also its position; scrolling binds
        // the row, and await waits for it.
        slots.scrollToPosition(hour);
        await(() -> slots.findViewHolderForAdapterPosition(hour) != null);
        return slots.findViewHolderForAdapterPosition(hour).itemView;
    }

    private static void tap(View v, Point p) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    /** every view under root whose class is a type */
    private static <T extends View> List<T> find(View root, Class<T> type, List<T> out) {
        // Depth-first and including root itself.
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) find(((ViewGroup) root).getChildAt(i), type, out);
        return out;
    }

    /** the calendar's cell for that day of the month shown */
    private static CheckedTextView dayView(View calendar, int dayOfMonth) {
        CheckedTextView dayView = null;
        for (CheckedTextView v : find(calendar, CheckedTextView.class, new ArrayList<>())) {
            // The last match wins; the visibility and visible-rect checks skip cells that are
            // hidden or off screen, such as those of neighbouring months.
            if (v.getText().toString().equals(String.valueOf(dayOfMonth)) && v.getVisibility() == View.VISIBLE && v.getGlobalVisibleRect(new Rect())) dayView = v;
        }
        assertNotNull(dayView);
        return dayView;
    }

    private View popup() {
        PopupWindow w = shadowOf(app).getLatestPopupWindow();
        // Fails unless the newest popup is still open, then idles the looper so its content is
        // laid out.
        assertTrue(w.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        return w.getContentView();
    }

    @Test
    public void todaysTrackShowsOneMarkerPerPointTheLineAndTheLastPoint() throws Exception {
        TracksActivity a = open();
        BaiduMap map = ((MapView) a.findViewById(R.id.bMapView)).getMap();
        // One marker per point of today, three in all, and one polyline through the same three
        // points.
        assertEquals(3, markers(map).size());
        assertTrue(map.getOverlays().stream().anyMatch(o -> o instanceof Polyline && ((Polyline) o).getPoints().size() == 3));
        assertEquals("Grandma Online", text(a, R.id.tv_nickNameAndIsOnline));
        // The panel shows the last point, 10:05, reported with type 0 and so labelled "LBS".
        assertEquals(today + " 10:05:00", text(a, R.id.tv_time));
        assertEquals("LBS", text(a, R.id.tv_locationType));
        RecyclerView slots = a.findViewById(R.id.rv_recyclerView);
        // A slot for each of the 24 hours.
        assertEquals(24, slots.getAdapter().getItemCount());
    }

    @Test
    public void hourSlotAndMarkerTapsShowTheirPoint() throws Exception {
        TracksActivity a = open();
        // Hour 8 holds both the 08:10 and 08:40 points, and the slot shows the later one, 08:40,
        // with type 1 shown as "WiFi".
        hourSlot(a, 8).performClick();
        assertEquals(today + " 08:40:00", text(a, R.id.tv_time));
        assertEquals("WiFi", text(a, R.id.tv_locationType));
        assertEquals("Library", text(a, R.id.tv_address));

        MapView mapView = a.findViewById(R.id.bMapView);
        Marker first = markers(mapView.getMap()).get(0);
        // Marker 0 is the earliest point, 08:10 at "Park gate".
        tap(mapView, mapView.getMap().getProjection().toScreenLocation(first.getPosition()));
        assertEquals(today + " 08:10:00", text(a, R.id.tv_time));
        assertEquals("Park gate", text(a, R.id.tv_address));
    }

    @Test
    public void playbackRunsAlongTheTrackAndEndsOnTheLastPoint() throws Exception {
        TracksActivity a = open();
        BaiduMap map = ((MapView) a.findViewById(R.id.bMapView)).getMap();
        Marker last = markers(map).get(2);
        // Playback shows the stop button and adds a fourth marker that moves along the line.
        a.findViewById(R.id.iv_playTracks).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_stopTracks).getVisibility());
        assertEquals(4, markers(map).size());
        Marker moving = markers(map).get(3);
        // Playback is over once the play button is visible again; the moving marker must then sit
        // exactly on the last point.
        await(() -> a.findViewById(R.id.iv_playTracks).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(last.getPosition().latitude, moving.getPosition().latitude, 0);
        assertEquals(last.getPosition().longitude, moving.getPosition().longitude, 0);
        assertEquals("Market", text(a, R.id.tv_address));
    }

    @Test
    public void calendarMarksDaysWithTracksAndLoadsThePickedDay() throws Exception {
        TracksActivity a = open();
        a.findViewById(R.id.rl_calendar).performClick();
        // Picking the other day loads its single point, "Clinic".
        dayView(popup(), LocalDate.parse(otherDay).getDayOfMonth()).performClick();
        await(() -> text(a, R.id.tv_address).equals("Clinic"));
        assertEquals(otherDay + " 12:00:00", text(a, R.id.tv_time));
        assertEquals(1, markers(((MapView) a.findViewById(R.id.bMapView)).getMap()).size());

        a.findViewById(R.id.rl_calendar).performClick();
        com.prolificinteractive.materialcalendarview.MaterialCalendarView month = find(popup(),
                com.prolificinteractive.materialcalendarview.MaterialCalendarView.class, new ArrayList<>()).get(0);
        // The previous month has no tracks, so paging to it gives that month's no-trajectory
        // toast.
        month.goToPrevious();
        await(() -> app.getString(R.string.the_month_you_choose_has_no_trajectory).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // a day that fails to load leaves the label on the day the map shows
        String shown = text(a, R.id.tv_date);
        // From here on, every track request fails with an IOException.
        server.route("POST", "/device/getTracks", q -> { throw new java.io.IOException("no network"); });
        // Day 15 of the month now shown in the still-open popup.
        dayView(popup(), 15).performClick();
        await(() -> app.getString(R.string.network_exception).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(shown, text(a, R.id.tv_date));
    }

    @Test
    public void choosingAnotherWatchLoadsItsStateAndCurrentLocation() throws Exception {
        TracksActivity a = openOnGrandpasWatch();
        assertTrue(text(a, R.id.tv_nickNameAndIsOnline).startsWith("Grandpa"));
        // Grandpa's watch has no track today, which the toast reports; the chosen watch and its
        // position 1 are saved.
        assertEquals(app.getString(R.string.motion_trajectory_without_this_period_of_time), String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(WATCH2, BindDeviceManager.getInstance().getDeviceId(app));
        assertEquals(1, BindDeviceManager.getInstance().getChosenDevicePosition(app));
    }

    @Test
    public void tappingAnHourSlotOfAWatchWithoutTracksTodayKeepsItsCurrentLocation() throws Exception {
        TracksActivity a = openOnGrandpasWatch();
        // With no points today, the slot tap leaves the panel on the current location, "Old
        // street".
        hourSlot(a, 8).performClick();
        assertEquals("Old street", text(a, R.id.tv_address));
    }

    @Test
    public void aPointExactlyOnTheHourLightsThatHoursSlot() throws Exception {
        // A point at 09:00:00 falls in hour 9, not hour 8.
        report(WATCH, today + " 09:00:00", 22.543, 114.069, 2, "Bus stop");
        TracksActivity a = open();
        assertTrue(hourSlot(a, 9).findViewById(R.id.tv_time).isSelected());
    }

    @Test
    public void aPushReloadsTheWatchState() throws Exception {
        TracksActivity a = open();
        // The server now reports the watch offline; the screen shows that only after the push
        // makes it reload.
        post("/stub/device/report", Map.of("imei", WATCH, "online", false));
        EventBus.getDefault().post(new JPushDataEvent(WATCH, 503));
        await(() -> text(a, R.id.tv_nickNameAndIsOnline).equals("Grandma Offline"));
    }

    @Test
    public void googleTrackUsesGoogleCoordinates() throws Exception {
        TracksGoogleActivity a = launch(TracksGoogleActivity.class);
        await(() -> text(a, R.id.tv_address).equals("Market"));
        // googleMapTracks is private, so it is read by reflection.
        Field f = TracksGoogleActivity.class.getDeclaredField("googleMapTracks");
        f.setAccessible(true);
        List<com.google.android.gms.maps.model.Marker> markers = new ArrayList<>();
        for (Shape s : ((GoogleMap) f.get(a)).getShapes()) if (s instanceof com.google.android.gms.maps.model.Marker) markers.add((com.google.android.gms.maps.model.Marker) s);
        assertEquals(3, markers.size());
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> points = (List<Map<String, Object>>) post("/device/getTracks", Map.of("token", LoginManager.getInstance().getToken(app),
                "deviceId", WATCH, "beginDate", 0, "endDate", Integer.MAX_VALUE)).get("data");
        Map<String, Object> market = points.stream().filter(p -> "Market".equals(p.get("Address"))).findFirst().get();
        // Marker 2 is Market, the last point, and must match the server's Lat exactly.
        assertEquals((Double) market.get("Lat"), markers.get(2).getPosition().latitude, 0);
        // Play shows the stop button, and stop shows play again.
        a.findViewById(R.id.iv_playTracks).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_stopTracks).getVisibility());
        a.findViewById(R.id.iv_stopTracks).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_playTracks).getVisibility());
    }
}
