/*
 * Robolectric tests that drive the mine tab fragment and the language, map type and account
 * transfer screens against the server store inherited from WatchTestSupport. Each test builds its
 * screen with Robolectric, clicks views by id, then checks three things: the intents taken from
 * the activity's shadow queue, the latest toast, and the state kept by the managers and the
 * server. Where the screen waits on a server call, the test polls with await before asserting.
 */
package com.evsaza.provistacare.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.CustomDialog;
import com.evsaza.provistacare.ui.MainActivity;
import com.evsaza.provistacare.ui.home.WatchTestSupport;
import com.evsaza.provistacare.ui.mine.activity.AboutActivity;
import com.evsaza.provistacare.ui.mine.activity.AccountTransferActivity;
import com.evsaza.provistacare.ui.mine.activity.ChangePasswordActivity;
import com.evsaza.provistacare.ui.mine.activity.LoginActivity;
import com.evsaza.provistacare.ui.mine.activity.MapTypeActivity;
import com.evsaza.provistacare.ui.mine.activity.MineLanguageActivity;
import com.evsaza.provistacare.ui.mine.activity.MineProfileActivity;
import com.evsaza.provistacare.ui.mine.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/** The mine tab, the language, map and account transfer screens. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends WatchTestSupport {
    /**
     * Restart intents must carry exactly these two flags, since assertEquals compares the whole
     * flag word and any extra flag fails the check.
     */
    private static final int RESTART = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    /**
     * Gives null when no toast has been shown yet, and otherwise the text as a String so it
     * compares equal to the getString results.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /**
     * Takes the next started intent off the shadow's queue, so each call consumes one and calls
     * must follow the order of the starts.
     */
    private static String next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mineTabShowsTheAccountOpensItsScreensAndLogsOut() throws Exception {
        // The token is kept so the test can check, at the end, that logging out removed it from
        // the server store.
        token = logIn(PHONE);
        // The name is changed only in the server's user record, so the name the tab shows must
        // come from the server.
        server.store.users.get(PHONE).put("userName", "Grandma");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before the clicks below look
        // them up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.newInstance()).commitNow();
        // The name arrives from the server asynchronously, so the test polls until it shows.
        await(() -> "Grandma".equals(text(host, R.id.tv_name)));
        assertEquals(app.getString(R.string.account) + PHONE, text(host, R.id.tv_account));
        // Row i must open screens[i]; for example, index 2 clicks ll_language and expects
        // MineLanguageActivity, so the two arrays must stay the same length and order.
        int[] rows = {R.id.rl_editProfile, R.id.ll_changePassword, R.id.ll_language, R.id.ll_mapType, R.id.ll_about, R.id.ll_transfer};
        Class<?>[] screens = {MineProfileActivity.class, ChangePasswordActivity.class, MineLanguageActivity.class, MapTypeActivity.class, AboutActivity.class, AccountTransferActivity.class};
        for (int i = 0; i < rows.length; i++) {
            host.findViewById(rows[i]).performClick();
            // Each click's intent is read straight away, so the next iteration finds its own
            // intent at the head of the queue.
            Intent started = shadowOf(host).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The profile screen is the only one checked for a userName extra.
            if (i == 0) assertEquals("Grandma", started.getStringExtra("userName"));
        }
        host.findViewById(R.id.btn_logout).performClick();
        // Logging out asks for confirmation first, and nothing happens until the dialog's confirm
        // view is clicked.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogConfirm).performClick();
        // Logging out finishes the host only after the server call returns, so the test waits for
        // that before checking.
        await(host::isFinishing);
        assertEquals(app.getString(R.string.logout_success), toast());
        assertEquals(LoginActivity.class.getName(), next(host));
        assertFalse(LoginManager.getInstance().hasUserInfo(app));
        assertTrue(JPushInterface.isPushStopped(app));
        assertNull(server.store.tokens.get(token));
    }

    @Test
    public void languageIsSavedAppliedAndTheAppRestartsAtLogin() {
        MineLanguageActivity a = Robolectric.buildActivity(MineLanguageActivity.class).setup().get();
        a.findViewById(R.id.tv_LeFrançais).performClick();
        // The choice is both stored through BindDeviceManager and applied to the app's resources
        // locale.
        assertEquals(4, BindDeviceManager.getInstance().getAPPLanguage(app));
        assertEquals(Locale.FRANCE, app.getResources().getConfiguration().locale);
        // The activity starts LoginActivity first and MainActivity second, and both are pulled in
        // that order within one statement, so swapping them would mismatch the checks.
        Intent login = shadowOf(a).getNextStartedActivity(), main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(RESTART, login.getFlags());
        assertEquals(app.getString(R.string.change_language_success), toast());
        assertTrue(JPushInterface.isPushStopped(app));
        assertTrue(a.isFinishing());
    }

    @Test
    public void mapTypeIsSavedAndTheMainScreenRestarts() {
        MapTypeActivity a = Robolectric.buildActivity(MapTypeActivity.class).setup().get();
        a.findViewById(R.id.tv_google).performClick();
        // Each map choice is stored as a name, and the Baidu click after the Google one overwrites
        // it.
        assertEquals("GoogleMap", BindDeviceManager.getInstance().getMapType(app));
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(RESTART, main.getFlags());
        a.findViewById(R.id.tv_baiDu).performClick();
        assertEquals("BaiDuMap", BindDeviceManager.getInstance().getMapType(app));
    }

    @Test
    public void accountTransferHandsTheWatchesToAnotherAccount() throws Exception {
        // A second account is logged in so that its token can test, at the end, that it commands
        // the watch.
        String heir = logIn("13800000009");
        watchBound(3);
        AccountTransferActivity a = Robolectric.buildActivity(AccountTransferActivity.class).setup().get();
        assertEquals("+86 " + PHONE, text(a, R.id.tv_myPhoneNumber));
        a.findViewById(R.id.btn_request).performClick();
        // The code request goes to the server asynchronously, and afterwards the request button
        // stays disabled.
        await(() -> app.getString(R.string.send_success).equals(toast()));
        assertFalse(a.findViewById(R.id.btn_request).isEnabled());
        type(a, R.id.et_phoneNumber, "13800000009");
        type(a, R.id.et_nickname, "Son");
        type(a, R.id.et_verificationCode, "123");
        a.findViewById(R.id.btn_confirm).performClick();
        // A wrong code is refused with a toast, and the activity does not finish.
        assertEquals(app.getString(R.string.confirm_verification_code), toast());
        // The correct code is the one the server stored for the account giving its watches away.
        type(a, R.id.et_verificationCode, server.store.codes.get(PHONE));
        a.findViewById(R.id.btn_confirm).performClick();
        await(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(a));
        assertFalse(LoginManager.getInstance().hasUserInfo(app));
        assertTrue(server.store.devicesOf(PHONE).isEmpty());
        // The transfer moves the whole device list, leaving the old owner with none and the heir
        // with exactly IMEI.
        assertEquals(java.util.List.of(IMEI), new java.util.ArrayList<>(server.store.devicesOf("13800000009")));
        // with the administrator's rights: the new owner's command reaches the watch
        assertEquals(11.0, post("/setting/setFireWall", Map.of("token", heir, "deviceId", IMEI, "isOpen", "true")).get("code"));
    }
}
