/*
 * Runs the account screens end to end under Robolectric: registration, password reset and change,
 * the country and gender pickers, the profile and the update check. Each test starts its own
 * StubServer and points the app at it. It sets up accounts by posting to the server directly, then
 * builds screens, types into fields and taps views. await runs the main looper until the app's
 * asynchronous callbacks have produced the expected toast, text or finishing state, and child and
 * back carry results between a screen and the picker it started. Outcomes are checked on screen,
 * in server.store and in what LoginManager saved.
 */
package com.evsaza.provistacare.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.CustomDialog;
import com.evsaza.provistacare.ui.mine.activity.AboutActivity;
import com.evsaza.provistacare.ui.mine.activity.ChangePasswordActivity;
import com.evsaza.provistacare.ui.mine.activity.ChooseCountryOrRegionActivity;
import com.evsaza.provistacare.ui.mine.activity.ForgotPasswordActivity;
import com.evsaza.provistacare.ui.mine.activity.GenderActivity;
import com.evsaza.provistacare.ui.mine.activity.MineProfileActivity;
import com.evsaza.provistacare.ui.mine.activity.RegisterActivity;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.server.StubServer;

/** The account screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    private static final String PHONE = "13800000001";
    private StubServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        // Set right after the server starts and before any test builds a screen, so the property
        // holds this test's server url.
        System.setProperty("okhttputils.redirect", server.url());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        server.stop();
    }

    // --- helpers: the server called directly for set-up, waiting for the app's callbacks, pickers

    @SuppressWarnings("unchecked")
    private Map<String, Object> post(String path, Object body) throws Exception {
        // Sends the body as JSON through a new client on each call and parses the reply into a
        // Map; Gson turns JSON numbers into Double, which loginCode relies on.
        Request r = new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body))).build();
        try (Response resp = new OkHttpClient().newCall(r).execute()) {
            return new Gson().fromJson(resp.body().string(), Map.class);
        }
    }

    private void register(String phone, String password) throws Exception {
        // The code requested here is read back from server.store.codes for the register call, so
        // no SMS is needed, and the two posts must stay in this order.
        post("/user/getRegisterCode", Map.of("phone", phone, "phoneCode", "86"));
        post("/user/register", Map.of("loginName", phone, "password", password, "phoneCode", "86", "sex", 1,
                "country", "China", "valicode", server.store.codes.get(phone)));
    }

    /** registers and logs in as the login screen would leave it */
    @SuppressWarnings("unchecked")
    private Map<String, Object> loggedIn(String password) throws Exception {
        register(PHONE, password);
        // Saves the login data locally as the login screen would, then answers the server's stored
        // user map, which tests read after a screen's request to see what the server kept.
        Map<String, Object> data = (Map<String, Object>) post("/user/login", Map.of("loginName", PHONE, "password", password, "phoneCode", "86")).get("data");
        LoginManager.getInstance().saveUserInfo(app, PHONE, "China", password, "86", (String) data.get("Token"), (String) data.get("UserId"), (String) data.get("UserName"));
        return server.store.users.get(PHONE);
    }

    private double loginCode(String password) throws Exception {
        // The cast to Double holds because Gson parses the numeric code as Double; the tests
        // compare it with 11.0 and 12.0.
        return (Double) post("/user/login", Map.of("loginName", PHONE, "password", password, "phoneCode", "86")).get("code");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Idles the main looper every 10 ms so that callbacks posted to it run, and fails once
        // 10000 ms have passed.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
        }
    }

    private static String toast() {
        // Answers null when no toast has been shown yet; the equality checks inside await accept
        // that and keep waiting.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** opens the screen the caller started for a result */
    private static <T extends Activity> T child(Activity caller, Class<T> type, ShadowActivity.IntentForResult[] started) {
        started[0] = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), started[0].intent.getComponent().getClassName());
        // started[0] keeps the intent so that back can later match the result to it.
        return Robolectric.buildActivity(type, started[0].intent).setup().get();
    }

    /** hands a finished child's result back to its caller */
    private static void back(Activity caller, Activity child, ShadowActivity.IntentForResult started) {
        shadowOf(caller).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** taps the first row of the country list and answers its name */
    private static String pickFirstCountry(Activity picker) throws InterruptedException {
        RecyclerView list = picker.findViewById(R.id.rv_areaList);
        // The rows may exist only after the looper has run, so the first row is taken only once
        // the list has children.
        await(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        // The name is read before the click so it can be compared with what the caller receives or
        // the server stores.
        String name = ((TextView) row.findViewById(R.id.tv_area)).getText().toString();
        row.performClick();
        return name;
    }

    // --- jobs

    @Test
    public void registerWithCodeGenderAndCountryCreatesTheAccount() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The area row opens the picker, and its result fills both the area name and the code
        // shown beside the phone field.
        reg.findViewById(R.id.ll_chooseArea).performClick();
        ChooseCountryOrRegionActivity area = child(reg, ChooseCountryOrRegionActivity.class, started);
        String areaName = pickFirstCountry(area);
        back(reg, area, started[0]);
        assertEquals(areaName, text(reg, R.id.tv_areaName));
        String code = text(reg, R.id.tv_phoneAreaCode);
        // The screen shows the code as digits only, while the picker's result carries a leading
        // plus (see the picker test); this digit form is what the server stores as phoneCode
        // below.
        assertTrue(code.matches("\\d+"));

        type(reg, R.id.et_phoneNumber, PHONE);
        reg.findViewById(R.id.btn_request).performClick();
        await(() -> app.getString(R.string.send_success).equals(toast()));
        // Once a code has been sent, the request button stays disabled; the code itself is read
        // from server.store instead of an SMS.
        assertFalse(reg.findViewById(R.id.btn_request).isEnabled());
        String sms = server.store.codes.get(PHONE);

        reg.findViewById(R.id.ll_chooseGender).performClick();
        GenderActivity gender = child(reg, GenderActivity.class, started);
        gender.findViewById(R.id.tv_female).performClick();
        // The gender screen finishes as soon as a gender is tapped, so back can deliver its result
        // at once.
        assertTrue(gender.isFinishing());
        back(reg, gender, started[0]);
        // The country row uses the same picker as the area row but fills the account's country,
        // which is checked below against countryName.
        reg.findViewById(R.id.ll_chooseCountry).performClick();
        ChooseCountryOrRegionActivity country = child(reg, ChooseCountryOrRegionActivity.class, started);
        String countryName = pickFirstCountry(country);
        back(reg, country, started[0]);

        type(reg, R.id.et_verificationCode, sms);
        type(reg, R.id.et_password, "secret1");
        type(reg, R.id.et_password_confirm, "secret1");
        reg.findViewById(R.id.btn_register).performClick();
        // The screen finishes only after the server has accepted the registration, so the test
        // waits for that.
        await(reg::isFinishing);
        assertEquals(app.getString(R.string.registered_successfully), toast());
        Map<String, Object> user = server.store.users.get(PHONE);
        // Tapping female was stored as sex 2; the country, phone code and password are the ones
        // chosen or typed above.
        assertEquals(2, user.get("sex"));
        assertEquals(countryName, user.get("country"));
        assertEquals(code, user.get("phoneCode"));
        assertEquals("secret1", user.get("password"));
    }

    @Test
    public void registerRefusesWhatTheChecksOrTheServerRefuse() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With the phone field empty, the code request is refused with confirm_phone_number.
        reg.findViewById(R.id.btn_request).performClick();
        assertEquals(app.getString(R.string.confirm_phone_number), toast());
        // Each row holds the code, password, confirmation and expected message id as a string,
        // parsed back with Integer.parseInt. The rows are ordered so each one passes the checks
        // the rows before it failed: empty code, a 3-digit code, a 3-character password, unequal
        // passwords, then no gender.
        String[][] cases = {{"", "secret1", "secret1", R.string.verification_code_is_null + ""}, {"123", "secret1", "secret1", R.string.confirm_verification_code + ""},
                {"123456", "123", "123", R.string.password_must_6_20 + ""}, {"123456", "secret1", "secret2", R.string.two_password_dissimilarity + ""},
                {"123456", "secret1", "secret1", R.string.please_choose_gender + ""}};
        for (String[] c : cases) {
            type(reg, R.id.et_verificationCode, c[0]);
            type(reg, R.id.et_password, c[1]);
            type(reg, R.id.et_password_confirm, c[2]);
            reg.findViewById(R.id.btn_register).performClick();
            // The toast is read without await, so each refusal must be shown during the click
            // itself.
            assertEquals(app.getString(Integer.parseInt(c[3])), toast());
        }
        ((TextView) reg.findViewById(R.id.tv_gender)).setText(R.string.male);
        ((TextView) reg.findViewById(R.id.tv_countryName)).setText("China");
        // Gender and country were set as plain text instead of through the pickers, so the local
        // checks pass and the request reaches the server.
        type(reg, R.id.et_phoneNumber, PHONE);
        reg.findViewById(R.id.btn_register).performClick();
        // No code was requested for PHONE in this test, so the server refuses 123456; the screen
        // stays open and no user is stored.
        await(() -> "Wrong verification code".equals(toast()));
        assertFalse(reg.isFinishing());
        assertNull(server.store.users.get(PHONE));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        // The account has to exist before its password can be reset.
        register(PHONE, "secret1");
        ForgotPasswordActivity a = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(a, R.id.et_phoneNumber, PHONE);
        a.findViewById(R.id.btn_request).performClick();
        await(() -> app.getString(R.string.send_success).equals(toast()));
        type(a, R.id.et_verificationCode, server.store.codes.get(PHONE));
        type(a, R.id.et_password, "newpass1");
        type(a, R.id.et_password_confirm, "newpass1");
        a.findViewById(R.id.btn_confirm).performClick();
        await(a::isFinishing);
        assertEquals(app.getString(R.string.set_up_success), toast());
        // After the reset, the new password logs in with code 11 and the old one gets 12, which
        // shows the server replaced the password.
        assertEquals(11.0, loginCode("newpass1"), 0);
        assertEquals(12.0, loginCode("secret1"), 0);
    }

    @Test
    public void countryPickerAnswersEachCallerAndSavesTheProfileCountry() throws Exception {
        // A logged-in user is needed for the MineProfileActivity caller at the end, because that
        // pick is saved on the server.
        Map<String, Object> user = loggedIn("secret1");
        // The "Activity" extra names the caller. For these four callers the result carries the
        // area name and a code made of a plus and digits; passing caller as the assertion message
        // shows which caller failed.
        for (String caller : new String[]{"LoginActivity", "AccountTransferActivity", "RegisterActivity", "ForgotPasswordActivity"}) {
            ChooseCountryOrRegionActivity a = Robolectric.buildActivity(ChooseCountryOrRegionActivity.class,
                    new Intent(app, ChooseCountryOrRegionActivity.class).putExtra("Activity", caller)).setup().get();
            String name = pickFirstCountry(a);
            assertEquals(caller, Activity.RESULT_OK, shadowOf(a).getResultCode());
            assertEquals(name, shadowOf(a).getResultIntent().getStringExtra("areaName"));
            assertTrue(shadowOf(a).getResultIntent().getStringExtra("areaCode").matches("\\+\\d+"));
        }
        ChooseCountryOrRegionActivity contacts = Robolectric.buildActivity(ChooseCountryOrRegionActivity.class,
                new Intent(app, ChooseCountryOrRegionActivity.class).putExtra("Activity", "EditContactsActivity")).setup().get();
        pickFirstCountry(contacts);
        // For EditContactsActivity the result carries only the area code, and areaName is absent.
        assertNull(shadowOf(contacts).getResultIntent().getStringExtra("areaName"));
        assertTrue(shadowOf(contacts).getResultIntent().getStringExtra("areaCode").startsWith("+"));

        ChooseCountryOrRegionActivity profile = Robolectric.buildActivity(ChooseCountryOrRegionActivity.class,
                new Intent(app, ChooseCountryOrRegionActivity.class).putExtra("Activity", "MineProfileActivity")).setup().get();
        String name = pickFirstCountry(profile);
        // For MineProfileActivity the picker saves the country on the server and finishes itself,
        // so the stored country is checked only once it has finished.
        await(profile::isFinishing);
        assertEquals(name, user.get("country"));
    }

    @Test
    public void genderFromTheProfileIsSavedOnTheServerAndShown() throws Exception {
        Map<String, Object> user = loggedIn("secret1");
        MineProfileActivity profile = Robolectric.buildActivity(MineProfileActivity.class).setup().get();
        // The profile loads the gender after it opens and shows male, because registration sent
        // sex 1.
        await(() -> app.getString(R.string.male).equals(text(profile, R.id.tv_gender)));
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        profile.findViewById(R.id.ll_chooseGender).performClick();
        GenderActivity gender = child(profile, GenderActivity.class, started);
        gender.findViewById(R.id.tv_female).performClick();
        // The gender screen saves female on the server before it finishes, which is why sex is
        // already 2 before back is called.
        await(gender::isFinishing);
        assertEquals(2, user.get("sex"));
        back(profile, gender, started[0]);
        // Only after back hands over the result does the profile text change to female.
        await(() -> app.getString(R.string.female).equals(text(profile, R.id.tv_gender)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the cropped photo is decoded by ImageDecoder, which only the native graphics decode
    public void profileShowsTheAccountAndChangesNicknameAndHeadImage() throws Exception {
        Map<String, Object> user = loggedIn("secret1");
        // The name is set on the server record and also passed as an extra, so both sources the
        // profile may read agree.
        user.put("userName", "Grandpa");
        MineProfileActivity profile = Robolectric.buildActivity(MineProfileActivity.class,
                new Intent(app, MineProfileActivity.class).putExtra("userName", "Grandpa")).setup().get();
        await(() -> "Grandpa".equals(text(profile, R.id.tv_nickName)));
        assertEquals("China", text(profile, R.id.tv_countryName));

        profile.findViewById(R.id.ll_nickName).performClick();
        // Tapping the nickname row opens a popup whose edit field starts with the current name;
        // confirming saves the new name on the server and shows it on screen.
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("Grandpa", ((EditText) pop.findViewById(R.id.et_changeUserName)).getText().toString());
        ((EditText) pop.findViewById(R.id.et_changeUserName)).setText("Grandma");
        pop.findViewById(R.id.tv_confirm).performClick();
        await(() -> "Grandma".equals(text(profile, R.id.tv_nickName)));
        assertEquals("Grandma", user.get("userName"));

        profile.findViewById(R.id.ll_changeHeadImage).performClick();
        // Choosing the album starts a pick intent for a result, and the test answers it itself.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_photoAlbum).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            // An 8 by 8 JPEG written to the cache serves as the picked photo.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // After a photo is picked, the screen starts the crop screen with REQUEST_CROP; the test
        // returns the same file as the crop output.
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(photo)));
        // The upload counts as done once the success toast shows and the server holds a non-empty
        // imgUrl.
        await(() -> app.getString(R.string.set_up_success).equals(toast()) && !"".equals(user.get("imgUrl")));
        Request get = new Request.Builder().url((String) user.get("imgUrl")).build();
        try (Response r = new OkHttpClient().newCall(get).execute()) {
            // Downloading imgUrl must give back the exact bytes of the file, so the image was
            // uploaded unchanged.
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(photo.toPath()), r.body().bytes()));
        }
    }

    @Test
    public void changedPasswordIsKeptForTheNextAutoLogin() throws Exception {
        loggedIn("secret1");
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(a, R.id.et_currentPassword, "secret1");
        // A 2-character new password is refused locally with password_must_6_20, before the
        // current password is checked.
        type(a, R.id.et_newPassword, "12");
        type(a, R.id.et_newPasswordConfirm, "12");
        a.findViewById(R.id.btn_save).performClick();
        assertEquals(app.getString(R.string.password_must_6_20), toast());
        type(a, R.id.et_currentPassword, "wrong12");
        type(a, R.id.et_newPassword, "newpass1");
        type(a, R.id.et_newPasswordConfirm, "newpass1");
        a.findViewById(R.id.btn_save).performClick();
        // The server refuses the wrong current password with its own message, and the locally
        // saved password stays the old one.
        await(() -> "The current password is wrong".equals(toast()));
        assertEquals("secret1", LoginManager.getInstance().getPassword(app));

        // Only the current password is retyped, because the new fields still hold newpass1 from
        // the previous try.
        type(a, R.id.et_currentPassword, "secret1");
        a.findViewById(R.id.btn_save).performClick();
        await(a::isFinishing);
        assertEquals(app.getString(R.string.set_up_success), toast());
        // The saved password becomes newpass1, the one the next auto login reads, and the server
        // accepts it as well.
        assertEquals("newpass1", LoginManager.getInstance().getPassword(app));
        assertEquals(11.0, loginCode("newpass1"), 0);
    }

    @Test
    public void updateIsDownloadedAndStopsAtTheSignatureCheck() throws Exception {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version text shown on screen is 1.0.0.
        assertEquals("1.0.0", text(a, R.id.tv_version));
        a.findViewById(R.id.ll_checkForUpdate).performClick();
        // The check opens a CustomDialog asynchronously, so the test waits until that dialog is
        // showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogMessage);
        assertEquals(app.getString(R.string.new_version_found_need_to_be_updated_now), message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogConfirm).performClick();
        // Confirming starts the download, which the test follows until a "signature mismatch"
        // message is logged under the tag downloadAPKFile.
        await(() -> ShadowLog.getLogsForTag("downloadAPKFile").stream().anyMatch(l -> l.msg.startsWith("signature mismatch")));
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), "app_v9.9.9.apk");
        // After the mismatch, no apk file is left on external storage and no activity has been
        // started.
        assertFalse(apk.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
