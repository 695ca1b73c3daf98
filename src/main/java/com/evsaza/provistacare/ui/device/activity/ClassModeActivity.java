/*
 * Lets a user view and edit one device's two daily time windows, called morning and afternoon
 * here, along with an on/off switch and a seven-day repeat mask, and then posts them to the
 * server. onCreate wires the controls and requests the single-device info. When that request
 * succeeds, its callback re-wires the controls, sets the name and online label, and chains into
 * getDisableTimePeriod, which fills in the times, switch and repeat label and only then attaches
 * the save handler. Picked times come back through onDateSet, with mTimeType telling it which
 * field to fill, and the repeat mask comes back through onActivityResult. The device id and user
 * type stored in BindDeviceManager drive the refetches and every edit permission check, and the
 * device popup rewrites both.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.content.Intent;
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
import com.evsaza.provistacare.ui.device.model.GetClassModeModel;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.device.model.SetClassModeModel;
import com.evsaza.provistacare.ui.home.adapter.DeviceChooseAdapter;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;
import com.evsaza.provistacare.utils.TimeUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * Registers itself as the time picker's callback, so every time chosen in mDialogHourMinute
 * arrives in onDateSet.
 */
public class ClassModeActivity extends BaseActivity implements OnDateSetListener {
    @BindView(R.id.iv_switch) ImageView switchImage;
    @BindView(R.id.tv_mStart) TextView morningStart;
    @BindView(R.id.tv_workDay) TextView workDay;
    @BindView(R.id.tv_aEnd) TextView afternoonEnd;
    @BindView(R.id.tv_aStart) TextView afternoonStart;
    @BindView(R.id.tv_mEnd) TextView morningEnd;
    @BindView(R.id.rl_headView) RelativeLayout headView;
    @BindView(R.id.ll_chooseDevice) LinearLayout chooseDevice;
    @BindView(R.id.ll_windowLayout) LinearLayout windowLayout;
    @BindView(R.id.iv_putDownAndUp) ImageView putDownAndUp;
    @BindView(R.id.rl_back) RelativeLayout backButton;
    @BindView(R.id.rl_save) RelativeLayout saveLayout;
    @BindView(R.id.ll_repeatLayout) LinearLayout repeatLayout;
    @BindView(R.id.tv_nickNameAndIsOnline) TextView nickNameAndIsOnline;

    /**
     * Created anew each time the popup opens, so it can be null until the device chooser is first
     * tapped; the back button and onDestroy check for null.
     */
    private PopupWindow deviceWindow;
    private View windowView;
    private DeviceChooseAdapter deviceChooseAdapter;
    /**
     * True means the next tap on the chooser opens the popup, and false means it closes it. An
     * item click in the popup also resets it to true so the arrow and the state stay in step.
     */
    private boolean isShowPopWindow = true;

    private TimePickerDialog mDialogHourMinute;
    private int mTimeType = 0;//用于判断设置的是哪个时间
    /**
     * Mirrors the switch's selected state and is sent to the server as isOpen when saving.
     */
    private boolean isForbidden = false;

    /**
     * Each of these four holds today's date at the chosen hour and minute, in milliseconds. They
     * exist only so the save handler can check the order of the four times against each other; the
     * text shown in the views is what actually gets sent.
     */
    private long mStart = 0;
    private long mEnd = 0;
    private long aStart = 0;
    private long aEnd = 0;
    private String deviceName;
    /**
     * Seven-character mask of '1' and '0', Monday first, Sunday last, as indexed by the
     * week1..week7 parsing below. It is passed to SetWeekDayActivity as the current value and sent
     * as repeat on save.
     */
    private String repeatType;

    /**
     * Each holds the localized short name of its weekday when that day's mask character is "1",
     * and an empty string otherwise. The label builders skip empty entries.
     */
    private String week1 = "";
    private String week2 = "";
    private String week3 = "";
    private String week4 = "";
    private String week5 = "";
    private String week6 = "";
    private String week7 = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_class_mode;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews is called here as well, so the controls have listeners even if the device info
        // request fails.
        initViews();
        getDeviceAllInformation(LoginManager.getInstance().getToken(this), BindDeviceManager.getInstance().getDeviceId(this));
    }

    /**
     * Every editing control checks that the stored user type is below 3 before acting, and shows
     * the not-admin toast otherwise. Since this runs again after each successful device fetch, the
     * listeners are replaced each time and pick up the newly chosen device's user type through
     * BindDeviceManager.
     */
    private void initViews(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first keeps the popup from outliving the finishing activity.
                if(deviceWindow != null && deviceWindow.isShowing()){
                    deviceWindow.dismiss();
                }
                finish();
            }
        });
        chooseDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow icon points up while the popup is open and down while it is closed.
                // The else branch assumes a popup already exists, which holds because the first
                // tap always takes the open branch.
                if(isShowPopWindow){
                    showDeviceWindow();
                    putDownAndUp.setImageResource(R.drawable.icon_device_triangle_up);
                    isShowPopWindow = false;
                }else{
                    putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                    deviceWindow.dismiss();
                    isShowPopWindow = true;
                }

            }
        });
        // A single dialog is shared by all four time fields. Only hours and minutes are shown, and
        // the unit labels are blanked.
        mDialogHourMinute = new TimePickerDialog.Builder()
                .setType(Type.HOURS_MINS)
                .setCallBack(this)
                .setYearText("")
                .setMonthText("")
                .setDayText("")
                .setHourText("")
                .setMinuteText("")
                .build();
        morningStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mTimeType is set before the dialog is shown, because onDateSet has no other way
                // to know which of the four fields the returned time belongs to: 1 is morning
                // start, 2 morning end, 3 afternoon start, 4 afternoon end.
                if(BindDeviceManager.getInstance().getUserType(context) < 3){
                    mTimeType = 1;
                    mDialogHourMinute.show(getSupportFragmentManager(), "hour_minute");
                }else{
                    Toast.makeText(ClassModeActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                }
            }
        });
        morningEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(BindDeviceManager.getInstance().getUserType(context) < 3){
                    mTimeType = 2;
                    mDialogHourMinute.show(getSupportFragmentManager(), "hour_minute");
                }else{
                    Toast.makeText(ClassModeActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                }
            }
        });
        afternoonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(BindDeviceManager.getInstance().getUserType(context) < 3){
                    mTimeType = 3;
                    mDialogHourMinute.show(getSupportFragmentManager(), "hour_minute");
                }else{
                    Toast.makeText(ClassModeActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                }
            }
        });
        afternoonEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(BindDeviceManager.getInstance().getUserType(context) < 3){
                    mTimeType = 4;
                    mDialogHourMinute.show(getSupportFragmentManager(), "hour_minute");
                }else{
                    Toast.makeText(ClassModeActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                }
            }
        });
        switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(BindDeviceManager.getInstance().getUserType(context) < 3){
                    // The switch is only toggled locally here; nothing is sent until save, where
                    // isForbidden is passed as isOpen.
                    if(isForbidden){
                        switchImage.setSelected(false);
                        isForbidden = false;
                    }else{
                        switchImage.setSelected(true);
                        isForbidden = true;
                    }
                }else{
                    Toast.makeText(ClassModeActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                }
            }
        });
        repeatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(BindDeviceManager.getInstance().getUserType(context) < 3){
                    // The current mask is passed as "repeat", and request code 23 is the one
                    // onActivityResult matches on when the edited mask comes back.
                    Intent intent = new Intent(ClassModeActivity.this, SetWeekDayActivity.class);
                    intent.putExtra("repeat", repeatType);
                    startActivityForResult(intent, 23);
                }else{
                    Toast.makeText(ClassModeActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code, or a cancelled result, leave the repeat state
        // untouched.
        if(resultCode == RESULT_OK && requestCode == 23){
            // Each weekdayN extra is compared with "1" to decide whether that day's short name
            // goes into the label. The mask itself is taken separately from the "weekday" extra
            // further down.
            if(data.getStringExtra("weekday1").equals("1")){
                week1 = getResources().getString(R.string.s_monday);
            }else{
                week1 = "";
            }
            if(data.getStringExtra("weekday2").equals("1")){
                week2 = getResources().getString(R.string.s_tuesday);
            }else{
                week2 = "";
            }
            if(data.getStringExtra("weekday3").equals("1")){
                week3 = getResources().getString(R.string.s_wednesday);
            }else{
                week3 = "";
            }
            if(data.getStringExtra("weekday4").equals("1")){
                week4 = getResources().getString(R.string.s_thursday);
            }else{
                week4 = "";
            }
            if(data.getStringExtra("weekday5").equals("1")){
                week5 = getResources().getString(R.string.s_friday);
            }else{
                week5 = "";
            }
            if(data.getStringExtra("weekday6").equals("1")){
                week6 = getResources().getString(R.string.s_saturday);
            }else{
                week6 = "";
            }
            if(data.getStringExtra("weekday7").equals("1")){
                week7 = getResources().getString(R.string.s_sunday);
            }else{
                week7 = "";
            }
            List<String> daylist = new ArrayList<>();
            daylist.add(week1);
            daylist.add(week2);
            daylist.add(week3);
            daylist.add(week4);
            daylist.add(week5);
            daylist.add(week6);
            daylist.add(week7);
            // Joins the chosen names with a trailing space after each. For example, Monday and
            // Wednesday selected give "Mon Wed " before the final trim, written here with English
            // abbreviations.
            StringBuilder weekday = new StringBuilder();
            for(int i = 0; i < daylist.size(); i ++){
                if(!daylist.get(i).equals("")){
                    weekday.append(daylist.get(i) + " ");
                }
            }
            repeatType = data.getStringExtra("weekday");
            // Three masks get a single word instead of a day list: "1111100" shows working_day,
            // "1111111" shows everyday, and "0000000" shows never.
            if(repeatType.equals("1111100")){
                workDay.setText(getResources().getString(R.string.working_day));
            }else if(repeatType.equals("1111111")){
                workDay.setText(getResources().getString(R.string.everyday));
            }else if(repeatType.equals("0000000")){
                workDay.setText(getResources().getString(R.string.never));
            }else{
                // Drops the trailing space that the loop appended after the last day name.
                workDay.setText(weekday.toString().substring(0,weekday.toString().length() - 1));
            }

        }


    }

    /**
     * Builds a new popup on every open and requests the device list to fill it. The list arrives
     * asynchronously, so the popup is shown empty until the response sets the adapter.
     */
    private void showDeviceWindow(){

        windowView = LayoutInflater.from(this).inflate(R.layout.device_popwindow_item, null);
        // The popup takes the current on-screen size of windowLayout. The final true argument
        // makes it focusable, though the setFocusable(false) call below then overrides that.
        deviceWindow = new PopupWindow(windowView, windowLayout.getWidth(), windowLayout.getHeight(),true);

        deviceWindow.setAnimationStyle(R.style.AlphaAnimation);
        //设置PopupWindow可触摸(默认false)
        deviceWindow.setTouchable(true);
        //设置PopupWindow是否允许响应外部点击事件
        deviceWindow.setOutsideTouchable(false);
        //设置PopupWindow是否可获得焦点
        deviceWindow.setFocusable(false);
        // The semi-transparent dark background dims whatever lies under the popup's area.
        deviceWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        deviceWindow.update();
        deviceChooseAdapter = new DeviceChooseAdapter(this);
        final RecyclerView recyclerView = windowView.findViewById(R.id.rv_recyclerView);
        LinearLayoutManager weekLayoutManager = new LinearLayoutManager(this);
        // Devices are laid out in a single horizontal row.
        weekLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(weekLayoutManager);
        getAllDevice(LoginManager.getInstance().getToken(this), LoginManager.getInstance().getUserId(this), recyclerView);
        // The showAsDropDown overload that takes a gravity argument exists from API 19. Older
        // versions fall back to pinning the popup at the top of the window.
        if (Build.VERSION.SDK_INT >= 19) {
            deviceWindow.showAsDropDown(headView, 0, 0, Gravity.START);
        } else {
            deviceWindow.showAtLocation(windowView, Gravity.TOP, 0, 0);
        }
    }

    /**
     * Posts the token and user id as JSON, then fills the popup's list with only the devices whose
     * type is 4. Selecting one of them switches the whole screen to that device.
     */
    private void getAllDevice(String token, String userId, final RecyclerView recyclerView){
        String url = APIs.getHostApiUrl() + APIs.GET_ALL_DEVICE;
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("userId", userId);
        String jsonParams = new Gson().toJson(map);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(mediaType).content(jsonParams).build().execute(new ResultCallback<GetAllDeviceInformationModel>() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // onBefore shows the shared progress dialog and onAfter hides it, whether the
                // request succeeds or fails.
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
                // Response codes other than 11 are ignored, and the popup stays open with no list.
                if(response.getCode() == 11){
                    final List<GetAllDeviceInformationModel.DataBean> list = new ArrayList<>();
                    // Records, for each kept device, its index in the unfiltered response list.
                    // For example, with types [1, 4, 2, 4], list holds entries 0 and 1, and
                    // positionList holds [1, 3].
                    final List<Integer> positionList = new ArrayList<>();

                    if(response.getData().size() > 0){
                        for (int i = 0; i < response.getData().size(); i++){
                            if(response.getData().get(i).getDeviceType() == 4){
                                list.add(response.getData().get(i));
                                positionList.add(i);
                            }
                        }
                        deviceChooseAdapter.setNewData(list);
                        recyclerView.setAdapter(deviceChooseAdapter);
                        deviceChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // The device id and user type are saved before the refetch,
                                // because getDeviceAllInformation reads the id back from
                                // BindDeviceManager and the permission checks read the user type.
                                BindDeviceManager.getInstance().saveDeviceId(ClassModeActivity.this, list.get(position).getDeviceId());
                                BindDeviceManager.getInstance().saveUserType(ClassModeActivity.this, list.get(position).getDeviceUserType());
                                getDeviceAllInformation(LoginManager.getInstance().getToken(ClassModeActivity.this), BindDeviceManager.getInstance().getDeviceId(ClassModeActivity.this));

                                // Converts the tapped filtered position back into the full-list
                                // index and saves it. In the example above, tapping the second
                                // item saves 3.
                                for (int j = 0; j < positionList.size(); j++) {
                                    if(list.get(position).getDeviceId().equals(response.getData().get(positionList.get(j)).getDeviceId())){
                                        BindDeviceManager.getInstance().saveChooseDevice(ClassModeActivity.this, positionList.get(j));
                                    }
                                }

                                putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                                isShowPopWindow = true;
                                deviceWindow.dismiss();
                                Log.d("onItemClick","onResponse------>" + response.getData().get(position).getNickName());
                            }
                        });

                    }else{
                        // Only an empty device list triggers this toast. A non-empty list that has
                        // no type-4 devices simply shows an empty row.
                        Toast.makeText(ClassModeActivity.this, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 上下线推送消息回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(JPushDataEvent event) {
        // Any push event triggers a full refetch of the current device, which updates the online
        // label and reloads the class-mode settings.
        getDeviceAllInformation(LoginManager.getInstance().getToken(ClassModeActivity.this), BindDeviceManager.getInstance().getDeviceId(ClassModeActivity.this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration in onStart and removal in onStop mean push events refresh the screen only
        // while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing the popup before super.onDestroy stops it from leaking the activity's window.
        if (deviceWindow != null && deviceWindow.isShowing()) {
            deviceWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches the device's name and status. On code 11 it re-wires the controls, chains into
     * getDisableTimePeriod with the same token and device id, and sets the name-plus-online label.
     * Any other code, or a failure, leaves the screen unchanged.
     */
    private void getDeviceAllInformation(final String token, final String deviceId){
        String url = APIs.getHostApiUrl() + APIs.GET_SINGLE_DEVICE_ALL_INFORMATION;
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("deviceId", deviceId);
        String jsonParams = new Gson().toJson(map);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(mediaType).content(jsonParams).build().execute(new ResultCallback<GetSingleDeviceAllInformationModel>() {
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
            }

            @Override
            public void onResponse(GetSingleDeviceAllInformationModel response, int id) {
                Log.d("GetSingleDeviceAllInfo", "onResponse------>" + response.getCode());
                if(response.getCode() == 11){
                    initViews();
                    // This call is what loads the times and attaches the save handler, so none of
                    // that happens unless the device info request succeeds first.
                    getDisableTimePeriod(token, deviceId);
                    deviceName = response.getData().getNickName();
                    // The online flag depends on the stored push type. For 0, the server's flag is
                    // shown as received. For 502 and 503, the flag is first forced to true or
                    // false respectively, but only when the pushed device id equals this device's
                    // id. Any other push type leaves the label as it was.
                    if(PushManager.getInstance().getPushType(ClassModeActivity.this) == 0){
                        if(response.getData().getDeviceStatus().isIsOnline()){
                            nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                        }else{
                            nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                        }
                    }else if(PushManager.getInstance().getPushType(ClassModeActivity.this) == 502){
                        if(response.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(ClassModeActivity.this))){
                            response.getData().getDeviceStatus().setIsOnline(true);
                        }
                        if(response.getData().getDeviceStatus().isIsOnline()){
                            nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                        }else{
                            nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                        }
                    }else if(PushManager.getInstance().getPushType(ClassModeActivity.this) == 503){
                        if(response.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(ClassModeActivity.this))){
                            response.getData().getDeviceStatus().setIsOnline(false);
                        }
                        if(response.getData().getDeviceStatus().isIsOnline()){
                            nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                        }else{
                            nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                        }
                    }else{
                        Log.d("GetSingleDeviceAllInfo", "onResponse------>" + response.getCode());
                    }
                }
            }
        });
    }

    /**
     * 设置禁用时间段
     */
    private void setDisableTimePeriod(String token, String deviceId, boolean isOpen, String forenoonStartTime, String forenoonEndTime,
                                      String afternoonStartTime, String afternoonEndTime, String repeat){

        // Logs the four time strings exactly as they will be sent.
        Log.d("setDisableTimePeriod", "onResponse111------>" + forenoonStartTime);
        Log.d("setDisableTimePeriod", "onResponse222------>" + forenoonEndTime);
        Log.d("setDisableTimePeriod", "onResponse333------>" + afternoonStartTime);
        Log.d("setDisableTimePeriod", "onResponse444------>" + afternoonEndTime);

        // Posts the switch state, the four HH:mm strings and the repeat mask as one JSON body. The
        // server's reply code then chooses between finishing the screen and showing an error
        // toast.
        String url = APIs.getHostApiUrl() + APIs.SET_CLASS_MODE;
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("deviceId", deviceId);
        map.put("isOpen", isOpen);
        map.put("forenoonStartTime", forenoonStartTime);
        map.put("forenoonEndTime", forenoonEndTime);
        map.put("afternoonStartTime", afternoonStartTime);
        map.put("afternoonEndTime", afternoonEndTime);
        map.put("repeat", repeat);
        String jsonParams = new Gson().toJson(map);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(mediaType).content(jsonParams).build().execute(new ResultCallback<SetClassModeModel>() {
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

                Log.d("SetClassModeModel", "onError------" + e);
                Toast.makeText(ClassModeActivity.this, getResources().getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(SetClassModeModel response, int id) {
                Log.d("SetClassModeModel", "onResponse------>" + response.getCode());
                // Code 11 shows the success toast and closes the screen. Code -12 shows the
                // device_not_online message. Every other code, and any request error, shows
                // setting_failure, and the user stays on the page.
                if(response.getCode() == 11){
                    Toast.makeText(ClassModeActivity.this, getResources().getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                    finish();
                }else if(response.getCode() == -12){
                    Toast.makeText(ClassModeActivity.this, getResources().getString(R.string.device_not_online), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(ClassModeActivity.this, getResources().getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Loads the saved class-mode settings into the screen and attaches the save handler. The
     * handler captures this call's token and device id, so a later fetch for another device
     * replaces it with one bound to that device's id.
     */
    private void getDisableTimePeriod(final String token, final String deviceId){
        String url = APIs.getHostApiUrl() + APIs.GET_CLASS_MODE;
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("deviceId", deviceId);
        String jsonParams = new Gson().toJson(map);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(mediaType).content(jsonParams).build().execute(new ResultCallback<GetClassModeModel>() {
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

                Log.d("GetClassModeModel", "onError------" + e);
            }

            @Override
            public void onResponse(GetClassModeModel response, int id) {
                Log.d("GetClassModeModel", "onResponse------>" + response.getCode());
                if(response.getCode() == 11){
                    // isForbidden is set together with the switch so a save without touching the
                    // switch sends back the loaded value.
                    if(response.getData().isIsOpen()){
                        switchImage.setSelected(true);
                        isForbidden = true;
                    }else{
                        switchImage.setSelected(false);
                        isForbidden = false;
                    }

                    // The first 11 characters of the current date string are joined with the
                    // server's HH:mm and ":00" to rebuild a full time string for today, so all
                    // four times fall on the same day and can be compared numerically.
                    String nowDate = TimeUtils.date2String(TimeUtils.getNowDate());
                    mStart = TimeUtils.string2Millis(nowDate.substring(0,11) + response.getData().getForenoonStartTime() + ":00");
                    Log.d("mTimeType","mStart------>"+ mStart);
                    mEnd = TimeUtils.string2Millis(nowDate.substring(0,11) + response.getData().getForenoonEndTime() + ":00");
                    aStart = TimeUtils.string2Millis(nowDate.substring(0,11) + response.getData().getAfternoonStartTime() + ":00");
                    aEnd = TimeUtils.string2Millis(nowDate.substring(0,11) + response.getData().getAfternoonEndTime() + ":00");

                    // The server string "-1:-1" is shown as not_set. The save handler later
                    // refuses to send while any field still shows that text.
                    if(response.getData().getForenoonStartTime().equals("-1:-1")){
                        morningStart.setText(getResources().getString(R.string.not_set));
                    }else{
                        morningStart.setText(response.getData().getForenoonStartTime());
                    }
                    if(response.getData().getForenoonEndTime().equals("-1:-1")){
                        morningEnd.setText(getResources().getString(R.string.not_set));
                    }else{
                        morningEnd.setText(response.getData().getForenoonEndTime());
                    }
                    if(response.getData().getAfternoonStartTime().equals("-1:-1")){
                        afternoonStart.setText(getResources().getString(R.string.not_set));
                    }else{
                        afternoonStart.setText(response.getData().getAfternoonStartTime());
                    }
                    if(response.getData().getAfternoonEndTime().equals("-1:-1")){
                        afternoonEnd.setText(getResources().getString(R.string.not_set));
                    }else{
                        afternoonEnd.setText(response.getData().getAfternoonEndTime());
                    }
                    // The repeat string is split one character per day with fixed substrings,
                    // which relies on it having at least seven characters.
                    repeatType = response.getData().getRepeat();
                    // These locals shadow the fields of the same names, which is why the fields
                    // are written below through ClassModeActivity.this.
                    String week1 = repeatType.substring(0, 1);
                    String week2 = repeatType.substring(1, 2);
                    String week3 = repeatType.substring(2, 3);
                    String week4 = repeatType.substring(3, 4);
                    String week5 = repeatType.substring(4, 5);
                    String week6 = repeatType.substring(5, 6);
                    String week7 = repeatType.substring(6);

                    if(week1.equals("1")){
                        ClassModeActivity.this.week1 = getResources().getString(R.string.s_monday);
                    }else{
                        ClassModeActivity.this.week1 = "";
                    }
                    if(week2.equals("1")){
                        ClassModeActivity.this.week2 = getResources().getString(R.string.s_tuesday);
                    }else{
                        ClassModeActivity.this.week2 = "";
                    }
                    if(week3.equals("1")){
                        ClassModeActivity.this.week3 = getResources().getString(R.string.s_wednesday);
                    }else{
                        ClassModeActivity.this.week3 = "";
                    }
                    if(week4.equals("1")){
                        ClassModeActivity.this.week4 = getResources().getString(R.string.s_thursday);
                    }else{
                        ClassModeActivity.this.week4 = "";
                    }
                    if(week5.equals("1")){
                        ClassModeActivity.this.week5 = getResources().getString(R.string.s_friday);
                    }else{
                        ClassModeActivity.this.week5 = "";
                    }
                    if(week6.equals("1")){
                        ClassModeActivity.this.week6 = getResources().getString(R.string.s_saturday);
                    }else{
                        ClassModeActivity.this.week6 = "";
                    }
                    if(week7.equals("1")){
                        ClassModeActivity.this.week7 = getResources().getString(R.string.s_sunday);
                    }else{
                        ClassModeActivity.this.week7 = "";
                    }
                    List<String> daylist = new ArrayList<>();
                    daylist.add(ClassModeActivity.this.week1);
                    daylist.add(ClassModeActivity.this.week2);
                    daylist.add(ClassModeActivity.this.week3);
                    daylist.add(ClassModeActivity.this.week4);
                    daylist.add(ClassModeActivity.this.week5);
                    daylist.add(ClassModeActivity.this.week6);
                    daylist.add(ClassModeActivity.this.week7);
                    StringBuilder weekday = new StringBuilder();
                    for(int i = 0; i < daylist.size(); i ++){
                        if(!daylist.get(i).equals("")){
                            weekday.append(daylist.get(i) + " ");
                        }
                    }
                    // Uses the same three special masks as onActivityResult; any other mask shows
                    // the space-joined day names with the trailing space removed.
                    if(repeatType.equals("1111100")){
                        workDay.setText(getResources().getString(R.string.working_day));
                    }else if(repeatType.equals("1111111")){
                        workDay.setText(getResources().getString(R.string.everyday));
                    }else if(repeatType.equals("0000000")){
                        workDay.setText(getResources().getString(R.string.never));
                    }else{
                        workDay.setText(weekday.toString().substring(0,weekday.toString().length() - 1));
                    }

                    // The save button does nothing until this listener is attached, which happens
                    // only after both the device info and the class-mode requests succeed.
                    saveLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Checks against the displayed text, so a field whose loaded value was
                            // "-1:-1" and that hasn't been re-picked blocks saving with
                            // please_choose_time.
                            if(!morningStart.getText().toString().equals(getResources().getString(R.string.not_set)) && !morningEnd.getText().toString().equals(getResources().getString(R.string.not_set))
                                    && !afternoonStart.getText().toString().equals(getResources().getString(R.string.not_set)) && !afternoonEnd.getText().toString().equals(getResources().getString(R.string.not_set))){
                                // The checks require mStart ≤ mEnd ≤ aStart ≤ aEnd, and the first
                                // pair found out of order picks its reminder. For example, morning
                                // 08:00–12:30 with afternoon starting at 12:00 passes the first
                                // three checks and stops at mEnd > aStart with reminder 4. Equal
                                // times pass every check.
                                if(mStart > mEnd){
                                    Toast.makeText(ClassModeActivity.this, getResources().getString(R.string.class_mode_reminder_1), Toast.LENGTH_SHORT).show();
                                }else if(mStart > aStart){
                                    Toast.makeText(ClassModeActivity.this, getResources().getString(R.string.class_mode_reminder_2), Toast.LENGTH_SHORT).show();
                                }else if(mStart > aEnd){
                                    Toast.makeText(ClassModeActivity.this, getResources().getString(R.string.class_mode_reminder_3), Toast.LENGTH_SHORT).show();
                                }else if(mEnd > aStart){
                                    Toast.makeText(ClassModeActivity.this, getResources().getString(R.string.class_mode_reminder_4), Toast.LENGTH_SHORT).show();
                                }else if(mEnd > aEnd){
                                    Toast.makeText(ClassModeActivity.this, getResources().getString(R.string.class_mode_reminder_5), Toast.LENGTH_SHORT).show();
                                }else if(aStart > aEnd){
                                    Toast.makeText(ClassModeActivity.this, getResources().getString(R.string.class_mode_reminder_6), Toast.LENGTH_SHORT).show();
                                }else{
                                    // The values sent are the displayed HH:mm texts, not the
                                    // millisecond fields, which serve only for the ordering checks
                                    // above.
                                    setDisableTimePeriod(token, deviceId, isForbidden, morningStart.getText().toString() , morningEnd.getText().toString() , afternoonStart.getText().toString() , afternoonEnd.getText().toString() , repeatType);
                                }
                            }else{
                                Toast.makeText(ClassModeActivity.this, getResources().getString(R.string.please_choose_time), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Formats the hour and minute of an epoch time in the device's default time zone. For example,
     * a value that falls at 8:05 local time gives "08:05".
     */
    public static String longToHourMinute(long currentTime) {
        Date date = new Date(currentTime);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    /**
     * Receives the picker's result and uses mTimeType to choose the field. It writes the HH:mm
     * text into the view and stores the same hour and minute as a millisecond value for today,
     * built the same way as in getDisableTimePeriod so loaded and picked values compare
     * consistently.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        Log.d("mTimeType","millseconds------>"+ millseconds);
        if(mTimeType == 1){
            morningStart.setText(longToHourMinute(millseconds));
            mStart = TimeUtils.string2Millis(TimeUtils.date2String(TimeUtils.getNowDate()).substring(0,11)+longToHourMinute(millseconds)+":00");
        }else if(mTimeType == 2){
            morningEnd.setText(longToHourMinute(millseconds));
            mEnd = TimeUtils.string2Millis(TimeUtils.date2String(TimeUtils.getNowDate()).substring(0,11)+longToHourMinute(millseconds)+":00");
        }else if(mTimeType == 3){
            afternoonStart.setText(longToHourMinute(millseconds));
            aStart = TimeUtils.string2Millis(TimeUtils.date2String(TimeUtils.getNowDate()).substring(0,11)+longToHourMinute(millseconds)+":00");
        }else if(mTimeType==4){
            afternoonEnd.setText(longToHourMinute(millseconds));
            aEnd = TimeUtils.string2Millis(TimeUtils.date2String(TimeUtils.getNowDate()).substring(0,11)+longToHourMinute(millseconds)+":00");
        }else{
            // Reached only if the dialog reports a time while mTimeType is still 0, which the
            // click handlers prevent by setting it before showing the dialog.
            Log.d("mTimeType","onResponse------>"+ millseconds);
        }
    }
}
