/*
 * Edits the current device's nickname and SIM phone number. Both fields start from the deviceName
 * and phoneNumber intent extras. Save rejects a name that is empty after trimming. editDevice then
 * posts the token, device id, name and SIM number as JSON, and the screen closes on code 11. The
 * SIM number may be empty and is sent after trimming.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.device.model.EditDeviceModel;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * 编辑设备的名称和 SIM 卡号码（关于设备页传入 deviceName、phoneNumber）
 */
public class EditDeviceActivity extends BaseActivity {

    private EditText deviceName;
    private EditText phoneNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_edit_device;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceName = findViewById(R.id.et_deviceName);
        phoneNumber = findViewById(R.id.et_phoneNumber);
        // A missing extra gives null, and setText shows that as an empty field.
        deviceName.setText(getIntent().getStringExtra("deviceName"));
        phoneNumber.setText(getIntent().getStringExtra("phoneNumber"));
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            // The name is trimmed first, so a name of only spaces counts as empty.
            if (deviceName.getText().toString().trim().equals("")) {
                Toast.makeText(context, getString(R.string.name_cannot_be_empty), Toast.LENGTH_SHORT).show();
            } else {
                // Token and device id are read at click time, so they belong to the device stored
                // at that moment.
                editDevice(LoginManager.getInstance().getToken(context), BindDeviceManager.getInstance().getDeviceId(context),
                        deviceName.getText().toString().trim(), phoneNumber.getText().toString().trim());
            }
        });
    }

    private void editDevice(String token, String deviceId, String nickName, String simPhone) {
        // Every value is a String, so Gson writes each one as a JSON string.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        params.put("nickName", nickName);
        params.put("simPhone", simPhone);
        OkHttpUtils.postString().url(APIs.getHostApiUrl() + APIs.EDIT_DEVICE)
                .mediaType(MediaType.parse("application/json"))
                .content(new Gson().toJson(params))
                .build()
                .execute(new ResultCallback<EditDeviceModel>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Closed again by dissMissProgressbarDialog in onAfter.
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("EditDeviceModel", "onError------" + e);
                        // A request error gives the same save-failure message as an unsuccessful
                        // code.
                        Toast.makeText(context, getString(R.string.save_failure), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(EditDeviceModel model, int id) {
                        // Only code 11 closes the screen. Any other code, including -12, shows the
                        // generic save failure and keeps the edits on screen.
                        if (model.getCode() == 11) {
                            Toast.makeText(context, getString(R.string.save_successful), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(context, getString(R.string.save_failure), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
