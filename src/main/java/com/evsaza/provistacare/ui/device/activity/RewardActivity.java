/*
 * Shows a reward name and count loaded from the server for the bound device, and lets the user
 * raise or lower the count by one. onCreate loads the current state through post, which adds the
 * login token and device id and sends the map as JSON. The add and minus buttons call setReward
 * with value plus or minus one. The fields name and value hold the state last confirmed by the
 * server, and value changes only through show, so the screen moves only after a reply with code
 * 11.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.device.model.GetRewardNameModel;
import com.evsaza.provistacare.ui.device.model.SetRewardNameModel;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * 奖励（棒棒糖）：显示奖励名称和手表上已得的个数，家长可以奖励一个或收回一个。
 */
public class RewardActivity extends BaseActivity {

    private TextView rewardName;
    private TextView rewardValue;
    /**
     * Filled by the load and sent back with every update, so it stays null until a load succeeds
     * with code 11.
     */
    private String name;
    /**
     * Count last confirmed by the server; each button tap builds its request from it.
     */
    private int value;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_reward;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rewardName = findViewById(R.id.tv_rewardName);
        rewardValue = findViewById(R.id.tv_rewardValue);
        // Asks for value + 1. value itself stays the same until the server confirms, so two quick
        // taps both send the same number.
        findViewById(R.id.btn_add).setOnClickListener(v -> setReward(value + 1));
        findViewById(R.id.btn_minus).setOnClickListener(v -> {
            // At 0 a minus tap sends nothing, so the count never goes below zero from here.
            if (value > 0) setReward(value - 1);
        });
        post(APIs.GET_LOLLIPOP, new HashMap<>(), new ResultCallback<GetRewardNameModel>() {
            @Override
            public void onBefore(Request request, int id) {
                showProgressbarDialog(true);
            }

            @Override
            public void onAfter(int id) {
                dissMissProgressbarDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("GetRewardNameModel", "onError------" + e);
                // Without a loaded name and count there is nothing sensible to update, so both
                // buttons are turned off.
                findViewById(R.id.btn_add).setEnabled(false);
                findViewById(R.id.btn_minus).setEnabled(false);
            }

            @Override
            public void onResponse(GetRewardNameModel model, int id) {
                // Only code 11 fills the screen; any other code leaves name null and the count at
                // its default 0.
                if (model.getCode() == 11) {
                    name = model.getData().getName();
                    rewardName.setText(name);
                    show(model.getData().getValue());
                }
            }
        });
    }

    private void show(String v) {
        // A null or empty string counts as 0, and "3" becomes 3; Integer.parseInt throws
        // NumberFormatException for a non-numeric string.
        value = v == null || v.equals("") ? 0 : Integer.parseInt(v);
        rewardValue.setText(String.valueOf(value));
    }

    private void setReward(int newValue) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        // Sent as a string: a count of 2 after a plus tap goes out as "3".
        params.put("value", String.valueOf(newValue));
        post(APIs.SET_LOLLIPOP, params, new ResultCallback<SetRewardNameModel>() {
            @Override
            public void onBefore(Request request, int id) {
                showProgressbarDialog(true);
            }

            @Override
            public void onAfter(int id) {
                dissMissProgressbarDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("SetRewardNameModel", "onError------" + e);
                Toast.makeText(context, getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(SetRewardNameModel model, int id) {
                if (model.getCode() == 11) {
                    // The screen and value move to the new count only here, so an error, an
                    // offline reply or another code leaves the old count shown.
                    show(String.valueOf(newValue));
                } else if (model.getCode() == -12) {
                    Toast.makeText(context, getString(R.string.device_not_online), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void post(String api, Map<String, Object> params, ResultCallback<?> callback) {
        // Adds token and deviceId into the caller's map itself; both callers pass a fresh map.
        params.put("token", LoginManager.getInstance().getToken(context));
        params.put("deviceId", BindDeviceManager.getInstance().getDeviceId(context));
        // The whole map becomes one JSON object posted to the host URL plus the API path, for
        // example name, value, token and deviceId together.
        OkHttpUtils.postString().url(APIs.getHostApiUrl() + api)
                .mediaType(MediaType.parse("application/json"))
                .content(new Gson().toJson(params))
                .build()
                .execute(callback);
    }
}
