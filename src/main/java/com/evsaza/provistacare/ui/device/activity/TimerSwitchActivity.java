/*
 * Shows and edits a daily on/off schedule for the device saved as chosen in BindDeviceManager.
 * onResume requests that device's details. The reply attaches the click listeners through
 * initView, sets the name and online label, and then requests the stored schedule, which fills the
 * switch image and the two time labels. Tapping a time label opens an hour/minute picker whose
 * result returns through onDateSet, routed by whichTime; confirm posts both times and the switch
 * state. A drop-down popup lists the user's type-4 devices, and picking one saves it and reloads;
 * push events received between onStart and onStop reload the same way.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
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
import com.evsaza.provistacare.ui.device.model.GetTimerSwitchModel;
import com.evsaza.provistacare.ui.device.model.SetTimerSwitchModel;
import com.evsaza.provistacare.ui.home.adapter.DeviceChooseAdapter;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;
import com.zhy.http.okhttp.OkHttpUtils;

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

/**
 * Implements OnDateSetListener so each picker built in initView can pass this activity as its
 * callback, and the chosen time arrives in onDateSet.
 */
public class TimerSwitchActivity extends BaseActivity implements OnDateSetListener {

    @BindView(R.id.rl_headView)
    RelativeLayout headView;
    @BindView(R.id.rl_back)
    RelativeLayout backButton;
    @BindView(R.id.tv_nickNameAndIsOnline)
    TextView nickNameAndIsOnline;
    @BindView(R.id.ll_chooseDevice)
    LinearLayout chooseDevice;
    @BindView(R.id.ll_windowLayout)
    LinearLayout windowLayout;
    @BindView(R.id.iv_putDownAndUp)
    ImageView putDownAndUp;
    @BindView(R.id.iv_switch)
    ImageView switchImage;
    @BindView(R.id.tv_bootTime)
    TextView bootTime;
    @BindView(R.id.ll_timeLayout)
    LinearLayout timeLayout;
    @BindView(R.id.tv_shutDownTime)
    TextView shutDownTime;
    @BindView(R.id.btn_confirm)
    Button confirmButton;

    //dialog
    private TimePickerDialog mDialogHourMinute;
    //是否开启定时或则关闭定时
    private boolean isOpen = false;
    /**
     * Replaced each time the popup opens; getAllDevice fills it with the type-4 devices from its
     * reply.
     */
    private DeviceChooseAdapter deviceChooseAdapter;
    /**
     * Null until the chooser is first opened, which is why the back handler and onDestroy check
     * for null before dismissing; each opening replaces it with a new window.
     */
    private PopupWindow deviceWindow;
    private View windowView;
    /**
     * True means the next tap on chooseDevice opens the popup; it becomes false while the popup is
     * open and returns to true when a tap or a device choice closes it.
     */
    private boolean isShowPopWindow = true;
    /**
     * Set from the device reply and used as the prefix of the name-and-status label.
     */
    private String deviceName;
    /**
     * Written by a time label's click handler just before its picker opens, so onDateSet writes
     * back to the label that was tapped; any value other than 0 is treated as shut-down.
     */
    private int whichTime = 0;//0: 开机时间 1：关机时间

    /**
     * Adds nothing to the base setup; listeners are attached later by initView, from the callbacks
     * of getDeviceAllInformation.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Attaches every click listener on the screen. It runs from both the reply and the error
     * callback of getDeviceAllInformation, so the controls have no handlers until the first device
     * request finishes; each later call replaces every listener with a new one.
     */
    private void initView() {
        //点击返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes an open chooser before leaving the screen; onDestroy makes the same
                // check.
                if (deviceWindow != null && deviceWindow.isShowing()) {
                    deviceWindow.dismiss();
                }
                finish();
            }
        });
        //选择设备
        chooseDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The else branch dismisses deviceWindow without a null check; it is reached only
                // after showDeviceWindow has set the window and flipped the flag to false.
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
        //开启关闭图片
        switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only user types below 3 may change the schedule; the confirm button and both
                // time labels apply the same rule. The type read here is the one saved with the
                // chosen device, for example by the chooser's onItemClick.
                if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                    // Flips the local state and the image only; nothing reaches the server until
                    // confirm.
                    if (isOpen) {
                        switchImage.setSelected(false);
                        isOpen = false;
                    } else {
                        switchImage.setSelected(true);
                        isOpen = true;
                    }
                }
                else {
                    Toast.makeText(context,getResources().getString(R.string.you_are_not_admin),Toast.LENGTH_SHORT).show();
                }
            }
        });
        //确认设置
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BindDeviceManager.getInstance().getUserType(context)<3){
                    String isOpenNumbet = "";
                    if (isOpen) {
                        isOpenNumbet = "1";
                    } else {
                        isOpenNumbet = "0";
                    }
                    // If either label still shows the not-set text, the request is blocked. The
                    // labels hold that text when the schedule reply has no data.
                    if (bootTime.getText().toString().equals(getString(R.string.not_set)) || shutDownTime.getText().toString().equals(getString(R.string.not_set))) {
                        Toast.makeText(TimerSwitchActivity.this, getString(R.string.please_set_the_switch_time), Toast.LENGTH_SHORT).show();
                    } else {
                        // The times go to the server exactly as displayed, in longToHourMinute's
                        // "HH:mm" form. The switch state is sent as the string "1" or "0", not as
                        // a boolean.
                        setTimerSwitch(LoginManager.getInstance().getToken(TimerSwitchActivity.this),
                                BindDeviceManager.getInstance().getDeviceId(TimerSwitchActivity.this),
                                bootTime.getText().toString(),
                                shutDownTime.getText().toString(),
                                isOpenNumbet);
                    }
                }
                else {
                    Toast.makeText(context,getResources().getString(R.string.you_are_not_admin),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens a picker for the boot time. The picker starts at 07:00 whatever the label
        // currently shows.
        bootTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BindDeviceManager.getInstance().getUserType(context)<3){
                    // Must be set before the picker is shown so that onDateSet fills the boot
                    // label.
                    whichTime = 0;
                    // getTimesMorning returns today's local midnight in seconds. Adding 7 * 3600 =
                    // 25200 seconds gives 07:00, and the product with 1000L is computed as a long,
                    // because a seconds count in the billions times 1000 exceeds the int range.
                    mDialogHourMinute = new TimePickerDialog.Builder()
                            .setType(Type.HOURS_MINS)
                            .setCallBack(TimerSwitchActivity.this)
                            .setHourText("")
                            .setMinuteText("")
                            .setCurrentMillseconds((getTimesMorning() + 7 * 3600) * 1000L)
                            .build();
                    mDialogHourMinute.show(getSupportFragmentManager(), "hour_minute");
                }
                else {
                    Toast.makeText(context,getResources().getString(R.string.you_are_not_admin),Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Same as the boot picker, but for the shut-down time: whichTime becomes 1, and the start
        // is midnight plus 21 * 3600 = 75600 seconds, so the picker opens at 21:00.
        shutDownTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BindDeviceManager.getInstance().getUserType(context)<3){
                    whichTime = 1;
                    mDialogHourMinute = new TimePickerDialog.Builder()
                            .setType(Type.HOURS_MINS)
                            .setCallBack(TimerSwitchActivity.this)
                            .setHourText("")
                            .setMinuteText("")
                            .setCurrentMillseconds((getTimesMorning() + 21 * 3600) * 1000L)
                            .build();
                    mDialogHourMinute.show(getSupportFragmentManager(), "hour_minute");
                }
                else {
                    Toast.makeText(context,getResources().getString(R.string.you_are_not_admin),Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Builds a new popup on every opening, sized to windowLayout's current width and height, with
     * a black background at alpha 0x66 out of 0xFF. The window is shown at once, and the list
     * arrives asynchronously: getAllDevice attaches the adapter to recyclerView only when its
     * reply succeeds.
     */
    private void showDeviceWindow() {

        windowView = LayoutInflater.from(this).inflate(R.layout.device_popwindow_item, null);
        deviceWindow = new PopupWindow(windowView, windowLayout.getWidth(), windowLayout.getHeight(), true);
        deviceWindow.setAnimationStyle(R.style.AlphaAnimation);
        deviceWindow.setTouchable(true);
        deviceWindow.setOutsideTouchable(false);
        // Overrides the focusable flag passed to the constructor, so the popup ends up
        // non-focusable; update() then applies the changed settings.
        deviceWindow.setFocusable(false);
        deviceWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0x66, 0, 0, 0)));
        deviceWindow.update();
        // A fresh adapter each time, so rows from an earlier opening are not carried over.
        deviceChooseAdapter = new DeviceChooseAdapter(this);
        RecyclerView recyclerView = windowView.findViewById(R.id.rv_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The device rows scroll sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        getAllDevice(LoginManager.getInstance().getToken(this), LoginManager.getInstance().getUserId(this), recyclerView);

        // showAsDropDown with a gravity argument exists only from API 19 (KITKAT); older systems
        // place the popup at the top of the window instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            deviceWindow.showAsDropDown(headView, 0, 0, Gravity.START);
        } else {
            deviceWindow.showAtLocation(windowView, Gravity.TOP, 0, 0);
        }
    }

    //得到全部设备信息
    private void getAllDevice(String token, String userId, RecyclerView recyclerView) {
        String url = APIs.getHostApiUrl() + APIs.GET_ALL_DEVICE;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        paramsMap.put("userId", userId);
        String strEntity = new Gson().toJson(paramsMap);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(strEntity)
                .build()
                .execute(new ResultCallback<GetAllDeviceInformationModel>() {


                    // onBefore shows the progress dialog and onAfter hides it. The same pair wraps
                    // all four requests in this class, so the dialog closes after either a reply
                    // or an error.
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
                        // Only logs; the popup stays open with no adapter set.
                        Log.d("GetAllDevice", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetAllDeviceInformationModel response, int id) {
                        Log.d("GetAllDevice", "onResponse------>" + response.getCode());

                        if (response.getCode() == 11) {
                            List<GetAllDeviceInformationModel.DataBean> deviceList = new ArrayList<>();
                            List<Integer> positionList = new ArrayList<>();
                            // An empty reply gives a toast. A non-empty reply with no type-4
                            // devices shows an empty list and no toast.
                            if (response.getData().size() > 0) {
                                for (int i = 0; i < response.getData().size(); i++) {
                                    //只选择类型为4的设备
                                    if (response.getData().get(i).getDeviceType() == 4) {
                                        deviceList.add(response.getData().get(i));
                                        positionList.add(i);
                                    }
                                }
                                deviceChooseAdapter.setNewData(deviceList);
                                recyclerView.setAdapter(deviceChooseAdapter);

                                deviceChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    // Order matters here: the id and user type are saved first,
                                    // because getDeviceAllInformation below reads the id back from
                                    // BindDeviceManager, and the permission checks read the saved
                                    // type.
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        //保存选中的设备
                                        BindDeviceManager.getInstance().saveDeviceId(TimerSwitchActivity.this, deviceList.get(position).getDeviceId());
                                        //保存选着设备的userType
                                        BindDeviceManager.getInstance().saveUserType(TimerSwitchActivity.this, deviceList.get(position).getDeviceUserType());
                                        //得到设备此时的信息
                                        getDeviceAllInformation(LoginManager.getInstance().getToken(TimerSwitchActivity.this), BindDeviceManager.getInstance().getDeviceId(TimerSwitchActivity.this));
                                        // Maps the tapped row back to its index in the full reply
                                        // by matching device ids, and saves that index. With
                                        // positionList [0, 2], tapping row 1 saves 2. If two
                                        // entries share an id, the last matching index is the one
                                        // left saved.
                                        for (int i = 0; i < positionList.size(); i++) {
                                            if (deviceList.get(position).getDeviceId().equals(response.getData().get(positionList.get(i)).getDeviceId())){
                                                BindDeviceManager.getInstance().saveChooseDevice(TimerSwitchActivity.this, positionList.get(i));
                                            }
                                        }

                                        // Restores the closed-state arrow and flag, so the next
                                        // tap on chooseDevice builds a new window.
                                        putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                                        isShowPopWindow = true;
                                        deviceWindow.dismiss();
                                        Log.d("onItemClick", "onResponse------>" + deviceList.get(position).getNickName());

                                    }
                                });
                            } else {
                                Toast.makeText(TimerSwitchActivity.this, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
    }

    //接收到连接状态的消息，刷新该界面的连接状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(JPushDataEvent pushDataEvent) {
        // Delivered on the main thread, and only while registered between onStart and onStop. The
        // event's contents are not read; any push triggers a full reload, and the online label is
        // then derived from PushManager's saved state.
        getDeviceAllInformation(LoginManager.getInstance().getToken(this), BindDeviceManager.getInstance().getDeviceId(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop so that each start registers once; EventBus rejects
        // registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first display and every return to the screen, so the chosen device and its
        // schedule are refetched each time.
        getDeviceAllInformation(LoginManager.getInstance().getToken(this), BindDeviceManager.getInstance().getDeviceId(this));
    }

    //得到设备全部信息
    private void getDeviceAllInformation(String token, String deviceId) {
        String url = APIs.getHostApiUrl() + APIs.GET_SINGLE_DEVICE_ALL_INFORMATION;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        paramsMap.put("deviceId", deviceId);
        String strEntity = new Gson().toJson(paramsMap);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(strEntity)
                .build()
                .execute(new ResultCallback<GetSingleDeviceAllInformationModel>() {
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
                        Log.d("GetSingleDeviceAllInfo", "onError------" + e);
                        // Attaches the listeners even on failure, so the back button still works
                        // when the device request fails.
                        initView();
                    }

                    @Override
                    public void onResponse(GetSingleDeviceAllInformationModel response, int id) {
                        Log.d("GetSingleDeviceAllInfo", "onResponse------>" + response.getCode());

                        // Listeners are attached on every device reply, whatever its code, and in
                        // onError, so the controls work even when a fetch fails. Each later reply
                        // attaches them again, and the new listener replaces the old one.
                        initView();
                        if (response.getCode() == 11) {
                            // The schedule is requested only after a successful device reply;
                            // after a failed one the time labels keep the text from the layout.
                            getAccountVerificationCode(token, deviceId);
                            deviceName = response.getData().getNickName();
                            //判断是否进行了连接状态的修改，
                            if (PushManager.getInstance().getPushType(TimerSwitchActivity.this) == 0) {
                                if (response.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else if (PushManager.getInstance().getPushType(TimerSwitchActivity.this) == 502) {

                                // Changes only the local reply object, to overlay the pushed
                                // status on the server flag. For example, with push type 502 and a
                                // matching id, a server flag of false still shows the online text.
                                if (response.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(TimerSwitchActivity.this))) {
                                    response.getData().getDeviceStatus().setIsOnline(true);
                                }
                                if (response.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }

                            } else if (PushManager.getInstance().getPushType(TimerSwitchActivity.this) == 503) {

                                if (response.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(TimerSwitchActivity.this))) {
                                    response.getData().getDeviceStatus().setIsOnline(false);
                                }
                                if (response.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }

                            } else {
                                // Push types other than 0, 502 and 503 leave the label as it was.
                                Log.d("GetSingleDeviceAllInfo", "onResponse------>" + response.getCode());

                            }
                        }
                    }
                });
    }

    //获取定时开关的初始值
    private void getAccountVerificationCode(String token, String deviceId) {
        String url = APIs.getHostApiUrl() + APIs.GET_TIMER_SWITCH;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        paramsMap.put("deviceId", deviceId);
        String strEntity = new Gson().toJson(paramsMap);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(strEntity)
                .build()
                .execute(new ResultCallback<GetTimerSwitchModel>() {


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
                        Log.d("GetTimerSwitchModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetTimerSwitchModel response, int id) {
                        Log.d("GetTimerSwitchModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {

                            if (response.getData() == null) {
                                isOpen = false;
                                switchImage.setSelected(isOpen);
                                bootTime.setText(getString(R.string.not_set));
                                shutDownTime.setText(getString(R.string.not_set));
                            }
                            else {
                                // The times are shown exactly as the server returns them, so
                                // confirming without editing sends the same strings back.
                                isOpen = response.getData().isIsOpen();
                                switchImage.setSelected(response.getData().isIsOpen());
                                bootTime.setText(response.getData().getOpenTime());
                                shutDownTime.setText(response.getData().getCloTime());
                            }
                        }
                    }
                });
    }

    //设置定时开关
    private void setTimerSwitch(String token, String deviceId, String openTime, String closeTime, String isOpen) {
        String url = APIs.getHostApiUrl() + APIs.SET_TIMER_SWITCH;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        paramsMap.put("deviceId", deviceId);
        paramsMap.put("openTime", openTime);
        paramsMap.put("closeTime", closeTime);
        paramsMap.put("isOpen", isOpen);
        String strEntity = new Gson().toJson(paramsMap);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(strEntity)
                .build()
                .execute(new ResultCallback<SetTimerSwitchModel>() {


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
                        Log.d("SetTimerSwitchModel", "onError------" + e);
                        Toast.makeText(TimerSwitchActivity.this, getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(SetTimerSwitchModel response, int id) {
                        Log.d("SetTimerSwitchModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            Toast.makeText(TimerSwitchActivity.this, getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(TimerSwitchActivity.this, getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    /**
     * Formats epoch milliseconds as a 24-hour "HH:mm" string in the device's default time zone and
     * drops the date. For example, the milliseconds for today's midnight plus 7 hours and 5
     * minutes give "07:05". A new formatter is created on each call.
     */
    public static String longToHourMinute(long currentTime) {
        Date date = new Date(currentTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(date);
    }

    /**
     * 得到今天凌晨时刻的秒数
     */
    public static int getTimesMorning(){
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY,0);
        cal.set(Calendar.SECOND,0);
        cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.MILLISECOND, 0);
        return (int) (cal.getTimeInMillis()/1000);
    }

    /**
     * Only the hour and minute survive longToHourMinute, so the label gets a value like "21:30"
     * whatever date the picker's milliseconds carry.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        if (whichTime == 0){
            bootTime.setText(longToHourMinute(millseconds));
        }
        else {
            shutDownTime.setText(longToHourMinute(millseconds));
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses an open chooser before the activity is torn down.
        if (deviceWindow != null && deviceWindow.isShowing()) {
            deviceWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_timer_switch;
    }
}
