/*
 * Shows a device's online status and lets users whose type is below 3 have the device scan for
 * Wi-Fi networks, then send it a chosen network name and password. On each resume, and on each
 * push event while started, it fetches the selected device's information. A device taken as online
 * gets a scan command, and a successful command starts polling for the scanned list every five
 * seconds until a list arrives or the retries run out. Tapping a listed network opens a password
 * window whose confirm posts the name and password, and a success reply closes the screen. A
 * drop-down chooser lists the user's devices, saves the one picked and refreshes the status, while
 * the switch state, retry count and poll handler are fields shared by these asynchronous
 * callbacks.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.Manager.PushManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.receiver.JPushDataEvent;
import com.evsaza.provistacare.ui.device.adapter.WifiDataTransmissionAdapter;
import com.evsaza.provistacare.ui.device.model.GetDeviceScanModel;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.device.model.SetDeviceToScanModel;
import com.evsaza.provistacare.ui.device.model.SetWiFiPasswordModel;
import com.evsaza.provistacare.ui.home.adapter.DeviceChooseAdapter;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;
import com.evsaza.provistacare.utils.SpacesItemDecoration;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each request posts a JSON object of the token and an id to a path under the host API URL, and
 * each reply handler treats only code 11 as success.
 */
public class WifiDataTransmissionActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout backButton;
    @BindView(R.id.rl_headView)
    RelativeLayout headView;
    @BindView(R.id.tv_nickNameAndIsOnline)
    TextView nickNameAndIsOnline;
    @BindView(R.id.iv_switch)
    ImageView switchImage;
    @BindView(R.id.ll_chooseDevice)
    LinearLayout chooseDevice;
    @BindView(R.id.rv_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_scan)
    LinearLayout scanLayout;
    @BindView(R.id.av_loadingIndicatorView)
    AVLoadingIndicatorView avLoadingIndicatorView;
    @BindView(R.id.av_loadingIndicatorView2)
    AVLoadingIndicatorView avLoadingIndicatorView2;
    @BindView(R.id.rl_loadingLayout)
    RelativeLayout loadingLayout;
    @BindView(R.id.tv_loading)
    TextView loadingText;
    @BindView(R.id.iv_putDownAndUp)
    ImageView putDownAndUp;

    /**
     * True while the chooser is closed, so the next tap on the chooser opens it; a tap that closes
     * it and a device pick both set it back to true.
     */
    private boolean isShowPopWindow = true;
    /**
     * Rebuilt with a fresh view each time the chooser opens, so it holds only the most recent
     * chooser window.
     */
    private PopupWindow deviceWindow;
    /**
     * Rebuilt on every tap on a scanned network; its confirm and cancel buttons both dismiss it.
     */
    private PopupWindow inputPasswordWindowWindow;
    private View windowView;
    private View inputPasswordWindowView;
    /**
     * Supplies the chooser window's width and height, read when the chooser opens, so the window
     * covers this area below the header.
     */
    @BindView(R.id.ll_windowLayout)
    LinearLayout windowLayout;
    private WifiDataTransmissionAdapter adapter;
    private DeviceChooseAdapter deviceChooseAdapter;
    /**
     * Mirrors the switch. Poll replies are ignored while it is false, and the info reply, the scan
     * command reply and the switch tap all set it.
     */
    private boolean isOpen = false;
    /**
     * Counts scan-list polls that have already been retried; it is reset when a list arrives, when
     * the retries run out, and when the switch is turned on or off.
     */
    private int scanNumber = 0;
    /** Holds the pending scan poll, so that turning scanning off or leaving the screen drops it. */
    private final Handler scanHandler = new Handler();
    /**
     * Nickname from the latest successful info reply, combined with the online or offline text in
     * the header.
     */
    private String device_name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_wifi_data_transmission;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The bound views are touched only after super.onCreate has returned.
        super.onCreate(savedInstanceState);
        recyclerView.addItemDecoration(new SpacesItemDecoration(1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Listeners are attached here first so the screen responds before the device info reply
        // arrives.
        initViews();
    }

    /**
     * 触发事件
     */
    private void initViews(){
        /*返回*/
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser is a separate window over this screen, so it is dismissed before
                // finishing rather than left showing.
                if(deviceWindow!= null && deviceWindow.isShowing()) {
                    deviceWindow.dismiss();
                }
                finish();
            }
        });

        /*设备选择*/
        chooseDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the chooser and flips the arrow icon to match its open or closed state.
                if (isShowPopWindow){
                    showDeviceWindow();
                    putDownAndUp.setImageResource(R.drawable.icon_device_triangle_up);
                    isShowPopWindow = false;
                }else{
                    putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                    // deviceWindow is non-null here, because the flag is only false after
                    // showDeviceWindow has assigned it.
                    deviceWindow.dismiss();
                    isShowPopWindow = true;
                }
            }
        });

        /*打开、关闭扫描*/
        switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only users whose stored type is below 3 may switch scanning; the others get the
                // not-admin toast and the switch keeps its state.
                if (BindDeviceManager.getInstance().getUserType(context) <3) {
                    if (isOpen) {
                        switchImage.setSelected(false);
                        isOpen = false;
                        loadingLayout.setVisibility(View.GONE);
                        scanLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        // Turning off hides the scan views, drops a pending poll and resets the
                        // retry count. It sends no command to the device.
                        scanHandler.removeCallbacksAndMessages(null);
                        scanNumber = 0;
                    } else {
                        switchImage.setSelected(true);
                        isOpen = true;
                        loadingLayout.setVisibility(View.VISIBLE);
                        scanLayout.setVisibility(View.VISIBLE);
                        avLoadingIndicatorView.show();
                        avLoadingIndicatorView2.show();
                        // Starting from zero gives a new scan its full set of retries, even if an
                        // earlier scan stopped partway.
                        scanNumber = 0;
                        // Uses the stored device id, so after a pick in the chooser this scans the
                        // newly chosen device; polling starts only if this command succeeds.
                        setDeviceToScan(LoginManager.getInstance().getToken(WifiDataTransmissionActivity.this), BindDeviceManager.getInstance().getDeviceId(WifiDataTransmissionActivity.this));
                    }
                }else{
                    // The switch image is left unselected, so its look matches isOpen.
                    Toast.makeText(WifiDataTransmissionActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*显示设备选择窗口*/
    private void showDeviceWindow(){
        // A new view and window are built on each open, and the device list is fetched again each
        // time.
        windowView = LayoutInflater.from(this).inflate(R.layout.device_popwindow_item, null);
        deviceWindow = new PopupWindow(windowView, windowLayout.getWidth(), windowLayout.getHeight(), true);
        deviceWindow.setAnimationStyle(R.style.AlphaAnimation); //设置加载动画
        deviceWindow.setTouchable(true); //设置popupwindow可点击
        deviceWindow.setOutsideTouchable(false); //设置popupwindow外部不可点击
        deviceWindow.setFocusable(false); //不获取焦点
        deviceWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));//设置未选择区域的背景色
        deviceWindow.update();
        deviceChooseAdapter = new DeviceChooseAdapter(this);
        RecyclerView recyclerView = windowView.findViewById(R.id.rv_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The request is asynchronous, so the window below is shown at once and its list is filled
        // in when the reply arrives.
        getAllDevice(LoginManager.getInstance().getToken(this),LoginManager.getInstance().getUserId(this),recyclerView);
        // The showAsDropDown overload that takes a gravity exists only from API 19, so older
        // systems place the window at the top instead.
        if (Build.VERSION.SDK_INT >= 19) {
            deviceWindow.showAsDropDown(headView, 0, 0, Gravity.START);
        } else {
            deviceWindow.showAtLocation(windowView, Gravity.TOP, 0,  0);
        }
    }

    /**
     * Fetches all of the user's devices and fills the chooser list, showing the progress dialog
     * for the duration of the request.
     */
    private void getAllDevice(final String token, String userId, final RecyclerView recyclerView){
        String url = APIs.getHostApiUrl() + APIs.GET_ALL_DEVICE;
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("userId", userId);
        String content = new Gson().toJson(params);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url)
                .mediaType(mediaType)
                .content(content)
                .build()
                .execute(new ResultCallback<GetAllDeviceInformationModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GetAllDevice", "onError------" + e);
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

                    @Override
                    public void onResponse(final GetAllDeviceInformationModel response, int id) {
                        Log.d("GetAllDevice", "onResponse------>" + response.getCode());
                        // A reply with any other code is only logged, which leaves the chooser
                        // window open with an empty list.
                        if(response.getCode() == 11) {
                            final List<GetAllDeviceInformationModel.DataBean> list = new ArrayList<>();
                            final List<Integer> positionList = new ArrayList<>();
                            // An empty device list shows the no-bound-device toast. If every entry
                            // is filtered out below, the list is empty but no toast is shown.
                            if(response.getData().size() > 0) {
                                for (int i = 0; i < response.getData().size(); i++) {
                                    // Devices of type 2 are left out of the chooser; positionList
                                    // keeps each kept entry's index in the full reply list.
                                    if (response.getData().get(i).getDeviceType() != 2) {
                                        list.add(response.getData().get(i));
                                        positionList.add(i);
                                    }
                                }
                                // The adapter was created in showDeviceWindow before this request,
                                // so it is never null here.
                                deviceChooseAdapter.setNewData(list);
                                recyclerView.setAdapter(deviceChooseAdapter);

                                deviceChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Device id and user type are saved first, because the
                                        // refresh below and later switch taps read them back from
                                        // BindDeviceManager.
                                        BindDeviceManager.getInstance().saveDeviceId(WifiDataTransmissionActivity.this, list.get(position).getDeviceId());
                                        BindDeviceManager.getInstance().saveUserType(WifiDataTransmissionActivity.this,list.get(position).getDeviceUserType());
                                        getDeviceAllInformation(LoginManager.getInstance().getToken(WifiDataTransmissionActivity.this),BindDeviceManager.getInstance().getDeviceId(WifiDataTransmissionActivity.this));
                                        // Maps the picked entry back to its index in the full
                                        // reply by device id. For reply types [2, 1, 0], list
                                        // holds entries 1 and 2, positionList is [1, 2], and
                                        // picking position 0 saves index 1. If two entries share
                                        // an id, the later index is saved.
                                        for (int i=0;i<positionList.size();i++){
                                            if (list.get(position).getDeviceId().equals(response.getData().get(positionList.get(i)).getDeviceId())){
                                                BindDeviceManager.getInstance().saveChooseDevice(WifiDataTransmissionActivity.this, positionList.get(i));
                                            }
                                        }
                                        // Resetting the arrow and the flag here keeps the next
                                        // chooser tap an open rather than a close.
                                        putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                                        isShowPopWindow = true;
                                        deviceWindow.dismiss();
                                        Log.d("onItemClick", "onResponse------>" + response.getData().get(position).getNickName());
                                    }
                                });
                            }else{
                                Toast.makeText(WifiDataTransmissionActivity.this, getResources().getString(R.string.have_no_bind_device),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Each push event received while the screen is started re-fetches the stored device's info,
     * which may change the status and start a new scan.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(JPushDataEvent event){
        getDeviceAllInformation(LoginManager.getInstance().getToken(this),BindDeviceManager.getInstance().getDeviceId(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits push events to the time the
        // screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Closes a chooser still showing when the activity is destroyed without going through the
        // back button.
        if (deviceWindow != null && deviceWindow.isShowing()) {
            deviceWindow.dismiss();
        }
        // Drops a queued poll, so no retry request is started after the activity is gone.
        scanHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first display too, so device info is fetched on every return to this screen
        // and an online device gets a new scan command each time.
        getDeviceAllInformation(LoginManager.getInstance().getToken(this),BindDeviceManager.getInstance().getDeviceId(this));
    }

    /*请求设备第一次的在线状态*/
    private void getDeviceAllInformation(final String token, final String deviceId) {
        // Fetches the selected device's info, sets the header text and switch from its online
        // flag, and starts a scan when the device counts as online.
        String url = APIs.getHostApiUrl() + APIs.GET_SINGLE_DEVICE_ALL_INFORMATION;
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        String content = new Gson().toJson(params);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(content)
                .build()
                .execute(new ResultCallback<GetSingleDeviceAllInformationModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GetSingleDeviceAllInfo", "onError------" + e);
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

                    @Override
                    public void onResponse(GetSingleDeviceAllInformationModel response, int id) {
                        Log.d("GetSingleDeviceAllInfo", "onResponse------>" + response.getCode());
                        // Any code other than 11 leaves the header, the switch and the listeners
                        // as they were.
                        if (response.getCode() == 11) {
                            // The back, chooser and switch listeners are set in onCreate and
                            // again after a successful device info reply. Later replies set them
                            // again, which replaces the earlier listeners rather than adding more.
                            initViews();
                            device_name = response.getData().getNickName();
                            // The stored push type picks how the online flag is read. Type 0 uses
                            // the server's flag as it is.
                            if (PushManager.getInstance().getPushType(WifiDataTransmissionActivity.this) == 0) {
                                if (response.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(device_name + getResources().getString(R.string.online));
                                    switchImage.setSelected(true);
                                    isOpen = true;
                                    loadingLayout.setVisibility(View.VISIBLE);
                                    scanLayout.setVisibility(View.VISIBLE);
                                    // The online branches of every push type send the scan command
                                    // with the same token and device id used for this request.
                                    setDeviceToScan(token, deviceId);
                                } else {
                                    nickNameAndIsOnline.setText(device_name + getResources().getString(R.string.offline));
                                    switchImage.setSelected(false);
                                    isOpen = false;
                                    loadingLayout.setVisibility(View.GONE);
                                    scanLayout.setVisibility(View.GONE);
                                }
                            } else if (PushManager.getInstance().getPushType(WifiDataTransmissionActivity.this) == 502){
                                // With push type 502, a reply for the device named in the stored
                                // push is taken as online whatever the server says; other devices
                                // keep the server's flag.
                                if (response.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(WifiDataTransmissionActivity.this))){
                                    response.getData().getDeviceStatus().setIsOnline(true);
                                }
                                if (response.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(device_name + getResources().getString(R.string.online));
                                    switchImage.setSelected(true);
                                    isOpen = true;
                                    loadingLayout.setVisibility(View.VISIBLE);
                                    scanLayout.setVisibility(View.VISIBLE);
                                    setDeviceToScan(token, deviceId);
                                } else {
                                    nickNameAndIsOnline.setText(device_name + getResources().getString(R.string.offline));
                                    switchImage.setSelected(false);
                                    isOpen = false;
                                    loadingLayout.setVisibility(View.GONE);
                                    scanLayout.setVisibility(View.GONE);
                                }
                            } else if (PushManager.getInstance().getPushType(WifiDataTransmissionActivity.this) == 503){
                                // With push type 503, a reply for the device named in the stored
                                // push is taken as offline; other devices keep the server's flag.
                                if (response.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(WifiDataTransmissionActivity.this))){
                                    response.getData().getDeviceStatus().setIsOnline(false);
                                }
                                if (response.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(device_name + getResources().getString(R.string.online));
                                    switchImage.setSelected(true);
                                    isOpen = true;
                                    loadingLayout.setVisibility(View.VISIBLE);
                                    scanLayout.setVisibility(View.VISIBLE);
                                    setDeviceToScan(token, deviceId);
                                } else {
                                    nickNameAndIsOnline.setText(device_name + getResources().getString(R.string.offline));
                                    switchImage.setSelected(false);
                                    isOpen = false;
                                    loadingLayout.setVisibility(View.GONE);
                                    scanLayout.setVisibility(View.GONE);
                                }
                            }else{
                                // For any other push type only the code is logged, so the name and
                                // switch are not updated.
                                Log.d("GetSingleDeviceAllInfo", "onResponse------>" + response.getCode());
                            }
                        }
                    }
                });
    }

    /*下发设备扫描wifi指令*/
    private void setDeviceToScan(final String token, final String deviceId){
        // Sends the scan command to the device, then polls for the list only if the command is
        // accepted; it shows the progress dialog while waiting.
        String url = APIs.getHostApiUrl() + APIs.SET_DEVICE_TO_SCAN;
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        String content = new Gson().toJson(params);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(content)
                .build()
                .execute(new ResultCallback<SetDeviceToScanModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("SetDeviceToScanModel", "onError------" + e);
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

                    @Override
                    public void onResponse(SetDeviceToScanModel response, int id) {
                        Log.d("SetDeviceToScanModel", "onResponse------>" + response.getCode());
                        // On success the switch state is set again and the scan list is requested
                        // at once, with later polls spaced five seconds apart.
                        if (response.getCode() == 11) {
                            Toast.makeText(WifiDataTransmissionActivity.this, getResources().getString(R.string.successfully_issued_instructions),Toast.LENGTH_SHORT).show();
                            isOpen = true;
                            loadingLayout.setVisibility(View.VISIBLE);
                            scanLayout.setVisibility(View.VISIBLE);
                            getScanWiFiList(token, deviceId);
                        }else if(response.getCode() == -12){
                            Toast.makeText(WifiDataTransmissionActivity.this,getResources().getString(R.string.failed_instruction_failure_offline),Toast.LENGTH_SHORT).show();
                            switchImage.setSelected(false);
                            isOpen = false;
                            loadingLayout.setVisibility(View.GONE);
                            scanLayout.setVisibility(View.GONE);
                        }else{
                            Toast.makeText(WifiDataTransmissionActivity.this,getResources().getString(R.string.failed_instruction_failure),Toast.LENGTH_SHORT).show();
                            switchImage.setSelected(false);
                            isOpen = false;
                            loadingLayout.setVisibility(View.GONE);
                            scanLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /*获取扫描wifi的列表*/
    private void getScanWiFiList(final String token, final String deviceId){
        // Requests the list of networks the device has scanned, and schedules itself again on the
        // handler until a list arrives or the retries run out.
        String url = APIs.getHostApiUrl() + APIs.GET_DEVICE_SCAN_WIFI_LIST;
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        String content = new Gson().toJson(params);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(content)
                .build()
                .execute(new ResultCallback<GetDeviceScanModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GetDeviceScanModel", "onError------" + e);
                    }

                    // Polls show no progress dialog, so the loading indicators in the scan layout
                    // are the only sign of waiting.
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);

                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onResponse(final GetDeviceScanModel response, int id) {
                        Log.d("GetDeviceScanModel", "onResponse------>" + response.getCode());
                        // A reply that arrives after scanning was turned off, or after the
                        // screen was left, is dropped.
                        if (!isOpen || isFinishing()) {
                            return;
                        }
                        // On success a fresh adapter replaces any earlier one, and the loading and
                        // scan views give way to the list.
                        if (response.getCode() == 11) {
                            adapter = new WifiDataTransmissionAdapter(WifiDataTransmissionActivity.this);
                            recyclerView.setAdapter(adapter);
                            adapter.setNewData(response.getData());
                            avLoadingIndicatorView.hide();
                            avLoadingIndicatorView2.hide();
                            scanLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // Resetting here lets a later scan on this screen get the full set of
                            // retries again.
                            scanNumber = 0;
                            Log.d("GetDeviceScanModel", "onResponse1111111111------>" + response.getCode());
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // The user type is checked when a network is tapped, not when
                                    // the list loads, so a device picked in the meantime is judged
                                    // by its own stored type.
                                    if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                                        // The network name is taken from this reply's list at the
                                        // tapped position, and the token and device id are those
                                        // this poll used.
                                        inputPasswordWindow(token, deviceId, response.getData().get(position).getName());
                                    }else{
                                        Toast.makeText(WifiDataTransmissionActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }else{
                            // The counter rises inside the delayed task, before that retry's reply
                            // arrives. The first request fails at 0, the retries fail at 1 to 4,
                            // and the failure seen at 5 ends polling, so there are six requests
                            // with five five-second waits.
                            if(scanNumber < 5){
                                // Posting through scanHandler lets the switch-off handler and
                                // onDestroy cancel a retry that has not started yet.
                                scanHandler.postDelayed(new Runnable(){
                                    public void run() {
                                        getScanWiFiList(token, deviceId);
                                        scanNumber = scanNumber+1;
                                    }

                                }, 5000);
                            }else{
                                // On timeout the scan layout stays visible with the timeout text
                                // and the indicators are hidden, while isOpen stays true.
                                loadingText.setText(getResources().getString(R.string.scan_timeout));
                                avLoadingIndicatorView.hide();
                                avLoadingIndicatorView2.hide();
                                Toast.makeText(WifiDataTransmissionActivity.this, getResources().getString(R.string.scan_timeout),Toast.LENGTH_SHORT).show();
                                scanNumber = 0;
                            }
                        }
                    }
                });
    }

    /*为设备输入wifi密码*/
    private void setDeviceWifiPwd(final String token, final String deviceId, final String name, final String pwd){
        // Posts the network name and the typed password for the device, and finishes the screen
        // once the reply has code 11.
        String url = APIs.getHostApiUrl() + APIs.INPUT_PASSWORD_FOR_DEVICE;
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        params.put("name", name);
        params.put("pwd", pwd);
        String content = new Gson().toJson(params);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(content)
                .build()
                .execute(new ResultCallback<SetWiFiPasswordModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("SetWiFiPasswordModel", "onError------" + e);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);

                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onResponse(SetWiFiPasswordModel response, int id) {
                        Log.d("SetWiFiPasswordModel", "onResponse------>" + response.getCode());
                        // Only a success reply closes the screen; the failure codes below just
                        // show a toast, and the user can tap a network again.
                        if (response.getCode() == 11) {
                            Toast.makeText(WifiDataTransmissionActivity.this, getResources().getString(R.string.successfully_issued_instructions),Toast.LENGTH_SHORT).show();
                            finish();
                        }else if(response.getCode() == -12){
                            Toast.makeText(WifiDataTransmissionActivity.this, getResources().getString(R.string.failed_instruction_failure_offline),Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(WifiDataTransmissionActivity.this,getResources().getString(R.string.failed_instruction_failure),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /*输入wifi密码窗口*/
    private void inputPasswordWindow(final String token, final String deviceId, final String name){
        // The window and its buttons are built on every tap, so confirm sends this tap's network
        // (a window built once kept sending the first network tapped).
            inputPasswordWindowView = LayoutInflater.from(this).inflate(R.layout.set_wifi_password_popwindow_item, null);
            // Passing true makes the window focusable, so the password field can take keyboard
            // input.
            inputPasswordWindowWindow = new PopupWindow(inputPasswordWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            inputPasswordWindowWindow.setAnimationStyle(R.style.AlphaAnimation); //设置加载动画
            inputPasswordWindowWindow.setTouchable(true); //设置popupwindow可点击
            inputPasswordWindowWindow.setOutsideTouchable(true); //设置popupwindow外部可点击
            inputPasswordWindowWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));//设置未选择区域的背景色
            inputPasswordWindowWindow.update();
            final EditText changeUserName = inputPasswordWindowView.findViewById(R.id.et_changeUserName);
            TextView confirmView = inputPasswordWindowView.findViewById(R.id.tv_confirm);
            TextView cancelView = inputPasswordWindowView.findViewById(R.id.tv_cancel);
            // The field starts empty on each open, because the window is built fresh for every
            // tap.
            changeUserName.setText("");
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The password is read when confirm is pressed, and the window is dismissed
                    // without waiting for the reply.
                    setDeviceWifiPwd(token, deviceId, name,changeUserName.getText().toString());
                    inputPasswordWindowWindow.dismiss();
                }
            });

            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputPasswordWindowWindow.dismiss();
                }
            });
        // Shown centred over the whole screen, using this window's own view as the anchor for the
        // window token.
        inputPasswordWindowWindow.showAtLocation(inputPasswordWindowView, Gravity.CENTER, 0,0);
    }
}
