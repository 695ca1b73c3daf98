/*
 * Loads a travel reminder passed as a serializable extra and lets the user change its date, time,
 * all-day flag, repeat type and text. The date comes from the calendar and the time from a time
 * picker, whose callback is this activity. The repeat type comes from SetTravelRepeatActivity
 * under request code 21. On save, the shown date and time text are parsed back with
 * AddTravelActivity.stringToDate, converted to seconds and posted with the reminder's id. Date and
 * time formatting is shared with AddTravelActivity.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.timePicker.OnDateSetListener;
import com.evsaza.provistacare.customview.timePicker.TimePickerDialog;
import com.evsaza.provistacare.customview.timePicker.Type;
import com.evsaza.provistacare.ui.device.adapter.TravelAdapter;
import com.evsaza.provistacare.ui.device.model.SetTravelModel;
import com.evsaza.provistacare.ui.device.model.TravelModel;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * 编辑一条行程（行程日历传入 travelModel）：日期、时间、全天、重复方式和内容，与添加行程同样以秒发送。
 */
public class EditTravelActivity extends BaseActivity implements OnDateSetListener {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1. Sunday is 1, so it maps to index 0, and Saturday
     * (7) maps to index 6.
     */
    private static final int[] WEEK = {R.string.s_sunday, R.string.s_monday, R.string.s_tuesday, R.string.s_wednesday,
            R.string.s_thursday, R.string.s_friday, R.string.s_saturday};

    private TravelModel.DataBean travel;
    private TextView dateName;
    private TextView weekName;
    private TextView timeName;
    private TextView isRepeat;
    private ImageView switchImage;
    private EditText remindContent;
    /**
     * Index into TravelAdapter.REPEATS. It starts from the travel entry and is replaced by the
     * repeat screen's result.
     */
    private int repeatType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_edit_travel;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present, since travel is used right below.
        travel = (TravelModel.DataBean) getIntent().getSerializableExtra("travelModel");
        MaterialCalendarView calendarView = findViewById(R.id.mcv_calendarView);
        dateName = findViewById(R.id.tv_date);
        weekName = findViewById(R.id.tv_week);
        timeName = findViewById(R.id.tv_time);
        isRepeat = findViewById(R.id.tv_isRepeat);
        switchImage = findViewById(R.id.iv_switch);
        remindContent = findViewById(R.id.et_remindContent);

        // getTime is in seconds and Date needs milliseconds, so for example 90 becomes 90000.
        Date date = new Date(travel.getTime() * 1000);
        calendarView.setDateSelected(date, true);
        calendarView.setCurrentDate(date);
        showDate(date);
        // The time text comes from the same instant as the date, so the two start out consistent.
        timeName.setText(AddTravelActivity.longToHourMinute(date.getTime()));
        // An allday value of 1 selects the switch; any other value leaves it off.
        switchImage.setSelected(travel.getAllday() == 1);
        repeatType = travel.getRepeatType();
        isRepeat.setText(TravelAdapter.REPEATS[repeatType]);
        remindContent.setText(travel.getName());

        // Choosing a day updates only the date and weekday text. The time text is kept, and save
        // combines the two.
        calendarView.setOnDateChangedListener((widget, day, selected) -> showDate(day.getDate()));
        // Built once and reused on every click. Empty labels leave all columns unlabelled.
        TimePickerDialog timePicker = new TimePickerDialog.Builder().setType(Type.HOURS_MINS).setCallBack(this)
                .setYearText("").setMonthText("").setDayText("").setHourText("").setMinuteText("").build();
        timeName.setOnClickListener(v -> timePicker.show(getSupportFragmentManager(), "hour_minute"));
        switchImage.setOnClickListener(v -> switchImage.setSelected(!switchImage.isSelected()));
        findViewById(R.id.ll_repeatLayout).setOnClickListener(v ->
                startActivityForResult(new Intent(this, SetTravelRepeatActivity.class).putExtra("repeatType", repeatType), 21));
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            // Not trimmed, so a reminder of only spaces is accepted.
            if (remindContent.getText().toString().equals("")) {
                Toast.makeText(context, getString(R.string.please_enter_a_reminder), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                long time = AddTravelActivity.stringToDate(dateName.getText() + " " + timeName.getText() + ":00", "yyyy-MM-dd HH:mm:ss").getTime();
                editTravel(LoginManager.getInstance().getToken(context), BindDeviceManager.getInstance().getDeviceId(context),
                        remindContent.getText().toString(), time / 1000, switchImage.isSelected() ? 1 : 0);
            } catch (ParseException e) {
                // A parse failure is only logged; nothing is sent and no message is shown.
                Log.d("EditTravelActivity", "onError------" + e);
            }
        });
    }

    private void showDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        dateName.setText(AddTravelActivity.longToDate(date.getTime()));
        // For example, DAY_OF_WEEK 2 (Monday) selects WEEK[1].
        weekName.setText(WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
    }

    private void editTravel(String token, String deviceId, String name, long time, int allday) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        // id selects the existing travel entry. repeatType is the field, so it carries the repeat
        // screen's last result.
        params.put("id", travel.getId());
        params.put("name", name);
        params.put("time", time);
        params.put("allday", allday);
        params.put("repeatType", repeatType);
        OkHttpUtils.postString().url(APIs.getHostApiUrl() + APIs.EDIT_TRAVEL)
                .mediaType(MediaType.parse("application/json"))
                .content(new Gson().toJson(params))
                .build()
                .execute(new ResultCallback<SetTravelModel>() {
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

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("EditTravel", "onError------" + e);
                        Toast.makeText(context, getString(R.string.save_failure), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(SetTravelModel model, int id) {
                        if (model.getCode() == 11) {
                            Toast.makeText(context, getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (model.getCode() == -12) {
                            Toast.makeText(context, getString(R.string.device_not_online), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, getString(R.string.save_failure), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 21) {
            // A missing extra falls back to 0, the first entry of REPEATS.
            repeatType = data.getIntExtra("repeatType", 0);
            isRepeat.setText(TravelAdapter.REPEATS[repeatType]);
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Only the hour and minute of the picked instant are shown; the date text stays as the
        // calendar set it.
        timeName.setText(AddTravelActivity.longToHourMinute(millseconds));
    }
}
