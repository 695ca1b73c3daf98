/*
 * Lets a user compose a reminder for the bound device and posts it to the travel-setting endpoint.
 * The reminder is built from a calendar day, an hour and minute from a time dialog, an all-day
 * flag, a repeat type and text. The chosen day and time live only as text in dateName and
 * timeName, and save parses those two labels back into epoch milliseconds before sending seconds.
 * A popup lists the user's devices from a second request, and picking one stores it through
 * BindDeviceManager and requests that device's details. That details request also runs on every
 * resume and on each push event received between onStart and onStop, and its response reruns
 * initView and sets the name-and-online label. The repeat type comes back from
 * SetTravelRepeatActivity under request code 21.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.Manager.PushManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.timePicker.OnDateSetListener;
import com.evsaza.provistacare.customview.timePicker.TimePickerDialog;
import com.evsaza.provistacare.customview.timePicker.Type;
import com.evsaza.provistacare.receiver.JPushDataEvent;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.device.model.SetTravelModel;
import com.evsaza.provistacare.ui.home.adapter.DeviceChooseAdapter;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;
import com.evsaza.provistacare.utils.TimeUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddTravelActivity extends BaseActivity implements OnDateSetListener {
    @BindView(R.id.mcv_calendarView)
    MaterialCalendarView materialCalendarView;
    @BindView(R.id.rl_back)
    RelativeLayout backButton;
    @BindView(R.id.tv_time)
    TextView timeName;
    @BindView(R.id.tv_date)
    TextView dateName;
    @BindView(R.id.tv_week)
    TextView weekName;
    @BindView(R.id.iv_switch)
    ImageView switchImage;
    @BindView(R.id.rl_save)
    RelativeLayout saveLayout;
    @BindView(R.id.rl_headView)
    RelativeLayout headView;
    @BindView(R.id.ll_chooseDevice)
    LinearLayout chooseDevice;
    @BindView(R.id.iv_putDownAndUp)
    ImageView putDownAndUp;
    @BindView(R.id.ll_windowLayout)
    LinearLayout windowLayout;
    @BindView(R.id.tv_nickNameAndIsOnline)
    TextView nickNameAndIsOnline;
    @BindView(R.id.ll_repeatLayout)
    LinearLayout repeatLayout;
    @BindView(R.id.tv_isRepeat)
    TextView isRepeat;
    @BindView(R.id.et_remindContent)
    EditText remindContent;

    /**
     * Built in initView with this activity as callback, so a confirmed pick lands in onDateSet; it
     * is rebuilt on each initView run.
     */
    private TimePickerDialog mDialogHourMinute;
    /**
     * A new PopupWindow is created each time the device list opens; the back button and onDestroy
     * dismiss it if it is still showing.
     */
    private PopupWindow deviceWindow;
    private View windowView;
    private DeviceChooseAdapter deviceChooseAdapter;
    private String deviceName;
    /**
     * Epoch milliseconds in the default time zone, parsed from the date and time labels; it stays
     * at its last value when a parse fails, and save divides it by 1000.
     */
    private long time;
    private int allDay;
    /**
     * True means the next tap on chooseDevice opens the popup, false means it closes it; a device
     * pick also resets it to true.
     */
    private boolean isShowPopWindow = true;
    private boolean isAllDay = false;
    /**
     * Sent as-is and mapped to a label in onActivityResult; it starts at 0, shown as no repeat.
     */
    private int repeatType = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The bound views are read right after this call, so they must already be bound by the
        // time it returns.
        super.onCreate(savedInstanceState);
        Calendar calendar = Calendar.getInstance();
        weekName.setText(dayOfWeek(calendar));
        dateName.setText(longToDate(calendar.getTimeInMillis()));
        String nowDate = TimeUtils.getNowString();
        // Characters 11 to 15 of the now-string are taken; they must read as HH:mm, or the parse
        // below fails and time keeps its default of 0.
        String time2 = nowDate.substring(11, 16);
        timeName.setText(time2);
        try {
            // For a label time of 09:30 the parsed text ends in 09:30:00, so seconds are always
            // zero.
            time = stringToDate(dateName.getText().toString() + " " + time2 + ":00", "yyyy-MM-dd HH:mm:ss").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        initView();
    }

    private void initView() {
        // Dropping focus from the reminder field means no field holds focus when the screen opens.
        remindContent.clearFocus();

        // Only hours and minutes are offered, and the unit labels are blank, so the wheels show
        // bare numbers.
        mDialogHourMinute = new TimePickerDialog.Builder()
                .setType(Type.HOURS_MINS)
                .setCallBack(this)
                .setYearText("")
                .setMonthText("")
                .setDayText("")
                .setHourText("")
                .setMinuteText("")
                .build();


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceWindow != null && deviceWindow.isShowing()) {
                    deviceWindow.dismiss();
                }
                AddTravelActivity.this.finish();
            }
        });

        chooseDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag, not the popup's isShowing, decides the branch, so the arrow icon and
                // the flag must stay in step with every dismissal.
                if (isShowPopWindow) {
                    showDeviceWindow();
                    putDownAndUp.setImageResource(R.drawable.icon_device_triangle_up);
                    isShowPopWindow = false;
                } else {
                    putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                    deviceWindow.dismiss();
                    isShowPopWindow = true;
                }
            }
        });

        long dateTime = System.currentTimeMillis();
        Date date = new Date(dateTime);
        // Today is selected only when no day is, so a rerun of initView keeps a day the user
        // already picked.
        if (materialCalendarView.getSelectedDate() == null) {
            materialCalendarView.setDateSelected(date, true);
        }
        // Labels run from Sunday, matching Calendar's numbering where Sunday is 1.
        String[] weekArray = {
                getResources().getString(R.string.s_sunday),
                getResources().getString(R.string.s_monday),
                getResources().getString(R.string.s_tuesday),
                getResources().getString(R.string.s_wednesday),
                getResources().getString(R.string.s_thursday),
                getResources().getString(R.string.s_friday),
                getResources().getString(R.string.s_saturday)};
        materialCalendarView.setWeekDayLabels(weekArray);
        materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

                Log.d("materialCalendarView", "onResponse111------>" + date.getDate());
                Log.d("materialCalendarView", "onResponse222------>" + date.getYear());
                Log.d("materialCalendarView", "onResponse333------>" + date.getMonth());
                Log.d("materialCalendarView", "onResponse444------>" + date.getDay());
                Log.d("materialCalendarView", "onResponse555------>" + widget.getFirstDayOfWeek());
                Log.d("materialCalendarView", "onResponse666------>" + widget.getCurrentDate());
                Log.d("materialCalendarView", "onResponse999------>" + widget.getSelectedDate());
                Log.d("materialCalendarView", "onResponse777------>" + TimeUtils.getChineseWeek(date.getDate()));
                Log.d("materialCalendarView", "onResponse888------>" + TimeUtils.date2Millis(date.getDate()));
                // Picking a day rewrites the week and date labels, then opens the time dialog; the
                // hour and minute already shown stay until the dialog reports a new pick.
                weekName.setText(dayOfWeek(date.getCalendar()));
                dateName.setText(longToDate(TimeUtils.date2Millis(date.getDate())));
                mDialogHourMinute.show(getSupportFragmentManager(), "hour_minute");
            }
        });

        // The switch shows isAllDay, which starts off with allDay at 0, and each tap flips both
        // the flag and the sent value.
        switchImage.setSelected(isAllDay);
        switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAllDay) {
                    isAllDay = false;
                    switchImage.setSelected(false);
                    allDay = 0;
                } else {
                    isAllDay = true;
                    switchImage.setSelected(true);
                    allDay = 1;
                }
            }
        });

        // Only user types below 3 get a visible save button with a listener attached; other users
        // see an invisible button with no listener.
        if (BindDeviceManager.getInstance().getUserType(this) < 3) {
            saveLayout.setVisibility(View.VISIBLE);
            saveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an exactly empty text is refused; whitespace-only text is sent.
                    if (remindContent.getText().toString().equals("")) {
                        Toast.makeText(AddTravelActivity.this, getResources().getString(R.string.please_enter_a_reminder), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // The time is parsed again at save, so it reflects any later date or
                            // time pick; if parsing fails, the value from the last successful
                            // parse is sent.
                            time = stringToDate(dateName.getText().toString() + " " + timeName.getText().toString() + ":00", "yyyy-MM-dd HH:mm:ss").getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The reminder is sent for the device id stored by BindDeviceManager,
                        // which a popup pick can change before save; a time of 90,000 ms would be
                        // sent as 90.
                        setTravel(LoginManager.getInstance().getToken(AddTravelActivity.this), BindDeviceManager.getInstance().getDeviceId(AddTravelActivity.this), remindContent.getText().toString(), time / 1000, allDay, repeatType);
                        Log.d("remindContent", "onResponse111------>" + time);
                        Log.d("remindContent", "onResponse222------>" + allDay);
                        Log.d("remindContent", "onResponse333------>" + repeatType);
                    }
                }
            });
        } else {
            saveLayout.setVisibility(View.INVISIBLE);
        }

        repeatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddTravelActivity.this, SetTravelRepeatActivity.class);
                intent.putExtra("repeatType", repeatType);
                // Request code 21 is the one onActivityResult checks, and the current repeat type
                // is passed so that screen can start from it.
                startActivityForResult(intent, 21);
            }
        });


    }

    private void showDeviceWindow() {
        windowView = LayoutInflater.from(this).inflate(R.layout.device_popwindow_item, null);
        // The popup takes windowLayout's current measured size, so it is zero-sized if that layout
        // has not been laid out yet.
        deviceWindow = new PopupWindow(windowView,
                windowLayout.getWidth(), windowLayout.getHeight(), true);
        deviceWindow.setAnimationStyle(R.style.AlphaAnimation);
        deviceWindow.setTouchable(true);
        deviceWindow.setOutsideTouchable(false);
        // 设置焦点
        deviceWindow.setFocusable(false);
        //设置弹窗背景
        deviceWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        deviceWindow.update();

        deviceChooseAdapter = new DeviceChooseAdapter(this);
        RecyclerView recyclerView = windowView.findViewById(R.id.rv_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The device list is fetched again each time the popup opens, and the adapter is attached
        // to the RecyclerView only when the response arrives.
        getAllDevice(LoginManager.getInstance().getToken(this), LoginManager.getInstance().getUserId(this), recyclerView);
        // The drop-down overload with a gravity argument needs SDK 19, so older SDKs place the
        // popup at the top of the window instead.
        if (Build.VERSION.SDK_INT >= 19) {
            deviceWindow.showAsDropDown(headView, 0, 0, Gravity.START);
        } else {
            deviceWindow.showAtLocation(windowView, Gravity.TOP, 0, 0);
        }
    }

    private void getAllDevice(String token, String userId, final RecyclerView recyclerView) {
        String api_url = APIs.getHostApiUrl() + APIs.GET_ALL_DEVICE;
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("userId", userId);
        String json = new Gson().toJson(params);
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(api_url)
                .mediaType(MEDIA_TYPE_MARKDOWN)
                .content(json)
                .build()
                .execute(new ResultCallback<GetAllDeviceInformationModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GetAllDevice", "onError------" + e);
                    }

                    @Override
                    public void onResponse(final GetAllDeviceInformationModel model, int id) {
                        Log.d("GetAllDevice", "onResponse------>" + model.getCode());
                        // Only code 11 is handled; any other code leaves the popup empty with no
                        // message.
                        if (model.getCode() == 11) {
                            final List<GetAllDeviceInformationModel.DataBean> list = new ArrayList<>();
                            if (model.getData().size() > 0) {
                                for (int i = 0; i < model.getData().size(); i++) {
                                    // Devices of type 2 are left out; for data [A type 2, B, C]
                                    // the list is [B, C].
                                    if (model.getData().get(i).getDeviceType() != 2) {
                                        list.add(model.getData().get(i));
                                    }
                                }
                                // If every device is of type 2, the adapter gets an empty list and
                                // no toast is shown, since the toast depends only on the
                                // unfiltered size.
                                deviceChooseAdapter.setNewData(list);
                                recyclerView.setAdapter(deviceChooseAdapter);
                                deviceChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // With the list [B, C], position 1 picks C, and the saved
                                        // choice index is 2 because indexOf finds the same object
                                        // in the full data.
                                        BindDeviceManager.getInstance().saveDeviceId(AddTravelActivity.this, list.get(position).getDeviceId());
                                        BindDeviceManager.getInstance().saveUserType(AddTravelActivity.this, list.get(position).getDeviceUserType());
                                        // The device-info request reads the id just saved, so the
                                        // save must come first.
                                        getDeviceAllInformation(LoginManager.getInstance().getToken(AddTravelActivity.this), BindDeviceManager.getInstance().getDeviceId(AddTravelActivity.this));
                                        // The stored choice is the device's position in the
                                        // whole list, as the device tab reads it.
                                        BindDeviceManager.getInstance().saveChooseDevice(AddTravelActivity.this, model.getData().indexOf(list.get(position)));

                                        putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                                        isShowPopWindow = true;
                                        // The popup is dismissed after the pick so the arrow, flag
                                        // and window all return to their closed state together.
                                        deviceWindow.dismiss();
                                        Log.d("onItemClick", "onResponse------>" + model.getData().get(position).getNickName());
                                    }
                                });
                            } else {
                                Toast.makeText(AddTravelActivity.this, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                            }


                        }
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Each request shows the progress dialog before it starts and hides it in
                        // onAfter.
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }
                });
    }

    /**
     * The MAIN thread mode delivers push events on the UI thread, so the handler can start a
     * request that later updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(JPushDataEvent event) {
        // Any push event refetches the stored device, whose response applies the stored push type
        // to the online label.
        getDeviceAllInformation(LoginManager.getInstance().getToken(AddTravelActivity.this), BindDeviceManager.getInstance().getDeviceId(AddTravelActivity.this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here and removal in onStop means push events arriving while the screen is
        // stopped are never seen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        if (deviceWindow != null && deviceWindow.isShowing()) {
            deviceWindow.dismiss();
        }
        super.onDestroy();
    }

    private void getDeviceAllInformation(String token, String deviceId) {
        String api_url = APIs.getHostApiUrl() + APIs.GET_SINGLE_DEVICE_ALL_INFORMATION;
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        String json = new Gson().toJson(params);
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(api_url)
                .mediaType(MEDIA_TYPE_MARKDOWN)
                .content(json)
                .build()
                .execute(new ResultCallback<GetSingleDeviceAllInformationModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GetSingleDeviceAllInfo", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetSingleDeviceAllInformationModel model, int id) {
                        Log.d("GetSingleDeviceAllInfo", "onResponse------>" + model.getCode());
                        if (model.getCode() == 11) {
                            // Listeners are attached in onCreate and again here. Each code-11
                            // response (resume, push event, device switch) attaches them again,
                            // selects today in the calendar again and rebuilds the time dialog.
                            initView();
                            deviceName = model.getData().getNickName();
                            // Push type 0 shows the server's online status unchanged.
                            if (PushManager.getInstance().getPushType(AddTravelActivity.this) == 0) {
                                if (model.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else if (PushManager.getInstance().getPushType(AddTravelActivity.this) == 502) {
                                // The status is forced online only when the pushed device id
                                // equals this device's id; otherwise the server's status is shown.
                                if (model.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(AddTravelActivity.this))) {
                                    model.getData().getDeviceStatus().setIsOnline(true);
                                }

                                if (model.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else if (PushManager.getInstance().getPushType(AddTravelActivity.this) == 503) {
                                // Same matching as above, but the status is forced offline.
                                if (model.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(AddTravelActivity.this))) {
                                    model.getData().getDeviceStatus().setIsOnline(false);
                                }

                                if (model.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else {
                                Log.d("GetSingleDeviceAllInfo", "onResponse------>" + model.getCode());
                            }
                        }
                    }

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
                });
    }

    private void setTravel(String token, String deviceId, String travelName, long time, int allday, int repeatType) {
        String api_url = APIs.getHostApiUrl() + APIs.SET_TRAVEL;
        // An Object map lets Gson write time, allday and repeatType as JSON numbers and the rest
        // as strings.
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        params.put("name", travelName);
        params.put("time", time);
        params.put("allday", allday);
        params.put("repeatType", repeatType);
        String json = new Gson().toJson(params);
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json");
        Log.d("SetTravelModel", "onResponse------>" + travelName);
        Log.d("SetTravelModel", "onResponse------>" + time);
        Log.d("SetTravelModel", "onResponse------>" + allday);
        Log.d("SetTravelModel", "onResponse------>" + repeatType);
        OkHttpUtils
                .postString()
                .url(api_url)
                .mediaType(MEDIA_TYPE_MARKDOWN)
                .content(json)
                .build()
                .execute(new ResultCallback<SetTravelModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("SetTravelModel", "onError------" + e);
                        // A transport error shows the save-failure toast and keeps the screen open
                        // so the user can retry.
                        Toast.makeText(AddTravelActivity.this, getResources().getString(R.string.save_failure), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(SetTravelModel model, int id) {
                        Log.d("SetTravelModel", "onResponse------>" + model.getCode());
                        if (model.getCode() == 11) {
                            Toast.makeText(AddTravelActivity.this, getResources().getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                            // Code 11 is treated as success: a toast, then the screen closes.
                            AddTravelActivity.this.finish();
                        } else if (model.getCode() == -12) {
                            // Code -12 shows the device-not-online toast; any other code is only
                            // logged, with no message to the user.
                            Toast.makeText(AddTravelActivity.this, getResources().getString(R.string.device_not_online), Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("SetTravelModel", "onResponse------>" + model.getCode());
                        }
                    }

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
                });
    }

    private String dayOfWeek(Calendar calendar) {
        // Only DAY_OF_WEEK feeds the result; the other fields read here go unused.
        int year = calendar.get(calendar.YEAR);
        int month = calendar.get(calendar.MONTH);
        int day = calendar.get(calendar.DATE);
        int hh = calendar.get(calendar.HOUR_OF_DAY);
        int mm = calendar.get(calendar.MINUTE);
        int ss = calendar.get(calendar.SECOND);
        int ww = calendar.get(calendar.WEEK_OF_MONTH);
        int w = calendar.get(calendar.WEEK_OF_YEAR);
        int dayOfWeek = calendar.get(calendar.DAY_OF_WEEK);
        int i = calendar.get(calendar.DAY_OF_WEEK_IN_MONTH);
        String weekStr = "";
        // Calendar numbers days from Sunday as 1 to Saturday as 7; any value outside 1 to 7 would
        // return an empty string.
        switch (dayOfWeek) {
            case 1:
                weekStr = getResources().getString(R.string.s_sunday);
                break;
            case 2:
                weekStr = getResources().getString(R.string.s_monday);
                break;
            case 3:
                weekStr = getResources().getString(R.string.s_tuesday);
                break;
            case 4:
                weekStr = getResources().getString(R.string.s_wednesday);
                break;
            case 5:
                weekStr = getResources().getString(R.string.s_thursday);
                break;
            case 6:
                weekStr = getResources().getString(R.string.s_friday);
                break;
            case 7:
                weekStr = getResources().getString(R.string.s_saturday);
                break;
        }
        return weekStr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 21 is applied, so a cancelled repeat screen keeps the
        // previous repeat type and label.
        if (resultCode == Activity.RESULT_OK && requestCode == 21) {
            // A missing extra reads as 0, which is shown as no repeat.
            repeatType = data.getIntExtra("repeatType", 0);
            if (repeatType == 0) {
                isRepeat.setText(getResources().getString(R.string.no_repeat));
            } else if (repeatType == 1) {
                isRepeat.setText(getResources().getString(R.string.every_day));
            } else if (repeatType == 2) {
                isRepeat.setText(getResources().getString(R.string.every_week));
            } else if (repeatType == 3) {
                isRepeat.setText(getResources().getString(R.string.every_month));
            } else {
                isRepeat.setText(getResources().getString(R.string.every_year));
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches device info on every resume; that response sets the name and online label.
        getDeviceAllInformation(LoginManager.getInstance().getToken(AddTravelActivity.this), BindDeviceManager.getInstance().getDeviceId(AddTravelActivity.this));
    }

    /**
     * A new formatter per call in the default time zone, so these static helpers share no
     * formatter state.
     */
    public static String longToDate(long dateTime) {
        Date date = new Date(dateTime);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(date);
    }

    public static String longToHourMinute(long dateTime) {
        Date date = new Date(dateTime);
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        return sf.format(date);
    }

    /**
     * Throws ParseException when the text does not fit the pattern, and callers catch it and keep
     * the old time.
     */
    public static Date stringToDate(String dateStr, String formatStr) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.parse(dateStr);
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Only the hour and minute of the dialog's value are kept; the day still comes from
        // dateName when save parses the labels.
        timeName.setText(longToHourMinute(millseconds));
    }

    @Override
    protected int getLayoutId() {
        // The layout id is supplied through this override rather than set in onCreate.
        return R.layout.activity_device_add_travel;
    }
}
