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
import com.evsaza.provistacare.ui.device.model.SetSOSVoiceModel;

import java.util.HashMap;
import java.util.Map;

/**
 * SOS 报警铃声：三种铃声选一（DefaultSosVoiceName "1".."3"）
 */
public class SOSAlarmToneActivity extends BaseActivity {
    private static final int[] ROWS = {R.id.rl_tone1, R.id.rl_tone2, R.id.rl_tone3};
    private static final int[] TICKS = {R.id.iv_tone1, R.id.iv_tone2, R.id.iv_tone3};
    private DeviceHeader header;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_sos_alarm_tone;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        header = new DeviceHeader(this, new DeviceHeader.Listener() {
            @Override
            public void onDevice(GetSingleDeviceAllInformationModel.DataBean data) {
                select(String.valueOf(data.getDeviceSetting().getDefaultSosVoiceName()));
            }
        });
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int i = 0; i < ROWS.length; i++) {
            final String tone = String.valueOf(i + 1);
            findViewById(ROWS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                        setTone(tone);
                    } else {
                        Toast.makeText(context, getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void select(String tone) {
        for (int i = 0; i < TICKS.length; i++) findViewById(TICKS[i]).setSelected(tone.equals(String.valueOf(i + 1)));
    }

    private void setTone(final String tone) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", tone);
        DeviceHeader.post(context, APIs.SET_SOS_VOICE, params, new DeviceHeader.Reply<SetSOSVoiceModel>(this) {
            @Override
            protected void ok(SetSOSVoiceModel model) {
                Toast.makeText(context, getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                select(tone);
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
