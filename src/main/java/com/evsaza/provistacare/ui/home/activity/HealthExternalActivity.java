/*
 * Shows the first record of each external-meter list (blood pressure, pulse, blood oxygen, blood
 * glucose) for the stored device, and lets the user switch device or start an export. Each load
 * begins with the single-device request. On code 11 it sets the name and online label, then fires
 * four follow-up requests (pressure meter, oximeter, wearer profile, glucose), and each of these
 * fills its own bar charts, read-only seek bars and value texts. That load runs on create, after a
 * pull-to-refresh, on any JPushDataEvent and after a device is picked in the drop-down window.
 * Wearer name, gender and age from the profile request sit in fields until an export period is
 * tapped. EventBus registration made in onCreate is undone in onDestroy.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.Manager.PushManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.chart.BarChartManager;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.receiver.JPushDataEvent;
import com.evsaza.provistacare.ui.device.model.AboutWearerModel;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.home.adapter.DeviceChooseAdapter;
import com.evsaza.provistacare.ui.home.model.GetBGMDataOfWatchModel;
import com.evsaza.provistacare.ui.home.model.OximeterModel;
import com.evsaza.provistacare.ui.home.model.SphygmomanometerModel;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Builds on BaseActivity, whose showProgressbarDialog and dissMissProgressbarDialog helpers are
 * called around every network request in this class; each request shows the dialog in onBefore and
 * dismisses it in onAfter on its own.
 */
public class HealthExternalActivity extends BaseActivity {
    @BindView(R.id.btn_internal)
    Button internalButton;
    @BindView(R.id.rl_BGMLayout)
    RelativeLayout rlBGMLayout;
    @BindView(R.id.rl_export)
    RelativeLayout exportLayout;
    @BindView(R.id.barchart_bloodGlucose)
    BarChart mBarChartBloodGlucose;
    @BindView(R.id.barchart_bloodPressure)
    BarChart mBarChartBloodPressure;
    @BindView(R.id.barchart_rateBlood)
    BarChart mBarChartRateBlood;
    @BindView(R.id.barchart_bloodOxygen)
    BarChart mBarChartBloodOxygen;
    @BindView(R.id.barchart_rateOxygen)
    BarChart mBarChartRateOxygen;
    @BindView(R.id.rl_spBloodPressure)
    RelativeLayout spBloodPressureLayout;
    @BindView(R.id.rl_spHeartRate)
    RelativeLayout spHeartRateLayout;
    @BindView(R.id.rl_oxBloodOxygen)
    RelativeLayout oxBloodOxygenLayout;
    @BindView(R.id.rl_oxHeartRate)
    RelativeLayout oxHeartRateLayout;
    @BindView(R.id.tv_bloodGlucose)
    TextView tvBloodGlucose;
    @BindView(R.id.ll_chooseDevice)
    LinearLayout chooseDevice;
    @BindView(R.id.rl_headView)
    RelativeLayout headView;
    @BindView(R.id.iv_putDownAndUp)
    ImageView putDownAndUp;
    @BindView(R.id.tv_nickNameAndIsOnline)
    TextView nickNameAndIsOnline;
    @BindView(R.id.sv_windowLayout)
    ScrollView windowLayout;
    @BindView(R.id.sf_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.sb_systolicPressure)
    SeekBar systolicPressure;
    @BindView(R.id.sb_diastolicPressure)
    SeekBar diastolicPressure;
    @BindView(R.id.sb_rateBlood)
    SeekBar rateBlood;
    @BindView(R.id.sb_bloodOxygen)
    SeekBar bloodOxygen;
    @BindView(R.id.sb_rateOxygen)
    SeekBar rateOxygen;
    @BindView(R.id.tv_bloodPressure)
    TextView bloodPressureValue;
    @BindView(R.id.tv_heartRateBlood)
    TextView heartRateBloodValue;
    @BindView(R.id.tv_bloodOxygen)
    TextView bloodOxygenValue;
    @BindView(R.id.tv_heartRateOxygen)
    TextView heartRateOxygenValue;

    /**
     * Export period window, built lazily in showWindow; set back to null after an export period is
     * chosen, so the next open builds a fresh one.
     */
    private PopupWindow popupWindow;
    private View popView;
    /**
     * Device list window; a new instance is created every time the list is opened, and the last
     * one created is dismissed in onDestroy.
     */
    private PopupWindow deviceWindow;
    private View windowView;
    /**
     * True means the device list is closed and the next tap on chooseDevice opens it; it is set
     * back to true when the list is closed by a second tap or by picking a device.
     */
    private boolean isShowPopWindow = true;
    /**
     * Nickname from the last single-device response with code 11; the online or offline string is
     * appended to it for the header label.
     */
    private String deviceName;
    /**
     * Recreated on each open of the device list; its items are set only when the device-list
     * response arrives.
     */
    private DeviceChooseAdapter deviceChooseAdapter;
    //导出相关
    private String wearerName;
    /**
     * Holds only 1 or 2 from the profile response; any other value is stored as 0, which is also
     * the value before any profile arrives.
     */
    private int wearerGender;
    /**
     * Sent unchanged as the age extra of the export screen; stays 0 until a profile response with
     * data arrives.
     */
    private int age;
    /**
     * Computed when the export window is built, from the app language setting or the system
     * locale, and sent as the language extra.
     */
    private int language;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_health_external;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the first load, so a push event that arrives while that load
        // runs also triggers a reload; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        disableSeekBar(); //设置进度条不可滑动

        // Uses the token and the device id stored by BindDeviceManager; picking a device
        // overwrites that stored id, so every later load follows the new choice.
        getDeviceAllInformation(LoginManager.getInstance().getToken(this), BindDeviceManager.getInstance().getDeviceId(this));

        //返回
        internalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //选择设备
        chooseDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open branch builds a new window and turns the arrow up; the close branch
                // dismisses the window in deviceWindow, which is set because the flag only turns
                // false right after showDeviceWindow has run.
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

        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts one second after the pull. The toast and the end of the
                // spinner come with the response of the device request.
                new Handler().postDelayed(new Runnable() { //设置延迟1秒关闭刷新
                    @Override
                    public void run() {
                        // Token and device id are read again when the delay ends, so a device
                        // picked during that second is the one reloaded.
                        getDeviceAllInformation(LoginManager.getInstance().getToken(HealthExternalActivity.this), BindDeviceManager.getInstance().getDeviceId(HealthExternalActivity.this));
                    }
                }, 1000);
            }
        });

        //血压计血压
        spBloodPressureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both blood-pressure tiles, pressure and pulse, open the same detail screen.
                Intent intent = new Intent(HealthExternalActivity.this, SphygmomanometerActivity.class);
                startActivity(intent);
            }
        });

        //血压计心率
        spHeartRateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HealthExternalActivity.this, SphygmomanometerActivity.class);
                startActivity(intent);
            }
        });

        //血氧计血氧
        oxBloodOxygenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both oximeter tiles, oxygen and pulse, open the same detail screen.
                Intent intent = new Intent(HealthExternalActivity.this, OximeterActivity.class);
                startActivity(intent);
            }
        });
        //血氧计心率
        oxHeartRateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HealthExternalActivity.this, OximeterActivity.class);
                startActivity(intent);
            }
        });

        //血糖仪
        rlBGMLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HealthExternalActivity.this, BloodGlucoseActivity.class);
                startActivity(intent);
            }
        });

        //导出
        exportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wearer values the export window sends are read when a period is tapped, not
                // when the window opens, so they reflect the latest profile response.
                showWindow();
            }
        });
    }

    /**
     * Turns off click, enabled, selected and focus state on all five seek bars, so touch cannot
     * move them; they only show the band positions set from code by the init*SeekBar methods.
     */
    private void disableSeekBar() {
        systolicPressure.setClickable(false);
        systolicPressure.setEnabled(false);
        systolicPressure.setSelected(false);
        systolicPressure.setFocusable(false);

        diastolicPressure.setClickable(false);
        diastolicPressure.setEnabled(false);
        diastolicPressure.setSelected(false);
        diastolicPressure.setFocusable(false);

        rateBlood.setClickable(false);
        rateBlood.setEnabled(false);
        rateBlood.setSelected(false);
        rateBlood.setFocusable(false);

        bloodOxygen.setClickable(false);
        bloodOxygen.setEnabled(false);
        bloodOxygen.setSelected(false);
        bloodOxygen.setFocusable(false);

        rateOxygen.setClickable(false);
        rateOxygen.setEnabled(false);
        rateOxygen.setSelected(false);
        rateOxygen.setFocusable(false);
    }

    //收到推送后刷新在线状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(JPushDataEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN. Any JPushDataEvent, whatever it
        // carries, reloads the stored device, and the online label is then chosen from the push
        // type and device id that PushManager holds.
        getDeviceAllInformation(LoginManager.getInstance().getToken(this), BindDeviceManager.getInstance().getDeviceId(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Builds a new device window sized to windowLayout and drops it below headView. Its list is
     * filled by getAllDevice asynchronously, so the window can be on screen before any devices
     * appear in it.
     */
    private void showDeviceWindow() {
        //加载布局
        windowView = LayoutInflater.from(this).inflate(R.layout.device_popwindow_item, null);
        //设备Window
        deviceWindow = new PopupWindow(windowView, windowLayout.getWidth(), windowLayout.getHeight(), true);
        //添加动画
        deviceWindow.setAnimationStyle(R.style.AlphaAnimation);
        //设置可触摸
        deviceWindow.setTouchable(true);
        //设置外部不可点击
        deviceWindow.setOutsideTouchable(false);
        //设置不获取焦点
        deviceWindow.setFocusable(false);
        //设置背景
        ColorDrawable dw = new ColorDrawable(0x66000000);
        // The focusable true passed to the constructor is overridden by setFocusable(false) above,
        // and outside touches do not close the window; it closes only through the chooseDevice
        // toggle or a device pick.
        deviceWindow.setBackgroundDrawable(dw);
        //刷新
        deviceWindow.update();

        //适配器
        deviceChooseAdapter = new DeviceChooseAdapter(this);
        RecyclerView recyclerView = windowView.findViewById(R.id.rv_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Devices scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The RecyclerView is passed along because the adapter is attached to it only inside the
        // response handler.
        getAllDevice(LoginManager.getInstance().getToken(this), LoginManager.getInstance().getUserId(this), recyclerView);
        //显示Window
        if (Build.VERSION.SDK_INT >= 19) {
            deviceWindow.showAsDropDown(headView, 0, 0, Gravity.START);
        } else {
            deviceWindow.showAtLocation(windowView, Gravity.TOP, 0, 0);
        }
    }

    //获取单个设备的所有信息
    private void getDeviceAllInformation(final String token, final String deviceId) {
        // Posts token and device id as a JSON body. On code 11 it sets the header label and then
        // starts the four detail requests with the same device id, so nothing below the header
        // changes when the call fails or returns another code.
        String url = APIs.getHostApiUrl() + APIs.GET_SINGLE_DEVICE_ALL_INFORMATION;
        Map<String, Object> mapSyncSet = new HashMap<>();
        mapSyncSet.put("token", token);
        mapSyncSet.put("deviceId", deviceId);
        String json = new Gson().toJson(mapSyncSet);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(mediaType).content(json).build()
                .execute(new ResultCallback<GetSingleDeviceAllInformationModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // The library calls onAfter after onResponse or onError, so the spinner
                        // stops for both outcomes and still counts as refreshing when onResponse
                        // checks it.
                        dissMissProgressbarDialog();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Shown again by each of the four follow-up requests, each of which
                        // dismisses it in its own onAfter.
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged; the header and charts keep their previous
                        // contents.
                        Log.d("GetSingleDeviceAllInfo", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetSingleDeviceAllInformationModel response, int id) {
                        Log.d("GetSingleDeviceAllInfo", "onResponse------>" + response.getCode());
                        // Only code 11 is acted on; any other code leaves the screen as it was
                        // apart from the cleared progress dialog and spinner.
                        if (response.getCode() == 11) {
                            if (swipeRefreshLayout.isRefreshing()) {
                                Toast.makeText(HealthExternalActivity.this, getResources().getString(R.string.refresh_success), Toast.LENGTH_SHORT).show(); //刷新成功
                            }
                            deviceName = response.getData().getNickName();
                            // Push type 0 uses the server's online flag as sent. Types 502 and 503
                            // force it to online or offline, but only when the pushed device id
                            // equals this response's device id; for example a 503 for a different
                            // device leaves the server flag in place.
                            if (PushManager.getInstance().getPushType(HealthExternalActivity.this) == 0) {
                                if (response.getData().getDeviceStatus().isIsOnline()) {
                                    //设置设备以及是否在线
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else if (PushManager.getInstance().getPushType(HealthExternalActivity.this) == 502) { //收到502上线推送
                                if (response.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(HealthExternalActivity.this))) {
                                    // The forced flag is written into the response object only, so
                                    // the next load starts again from the server's value and the
                                    // stored push type.
                                    response.getData().getDeviceStatus().setIsOnline(true);
                                }
                                if (response.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else if (PushManager.getInstance().getPushType(HealthExternalActivity.this) == 503) { //收到503下线推送
                                if (response.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(HealthExternalActivity.this))) {
                                    response.getData().getDeviceStatus().setIsOnline(false);
                                }
                                if (response.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else {
                                // With any other push type the header keeps its previous text,
                                // while the detail requests below still run.
                                Log.d("GetSingleDeviceAllInfo", "onResponse------>" + response.getCode());
                            }
                            // The four requests start together without waiting on one another and
                            // each updates only its own views, so their responses can land in any
                            // order.
                            getSphygmomanometerChart(deviceId);
                            getOximeterChart(deviceId);
                            getWearerProfile(token, deviceId);
                            getBioLandBGMData(deviceId);
                        }
                    }
                });
    }

    //获取总设备
    private void getAllDevice(final String token, final String userId, final RecyclerView recyclerView) {
        // Fetches all of the user's devices and lists only those with deviceType 3. An empty list
        // shows the no-bound-device toast; a non-empty list with no type-3 entry sets an empty
        // adapter and shows no toast.
        String url = APIs.getHostApiUrl() + APIs.GET_ALL_DEVICE;
        Map<String, Object> mapSyncSet = new HashMap<>();
        mapSyncSet.put("token", token);
        mapSyncSet.put("userId", userId);
        String json = new Gson().toJson(mapSyncSet);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(mediaType).content(json).build()
                .execute(new ResultCallback<GetAllDeviceInformationModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GetAllDevice", "onError------" + e);
                    }

                    @Override
                    public void onResponse(final GetAllDeviceInformationModel response, int id) {
                        Log.d("GetAllDevice", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            final List<GetAllDeviceInformationModel.DataBean> devices = new ArrayList<>();
                            // positionList[k] is the index in the full response list of
                            // devices[k]; for example device types [1,3,2,3] give devices from
                            // indices 1 and 3 and positionList [1,3].
                            final List<Integer> positionList = new ArrayList<>();
                            if (response.getData().size() > 0) {
                                for (int i = 0; i < response.getData().size(); i++) {
                                    if (response.getData().get(i).getDeviceType() == 3) {
                                        devices.add(response.getData().get(i));
                                        positionList.add(i);
                                    }
                                }
                                deviceChooseAdapter.setNewData(devices);
                                // The adapter is attached only here, after its data has been set.
                                recyclerView.setAdapter(deviceChooseAdapter);
                                deviceChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Saving the id and user type first makes the reload
                                        // below, which reads the id back from BindDeviceManager,
                                        // fetch the device just picked.
                                        BindDeviceManager.getInstance().saveDeviceId(HealthExternalActivity.this, devices.get(position).getDeviceId());
                                        BindDeviceManager.getInstance().saveUserType(HealthExternalActivity.this, devices.get(position).getDeviceUserType());
                                        getDeviceAllInformation(LoginManager.getInstance().getToken(HealthExternalActivity.this), BindDeviceManager.getInstance().getDeviceId(HealthExternalActivity.this));
                                        //获取到点击设备的位置索引
                                        for (int i = 0; i < positionList.size(); i++) {
                                            // Looks up the picked device by id in the full list
                                            // and stores its original index; with positionList
                                            // [1,3] and position 1 the saved index is 3. If two
                                            // entries share an id, each match is saved in turn and
                                            // the last one wins.
                                            if (devices.get(position).getDeviceId().equals((response.getData().get(positionList.get(i))).getDeviceId())) {
                                                BindDeviceManager.getInstance().saveChooseDevice(HealthExternalActivity.this, positionList.get(i));
                                            }
                                        }
                                        // Puts the arrow and flag back into the closed state the
                                        // chooseDevice toggle expects.
                                        putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                                        isShowPopWindow = true;
                                        deviceWindow.dismiss();
                                        Log.d("onItemClick", "onResponse------>" + response.getCode());
                                    }
                                });
                            } else {
                                // Shown only when the response list is empty, not when it merely
                                // lacks type-3 devices.
                                Toast.makeText(HealthExternalActivity.this, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    //获取血糖数据(最近10条)
    private void getBioLandBGMData(final String deviceId) {
        // Uses the constant as the whole URL, with no getHostApiUrl prefix and no token, and asks
        // for page 1 with 10 records, keyed by the device id sent as imei.
        String url = APIs.GET_BIOLADN_BGM_DATA_OF_WATCH;
        Map<String, Object> mapSyncSet = new HashMap<>();
        mapSyncSet.put("imei", deviceId);
        mapSyncSet.put("pageIndex", 1);
        mapSyncSet.put("pageSize", 10);
        String json = new Gson().toJson(mapSyncSet);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(mediaType).content(json).build()
                .execute(new ResultCallback<GetBGMDataOfWatchModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GetBiolandBGMDataModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetBGMDataOfWatchModel response, int id) {
                        Log.d("GetBiolandBGMDataModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            // The chart is drawn before the text and handles an empty list itself.
                            glucoseBarChart(response);
                            if (response.getData().size() > 0) {
                                // Shows the first record with one decimal; for example 5.67 is
                                // shown as 5.7.
                                String value = new DecimalFormat("0.0").format(response.getData().get(0).getBloodGlucose());
                                tvBloodGlucose.setText(value);
                            } else {
                                // No records gives a plain "0" rather than "0.0".
                                tvBloodGlucose.setText("0");
                            }
                        }
                    }
                });
    }

    /**
     * Always builds 10 slots labelled 1 to 10; slot i holds record i, or 0 when fewer records
     * exist, so 3 records fill slots 1 to 3 and pad 7 zeros. With data, colors come one per record
     * from buildBarSetColorsForBGM; with none, the three default glucose colors are used. The
     * current year string goes along with the values.
     */
    private void glucoseBarChart(GetBGMDataOfWatchModel response) {
        BarChartManager barChartManager = new BarChartManager(mBarChartBloodGlucose);
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Float> xVals = new ArrayList<Float>();
        List<Float> bloodGlucose = new ArrayList<>();
        //血糖柱状图数据
        List<GetBGMDataOfWatchModel.DataBean> dataBeanList = response.getData();

        if (response.getData().size() > 0) {
            for (int i = 0; i < 10; i++) {
                xValues.add(getTenDayStrings().get(i));
                xVals.add((float) i);
                if (i < dataBeanList.size()) {
                    bloodGlucose.add((float) dataBeanList.get(i).getBloodGlucose());
                } else {
                    bloodGlucose.add(0f);
                }
            }
            // The year comes from the device clock, not from the records.
            String formatData = longToYear(System.currentTimeMillis());
            barChartManager.showBarChart(xVals, xValues, bloodGlucose, formatData, buildBarSetColorsForBGM(response));
        } else {
            for (int i = 0; i < 10; i++) {
                xValues.add(getTenDayStrings().get(i));
                xVals.add((float) i);
                bloodGlucose.add(0f);
            }
            String formatData = longToYear(System.currentTimeMillis());
            barChartManager.showBarChart(xVals, xValues, bloodGlucose, formatData, getDefaultColorListForBGM());
        }
        // Legend is hidden on every chart in this class after it is drawn.
        barChartManager.showLegend(false);
    }

    //血压计(最近10条数据)
    private void getSphygmomanometerChart(final String deviceId) {
        // Same page-1, size-10 request as the glucose one. Code 11 redraws both pressure-meter
        // charts, then sets the seek bars and texts from the first record only.
        String url = APIs.GET_SPHYGMAMANAMETER_DATA;
        Map<String, Object> mapSyncSet = new HashMap<>();
        mapSyncSet.put("imei", deviceId);
        mapSyncSet.put("pageIndex", 1);
        mapSyncSet.put("pageSize", 10);
        String json = new Gson().toJson(mapSyncSet);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(mediaType).content(json).build()
                .execute(new ResultCallback<SphygmomanometerModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("SphygmomanometerModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(SphygmomanometerModel response, int id) {
                        Log.d("SphygmomanometerModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            sphygmomanometerBloodPressureBarChart(response);
                            sphygmomanometerRateBarChart(response);
                            if (response.getData().size() > 0) {
                                int sbp = response.getData().get(0).getSBP();
                                initSBPSeekBar(systolicPressure, sbp);

                                int dbp = response.getData().get(0).getDBP();
                                initDBPSeekBar(diastolicPressure, dbp);

                                // For example 128/82 shows as 128/82mmHg, with both the systolic
                                // and diastolic bars at position 62.
                                bloodPressureValue.setText(sbp + "/" + dbp + "mmHg");

                                int bpm = response.getData().get(0).getHeartrate();
                                initRateSeekBar(rateBlood, bpm);

                                heartRateBloodValue.setText(bpm + "bpm");
                            } else {
                                // No records puts all three bars at 0 and writes zero values into
                                // both texts.
                                initSBPSeekBar(systolicPressure, 0);
                                initDBPSeekBar(diastolicPressure, 0);
                                bloodPressureValue.setText("0/0mmHg");
                                initRateSeekBar(rateBlood, 0);
                                heartRateBloodValue.setText("0bpm");
                            }
                        }
                    }
                });
    }

    //设置心率SeekBar Progress
    private void initRateSeekBar(SeekBar heartRate, int i) {
        // Maps a pulse to one of five fixed positions: 0 gives 0, 1–55 gives 12, 56–70 gives 37,
        // 71–100 gives 62, and anything else, above 100 or negative, gives 87; for example 65
        // gives 37. Both pulse bars use it.
        if (i == 0) {
            heartRate.setProgress(0);
        } else if (i > 0 && i <= 55) {
            heartRate.setProgress(12);
        } else if (i > 55 && i <= 70) {
            heartRate.setProgress(37);
        } else if (i > 70 && i <= 100) {
            heartRate.setProgress(62);
        } else {
            heartRate.setProgress(87);
        }
    }

    //设置收缩压SeekBar Progress
    private void initSBPSeekBar(SeekBar systolicPressure, int i) {
        // 0 gives 0, 1–90 gives 12, 91–120 gives 37, 121–140 gives 62, any other value 87; for
        // example a systolic 135 gives 62.
        if (i == 0) {
            systolicPressure.setProgress(0);
        } else if (i > 0 && i <= 90) {
            systolicPressure.setProgress(12);
        } else if (i > 90 && i <= 120) {
            systolicPressure.setProgress(37);
        } else if (i > 120 && i <= 140) {
            systolicPressure.setProgress(62);
        } else {
            systolicPressure.setProgress(87);
        }
    }

    //设置舒张压SeekBar Progress
    private void initDBPSeekBar(SeekBar diastolicPressure, int i) {
        // 0 gives 0, 1–60 gives 12, 61–80 gives 37, 81–90 gives 62, any other value 87; for
        // example a diastolic 95 gives 87.
        if (i == 0) {
            diastolicPressure.setProgress(0);
        } else if (i > 0 && i <= 60) {
            diastolicPressure.setProgress(12);
        } else if (i > 60 && i <= 80) {
            diastolicPressure.setProgress(37);
        } else if (i > 80 && i <= 90) {
            diastolicPressure.setProgress(62);
        } else {
            diastolicPressure.setProgress(87);
        }
    }

    //设置血氧SeekBar Progress
    private void initBloodOxygenSeekBar(SeekBar bloodOxygen, int i) {
        // 0 gives 0, 1–90 gives 12, 91–94 gives 37, 95–97 gives 62, any other value 87; for
        // example 96 gives 62 and 98 gives 87.
        if (i == 0) {
            bloodOxygen.setProgress(0);
        } else if (i > 0 && i <= 90) {
            bloodOxygen.setProgress(12);
        } else if (i > 90 && i <= 94) {
            bloodOxygen.setProgress(37);
        } else if (i > 94 && i <= 97) {
            bloodOxygen.setProgress(62);
        } else {
            bloodOxygen.setProgress(87);
        }
    }

    //血氧仪(最近10条数据)
    private void getOximeterChart(final String deviceId) {
        // Same request shape as the pressure meter. Code 11 redraws the oxygen and pulse charts,
        // then the oxygen bar and the oximeter's own pulse bar from the first record; for example
        // 96% and 72bpm put both bars at 62.
        String url = APIs.GET_OXIMETER_DATA;
        Map<String, Object> mapSyncSet = new HashMap<>();
        mapSyncSet.put("imei", deviceId);
        mapSyncSet.put("pageIndex", 1);
        mapSyncSet.put("pageSize", 10);
        String json = new Gson().toJson(mapSyncSet);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(mediaType).content(json).build()
                .execute(new ResultCallback<OximeterModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("OximeterModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(OximeterModel response, int id) {
                        Log.d("OximeterModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            oximeterBloodOxygenBarChart(response);
                            oximeterRateBarChart(response);
                            if (response.getData().size() > 0) {
                                int bloodOxygenLevel = response.getData().get(0).getBloodoxygen();
                                initBloodOxygenSeekBar(bloodOxygen, bloodOxygenLevel);
                                bloodOxygenValue.setText(bloodOxygenLevel + "%");

                                int rateValue = response.getData().get(0).getHeartrate();
                                initRateSeekBar(rateOxygen, rateValue);
                                heartRateOxygenValue.setText(rateValue + "bpm");
                            } else {
                                // No records resets both oximeter bars to 0 and writes zero texts.
                                initBloodOxygenSeekBar(bloodOxygen, 0);
                                bloodOxygenValue.setText("0%");
                                initRateSeekBar(rateOxygen, 0);
                                heartRateOxygenValue.setText("0bpm");
                            }
                        }
                    }
                });
    }

    //获取佩戴者信息（用于导出文件）
    private void getWearerProfile(final String token, final String deviceId) {
        // Posts token and device id to the host API; only code 11 updates the three export fields
        // that the export window's click handlers read later.
        String url = APIs.getHostApiUrl() + APIs.GET_WEARER_PROFILE;
        Map<String, Object> mapSyncSet = new HashMap<>();
        mapSyncSet.put("token", token);
        mapSyncSet.put("deviceId", deviceId);
        String json = new Gson().toJson(mapSyncSet);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(mediaType).content(json).build()
                .execute(new ResultCallback<AboutWearerModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("AboutWearerModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(AboutWearerModel response, int id) {
                        Log.d("AboutWearerModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            //解析返回的数据
                            if (response.getData() != null) {
                                // Age is taken as sent. If data is null, name and gender are reset
                                // but age keeps its previous value. A name left out stays null.
                                age = response.getData().getAge();
                                if ("".equals(response.getData().getName())) {
                                    wearerName = "";
                                } else {
                                    wearerName = response.getData().getName();
                                    Log.d("AboutWearerModel", "wearerName------><redacted>");
                                }
                                // Gender is normalised: 1 and 2 are kept, and any other value, for
                                // example 5, is stored as 0.
                                if (response.getData().getGender() == 1) {
                                    wearerGender = 1;
                                } else if (response.getData().getGender() == 2) {
                                    wearerGender = 2;
                                } else {
                                    wearerGender = 0;
                                }
                            } else {
                                wearerName = "";
                                wearerGender = 0;
                            }
                        }
                    }
                });
    }

    //血压计血压柱状图
    private void sphygmomanometerBloodPressureBarChart(SphygmomanometerModel model) {
        // Unlike the other charts this one has 8 slots labelled 1 to 8, so records 9 and 10 of the
        // page are not drawn. Systolic and diastolic values fill two parallel lists padded with 0.
        // With data, the first color list holds one entry per record from buildPressureColors;
        // without data, both color lists are the five-entry pressure list.
        BarChartManager barChartManager = new BarChartManager(mBarChartBloodPressure);
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Float> xVals = new ArrayList<>();
        List<Float> sbpList = new ArrayList<>();
        List<Float> dbpList = new ArrayList<>();
        //血压柱状图数据
        List<SphygmomanometerModel.DataBean> bloodPressureBeanList = model.getData();
        if (model.getData().size() > 0) {
            for (int i = 0; i < 8; i++) {
                xValues.add(getTenDayStrings().get(i));
                xVals.add((float) i);
                if (i < bloodPressureBeanList.size()) {
                    sbpList.add((float) bloodPressureBeanList.get(i).getSBP());
                    dbpList.add((float) bloodPressureBeanList.get(i).getDBP());
                } else {
                    sbpList.add(0f);
                    dbpList.add(0f);
                }
            }
            String formatData = longToYear(System.currentTimeMillis());
            barChartManager.showBloodPressureBarChart(xVals, xValues, sbpList, dbpList, formatData, buildPressureColors(model), getBloodPressureColorList());
        } else {
            for (int i = 0; i < 8; i++) {
                xValues.add(getTenDayStrings().get(i));
                xVals.add((float) i);
                sbpList.add(0f);
                dbpList.add(0f);
            }
            String formatData = longToYear(System.currentTimeMillis());
            barChartManager.showBloodPressureBarChart(xVals, xValues, sbpList, dbpList, formatData, getBloodPressureColorList(), getBloodPressureColorList());
        }
        barChartManager.showLegend(false);
    }

    //血压计心率柱状图
    private void sphygmomanometerRateBarChart(SphygmomanometerModel response) {
        // Ten slots of pulses taken from the pressure-meter records, padded with 0; colors come
        // from buildBarSetColors, or the four defaults when there are no records.
        BarChartManager barChartManager = new BarChartManager(mBarChartRateBlood);
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Float> xVals = new ArrayList<Float>();
        List<Float> rates = new ArrayList<>();
        //心率柱状图数据
        List<SphygmomanometerModel.DataBean> dataBeanList = response.getData();

        if (response.getData().size() > 0) {
            for (int i = 0; i < 10; i++) {
                xValues.add(getTenDayStrings().get(i));
                xVals.add((float) i);
                if (i < dataBeanList.size()) {
                    rates.add((float) dataBeanList.get(i).getHeartrate());
                } else {
                    rates.add(0f);
                }
            }
            String formatData = longToYear(System.currentTimeMillis());
            barChartManager.showBarChart(xVals, xValues, rates, formatData, buildBarSetColors(response));
        } else {
            for (int i = 0; i < 10; i++) {
                xValues.add(getTenDayStrings().get(i));
                xVals.add((float) i);
                rates.add(0f);
            }
            String formatData = longToYear(System.currentTimeMillis());
            barChartManager.showBarChart(xVals, xValues, rates, formatData, getDefaultColorList());
        }
        barChartManager.showLegend(false);
    }

    //血氧仪血氧柱状图
    private void oximeterBloodOxygenBarChart(OximeterModel response) {
        // Ten slots of oximeter oxygen values padded with 0, colored by buildBloodOxygenColors, or
        // the four defaults when there are no records.
        BarChartManager barChartManager = new BarChartManager(mBarChartBloodOxygen);
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Float> xVals = new ArrayList<Float>();
        List<Float> bloodOxygens = new ArrayList<>();
        //血氧柱状图数据
        List<OximeterModel.DataBean> dataBeanList = response.getData();

        if (response.getData().size() > 0) {
            for (int i = 0; i < 10; i++) {
                xValues.add(getTenDayStrings().get(i));
                xVals.add((float) i);
                if (i < dataBeanList.size()) {
                    bloodOxygens.add((float) dataBeanList.get(i).getBloodoxygen());
                } else {
                    bloodOxygens.add(0f);
                }
            }
            String formatData = longToYear(System.currentTimeMillis());
            barChartManager.showBarChart(xVals, xValues, bloodOxygens, formatData, buildBloodOxygenColors(response));
        } else {
            for (int i = 0; i < 10; i++) {
                xValues.add(getTenDayStrings().get(i));
                xVals.add((float) i);
                bloodOxygens.add(0f);
            }
            String formatData = longToYear(System.currentTimeMillis());
            barChartManager.showBarChart(xVals, xValues, bloodOxygens, formatData, getDefaultColorList());
        }
        barChartManager.showLegend(false);
    }

    //血氧仪心率柱状图
    private void oximeterRateBarChart(OximeterModel response) {
        // Ten slots of pulses from the oximeter records padded with 0, colored by
        // buildBloodOxygenRateColors, or the four defaults when there are no records.
        BarChartManager barChartManager = new BarChartManager(mBarChartRateOxygen);
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Float> xVals = new ArrayList<Float>();
        List<Float> rates = new ArrayList<>();
        //心率柱状图数据
        List<OximeterModel.DataBean> dataBeanList = response.getData();

        if (response.getData().size() > 0) {
            for (int i = 0; i < 10; i++) {
                xValues.add(getTenDayStrings().get(i));
                xVals.add((float) i);
                if (i < dataBeanList.size()) {
                    rates.add((float) dataBeanList.get(i).getHeartrate());
                } else {
                    rates.add(0f);
                }
            }
            String formatData = longToYear(System.currentTimeMillis());
            barChartManager.showBarChart(xVals, xValues, rates, formatData, buildBloodOxygenRateColors(response));
        } else {
            for (int i = 0; i < 10; i++) {
                xValues.add(getTenDayStrings().get(i));
                xVals.add((float) i);
                rates.add(0f);
            }
            String formatData = longToYear(System.currentTimeMillis());
            barChartManager.showBarChart(xVals, xValues, rates, formatData, getDefaultColorList());
        }
        barChartManager.showLegend(false);
    }

    private List<String> getTenDayStrings() {
        // Returns a new list of the labels "1" to "10" on each call; callers take index i, so slot
        // i is labelled i+1, and the pressure chart uses only the first 8.
        List<String> mList = new ArrayList<>();
        mList.add("1");
        mList.add("2");
        mList.add("3");
        mList.add("4");
        mList.add("5");
        mList.add("6");
        mList.add("7");
        mList.add("8");
        mList.add("9");
        mList.add("10");
        return mList;
    }

    /**
     * 时间戳转换成年份string
     */
    public static String longToYear(long currentTime) {
        // Formats the time as a year of at least four digits in the default time zone; a new
        // formatter is made per call, so no SimpleDateFormat instance is shared.
        Date date = new Date(currentTime);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        return formatter.format(date);
    }

    /**
     * 设置血压颜色
     */
    private List<Integer> buildPressureColors(SphygmomanometerModel response) {
        // One color per record, tested in order: SBP<120 and DBP<80 gives good; SBP<140 and DBP<90
        // gives normal; both at or above 140/90 gives fast; otherwise fast if only SBP≥140, slow
        // if only DBP≥90. For example 130/85 gives normal, 150/70 fast, 130/95 slow, and a 0/0
        // record good. A null model returns the five-entry list.
        if (response == null)
            return getBloodPressureColorList();

        List<Integer> colors = new ArrayList<>();
        List<SphygmomanometerModel.DataBean> response_data = response.getData();
        for (int i = 0; i < response_data.size(); i++) {
            SphygmomanometerModel.DataBean dataBean = response_data.get(i);
            //根据血压设置柱状图颜色
            int sbp = dataBean.getSBP();
            int dbp = dataBean.getDBP();
            if (sbp < 120 && dbp < 80) {//正常
                colors.add(getResources().getColor(R.color.good));
            } else if (sbp < 140 && dbp < 90) {//偏高
                colors.add(getResources().getColor(R.color.normal));
            } else if (sbp >= 140 && dbp >= 90) {//高
                colors.add(getResources().getColor(R.color.fast));
            } else {
                if (sbp >= 140) {//收缩压高
                    colors.add(getResources().getColor(R.color.fast));
                } else {//舒张压高
                    colors.add(getResources().getColor(R.color.slow));
                }
            }
        }

        return colors;
    }

    /**
     * 设置心率颜色
     */
    private List<Integer> buildBarSetColors(SphygmomanometerModel response) {
        // Pulse bands per record: 1–55 slow, 56–70 good, 71–100 normal, anything else including 0
        // fast; for example 60 gives good and 0 gives fast. A null model returns the four
        // defaults.
        if (response == null)
            return getDefaultColorList();
        List<Integer> colors = new ArrayList<>();
        List<SphygmomanometerModel.DataBean> response_data = response.getData();
        for (int i = 0; i < response_data.size(); i++) {
            //设置柱状图颜色
            int heartRate = response_data.get(i).getHeartrate();
            if (heartRate > 0 && heartRate <= 55) { //偏低
                colors.add(getResources().getColor(R.color.slow));
            } else if (heartRate > 55 && heartRate <= 70) {
                colors.add(getResources().getColor(R.color.good));
            } else if (heartRate > 70 && heartRate <= 100) {
                colors.add(getResources().getColor(R.color.normal));
            } else {
                colors.add(getResources().getColor(R.color.fast));
            }
        }
        return colors;
    }

    /**
     * 设置血氧心率颜色
     */
    private List<Integer> buildBloodOxygenRateColors(OximeterModel response) {
        // Applies the same pulse bands as buildBarSetColors to oximeter records; a null model
        // returns the four defaults.
        if (response == null)
            return getDefaultColorList();
        List<Integer> colors = new ArrayList<>();
        List<OximeterModel.DataBean> response_data = response.getData();
        for (int i = 0; i < response_data.size(); i++) {
            //设置柱状图颜色
            int heartRate = response_data.get(i).getHeartrate();
            if (heartRate > 0 && heartRate <= 55) { //偏低
                colors.add(getResources().getColor(R.color.slow));
            } else if (heartRate > 55 && heartRate <= 70) {
                colors.add(getResources().getColor(R.color.good));
            } else if (heartRate > 70 && heartRate <= 100) {
                colors.add(getResources().getColor(R.color.normal));
            } else {
                colors.add(getResources().getColor(R.color.fast));
            }
        }
        return colors;
    }

    /**
     * 设置血氧颜色
     */
    private List<Integer> buildBloodOxygenColors(OximeterModel response) {
        // Oxygen bands per record: 1–90 slow, 91–94 good, 95–97 normal, and anything else fast,
        // which covers 98 and above as well as 0; for example 93 gives good.
        if (response == null)
            return getDefaultColorList();
        List<Integer> colors = new ArrayList<>();
        List<OximeterModel.DataBean> response_data = response.getData();
        for (int i = 0; i < response_data.size(); i++) {
            //设置柱状图颜色
            int bloodOxygenValue = response_data.get(i).getBloodoxygen();
            if (bloodOxygenValue > 0 && bloodOxygenValue <= 90) { //偏低
                colors.add(getResources().getColor(R.color.slow));
            } else if (bloodOxygenValue > 90 && bloodOxygenValue <= 94) {
                colors.add(getResources().getColor(R.color.good));
            } else if (bloodOxygenValue > 94 && bloodOxygenValue <= 97) {
                colors.add(getResources().getColor(R.color.normal));
            } else {
                colors.add(getResources().getColor(R.color.fast));
            }
        }
        return colors;
    }

    /**
     * 颜色集合
     */
    @NonNull
    private List<Integer> getDefaultColorList() {
        // Four colors in band order slow, good, normal, fast; used when there are no records to
        // color.
        List<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.slow));
        colors.add(getResources().getColor(R.color.good));
        colors.add(getResources().getColor(R.color.normal));
        colors.add(getResources().getColor(R.color.fast));
        return colors;
    }

    /**
     * 血压颜色集合
     */
    @NonNull
    private List<Integer> getBloodPressureColorList() {
        // The same four colors plus white as a fifth entry; always the second color argument of
        // the pressure chart, and both arguments when there are no records.
        List<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.slow));
        colors.add(getResources().getColor(R.color.good));
        colors.add(getResources().getColor(R.color.normal));
        colors.add(getResources().getColor(R.color.fast));
        colors.add(getResources().getColor(R.color.white));
        return colors;
    }

    /**
     * 设置血糖颜色
     */
    private List<Integer> buildBarSetColorsForBGM(GetBGMDataOfWatchModel response) {
        // Glucose bands per record: above 0 and below 4.7 low, from 4.7 up to but not including
        // 7.1 normal, 7.1 and above high, and 0, negative or NaN transparent, since every
        // comparison fails for NaN; for example 7.1 gives high and 4.69 gives low.
        if (response == null)
            return getDefaultColorListForBGM();
        List<Integer> colors = new ArrayList<>();
        List<GetBGMDataOfWatchModel.DataBean> response_data = response.getData();
        for (int i = 0; i < response_data.size(); i++) {
            //设置柱状图颜色
            double bloodGlucose = response_data.get(i).getBloodGlucose();
            if (bloodGlucose > 0 && bloodGlucose < 4.7) {//偏低
                colors.add(getResources().getColor(R.color.blood_glucose_low));
            } else if (bloodGlucose >= 4.7 && bloodGlucose < 7.1) {//正常
                colors.add(getResources().getColor(R.color.blood_glucose_normal));
            } else if (bloodGlucose >= 7.1) {//高
                colors.add(getResources().getColor(R.color.blood_glucose_high));
            } else {
                colors.add(getResources().getColor(R.color.transparent));
            }
        }
        return colors;
    }

    /**
     * 血糖颜色集合
     */
    @NonNull
    private List<Integer> getDefaultColorListForBGM() {
        // Three glucose colors in low, normal, high order, used when there are no records.
        List<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.blood_glucose_low));
        colors.add(getResources().getColor(R.color.blood_glucose_normal));
        colors.add(getResources().getColor(R.color.blood_glucose_high));
        return colors;
    }

    private void showWindow() {
        // The export window is built only when none is held and is then shown on every call. A
        // period choice sets popupWindow to null, so the next open rebuilds it and recomputes
        // language; closing it with an outside tap keeps the instance, so the language found at
        // build time is reused.
        if (popupWindow == null) {
            popView = LayoutInflater.from(HealthExternalActivity.this).inflate(R.layout.spec_popwindow_export, null);
            // -1 is MATCH_PARENT for width and height, so the window fills the screen.
            popupWindow = new PopupWindow(popView, -1, -1, true);
            popupWindow.setAnimationStyle(R.style.AlphaAnimation);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0x66000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.update();

            TextView tv_oneMonthAgo = popView.findViewById(R.id.tv_oneMonthAgo);
            TextView tv_threeMonthAgo = popView.findViewById(R.id.tv_threeMonthAgo);
            TextView tv_sixMonthAgo = popView.findViewById(R.id.tv_sixMonthAgo);

            // Setting 0 follows the system locale, matched against display names as rendered in
            // the default locale; for example a Chinese locale whose display country reads 台灣
            // gives 1. Settings 1 to 4 map to 0 to 3, and any other setting or unmatched locale
            // gives 2.
            if (BindDeviceManager.getInstance().getAPPLanguage(this) == 0) {
                if (Locale.getDefault().getDisplayLanguage().equals("中文")) {
                    if (Locale.getDefault().getDisplayCountry().equals("台灣")) {
                        language = 1;//繁体中文
                    } else {
                        language = 0;//简体中文
                    }
                } else if (Locale.getDefault().getDisplayLanguage().equals("English")) {
                    language = 2;//英语
                } else if (Locale.getDefault().getDisplayLanguage().equals("français")) {
                    language = 3;//法文
                } else {
                    language = 2;//其他
                }
            } else if (BindDeviceManager.getInstance().getAPPLanguage(this) == 1) {
                language = 0;//简体中文
            } else if (BindDeviceManager.getInstance().getAPPLanguage(this) == 2) {
                language = 1;//繁体中文
            } else if (BindDeviceManager.getInstance().getAPPLanguage(this) == 3) {
                language = 2;//英语
            } else if (BindDeviceManager.getInstance().getAPPLanguage(this) == 4) {
                language = 3;//法文
            } else {
                language = 2;//其他
            }
            //一个月前
            tv_oneMonthAgo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HealthExternalActivity.this, ExportHealthDataActivity.class);
                    // Types 0, 1 and 2 are the one-, three- and six-month periods of the
                    // neighbouring handlers; the other extras are read from fields at tap time, so
                    // a profile response that arrived after the window was built is still used.
                    intent.putExtra("type", 0);
                    intent.putExtra("language", language);
                    intent.putExtra("name", wearerName);
                    intent.putExtra("sex", wearerGender);
                    intent.putExtra("age", age);
                    startActivity(intent);
                    // Dropping the reference after dismissal forces a rebuild on the next open.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            //三个月前
            tv_threeMonthAgo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HealthExternalActivity.this, ExportHealthDataActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("language", language);
                    intent.putExtra("name", wearerName);
                    intent.putExtra("sex", wearerGender);
                    intent.putExtra("age", age);
                    startActivity(intent);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            //六个月前
            tv_sixMonthAgo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HealthExternalActivity.this, ExportHealthDataActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("language", language);
                    intent.putExtra("name", wearerName);
                    intent.putExtra("sex", wearerGender);
                    intent.putExtra("age", age);
                    startActivity(intent);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
        }
        popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses both windows so neither stays on screen after the activity is destroyed;
        // deviceWindow keeps its reference.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (deviceWindow != null) {
            deviceWindow.dismiss();
        }
        // Balances the register call in onCreate, so no further push events reach this instance.
        EventBus.getDefault().unregister(this);
    }
}
