/*
 * Resets an account password through a phone verification code. The user picks a region, and
 * onActivityResult writes its code into the area-code label. The user then requests a code:
 * getVerificationCode posts the phone number and area code, and a success code of 11 stores the
 * returned user id in UserId, while a 60-second CountDownTimer locks the request button. The
 * confirm button runs check on the code and both passwords, and only if they pass does it call
 * resetPassword, which posts UserId, the new password and the code and closes the screen on
 * success. Both requests send an Accept-Language header from getLanguage and show a progress
 * dialog while they run.
 */
package com.evsaza.provistacare.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.MyTitleBar;
import com.evsaza.provistacare.ui.mine.model.ForgotPasswordGetCodeModel;
import com.evsaza.provistacare.ui.mine.model.ResetPasswordModel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * @Description: 重置密码
 */
public class ForgotPasswordActivity extends BaseActivity {

    @BindView(R.id.myTitleBar)
    MyTitleBar myTitleBar;
    @BindView(R.id.tv_phoneAreaCode)
    TextView phoneAreaCode;
    @BindView(R.id.tv_areaName)
    TextView areaName;
    @BindView(R.id.ll_chooseArea)
    LinearLayout chooseArea;
    @BindView(R.id.btn_request)
    Button request;
    @BindView(R.id.et_phoneNumber)
    EditText phoneNumber;
    @BindView(R.id.et_password)
    EditText password;
    @BindView(R.id.et_password_confirm)
    EditText password_confirm;
    @BindView(R.id.et_verificationCode)
    EditText verificationCode;
    @BindView(R.id.rl_showPassword)
    RelativeLayout showPassword;
    @BindView(R.id.btn_confirm)
    Button confirmButton;

    /**
     * Created in initViews with a 60,000 ms span and 1,000 ms ticks. It drives the request
     * button's disabled state and seconds label, and it is cancelled in onDestroy and when a code
     * request fails.
     */
    private CountDownTimer timer;
    /**
     * Set only by a successful verification-code response. resetPassword sends whatever it holds,
     * so it stays null until a code request has succeeded in this activity instance.
     */
    private String UserId;
    /**
     * Tracks whether both password fields currently show plain text, starting false to match their
     * masked initial state; each tap on the show-password row flips it.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myTitleBar.showBackButton(true);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_forgot_password;
    }

    private void initViews() {

        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        password_confirm.setTransformationMethod(PasswordTransformationMethod.getInstance());

        showPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flag) {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());    // 显示密码
                    password_confirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());    // 显示密码

                    // Puts the cursor after the last character of each field, so typing continues
                    // at the end after the display mode changes.
                    password.setSelection(password.getText().toString().length());
                    password_confirm.setSelection(password_confirm.getText().toString().length());
                    flag = true;
                } else {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());   // 隐藏密码
                    password_confirm.setTransformationMethod(PasswordTransformationMethod.getInstance());   // 隐藏密码

                    password.setSelection(password.getText().toString().length());
                    password_confirm.setSelection(password_confirm.getText().toString().length());
                    flag = false;
                }
            }
        });

        // 选择地区
        chooseArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the region picker with request code 11, which onActivityResult matches to
                // apply the chosen region. The "Activity" extra names this screen as the caller.
                Intent intent = new Intent(ForgotPasswordActivity.this, ChooseCountryOrRegionActivity.class);
                intent.putExtra("Activity", "ForgotPasswordActivity");
                startActivityForResult(intent, 11);
            }
        });

        // 获取点击验证码事件
        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone number only shows a prompt; it neither sends a request nor starts
                // the countdown.
                if (!phoneNumber.getText().toString().equals("")) {
                    String areaCode = phoneAreaCode.getText().toString();
                    // The countdown starts as soon as the request is sent, not when it succeeds.
                    // timer is assigned later in initViews, but this listener can only run after
                    // initViews has returned, so it is already set.
                    getVerificationCode(phoneNumber.getText().toString(), areaCode.substring(0, areaCode.length()));
                    // 开始倒计时
                    timer.start();
                } else {
                    Toast.makeText(ForgotPasswordActivity.this, getResources().getString(R.string.confirm_phone_number), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 计时器
        timer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick keeps the button disabled and shows whole seconds left. For example,
                // 42,500 ms remaining shows "42s", because integer division drops the fraction.
                request.setEnabled(false);
                request.setTextColor(getResources().getColor(R.color.alpha_45_black));
                request.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Restores the enabled button, its white text and its original label. The code
                // request's onError also calls this directly.
                request.setEnabled(true);
                request.setTextColor(getResources().getColor(R.color.white));
                request.setText(getResources().getString(R.string.request));
            }
        };

        // 确认修改密码
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check shows a toast for the first rule that fails, so resetPassword runs only
                // when every input passes.
                if (check(password.getText().toString(), password_confirm.getText().toString(), verificationCode.getText().toString())) {
                    resetPassword(UserId, password.getText().toString(), verificationCode.getText().toString());
                }
            }
        });
    }

    /**
     * Picks the Accept-Language value from the app's stored language setting: 1 gives "zh-Hans", 2
     * gives "zh-Hant", any other non-zero value gives "en-us", and 0 falls back to the system
     * locale.
     */
    private String getLanguage() {
        String android_LANGUAGE;

        if (BindDeviceManager.getInstance().getAPPLanguage(this) == 0) {  // 未设置
            // getDisplayLanguage and getDisplayCountry return names in the default locale's own
            // language, so these matches succeed only on a Chinese device locale. A Taiwan locale
            // gives "zh-Hant", any other Chinese locale gives "zh-Hans", and everything else gives
            // "en-us".
            if (Locale.getDefault().getDisplayLanguage().equals("中文")) {  // 语言
                if (Locale.getDefault().getDisplayCountry().equals("台灣")) {   // 地区
                    android_LANGUAGE = "zh-Hant";
                } else {
                    android_LANGUAGE = "zh-Hans";
                }
            } else {
                android_LANGUAGE = "en-us";
            }
        } else if (BindDeviceManager.getInstance().getAPPLanguage(this) == 1) {
            android_LANGUAGE = "zh-Hans";
        } else if (BindDeviceManager.getInstance().getAPPLanguage(this) == 2) {
            android_LANGUAGE = "zh-Hant";
        } else {
            android_LANGUAGE = "en-us";
        }

        return android_LANGUAGE;
    }

    /**
     * 获取忘记密码的验证码
     */
    private void getVerificationCode(String PhoneNumber, String PhoneAreaCode) {
        Log.d("ForgotPasswordGetCode", "phoneNumber------" + PhoneNumber);
        Log.d("ForgotPasswordGetCode", "phoneAreaCode------" + PhoneAreaCode);

        // The body is a JSON object with "phone" and "phoneCode" keys, sent as a raw string with
        // an application/json media type.
        String url = APIs.getHostApiUrl() + APIs.FORGOT_PASSWORD_GET_THE_VERIFICATION_CODE;

        Map<String, Object> params = new HashMap<>();
        params.put("phone", PhoneNumber);
        params.put("phoneCode", PhoneAreaCode);
        String tempParams = new Gson().toJson(params);

        MediaType mediaType = MediaType.parse("application/json");

        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("Accept-Language", getLanguage())
                .mediaType(mediaType)
                .content(tempParams)
                .build()
                .execute(new ResultCallback<ForgotPasswordGetCodeModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Pairs with showProgressbarDialog in onBefore, so the dialog covers only
                        // the request's lifetime.
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are logged, shown to the user, and the countdown is reset.
                        Log.d("ForgotPasswordGetCode", "onError------" + e);
                        Toast.makeText(ForgotPasswordActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                        timer.cancel();
                        // CountDownTimer.cancel does not call onFinish, so onFinish is called
                        // directly to re-enable the button at once rather than leaving it locked
                        // for the rest of the minute.
                        timer.onFinish();
                    }

                    @Override
                    public void onResponse(ForgotPasswordGetCodeModel response, int id) {
                        // A code of 11 marks success, and only then is the user id kept for the
                        // reset request. Any other code shows the server's message, leaves UserId
                        // unchanged and lets the countdown keep running.
                        if (response.getCode() == 11) {
                            UserId = response.getData().getUserId();
                            Toast.makeText(ForgotPasswordActivity.this, getResources().getString(R.string.send_success), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ForgotPasswordActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 重置密码
     */
    private void resetPassword(String UserId, String Password, String ResetCode) {
        String url = APIs.getHostApiUrl() + APIs.FORGOT_PASSWORD;

        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserId);
        params.put("password", Password);
        params.put("resetCode", ResetCode);
        String tempParams = new Gson().toJson(params);

        MediaType mediaType = MediaType.parse("application/json");

        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("Accept-Language", getLanguage())
                .mediaType(mediaType)
                .content(tempParams)
                .build()
                .execute(new ResultCallback<ResetPasswordModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("ResetPasswordModel", "onError------" + e);
                        Toast.makeText(ForgotPasswordActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ResetPasswordModel response, int id) {
                        Log.d("ResetPasswordModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            // finish() only schedules the activity to close, so the success toast
                            // after it still shows using this context.
                            finish();
                            Toast.makeText(ForgotPasswordActivity.this, getResources().getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ForgotPasswordActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 判断相关条件是否符合
     */
    private boolean check(String newPassword, String newPassword_confirm, String verificationCode) {
        // Rules are checked in a fixed order and only the first failure is reported: empty code,
        // code not exactly 6 characters, empty password, password outside 6–20 characters, empty
        // confirmation, confirmation outside 6–20 characters, then mismatch. For example, a
        // 5-character code with empty passwords reports only the code-length message.
        if (verificationCode.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.verification_code_is_null), Toast.LENGTH_SHORT).show();
            return false;
        } else if ((verificationCode.length() > 0 && verificationCode.length() < 6) || (verificationCode.length() > 6)) {
            Toast.makeText(this, getResources().getString(R.string.confirm_verification_code), Toast.LENGTH_SHORT).show();
            return false;
        } else if (newPassword.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.please_input_password), Toast.LENGTH_SHORT).show();
            return false;
        } else if ((newPassword.length() > 0 && newPassword.length() < 6) || (newPassword.length() > 20)) {
            Toast.makeText(this, getResources().getString(R.string.password_must_6_20), Toast.LENGTH_SHORT).show();
            return false;
        } else if (newPassword_confirm.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.please_input_password_again), Toast.LENGTH_SHORT).show();
            return false;
        } else if ((newPassword_confirm.length() > 0 && newPassword_confirm.length() < 6) || (newPassword_confirm.length() > 20)) {
            Toast.makeText(this, getResources().getString(R.string.confirm_password_must_6_20), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!newPassword.equals(newPassword_confirm)) {
            Toast.makeText(this, getResources().getString(R.string.two_password_dissimilarity), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks, so onTick and onFinish no longer update the button after the
        // activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the region picker (request code 11) updates the labels; a
        // cancelled pick keeps the current region.
        if (resultCode == RESULT_OK && requestCode == 11) {
            areaName.setText(data.getStringExtra("areaName"));
            // Drops the first character of the returned area code before showing it, so a value
            // such as "+44" appears as "44". The request button later sends this label text as
            // phoneCode.
            phoneAreaCode.setText(data.getStringExtra("areaCode").substring(1, data.getStringExtra("areaCode").length()));
        }
    }

}
