package com.evsaza.provistacare.ui.device.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.device.model.SetDeviceSceneModeModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 情景模式：响铃加振动 "1"、响铃 "2"、振动 "3"、静音 "4"（SceneMode）
 */
public class SceneActivity extends BaseActivity {
    private static final int[] ROWS = {R.id.rl_scene1, R.id.rl_scene2, R.id.rl_scene3, R.id.rl_scene4};
    private static final int[] TICKS = {R.id.iv_scene1, R.id.iv_scene2, R.id.iv_scene3, R.id.iv_scene4};
    private DeviceHeader header;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_scene;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        header = new DeviceHeader(this, new DeviceHeader.Listener() {
            @Override
            public void onDevice(GetSingleDeviceAllInformationModel.DataBean data) {
                select(String.valueOf(data.getDeviceSetting().getSceneMode()));
            }
        });
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int i = 0; i < ROWS.length; i++) {
            final String scene = String.valueOf(i + 1);
            findViewById(ROWS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                        setScene(scene);
                    } else {
                        Toast.makeText(context, getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void select(String scene) {
        for (int i = 0; i < TICKS.length; i++) findViewById(TICKS[i]).setSelected(scene.equals(String.valueOf(i + 1)));
    }

    private void setScene(final String scene) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", scene);
        DeviceHeader.post(context, APIs.SET_SCENE_MODE, params, new DeviceHeader.Reply<SetDeviceSceneModeModel>(this) {
            @Override
            protected void ok(SetDeviceSceneModeModel model) {
                Toast.makeText(context, getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                select(scene);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        header.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        header.load();
    }

    @Override
    protected void onStop() {
        super.onStop();
        header.stop();
    }
}
