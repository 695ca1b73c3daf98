/*
 * Shows the device's current password in an edit box and lets the user save a new four-character
 * one. On create, the activity fetches the stored password for the logged-in token and selected
 * device, and it fills the box when the reply has code 11 and non-empty data. Pressing save first
 * checks the text locally and only then posts the new value. A reply code of 11 to that post
 * closes the screen. Both requests send their parameters as a JSON body, show a progress dialog
 * while running and dismiss it afterwards.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.device.model.GetDevicePasswordModel;
import com.evsaza.provistacare.ui.device.model.SetDevicePasswordModel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class DevicePasswordSettingActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout backButton;
    @BindView(R.id.et_password)
    EditText password;
    @BindView(R.id.rl_save)
    RelativeLayout saveLayout;

    /**
     * Relies on the bound fields being set once super.onCreate returns, since password is used
     * right away. Clearing its focus here drops any initial focus on the edit box.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        password.clearFocus();
        initViews();
    }

    private void initViews() {
        // The fetch starts before the listeners are attached, and the box is filled whenever its
        // reply arrives. Token and device id are read from the two managers at call time rather
        // than kept in this class.
        getDevicePassword(LoginManager.getInstance().getToken(this), BindDeviceManager.getInstance().getDeviceId(this));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is checked first so the user gets the specific empty message, since
                // an empty string would also fail the length test. Only an exact length of four
                // passes: "123" shows the length message and "1234" is sent. Text is not trimmed,
                // so " 123" also counts as four characters.
                if (password.getText().toString().equals("")) {
                    Toast.makeText(DevicePasswordSettingActivity.this, getResources().getString(R.string.password_can_not_be_empty), Toast.LENGTH_SHORT).show();
                } else if (password.getText().toString().length()!=4) {
                    Toast.makeText(DevicePasswordSettingActivity.this, getResources().getString(R.string.device_password_length), Toast.LENGTH_SHORT).show();
                } else {
                    // Token and device id are read again at click time, and the same text that
                    // passed both checks is the value sent.
                    setDevicePassword(LoginManager.getInstance().getToken(DevicePasswordSettingActivity.this), BindDeviceManager.getInstance().getDeviceId(DevicePasswordSettingActivity.this), password.getText().toString());
                }

            }
        });
    }

    /**
     * Builds the JSON body from token, deviceId and pwd and posts it to the set-password endpoint.
     * The callback receives the reply as a SetDevicePasswordModel.
     */
    private void setDevicePassword(String token, String deviceId, String pwd) {
        String url = APIs.getHostApiUrl() + APIs.SET_DEVICE_PASSWORD;
        Map params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        params.put("pwd", pwd);
        String json = new Gson().toJson(params);
        // The body is labelled application/json so that the Gson string is read as JSON.
        MediaType type = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(type)
                .content(json)
                .build()
                .execute(new ResultCallback<SetDevicePasswordModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are logged and a short message is shown. The screen stays open.
                        Log.d("SetDevicePasswordModel", "onError------" + e);
                        Toast.makeText(DevicePasswordSettingActivity.this, getResources().getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();
                    }

                    // Runs after either onResponse or onError, so the dialog opened in onBefore is
                    // dismissed on both success and failure.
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
                    public void onResponse(SetDevicePasswordModel response, int id) {
                        Log.d("SetDevicePasswordModel", "onResponse------>" + response.getCode());
                        // Code 11 is the only value treated as success: it shows the success
                        // message and closes the screen. Code -12 shows the device-not-online
                        // message. Any other code is only logged, so the user sees no message and
                        // the screen stays open.
                        if (response.getCode() == 11) {
                            Toast.makeText(DevicePasswordSettingActivity.this, getResources().getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (response.getCode() == -12) {
                            Toast.makeText(DevicePasswordSettingActivity.this, getResources().getString(R.string.device_not_online), Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("SetDevicePasswordModel", "onResponse------>" + response.getCode());
                        }
                    }
                });
    }

    /**
     * Same request shape as setDevicePassword, but without pwd. Failures are only logged, so the
     * box keeps whatever it held before.
     */
    private void getDevicePassword(String token, String deviceId) {
        String url = APIs.getHostApiUrl() + APIs.GET_DEVICE_PASSWORD;
        Map params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        String json = new Gson().toJson(params);
        MediaType type = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(type)
                .content(json)
                .build()
                .execute(new ResultCallback<GetDevicePasswordModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GetDevicePasswordModel", "onError------" + e);
                    }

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
                    public void onResponse(GetDevicePasswordModel response, int id) {
                        Log.d("GetDevicePasswordModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            // Text is replaced only for non-null, non-empty data. The cursor then
                            // moves to the end, so data "1234" puts it at position 4.
                            if (response.getData() != null && response.getData().length() > 0) {
                                password.setText(response.getData());
                                password.setSelection(response.getData().length());
                            }
                        } else {
                            Log.d("GetDevicePasswordModel", "onResponse------>" + response.getCode());
                        }
                    }
                });
    }

    /**
     * Layout for this screen. It has to contain the three ids bound in the binding class, or the
     * required-view lookups throw.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.device_device_password_setting;
    }
}
