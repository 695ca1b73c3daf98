/*
 * Shows a calendar of one device's travels: it marks the days of the displayed month that have
 * travels and lists the travels of a chosen day, with screens to add, edit or sync travels and a
 * long press to delete one. Each onResume requests the markers for the month the calendar is
 * showing and the device's details. The details response then wires the views through initView,
 * loads today's travels and writes the device name and online state into the header. Every request
 * is a JSON POST through OkHttpUtils that treats code 11 as success. Picking a device in the popup
 * stores its id and user type in BindDeviceManager, and later requests read them back from there.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.content.DialogInterface;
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
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.Manager.PushManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.CustomDialog;
import com.evsaza.provistacare.customview.EventDecorator;
import com.evsaza.provistacare.receiver.JPushDataEvent;
import com.evsaza.provistacare.ui.device.adapter.TravelAdapter;
import com.evsaza.provistacare.ui.device.model.DeleteTravelModel;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.device.model.TravelModel;
import com.evsaza.provistacare.ui.device.model.TravelOfMonthModel;
import com.evsaza.provistacare.ui.home.adapter.DeviceChooseAdapter;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;
import com.evsaza.provistacare.utils.SpacesItemDecoration;
import com.evsaza.provistacare.utils.TimeUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TravelCalendarActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout backButton;
    @BindView(R.id.ll_chooseDevice)
    LinearLayout chooseDevice;
    @BindView(R.id.iv_putDownAndUp)
    ImageView putDownAndUp;
    @BindView(R.id.mcv_calendarView)
    MaterialCalendarView materialCalendarView;
    @BindView(R.id.rv_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_addTravel)
    RelativeLayout addTravel;
    @BindView(R.id.tv_nickNameAndIsOnline)
    TextView nickNameAndIsOnline;
    @BindView(R.id.tv_syncGoogle)
    TextView syncGoogle;
    @BindView(R.id.rl_headView)
    RelativeLayout headView;
    @BindView(R.id.ll_windowLayout)
    LinearLayout windowLayout;
    /**
     * Content view of the device popup; it is inflated again on each showDeviceWindow call.
     */
    private View windowView;
    /**
     * Popup listing the devices; it stays null until chooseDevice is first clicked, hence the null
     * checks before dismissing it.
     */
    private PopupWindow deviceWindow;
    /**
     * True means the next chooseDevice click opens the popup and false means it closes it. Picking
     * a device sets it back to true.
     */
    private boolean isShowPopWindow = true;
    private DeviceChooseAdapter deviceChooseAdapter;

    /**
     * Year and month (1 to 12) of the page the calendar shows. onResume, onMonthChanged and a
     * device switch update them before requesting that month's markers.
     */
    private int year;
    private int month;
    /**
     * Days that have travels in the displayed month; initCalendar empties and refills this list
     * and hands it to the decorator.
     */
    private List<CalendarDay> dates;
    /**
     * Name of the current device, cached from the details response and prefixed to the online or
     * offline label.
     */
    private String deviceName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_travel_calendar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list of the day's travels is vertical; its adapter is created anew on each
        // successful checkTravelOfDay response.
        recyclerView.addItemDecoration(new SpacesItemDecoration(1));
        recyclerView.setLayoutManager(new LinearLayoutManager(TravelCalendarActivity.this));
    }

    @Override
    protected void onResume() {
        // Both requests run on every resume, so coming back from the add, edit or sync screens
        // reloads the markers and the header.
        super.onResume();
        //日历日期数据
        dates = new ArrayList<>();
        //获取年、月
        year = Integer.parseInt(TimeUtils.date2String(new Date()).substring(0, 4));
        if (TimeUtils.date2String(new Date()).substring(5, 7).equals("01")) {
            month = Integer.parseInt("1");
        } else if (TimeUtils.date2String(new Date()).substring(5, 7).equals("02")) {
            month = Integer.parseInt("2");
        } else if (TimeUtils.date2String(new Date()).substring(5, 7).equals("03")) {
            month = Integer.parseInt("3");
        } else if (TimeUtils.date2String(new Date()).substring(5, 7).equals("04")) {
            month = Integer.parseInt("4");
        } else if (TimeUtils.date2String(new Date()).substring(5, 7).equals("05")) {
            month = Integer.parseInt("5");
        } else if (TimeUtils.date2String(new Date()).substring(5, 7).equals("06")) {
            month = Integer.parseInt("6");
        } else if (TimeUtils.date2String(new Date()).substring(5, 7).equals("07")) {
            month = Integer.parseInt("7");
        } else if (TimeUtils.date2String(new Date()).substring(5, 7).equals("08")) {
            month = Integer.parseInt("8");
        } else if (TimeUtils.date2String(new Date()).substring(5, 7).equals("09")) {
            month = Integer.parseInt("9");
        } else if (TimeUtils.date2String(new Date()).substring(5, 7).equals("10")) {
            month = Integer.parseInt("10");
        } else if (TimeUtils.date2String(new Date()).substring(5, 7).equals("11")) {
            month = Integer.parseInt("11");
        } else if (TimeUtils.date2String(new Date()).substring(5, 7).equals("12")) {
            month = Integer.parseInt("12");
        }
        // year and month come from the page the calendar shows, not from today. getMonth is
        // zero-based, so a calendar on March gives 2 and the +1 sends month 3.
        year = materialCalendarView.getCurrentDate().getYear();
        month = materialCalendarView.getCurrentDate().getMonth() + 1;

        // The device id is read from BindDeviceManager on each call, so a device chosen in the
        // popup is used from then on.
        checkTravelOfMonth(LoginManager.getInstance().getToken(TravelCalendarActivity.this), BindDeviceManager.getInstance().getDeviceId(TravelCalendarActivity.this), year, month);
        getDeviceAllInformation(LoginManager.getInstance().getToken(TravelCalendarActivity.this), BindDeviceManager.getInstance().getDeviceId(TravelCalendarActivity.this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means push events reach
        // onNotiyIsOnline only while the screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // A popup still showing would outlive the activity's window, so it is closed before the
        // activity is destroyed.
        if (null != deviceWindow && deviceWindow.isShowing()) {
            deviceWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * is online observe push info
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(JPushDataEvent event) {
        // Any push event refetches the device details. The response compares the stored push type
        // and device id and sets the online or offline label.
        getDeviceAllInformation(LoginManager.getInstance().getToken(TravelCalendarActivity.this), BindDeviceManager.getInstance().getDeviceId(TravelCalendarActivity.this));
    }

    /**
     * Wires every listener with the token and deviceId of the details request that called it. It
     * runs on each successful details response, so each set call replaces the listener set
     * earlier.
     */
    private void initView(final String token, final String deviceId) {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before finishing so it is not left on screen over the
                // activity being finished.
                if (null != deviceWindow && deviceWindow.isShowing()) {
                    deviceWindow.dismiss();
                }
                TravelCalendarActivity.this.finish();
            }
        });

        //显示设备列表
        chooseDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow icon follows the state: up while the popup is open, down while it is
                // closed.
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


        Date currentDate = new Date(System.currentTimeMillis());
        //默认直接选中当天日期
        materialCalendarView.setDateSelected(currentDate, true);
        String[] arrays = {getResources().getString(R.string.s_sunday), getResources().getString(R.string.s_monday),
                getResources().getString(R.string.s_tuesday), getResources().getString(R.string.s_wednesday),
                getResources().getString(R.string.s_thursday), getResources().getString(R.string.s_friday),
                getResources().getString(R.string.s_saturday)};
        // setWeekDayLabels takes the labels in the order the array lists them, Sunday first, so
        // the localized strings replace the calendar's own.
        materialCalendarView.setWeekDayLabels(arrays);

        //设置单个日期选择事件
        materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // The day is sent as seconds, millis / 1000. For example 1,500,000,000,000 ms
                // becomes 1,500,000,000, and integer division drops any leftover milliseconds.
                checkTravelOfDay(token, deviceId, TimeUtils.date2Millis(date.getDate()) / 1000);
            }
        });

        //日历左右滑动切换月份监听
        materialCalendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // The list still holds the travels of a day in the previous month, so it is hidden
                // until a day in the new month is chosen.
                recyclerView.setVisibility(View.INVISIBLE);
                year = date.getYear();
                month = date.getMonth() + 1;
                // Fetches the markers of the new page, which replace the old ones once
                // initCalendar runs.
                checkTravelOfMonth(token, deviceId, date.getYear(), date.getMonth() + 1);
            }
        });

        //获取登录用户身份
        if (BindDeviceManager.getInstance().getUserType(context) < 3) {
            addTravel.setVisibility(View.VISIBLE);
            addTravel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(TravelCalendarActivity.this, AddTravelActivity.class));
                    // Clearing the selection on leaving means no day stays highlighted on return,
                    // while onResume reloads the markers.
                    materialCalendarView.clearSelection();
                }
            });
        } else {
            addTravel.setVisibility(View.INVISIBLE);
        }

        syncGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user type is read again at click time, so a device switched in the popup
                // applies its own user type here.
                if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                    startActivity(new Intent(TravelCalendarActivity.this, SyncGoogleActivity.class));
                    materialCalendarView.clearSelection();
                } else {
                    Toast.makeText(TravelCalendarActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //初始化日历
    private void initCalendar(TravelOfMonthModel travelOfMonthModel) {
        Date date;
        if (dates.size() > 0) {
            dates.clear();
        }
        // The markers of the month shown before are dropped; if the month has no travels, no
        // decorator is added.
        materialCalendarView.removeDecorators();
        // An empty data list leaves the calendar with no decorator, so no day of that month is
        // marked.
        if (travelOfMonthModel.getData().size() > 0) {
            for (int i = 0; i < travelOfMonthModel.getData().size(); i++) {
                date = new Date(TimeUtils.string2Millis(travelOfMonthModel.getData().get(i) + " 00:00:00"));
                dates.add(new CalendarDay(date));
            }
            //添加日历上标记标签
            materialCalendarView.addDecorator(new EventDecorator(getResources().getColor(R.color.mainBtn_theme_color), dates));
        }
    }

    /**
     * Builds the device popup and fills it through getAllDevice. The list scrolls horizontally and
     * the popup is shown under headView.
     */
    private void showDeviceWindow() {
        windowView = LayoutInflater.from(TravelCalendarActivity.this).inflate(R.layout.device_popwindow_item, null);
        //宽高赋值
        deviceWindow = new PopupWindow(windowView, windowLayout.getWidth(), windowLayout.getHeight(), true);
        //设置弹出窗体的进入动画样式
        deviceWindow.setAnimationStyle(R.style.AlphaAnimation);
        //设置弹出窗体可点击
        deviceWindow.setTouchable(true);
        //点击区域以外弹出窗体是否自动消失，此参数必须在showAsDropDown方法之前调用
        deviceWindow.setOutsideTouchable(false);
        // This overrides the focusable true passed to the constructor. With outside touches also
        // off, the popup closes only through chooseDevice or a device pick.
        deviceWindow.setFocusable(false);
        //半透明样式
        deviceWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        // update applies the settings above to the popup.
        deviceWindow.update();

        deviceChooseAdapter = new DeviceChooseAdapter(TravelCalendarActivity.this);

        RecyclerView rv_recyclerView = windowView.findViewById(R.id.rv_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TravelCalendarActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_recyclerView.setLayoutManager(linearLayoutManager);
        // The list gets its adapter only when this request succeeds, so the popup opens empty and
        // fills in afterwards.
        getAllDevice(LoginManager.getInstance().getToken(TravelCalendarActivity.this), LoginManager.getInstance().getUserId(TravelCalendarActivity.this), rv_recyclerView);

        // showAsDropDown with a gravity argument exists only from API 19; older systems place the
        // popup at the top instead.
        if (Build.VERSION.SDK_INT >= 19) {
            //在headView控件的左边对齐展示
            deviceWindow.showAsDropDown(headView, 0, 0, Gravity.START);
        } else {
            deviceWindow.showAtLocation(windowView, Gravity.TOP, 0, 0);
        }

    }

    /**
     * all device information
     *
     * @param token
     * @param userId
     * @param recyclerView
     */
    private void getAllDevice(String token, String userId, final RecyclerView recyclerView) {
        String url = APIs.getHostApiUrl() + APIs.GET_ALL_DEVICE;
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("token", token);
        parms.put("userId", userId);
        Gson gson = new Gson();
        String strToJson = gson.toJson(parms);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(mediaType).content(strToJson)
                .build().execute(new ResultCallback<GetAllDeviceInformationModel>() {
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
                Log.d("GetAllDevice", "onError------" + e);
            }

            @Override
            public void onResponse(final GetAllDeviceInformationModel model, int id) {
                Log.d("GetAllDevice", "onResponse------>" + model.getCode());
                if (11 == model.getCode()) {
                    final List<GetAllDeviceInformationModel.DataBean> list = new ArrayList<>();
                    // positionList.get(k) is the index in model.getData() of list item k. For
                    // types [1, 3, 2, 3], list holds items 1 and 3 and positionList is [1, 3].
                    final List<Integer> positionList = new ArrayList<>();
                    if (model.getData().size() > 0) {
                        for (int i = 0; i < model.getData().size(); i++) {
                            if (3 == model.getData().get(i).getDeviceType()) {
                                GetAllDeviceInformationModel.DataBean dataBean = model.getData().get(i);
                                list.add(dataBean);
                                positionList.add(i);
                            }
                        }
                        // The adapter is created in showDeviceWindow, so it gets new data on each
                        // fetch while the popup is open.
                        deviceChooseAdapter.setNewData(list);
                        recyclerView.setAdapter(deviceChooseAdapter);

                        //点击切换设备，保存设备ID为全局参数
                        deviceChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                //save every position deviceId
                                BindDeviceManager.getInstance().saveDeviceId(TravelCalendarActivity.this, list.get(position).getDeviceId());
                                //save every position deviceUserType
                                BindDeviceManager.getInstance().saveUserType(TravelCalendarActivity.this, list.get(position).getDeviceUserType());

                                // A device switch requests the month the calendar currently shows.
                                year = Integer.parseInt(TimeUtils.date2String(new Date()).substring(0, 4));
                                if (TimeUtils.date2String(new Date()).substring(5, 7).equals("01")) {
                                    month = Integer.parseInt("1");
                                } else if (TimeUtils.date2String(new Date()).substring(5, 7).equals("02")) {
                                    month = Integer.parseInt("2");
                                } else if (TimeUtils.date2String(new Date()).substring(5, 7).equals("03")) {
                                    month = Integer.parseInt("3");
                                } else if (TimeUtils.date2String(new Date()).substring(5, 7).equals("04")) {
                                    month = Integer.parseInt("4");
                                } else if (TimeUtils.date2String(new Date()).substring(5, 7).equals("05")) {
                                    month = Integer.parseInt("5");
                                } else if (TimeUtils.date2String(new Date()).substring(5, 7).equals("06")) {
                                    month = Integer.parseInt("6");
                                } else if (TimeUtils.date2String(new Date()).substring(5, 7).equals("07")) {
                                    month = Integer.parseInt("7");
                                } else if (TimeUtils.date2String(new Date()).substring(5, 7).equals("08")) {
                                    month = Integer.parseInt("8");
                                } else if (TimeUtils.date2String(new Date()).substring(5, 7).equals("09")) {
                                    month = Integer.parseInt("9");
                                } else if (TimeUtils.date2String(new Date()).substring(5, 7).equals("10")) {
                                    month = Integer.parseInt("10");
                                } else if (TimeUtils.date2String(new Date()).substring(5, 7).equals("11")) {
                                    month = Integer.parseInt("11");
                                } else if (TimeUtils.date2String(new Date()).substring(5, 7).equals("12")) {
                                    month = Integer.parseInt("12");
                                }
                                // The calendar page is kept across a device switch, so the new
                                // device's markers are for the same year and month.
                                year = materialCalendarView.getCurrentDate().getYear();
                                month = materialCalendarView.getCurrentDate().getMonth() + 1;
                                checkTravelOfMonth(LoginManager.getInstance().getToken(TravelCalendarActivity.this), BindDeviceManager.getInstance().getDeviceId(TravelCalendarActivity.this), year, month);
                                getDeviceAllInformation(LoginManager.getInstance().getToken(TravelCalendarActivity.this), BindDeviceManager.getInstance().getDeviceId(TravelCalendarActivity.this));
                                //compare and obtain every position in all devices position
                                for (int i = 0; i < positionList.size(); i++) {
                                    if (list.get(position).getDeviceId().equals(model.getData().get(positionList.get(i)).getDeviceId())) {
                                        BindDeviceManager.getInstance().saveChooseDevice(TravelCalendarActivity.this, positionList.get(i));
                                    }
                                }
                                // Resets the toggle so that the next chooseDevice click opens the
                                // popup again.
                                putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                                isShowPopWindow = true;
                                deviceWindow.dismiss();
                                Log.d("onItemClick", "onResponse------>" + model.getData().get(position).getNickName());
                            }
                        });
                    } else {
                        Toast.makeText(TravelCalendarActivity.this, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * get single device information
     *
     * @param token
     * @param deviceId
     */
    private void getDeviceAllInformation(final String token, final String deviceId) {
        String url = APIs.getHostApiUrl() + APIs.GET_SINGLE_DEVICE_ALL_INFORMATION;
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        Gson gson = new Gson();
        String strToJson = gson.toJson(params);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(mediaType).content(strToJson)
                .build().execute(new ResultCallback<GetSingleDeviceAllInformationModel>() {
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
                Log.d("GetSingleDeviceAllInfo", "onError------" + e);
            }

            @Override
            public void onResponse(GetSingleDeviceAllInformationModel model, int id) {
                Log.d("GetSingleDeviceAllInfo", "onResponse------>" + model.getCode());
                if (11 == model.getCode()) {
                    // initView needs the token and id of this response, so the listeners are wired
                    // only after the device is known to exist.
                    initView(token, deviceId);
                    // new CalendarDay() is today, which matches the day selected in initView.
                    checkTravelOfDay(token, deviceId, TimeUtils.date2Millis(new CalendarDay().getDate()) / 1000);
                    deviceName = model.getData().getNickName();
                    //判断是否是online
                    if (PushManager.getInstance().getPushType(TravelCalendarActivity.this) == 0) {
                        if (model.getData().getDeviceStatus().isIsOnline()) {
                            nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                        } else {
                            nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                        }
                    } else if (PushManager.getInstance().getPushType(TravelCalendarActivity.this) == 502) {
                        //push type 502 marks the pushed device online
                        if (model.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(TravelCalendarActivity.this))) {
                            model.getData().getDeviceStatus().setIsOnline(true);
                        }
                        if (model.getData().getDeviceStatus().isIsOnline()) {
                            nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                        } else {
                            nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                        }
                    } else if (PushManager.getInstance().getPushType(TravelCalendarActivity.this) == 503) {
                        //push type 503 marks the pushed device offline
                        if (model.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(TravelCalendarActivity.this))) {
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
        });
    }

    /**
     * get the days of one month that have travels
     *
     * @param token
     * @param deviceId
     * @param year
     * @param month
     */
    private void checkTravelOfMonth(final String token, final String deviceId, int year, int month) {
        String url = APIs.getHostApiUrl() + APIs.GET_TRAVEL_OF_MONTH;
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        params.put("year", year);
        params.put("month", month);
        Gson gson = new Gson();
        String strToJson = gson.toJson(params);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(mediaType).content(strToJson)
                .build().execute(new ResultCallback<TravelOfMonthModel>() {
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
                Log.d("TravelOfMonthModel", "onError------" + e);
            }

            @Override
            public void onResponse(TravelOfMonthModel model, int id) {
                Log.d("TravelOfMonthModel", "onResponse------>" + model.getCode());
                if (11 == model.getCode()) {
                    initCalendar(model);
                }
            }
        });
    }

    /**
     * get the travels of one day
     *
     * @param token
     * @param deviceId
     * @param dateLong
     */
    private void checkTravelOfDay(final String token, final String deviceId, final long dateLong) {
        String url = APIs.getHostApiUrl() + APIs.GET_TRAVEL_OF_DAY;
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        params.put("date", dateLong);
        Gson gson = new Gson();
        String strToJson = gson.toJson(params);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(mediaType).content(strToJson)
                .build().execute(new ResultCallback<TravelModel>() {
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
                Log.d("TravelModel", "onError------" + e);
            }

            @Override
            public void onResponse(final TravelModel model, int id) {
                Log.d("TravelModel", "onResponse------>" + model.getCode());
                Log.d("TravelModel", "onResponse------>" + dateLong);
                if (11 == model.getCode()) {
                    if (model.getData().size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        // A new adapter per response means the click listeners always index the
                        // model of this response.
                        TravelAdapter travelAdapter = new TravelAdapter(TravelCalendarActivity.this);
                        travelAdapter.setNewData(model.getData());
                        recyclerView.setAdapter(travelAdapter);
                        travelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Editing uses the same user-type rule as adding: only types below
                                // 3 open the edit screen.
                                if (BindDeviceManager.getInstance().getUserType(TravelCalendarActivity.this) < 3) {

                                    Intent intent = new Intent(TravelCalendarActivity.this, EditTravelActivity.class);
                                    // The whole travel item is passed to the edit screen under the
                                    // key "travelModel".
                                    intent.putExtra("travelModel", model.getData().get(position));
                                    startActivity(intent);
                                    materialCalendarView.clearSelection();
                                } else {
                                    Toast.makeText(context, getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        travelAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                                showDeleteDialog(token, model.getData().get(position).getId(), deviceId, dateLong);
                                // Returning true marks the long press as handled, so the item's
                                // click does not also fire.
                                return true;
                            }
                        });
                    } else {
                        recyclerView.setVisibility(View.INVISIBLE);
                    }

                }
            }
        });
    }

    /**
     * delete one travel and reload the travels of the day
     *
     * @param token
     * @param travelId
     * @param deviceId
     * @param dateLong
     */
    private void deleteTravelOfDay(final String token, final String travelId, final String deviceId, final long dateLong) {
        String url = APIs.getHostApiUrl() + APIs.DELETE_TRAVEL_OF_DAY;
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("id", travelId);
        Gson gson = new Gson();
        String strToJson = gson.toJson(params);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(mediaType).content(strToJson)
                .build().execute(new ResultCallback<DeleteTravelModel>() {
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
                Log.d("DeleteTravelModel", "onError------" + e);
                Toast.makeText(TravelCalendarActivity.this, getString(R.string.delete_failure), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(DeleteTravelModel model, int id) {
                Log.d("DeleteTravelModel", "onResponse------>" + model.getCode());
                Log.d("DeleteTravelModel", "onResponse------>" + dateLong);
                if (11 == model.getCode()) {
                    // The day's list is refetched instead of removing the row locally, so it shows
                    // what the server holds after the delete.
                    checkTravelOfDay(token, deviceId, dateLong);
                    Toast.makeText(TravelCalendarActivity.this, getString(R.string.delete_successful), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TravelCalendarActivity.this, getString(R.string.delete_failure), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 删除提示框
     */
    private void showDeleteDialog(final String token, final String id, final String deviceId, final long dateLong) {
        final CustomDialog.Builder dialog = new CustomDialog.Builder(TravelCalendarActivity.this).setTitle(getString(R.string.warm_reminder)).setMessage(getString(R.string.delete_this_trip));
        dialog.setConfrimButton(getString(R.string.confirm_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dInterface, int i) {
                deleteTravelOfDay(token, id, deviceId, dateLong);
                dInterface.dismiss();
            }
        });
        dialog.setCancelButton(getString(R.string.cancel_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.create().show();
    }
}
