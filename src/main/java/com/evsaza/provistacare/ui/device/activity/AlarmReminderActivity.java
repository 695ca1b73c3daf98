/*
 * Shows and edits a watch's alarm reminder: an on/off switch and an "HH:mm" time. The device
 * header loads the selected device, and each result triggers getAlarm, which fills the switch and
 * time from the server. The save button posts both values back through DeviceHeader.post, which
 * adds the device id and token. The header is started in onStart and stopped in onStop, so its
 * event subscription exists only while the screen is visible.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.timePicker.OnDateSetListener;
import com.evsaza.provistacare.customview.timePicker.TimePickerDialog;
import com.evsaza.provistacare.customview.timePicker.Type;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.device.model.IsOpenAlarmModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 闹钟提醒：开关和提醒时间（"HH:mm"），管理员保存到手表
 */
public class AlarmReminderActivity extends BaseActivity {
    /**
     * Its selected state is the on/off value sent as isOpen. A click only toggles it locally until
     * the user saves.
     */
    private View switchImage;
    private TextView time;
    private DeviceHeader header;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_alarm_reminder;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switchImage = findViewById(R.id.iv_switch);
        time = findViewById(R.id.tv_time);
        // onDevice fires after every successful device load, including a reload after switching
        // devices or receiving a push. The alarm is therefore fetched again for whichever device
        // is current.
        header = new DeviceHeader(this, new DeviceHeader.Listener() {
            @Override
            public void onDevice(GetSingleDeviceAllInformationModel.DataBean data) {
                getAlarm();
            }
        });
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchImage.setSelected(!switchImage.isSelected());
            }
        });
        findViewById(R.id.ll_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty hour and minute labels leave the picker columns unlabelled. Formatting
                // with Locale.US keeps the HH:mm digits in Latin form whatever the device
                // language.
                new TimePickerDialog.Builder().setType(Type.HOURS_MINS).setHourText("").setMinuteText("")
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                time.setText(new SimpleDateFormat("HH:mm", Locale.US).format(new Date(millseconds)));
                            }
                        }).build().show(getSupportFragmentManager(), "hour_minute");
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user type of 3 or more gets the not-admin message and nothing is sent.
                if (BindDeviceManager.getInstance().getUserType(context) >= 3) {
                    Toast.makeText(context, getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("isOpen", switchImage.isSelected());
                // The time is sent as the displayed text, for example "07:30". It is whatever
                // getAlarm or the picker last wrote there.
                params.put("time", time.getText().toString());
                DeviceHeader.post(context, APIs.SET_ALARM_REMINDER, params, new DeviceHeader.Reply<IsOpenAlarmModel>(AlarmReminderActivity.this) {
                    @Override
                    protected void ok(IsOpenAlarmModel model) {
                        Toast.makeText(context, getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                        // The screen closes only on code 11. Other codes and request errors are
                        // reported by Reply and leave the screen open.
                        finish();
                    }
                });
            }
        });
    }

    /** 未设置过：关，07:00 */
    private void getAlarm() {
        // The request carries no fields of its own; DeviceHeader.post adds the device id and token
        // to this empty map.
        DeviceHeader.post(context, APIs.GET_ALARM_REMINDER, new HashMap<String, Object>(), new DeviceHeader.Reply<IsOpenAlarmModel>(this) {
            @Override
            protected void ok(IsOpenAlarmModel model) {
                // A response without data leaves the switch off.
                switchImage.setSelected(model.getData() != null && model.getData().isIsOpen());
                time.setText(model.getData() == null ? "07:00" : model.getData().getTime());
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
        // load runs on every resume, so returning to this screen fetches both the device and its
        // alarm again.
        header.load();
    }

    @Override
    protected void onStop() {
        super.onStop();
        header.stop();
    }
}
