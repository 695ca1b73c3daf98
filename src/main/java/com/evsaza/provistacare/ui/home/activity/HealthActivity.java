package com.evsaza.provistacare.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.home.model.SphygmomanometerModel;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 手表健康：最近一次心率与血压。血压一栏进入 BloodPressureDetailActivity；带外接设备的手表（类型 3）可进入 HealthExternalActivity。
 * Opened by the home tab's health button, or by a health push (301) with "type" 10000: then back opens MainActivity,
 * as the other screens a push opens do (named by class name: MainActivity compiles only with the whole app).
 */
public class HealthActivity extends BaseActivity {

    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_health;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        findViewById(R.id.rl_back).setOnClickListener(v -> {
            if (type == 0) {
                finish();
            } else {
                startActivity(new Intent().setClassName(this, getPackageName() + ".ui.MainActivity"));
            }
        });
        findViewById(R.id.rl_bloodPressure).setOnClickListener(v -> startActivity(new Intent(this, BloodPressureDetailActivity.class)));
        findViewById(R.id.btn_external).setOnClickListener(v -> startActivity(new Intent(this, HealthExternalActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, Object> body = new HashMap<>();
        body.put("token", LoginManager.getInstance().getToken(this));
        body.put("deviceId", BindDeviceManager.getInstance().getDeviceId(this));
        post(APIs.GET_SINGLE_DEVICE_ALL_INFORMATION, body, new ResultCallback<GetSingleDeviceAllInformationModel>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("GetSingleDeviceAllInfo", "onError------" + e);
            }

            @Override
            public void onResponse(GetSingleDeviceAllInformationModel response, int id) {
                if (response.getCode() != 11 || response.getData() == null) return;
                ((TextView) findViewById(R.id.tv_nickNameAndIsOnline)).setText(response.getData().getNickName());
                findViewById(R.id.btn_external).setVisibility(response.getData().getDeviceType() == 3 ? View.VISIBLE : View.GONE);
            }
        });
        body.put("pageIndex", 1);
        body.put("pageSize", 10);
        post(APIs.GET_HEALTH_DATA, body, new ResultCallback<SphygmomanometerModel>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("HealthData", "onError------" + e);
            }

            @Override
            public void onResponse(SphygmomanometerModel response, int id) {
                if (response.getCode() != 11) return;
                // 最近的读数在前；只测了心率或只测了血压的读数另一项为 0
                for (int i = response.getData().size() - 1; i >= 0; i--) {
                    SphygmomanometerModel.DataBean d = response.getData().get(i);
                    if (d.getHeartrate() > 0) show(R.id.tv_heartRate, R.id.tv_heartRateTime, d.getHeartrate() + "bpm", d.getAddTime());
                    if (d.getSBP() > 0) show(R.id.tv_bloodPressure, R.id.tv_bloodPressureTime, d.getSBP() + "/" + d.getDBP() + "mmHg", d.getAddTime());
                }
            }
        });
    }

    private void show(int valueId, int timeId, String value, String time) {
        ((TextView) findViewById(valueId)).setText(value);
        ((TextView) findViewById(timeId)).setText(time);
    }

    private void post(String path, Map<String, Object> body, ResultCallback<?> callback) {
        OkHttpUtils.postString().url(APIs.getHostApiUrl() + path).mediaType(MediaType.parse("application/json"))
                .content(new Gson().toJson(body)).build().execute(callback);
    }
}
