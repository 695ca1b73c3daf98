/*
 * Drives the main screen's home tab under Robolectric against the server that the inherited
 * helpers set up, on the Baidu map and, in the last test, on the Google map. Each test binds one
 * or more watches, opens MainActivity, and polls with await until the asynchronous answers reach
 * the views. It then clicks views and checks what follows: started intents, toasts, CustomDialog
 * messages, map overlays and the chosen watch saved in BindDeviceManager. open() returns only once
 * both the chosen watch's name and the update-check dialog have appeared, and it closes that
 * dialog, so the tests that use it start from the bare home tab.
 */
package com.evsaza.provistacare.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.CustomDialog;
import com.evsaza.provistacare.receiver.JPushUnReadMessageDataEvent;
import com.evsaza.provistacare.ui.MainActivity;
import com.evsaza.provistacare.ui.device.activity.WiFiListActivity;
import com.evsaza.provistacare.ui.home.activity.AddDeviceActivity;
import com.evsaza.provistacare.ui.home.activity.DeviceMessageListActivity;
import com.evsaza.provistacare.ui.home.activity.GeoFenceActivity;
import com.evsaza.provistacare.ui.home.activity.HealthActivity;
import com.evsaza.provistacare.ui.home.activity.IndoorActivity;
import com.evsaza.provistacare.ui.home.activity.KidSmallChatActivity;
import com.evsaza.provistacare.ui.home.activity.SmallChatActivity;
import com.evsaza.provistacare.ui.home.activity.StepsActivity;
import com.evsaza.provistacare.ui.home.activity.TracksActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Shape;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The home tab on the Baidu map and on the Google map. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends WatchTestSupport {
    /**
     * IMEI of the second watch that secondWatch binds; the swipe test expects it to become the
     * chosen watch at gallery position 1.
     */
    private static final String OTHER = "864000000000019";

    /** the main screen once its home tab shows the chosen watch and the update check has asked (that dialog is closed) */
    private MainActivity open(String name) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The name and the update dialog can appear at different times, so both are awaited in one
        // condition; dismissing before the dialog exists would throw on null.
        await(() -> name.equals(name(main)) && dialog(R.string.new_version_found_need_to_be_updated_now) != null);
        dialog(R.string.new_version_found_need_to_be_updated_now).dismiss();
        return main;
    }

    /** the watch's name on the info panel (the gallery's pages show names under the same id) */
    public static String name(android.app.Activity main) {
        // A plain findViewById on the activity could return a gallery page's name view first, so
        // the lookup starts from the parent of tv_deviceIsOnline.
        return ((TextView) ((View) main.findViewById(R.id.tv_deviceIsOnline).getParent()).findViewById(R.id.tv_deviceName)).getText().toString();
    }

    /** the open dialog with that message, else null */
    private Dialog dialog(int message) {
        // Scans every dialog shown in this run, including closed ones, so isShowing is what skips
        // dismissed dialogs; the first CustomDialog whose message text matches is returned.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof CustomDialog && d.isShowing() && app.getString(message).equals(((TextView) d.findViewById(R.id.tv_dialogMessage)).getText().toString())) return d;
        return null;
    }

    private static String toast() {
        // Returns null when no toast has been shown since the last ShadowToast.reset, so comparing
        // it with equals never throws.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    private static BaiduMap map(MainActivity main) {
        return ((MapView) main.findViewById(R.id.bMapView)).getMap();
    }

    /**
     * Keeps only Marker overlays, so circles and other overlays do not count toward the marker
     * totals asserted below.
     */
    private static List<Marker> markers(BaiduMap map) {
        List<Marker> l = new ArrayList<>();
        for (Overlay o : map.getOverlays()) if (o instanceof Marker) l.add((Marker) o);
        return l;
    }

    private static String started(MainActivity main) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // start; if nothing was started it returns null and this throws.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /** a second watch, further south, bound to the user */
    private void secondWatch() throws Exception {
        // The watch must report before it is bound; its "Office" address is what the swipe test
        // waits for.
        post("/stub/device/report", Map.of("imei", OTHER, "deviceType", 3, "lat", 31.2, "lng", 121.5, "address", "Office"));
        String userId = LoginManager.getInstance().getUserId(app);
        // Binding takes two calls in this order; step 2 gives the watch the name "Grandma" that
        // the gallery shows.
        post("/device/bindStep1", Map.of("token", token, "deviceId", OTHER, "userId", userId, "relationName", "son"));
        post("/device/bindStep2", Map.of("token", token, "deviceId", OTHER, "userId", userId, "simPhone", "1", "deviceName", "Grandma", "timeStamp", "28800"));
    }

    @Test
    public void homeShowsTheWatchItsWeatherAndTheButtonsOfItsTypeAndRefreshesEvery30Seconds() throws Exception {
        watchBound(2);
        // One report sets both the outdoor position and the indoor fields; the indoor button below
        // passes floorCode and indoorLat on as extras.
        report(Map.of("lat", 39.9, "lng", 116.4, "address", "Home", "temperature", 23, "weatherCode", 1, "indoorLat", 39.91, "indoorLng", 116.41, "floorCode", "F2"));
        MainActivity main = open("Grandpa");
        await(() -> "23°".equals(text(main, R.id.tv_temperature)));
        assertEquals(app.getString(R.string.w_1), text(main, R.id.tv_weatherName));
        // For a watch bound with type 2, chat, health, hospital and indoor are visible while steps
        // and kid chat are gone.
        for (int id : new int[]{R.id.rl_chat, R.id.rl_health, R.id.rl_hospital, R.id.rl_indoor}) assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        for (int id : new int[]{R.id.rl_step, R.id.rl_kidChat}) assertEquals(View.GONE, main.findViewById(id).getVisibility());
        // A single bound watch gives exactly one marker, plus a circle overlay drawn with it.
        assertEquals(1, markers(map(main)).size());
        assertTrue(map(main).getOverlays().stream().anyMatch(o -> o instanceof Circle));
        main.findViewById(R.id.rl_indoor).performClick();
        Intent indoor = shadowOf(main).getNextStartedActivity();
        assertEquals(IndoorActivity.class.getName(), indoor.getComponent().getClassName());
        assertEquals("F2", indoor.getStringExtra("floor"));
        assertEquals(39.91, indoor.getDoubleExtra("indoorLat", 0), 1e-9);

        // The new position is only on the server; the home tab shows it after its next refresh.
        report(Map.of("lat", 39.95, "lng", 116.45, "address", "Park"));
        // Assumes the home tab is the first fragment the activity's manager holds.
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        // mHandler is private, so reflection reads it; sending message 0 makes the refresh run now
        // instead of after the 30 second wait.
        Field handler = home.getClass().getDeclaredField("mHandler");
        handler.setAccessible(true);
        ((Handler) handler.get(home)).sendEmptyMessage(0); // the timer's message
        await(() -> "Park".equals(text(main, R.id.tv_deviceAddress)));
    }

    @Test
    public void buttonsOpenTheirScreensAndWithoutAWatchAskForOne() throws Exception {
        // A fresh user with no bound watch.
        logIn("13800000007");
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a watch the weather row is gone and the gallery is invisible.
        await(() -> empty.findViewById(R.id.ll_weatherLayout).getVisibility() == View.GONE);
        assertEquals(View.INVISIBLE, empty.findViewById(R.id.x_gallery).getVisibility());
        int[] buttons = {R.id.rl_tracks, R.id.rl_message, R.id.rl_chat, R.id.rl_geo_fence, R.id.rl_health, R.id.rl_step, R.id.rl_callDevice, R.id.rl_navigation, R.id.rl_hospital};
        for (int id : buttons) {
            // Resetting before each click keeps the previous button's toast from passing the
            // check.
            ShadowToast.reset();
            empty.findViewById(id).performClick();
            assertEquals(app.getString(R.string.have_no_bind_device), toast());
        }
        // Adding a device is the one button that still works without a watch.
        empty.findViewById(R.id.rl_addDevice).performClick();
        assertEquals(AddDeviceActivity.class.getName(), started(empty));

        // With a watch of type 3 bound, the first six entries of buttons open the screens at the
        // same index; call, navigation and hospital are left out of this loop.
        watchBound(3);
        MainActivity main = open("Grandpa");
        Class<?>[] screens = {TracksActivity.class, DeviceMessageListActivity.class, SmallChatActivity.class, GeoFenceActivity.class, HealthActivity.class, StepsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), started(main));
        }
        // Kid chat is reachable for this type, unlike the type 2 watch in the first test.
        main.findViewById(R.id.rl_kidChat).performClick();
        assertEquals(KidSmallChatActivity.class.getName(), started(main));
    }

    @Test
    public void swipingTheGalleryOrTappingAMarkerChoosesTheWatch() throws Exception {
        watchBound(3);
        secondWatch();
        MainActivity main = open("Grandpa");
        // The ViewPager is the gallery's first child.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.x_gallery)).getChildAt(0);
        // Page 1 is the second bound watch, so the info panel switches to Grandma at the Office
        // address.
        pager.setCurrentItem(1);
        await(() -> "Grandma".equals(name(main)) && "Office".equals(text(main, R.id.tv_deviceAddress)));
        assertEquals(OTHER, BindDeviceManager.getInstance().getDeviceId(app));
        assertEquals(1, BindDeviceManager.getInstance().getChosenDevicePosition(app));

        // Showing all devices puts one marker per bound watch on the map, two here.
        main.findViewById(R.id.iv_showAllDevice).performClick();
        List<Marker> all = markers(map(main));
        assertEquals(2, all.size());
        MapView mapView = main.findViewById(R.id.bMapView);
        // Projects marker 0's position to screen pixels; a down and an up at that point act as a
        // tap, and the final assertions expect marker 0 to be Grandpa's watch.
        Point p = map(main).getProjection().toScreenLocation(all.get(0).getPosition());
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y, 0));
        await(() -> "Grandpa".equals(name(main)));
        assertEquals(IMEI, BindDeviceManager.getInstance().getDeviceId(app));
    }

    @Test
    public void refreshingTheLocationAsksTheWatchAndTellsWhenItIsOffline() throws Exception {
        watchBound(3);
        // The watch is reported online, so the refresh below should succeed.
        report(Map.of("online", true));
        MainActivity main = open("Grandpa");
        main.findViewById(R.id.rl_refreshDeviceLocation).performClick();
        // The loading indicator shows as soon as the refresh is clicked.
        assertEquals(View.VISIBLE, main.findViewById(R.id.av_loadingIndicatorView).getVisibility());
        // Advances the main looper's clock by one second so that delayed work runs before the
        // toast is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> app.getString(R.string.device_location_refresh_success).equals(toast()));
        assertEquals(View.GONE, main.findViewById(R.id.av_loadingIndicatorView).getVisibility());
        // Same steps with the watch offline, which changes the toast to the offline failure.
        report(Map.of("online", false));
        main.findViewById(R.id.rl_refreshDeviceLocation).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> app.getString(R.string.device_location_refresh_failed_offline).equals(toast()));
    }

    @Test
    public void satelliteAndMapChoiceFromTheDrawer() throws Exception {
        watchBound(3);
        MainActivity main = open("Grandpa");
        // The satellite button toggles: the first click switches to satellite and relabels the
        // change-map text to the plain map; the second click switches back to normal.
        main.findViewById(R.id.rl_satellite).performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map(main).getMapType());
        assertEquals(app.getString(R.string.plane_map), text(main, R.id.tv_changeMap));
        main.findViewById(R.id.rl_satellite).performClick();
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map(main).getMapType());
        // Changing the map saves "GoogleMap" and restarts MainActivity; the flags are compared
        // with equals, so any extra flag fails the test.
        main.findViewById(R.id.rl_changeMap).performClick();
        assertEquals("GoogleMap", BindDeviceManager.getInstance().getMapType(app));
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }

    @Test
    public void anAdministratorCallsTheWatchAfterConfirming() throws Exception {
        watchBound(3);
        MainActivity main = open("Grandpa");
        main.findViewById(R.id.rl_callDevice).performClick();
        // The confirm dialog's message includes the watch's name.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Call Grandpa now?", ((TextView) confirm.findViewById(R.id.tv_dialogMessage)).getText().toString());
        // Confirming starts an ACTION_CALL intent to the tel: URI of the watch's number.
        confirm.findViewById(R.id.tv_dialogConfirm).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:13900000000"), call.getData());
        // Once the saved user type is 4, the same button only shows the not-admin toast and no
        // confirm dialog.
        BindDeviceManager.getInstance().saveUserType(app, 4);
        main.findViewById(R.id.rl_callDevice).performClick();
        assertEquals(app.getString(R.string.you_are_not_admin), toast());
    }

    @Test
    public void navigationOffersTheInstalledMapAppsOrSaysWhichAreSupported() throws Exception {
        watchBound(3);
        MainActivity main = open("Grandpa");
        // With no map app installed, navigation shows the supported-maps dialog; dismiss throws on
        // null if that dialog is missing.
        main.findViewById(R.id.rl_navigation).performClick();
        dialog(R.string.supported_map).dismiss();
        // Installing the Google Maps package makes the hospital popup offer it.
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        shadowOf(app.getPackageManager()).installPackage(maps);
        main.findViewById(R.id.rl_hospital).performClick();
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        // The Baidu entry stays hidden because that app is not installed.
        assertEquals(View.GONE, pop.findViewById(R.id.ll_baidu).getVisibility());
        pop.findViewById(R.id.ll_google).performClick();
        Intent go = shadowOf(main).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", go.getPackage());
        // The launched intent targets the Maps package with a geo: URI ending in the hospital
        // query.
        assertTrue(go.getData().toString().startsWith("geo:") && go.getData().toString().endsWith("?q=医院"));
    }

    @Test
    public void aWatchWithoutACommonAddressLeadsToTheWiFiList() throws Exception {
        watchBound(3);
        // A report with usualAddress2 set makes the screen show the common-address reminder.
        report(Map.of("usualAddress2", 1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Also waits until the server has recorded commonAddressDetectedAt, which the reminder
        // count below relies on.
        await(() -> dialog(R.string.common_address_reminder) != null && server.store.devices.get(IMEI).get("commonAddressDetectedAt") != null);
        // Confirming the reminder opens the Wi-Fi list.
        dialog(R.string.common_address_reminder).findViewById(R.id.tv_dialogConfirm).performClick();
        assertEquals(WiFiListActivity.class.getName(), started(main));
        // one reminder for one detection: a refresh shows none, a new detection shows it again
        EventBus.getDefault().post(new JPushUnReadMessageDataEvent(IMEI, 0));
        await(server::answered);
        assertEquals(1, reminders(main));
        // A fresh detection followed by another push should bring the count to two.
        report(Map.of("usualAddress2", 1));
        EventBus.getDefault().post(new JPushUnReadMessageDataEvent(IMEI, 0));
        await(() -> reminders(main) == 2);
    }

    /** the common-address reminders the screen has shown */
    private long reminders(MainActivity main) {
        // Dialogs shown by other activities in the same run are left out by comparing the dialog's
        // base context with this activity; getShownDialogs keeps dismissed dialogs, so the count
        // adds up across reminders.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CustomDialog && ((android.content.ContextWrapper) d.getContext()).getBaseContext() == main
                && app.getString(R.string.common_address_reminder).equals(((TextView) d.findViewById(R.id.tv_dialogMessage)).getText().toString())).count();
    }

    @Test
    public void anUpdateOfAnotherBuildIsFetchedFromThePlayStore() throws Exception {
        // Gives the installed package a fixed signature before the activity starts, which the test
        // name calls another build.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        // The store intent has to resolve to an activity, so a ResolveInfo for the store package
        // is registered for exactly this intent.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evsaza.provistacare")).setPackage("com.android.vending");
        android.content.pm.ResolveInfo store = new android.content.pm.ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        store.activityInfo.packageName = store.activityInfo.applicationInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        watchBound(3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> dialog(R.string.new_version_found_need_to_be_updated_now) != null);
        // Confirming the update dialog should open the store page whose data matches the
        // registered intent.
        dialog(R.string.new_version_found_need_to_be_updated_now).findViewById(R.id.tv_dialogConfirm).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(market.getData(), opened.getData());
    }

    @Test
    public void googleHomeShowsTheWatchAtItsGooglePositionAndSwitchesBack() throws Exception {
        watchBound(3);
        // The map type is saved before the activity starts, so MainActivity builds the Google map.
        BindDeviceManager.getInstance().saveMapType(app, "GoogleMap");
        MainActivity main = open("Grandpa");
        GoogleMap[] map = new GoogleMap[1];
        ((com.google.android.gms.maps.MapView) main.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        @SuppressWarnings("unchecked")
        Map<String, Object> location = (Map<String, Object>) ((Map<String, Object>) post("/device/getDeviceInfo", Map.of("token", token, "deviceId", IMEI)).get("data")).get("DeviceLoacation");
        // get() throws if the map has no Google marker.
        Shape marker = map[0].getShapes().stream().filter(s -> s instanceof com.google.android.gms.maps.model.Marker).findFirst().get();
        assertEquals((Double) location.get("GLat"), ((com.google.android.gms.maps.model.Marker) marker).getPosition().latitude, 1e-9);
        assertEquals((Double) location.get("GLng"), ((com.google.android.gms.maps.model.Marker) marker).getPosition().longitude, 1e-9);
        // The change-map button switches the saved type back to "BaiDuMap".
        main.findViewById(R.id.rl_changeMap).performClick();
        assertEquals("BaiDuMap", BindDeviceManager.getInstance().getMapType(app));
    }
}
