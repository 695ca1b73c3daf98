/*
 * Picks one of three SOS alarm tones through ChoiceSettingActivity, which is given the rows, the
 * tick views, the current value and a send step. rows and ticks list ids in matching order, so the
 * n-th row pairs with the n-th tick. send posts the chosen tone under "name".
 */
package com.evsaza.provistacare.ui.device.activity;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.device.model.SetSOSVoiceModel;

import java.util.HashMap;
import java.util.Map;

/**
 * SOS 报警铃声：三种铃声选一（DefaultSosVoiceName "1".."3"）
 */
public class SOSAlarmToneActivity extends ChoiceSettingActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_sos_alarm_tone;
    }

    @Override
    protected int[] rows() {
        return new int[]{R.id.rl_tone1, R.id.rl_tone2, R.id.rl_tone3};
    }

    @Override
    protected int[] ticks() {
        return new int[]{R.id.iv_tone1, R.id.iv_tone2, R.id.iv_tone3};
    }

    @Override
    protected Object current(GetSingleDeviceAllInformationModel.DataBean data) {
        // The current choice comes from the device settings in the loaded device data.
        return data.getDeviceSetting().getDefaultSosVoiceName();
    }

    @Override
    protected void send(final String tone) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", tone);
        DeviceHeader.post(context, APIs.SET_SOS_VOICE, params, new DeviceHeader.Reply<SetSOSVoiceModel>(this) {
            @Override
            protected void ok(SetSOSVoiceModel model) {
                // done runs only from ok, so a failed post leaves the previous choice in place.
                done(tone);
            }
        });
    }
}
