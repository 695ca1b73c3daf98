/*
 * Walks the app's entry flow: the splash choosing between login and the main screen, the login
 * form's checks and server switch, the main screen's four tabs filled from the test server, and
 * exit by the back key. WatchTestSupport supplies the server, logIn, watchBound, report, post and
 * await. The helpers here read the latest toast, find the visible tab fragment, and read a
 * fragment's TextView. Anything that depends on a server reply is checked by polling with await,
 * not asserted right after the action.
 */
package com.evsaza.provistacare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.device.fragment.DeviceFragment;
import com.evsaza.provistacare.ui.external.fragment.ExternalFragment;
import com.evsaza.provistacare.ui.home.HomeTabTest;
import com.evsaza.provistacare.ui.home.WatchTestSupport;
import com.evsaza.provistacare.ui.home.activity.SplashActivity;
import com.evsaza.provistacare.ui.home.fragment.HomeFragment;
import com.evsaza.provistacare.ui.home.fragment.HomeFragmentGoogle;
import com.evsaza.provistacare.ui.mine.activity.LoginActivity;
import com.evsaza.provistacare.ui.mine.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;
import java.util.Map;

/** The app as it starts: splash, login, the main screen and its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends WatchTestSupport {

    /** runs the splash through its logo animation and answers the screen it opened */
    private static Intent splash() throws InterruptedException {
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of looper time covers the logo animation before the next screen starts;
        // await then polls until the splash has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(s::isFinishing);
        return shadowOf(s).getNextStartedActivity();
    }

    private static String toast() {
        // Returns null when no toast has appeared yet, instead of failing on toString.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    private static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        // Tabs stay attached and are only hidden, so the shown tab is the first fragment of the
        // type that is not hidden. Returns null if none is visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && !f.isHidden()) return type.cast(f);
        return null;
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void splashWithoutASavedLoginOpensTheLoginScreenInTheSystemLanguage() throws Exception {
        assertEquals(LoginActivity.class.getName(), splash().getComponent().getClassName());
        // With no saved login, the splash stores language code 3.
        assertEquals(3, BindDeviceManager.getInstance().getAPPLanguage(app));
    }

    @Test
    public void splashWithASavedLoginLogsInAgainAndOpensTheMainScreen() throws Exception {
        // logIn saves a token. The splash must log in again and replace it, which is checked
        // against this old value.
        String old = logIn(PHONE);
        // Language code 2 must apply Traditional Chinese, as the locale assertion below shows.
        BindDeviceManager.getInstance().saveAPPLanguage(app, 2);
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
        assertEquals(Locale.TRADITIONAL_CHINESE, app.getResources().getConfiguration().locale);
        assertNotEquals(old, LoginManager.getInstance().getToken(app));
        // The server maps each token it issues to a phone, which proves the new token belongs to
        // this user.
        assertEquals(PHONE, server.store.tokens.get(LoginManager.getInstance().getToken(app)));
    }

    @Test
    public void loginWithTheRightPasswordOpensTheMainScreenAndWithAWrongOneShowsTheServersMessage() throws Exception {
        logIn(PHONE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen first requests runtime permissions, which appears as a started activity
        // with the permissions action. Removing it from the queue keeps the later checks of
        // started screens clear.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(login).getNextStartedActivity().getAction());
        assertEquals(PHONE, text(login, R.id.et_account));
        assertEquals("secret1", text(login, R.id.et_password));
        // The saved account, password and area code are filled in from the earlier login.
        assertEquals("86", text(login, R.id.tv_phoneAreaCode));
        type(login, R.id.et_password, "wrong12");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password shows the server's own message text and keeps the screen open with
        // nothing started.
        await(() -> "Wrong account or password".equals(toast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        type(login, R.id.et_password, "");
        login.findViewById(R.id.btn_login).performClick();
        // An empty password is rejected before any request is made, so its toast appears without
        // waiting.
        assertEquals(app.getString(R.string.password_can_not_be_empty), toast());
        type(login, R.id.et_password, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        // The right password finishes the login screen and opens the main screen with a token the
        // server accepts.
        await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PHONE, server.store.tokens.get(LoginManager.getInstance().getToken(app)));
    }

    @Test
    public void loginScreenSwitchesServers() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Choosing overseas in the popup changes the global API host. Choosing China afterwards
        // restores DEFAULT_HOST, so this shared static state ends as it began.
        login.findViewById(R.id.ll_chooseServer).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_overseas).performClick();
        assertEquals(app.getString(R.string.overseas), text(login, R.id.tv_serverName));
        assertEquals("http://overseas-server.example:8090", APIs.getHostApiUrl());
        login.findViewById(R.id.ll_chooseServer).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_china).performClick();
        assertEquals(APIs.DEFAULT_HOST, APIs.getHostApiUrl());
    }

    @Test
    public void eachTabShowsWhatTheServerHoldsForTheUserAndTheWatch() throws Exception {
        watchBound(3);
        // The reported battery of 55 must appear as "55%", and location type 1 as "WiFi".
        report(Map.of("versionNo", "V52", "online", true, "battery", 55, "lat", 39.9, "lng", 116.4, "address", "Home", "locationType", 1));
        // A group is added so the external tab has a name to show.
        post("/external/addGroup", Map.of("userId", PHONE, "groupName", "Grandma"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> shown(main, HomeFragment.class) != null && "Grandpa".equals(HomeTabTest.name(main)));
        HomeFragment home = shown(main, HomeFragment.class);
        await(() -> "Home".equals(text(home, R.id.tv_deviceAddress)));
        assertEquals("55%", text(home, R.id.tv_electricity));
        assertEquals("WiFi", text(home, R.id.tv_deviceLocationType));
        assertEquals(app.getString(R.string.online), text(home, R.id.tv_deviceIsOnline));

        main.findViewById(R.id.rb_map).performClick();
        await(() -> shown(main, DeviceFragment.class) != null
                && "Grandpa Online".equals(text(shown(main, DeviceFragment.class), R.id.tv_nickNameAndIsOnline)));
        // Switching tabs hides the home fragment instead of removing it.
        assertTrue(home.isHidden());
        main.findViewById(R.id.rb_external).performClick();
        await(() -> shown(main, ExternalFragment.class) != null && "Grandma".equals(text(shown(main, ExternalFragment.class), R.id.tv_groupName)));
        main.findViewById(R.id.rb_mine).performClick();
        await(() -> shown(main, MineFragment.class) != null && (app.getString(R.string.account) + PHONE).equals(text(shown(main, MineFragment.class), R.id.tv_account)));
        assertEquals(PHONE, text(shown(main, MineFragment.class), R.id.tv_name));
        main.findViewById(R.id.rb_home).performClick();
        // Going back to the home tab shows the very same instance, which proves tabs are reused.
        await(() -> shown(main, HomeFragment.class) == home);
    }

    @Test
    public void homeTabFollowsTheSavedMap() throws Exception {
        watchBound(3);
        // The saved map type decides which home fragment class is built; the other one must not be
        // shown.
        BindDeviceManager.getInstance().saveMapType(app, "GoogleMap");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> shown(main, HomeFragmentGoogle.class) != null && "Grandpa".equals(HomeTabTest.name(main)));
        assertNull(shown(main, HomeFragment.class));
    }

    @Test
    public void recreatingTheMainScreenKeepsASingleHomeTab() throws Exception {
        watchBound(3);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> shown(c.get(), HomeFragment.class) != null);
        // Waiting until the server has answered means no request is still pending when the
        // activity is recreated.
        await(server::answered);
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one HomeFragment must exist after recreation: the restored one, with no second
        // one added next to it.
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).count());
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only warns with a toast and leaves the screen open.
        assertEquals(app.getString(R.string.press_again_to_exit_ProVistaCare), toast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second press straight after the first finishes the main screen.
        assertTrue(main.isFinishing());
    }
}
