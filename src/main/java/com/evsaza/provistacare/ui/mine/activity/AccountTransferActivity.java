/*
 * Transfers the signed-in account's rights to another phone number. The user picks a country or
 * region, which comes back through onActivityResult, then enters the target number, a nickname and
 * a six-digit verification code. The code is requested for the current account's own stored
 * number, and a 60-second countdown blocks the request button meanwhile. On confirm, the input is
 * validated and posted with the user id and token. A success code of 11 clears local login, push
 * and device data and opens the login screen, and both requests carry an Accept-Language header
 * chosen by getLanguage.
 */
package com.evsaza.provistacare.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.MyTitleBar;
import com.evsaza.provistacare.ui.mine.model.AccountTransferModel;
import com.evsaza.provistacare.ui.mine.model.GetVerificationCodeModel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class AccountTransferActivity extends BaseActivity {

    @BindView(R.id.myTitleBar)
    MyTitleBar myTitleBar;
    @BindView(R.id.et_nickname)
    EditText nickName;
    @BindView(R.id.ll_chooseArea)
    LinearLayout chooseArea;
    @BindView(R.id.tv_areaName)
    TextView areaName;
    @BindView(R.id.tv_phoneAreaCode)
    TextView phoneAreaCode;
    @BindView(R.id.et_phoneNumber)
    EditText phoneNumber;
    @BindView(R.id.et_verificationCode)
    EditText verificationCode;
    @BindView(R.id.btn_request)
    Button request;
    @BindView(R.id.tv_myPhoneNumber)
    TextView myPhoneNumber;
    @BindView(R.id.btn_confirm)
    Button confirmButton;

    /**
     * Countdown that keeps the request button disabled. It is built in initViews, started on each
     * request tap, and cancelled on a request error and in onDestroy.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneNumber.clearFocus();
        verificationCode.clearFocus();
        nickName.clearFocus();
        myTitleBar.showBackButton(true);
        initViews();
    }

    private void initViews() {
        // Shows the account's own number as "+", the stored area code, a space and the user name;
        // area code 86 and user name "13800000000" give "+86 13800000000".
        String areaCodePrefix = "+" + LoginManager.getInstance().getPhoneAreaCode(this) + " ";
        String userName = LoginManager.getInstance().getUserName(this);
        myPhoneNumber.setText(areaCodePrefix + userName);
        chooseArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountTransferActivity.this, ChooseCountryOrRegionActivity.class);
                intent.putExtra("Activity","AccountTransferActivity");
                // Request code 11 ties this pick to onActivityResult, which fills in the area name
                // and code.
                startActivityForResult(intent,11);
            }
        });

        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("GetVerificationCode","setOnClickListener------->" + phoneNumber.getText().toString());
                // The code goes to the logged-in account's stored user name and area code, not to
                // the number typed into phoneNumber.
                getVerificationCode(LoginManager.getInstance().getUserName(AccountTransferActivity.this), LoginManager.getInstance().getPhoneAreaCode(AccountTransferActivity.this));
                // The countdown starts as soon as the request is queued, without waiting for the
                // reply; onError resets it.
                timer.start();
            }
        });

        // 60 seconds with one-second ticks; each tick disables the button and shows the whole
        // seconds left, so 42000 ms remaining shows "42s".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                request.setEnabled(false);
                request.setTextColor(getResources().getColor(R.color.alpha_45_black));
                request.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                request.setEnabled(true);
                request.setTextColor(getResources().getColor(R.color.white));
                request.setText(getResources().getString(R.string.request));
            }
        };

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only input that passes check is sent, and check toasts the first problem it
                // finds.
                if(check(verificationCode.getText().toString(), phoneNumber.getText().toString(), nickName.getText().toString())) {
                    accountTransfer(LoginManager.getInstance().getUserId(AccountTransferActivity.this), phoneNumber.getText().toString(), nickName.getText().toString(), LoginManager.getInstance().getToken(AccountTransferActivity.this), verificationCode.getText().toString());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_account_transfer;
    }

    @Override
    protected void onDestroy() {
        // Cancelled before teardown so that ticks stop updating the button once the activity is
        // gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == 11){
            areaName.setText(data.getStringExtra("areaName"));
            // Drops the first character of the returned code, so "+44" is shown as "44"; this text
            // later prefixes toAccount in accountTransfer.
            phoneAreaCode.setText(data.getStringExtra("areaCode").substring(1,data.getStringExtra("areaCode").length()));
        }
    }

    private boolean check(String verificationCode, String phoneNumber, String name) {
        // Checks run in order: code present, code exactly six characters, phone present, name
        // present. After the empty test, the length test rejects any length other than six, such
        // as "12345" or "1234567".
        if (verificationCode.equals("")) {
            Toast.makeText(AccountTransferActivity.this, getResources().getString(R.string.verification_code_is_null), Toast.LENGTH_SHORT).show();
            return false;
        }else if (verificationCode.length() > 0 && verificationCode.length() < 6 || verificationCode.length() > 6) {
            Toast.makeText(AccountTransferActivity.this, getResources().getString(R.string.confirm_verification_code), Toast.LENGTH_SHORT).show();
            return false;
        }else if (phoneNumber.equals("")) {
            Toast.makeText(AccountTransferActivity.this, getResources().getString(R.string.enter_phone_number), Toast.LENGTH_SHORT).show();
            return false;
        }else if (name.equals("")) {
            Toast.makeText(AccountTransferActivity.this, getResources().getString(R.string.name_cannot_be_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 获取服务器语言
     */
    private String getLanguage() {
        // Setting 0 follows the system locale and setting 1 gives Simplified Chinese. Setting 2
        // gives Traditional Chinese, and any other value gives English.
        if (BindDeviceManager.getInstance().getAPPLanguage(this) == 0){
            // The language and country display names are compared with fixed Chinese names, so
            // this matches only when the locale renders them in Chinese. A match on both gives
            // Traditional, on the language alone Simplified, and otherwise English.
            if (Locale.getDefault().getDisplayLanguage().equals("中文")){
                if (Locale.getDefault().getDisplayCountry().equals("台灣")){
                    return "zh-Hant";
                }
                return "zh-Hans";
            }
            return "en-us";
        }else if (BindDeviceManager.getInstance().getAPPLanguage(this) == 1){
            return "zh-Hans";
        }else if (BindDeviceManager.getInstance().getAPPLanguage(this) == 2){
            return "zh-Hant";
        }
        return "en-us";
    }

    private void getVerificationCode(String phoneNumber, String phoneAreaCode) {
        Log.d("GetVerificationCode","phoneNumber------->" + this.phoneNumber);
        Log.d("GetVerificationCode","phoneAreaCode------>" + this.phoneAreaCode);
        // Body is {"phone":..., "phoneCode":...}, taken from the two arguments rather than from
        // the views.
        final String url = APIs.getHostApiUrl() + APIs.ACCOUNT_TRANSFER_ACQUISITION_VERIFICATION_CODE;
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phoneNumber);
        params.put("phoneCode", phoneAreaCode);
        String json = new Gson().toJson(params);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("Accept-Language", getLanguage())
                .mediaType(mediaType)
                .content(json)
                .build()
                .execute(new ResultCallback<GetVerificationCodeModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GetVerificationCode","onError------" + e);
                        // Cancelling alone would leave the button disabled; calling onFinish
                        // directly re-enables it and restores its label.
                        timer.cancel();
                        timer.onFinish();
                        Toast.makeText(AccountTransferActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(GetVerificationCodeModel response, int id) {
                        Log.d("GetVerificationCode","onResponse------>" + response.getCode());
                        // Code 11 means the code was sent; for other codes, the server's message
                        // is shown only when it is non-empty.
                        if (response.getCode() == 11){
                            Toast.makeText(AccountTransferActivity.this, getResources().getString(R.string.send_success), Toast.LENGTH_SHORT).show();
                        }else {
                            if (response.getMsg() != null && !response.getMsg().equals("")){
                                Toast.makeText(AccountTransferActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The progress dialog stays up from onBefore until onAfter.
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }
                });
    }

    /**
     * 账号转移方法
     */
    private void accountTransfer(String adminId, String toAccount, String nickName, String token, String code) {
        final String url = APIs.getHostApiUrl() + APIs.TRANSFER_OF_ACCOUNT_RIGHTS;
        HashMap<String, String> params = new HashMap<>();
        params.put("adminId", adminId);
        // The target account is the area-code text, an underscore and the typed number; "86" and
        // "13800000000" give "86_13800000000".
        params.put("toAccount", phoneAreaCode.getText().toString() + "_" + toAccount);
        params.put("NickName", nickName);
        params.put("token", token);
        params.put("code", code);
        String json = new Gson().toJson(params);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("Accept-Language", getLanguage())
                .mediaType(mediaType)
                .content(json)
                .build()
                .execute(new ResultCallback<AccountTransferModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("AccountTransferModel","onError------" + e);
                        Toast.makeText(AccountTransferActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(AccountTransferModel response, int id) {
                        Log.d("AccountTransferModel","onResponse------>" + response.getCode());
                        // On success the local session ends: user info and device info are
                        // cleared, push is stopped, and the login screen is opened before any
                        // server message is toasted.
                        if (response.getCode() == 11){
                            LoginManager.getInstance().clearUserInfo(AccountTransferActivity.this);
                            JPushInterface.stopPush(AccountTransferActivity.this);
                            BindDeviceManager.getInstance().clearDeviceAllInfo(AccountTransferActivity.this);
                            startActivity(new Intent(AccountTransferActivity.this,LoginActivity.class));
                            removeALLActivity();
                            if (response.getMsg() != null && !response.getMsg().equals("")){
                                Toast.makeText(AccountTransferActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            // On failure, the same non-empty-message rule applies and the user
                            // stays on this screen to retry.
                            if (response.getMsg() != null && !response.getMsg().equals("")){
                                Toast.makeText(AccountTransferActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }
                });
    }
}
