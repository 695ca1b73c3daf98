/*
 * Chooses among four scene modes through ChoiceSettingActivity, which is given the rows, the tick
 * views, the current value and a send step. rows and ticks are listed in the same order, so each
 * row pairs with the tick at its index. send posts the chosen mode under the key "type".
 */
package com.evsaza.provistacare.ui.device.activity;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.device.model.SetDeviceSceneModeModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 情景模式：响铃加振动 "1"、响铃 "2"、振动 "3"、静音 "4"（SceneMode）
 */
public class SceneActivity extends ChoiceSettingActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_scene;
    }

    @Override
    protected int[] rows() {
        return new int[]{R.id.rl_scene1, R.id.rl_scene2, R.id.rl_scene3, R.id.rl_scene4};
    }

    @Override
    protected int[] ticks() {
        // Four tick ids, one for each row above, in the same order.
        return new int[]{R.id.iv_scene1, R.id.iv_scene2, R.id.iv_scene3, R.id.iv_scene4};
    }

    @Override
    protected Object current(GetSingleDeviceAllInformationModel.DataBean data) {
        // Current mode read from the device settings in the loaded device data.
        return data.getDeviceSetting().getSceneMode();
    }

    @Override
    protected void send(final String scene) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", scene);
        DeviceHeader.post(context, APIs.SET_SCENE_MODE, params, new DeviceHeader.Reply<SetDeviceSceneModeModel>(this) {
            @Override
            protected void ok(SetDeviceSceneModeModel model) {
                // Reached only on a successful reply, so the choice is kept only after the server
                // accepts it.
                done(scene);
            }
        });
    }
}
