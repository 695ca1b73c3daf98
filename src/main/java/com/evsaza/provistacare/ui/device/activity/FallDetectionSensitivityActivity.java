/*
 * Shows and edits one device's fall-detection setting: an on/off switch plus a low/medium/high
 * sensitivity choice, with a drop-down for switching which bound device is being edited. Each
 * resume, and each push event received while started, calls getDeviceAllInformation. On success it
 * re-runs initViews, fills the name and online header, then chains into getDeviceSetting, which
 * sets the switch image and the selected level. Taps on the switch or a level POST a change, but
 * only when the stored user type is below 3. The current device id and user type live in
 * BindDeviceManager, so every request reads them from there rather than from fields.
 */
package com.evsaza.provistacare.ui.device.activity;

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
import com.evsaza.provistacare.receiver.JPushDataEvent;
import com.evsaza.provistacare.ui.device.model.GetDeviceSettingModel;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.device.model.SetFallDetectionSensitivityLevelModel;
import com.evsaza.provistacare.ui.device.model.SetFallDetectionSensitivityModel;
import com.evsaza.provistacare.ui.home.adapter.DeviceChooseAdapter;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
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
 * Screen whose layout comes from getLayoutId. It subscribes to EventBus between onStart and
 * onStop, and every server call goes through OkHttpUtils with a JSON body built by Gson.
 */
public class FallDetectionSensitivityActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout backButton;
    @BindView(R.id.iv_switch)
    ImageView switchImage;
    @BindView(R.id.ll_levelLayout)
    LinearLayout levelLayout;
    @BindView(R.id.iv_low)
    ImageView lowImage;
    @BindView(R.id.rl_low)
    RelativeLayout lowLayout;
    @BindView(R.id.iv_medium)
    ImageView mediumImage;
    @BindView(R.id.rl_medium)
    RelativeLayout mediumLayout;
    @BindView(R.id.iv_high)
    ImageView highImage;
    @BindView(R.id.rl_high)
    RelativeLayout highLayout;

    @BindView(R.id.tv_nickNameAndIsOnline)
    TextView nickNameAndIsOnline;
    @BindView(R.id.ll_windowLayout)
    LinearLayout windowLayout;
    @BindView(R.id.iv_putDownAndUp)
    ImageView putDownAndUp;
    @BindView(R.id.rl_headView)
    RelativeLayout headView;
    @BindView(R.id.ll_chooseDevice)
    LinearLayout chooseDevice;

    /**
     * Last fallSens string returned by getDeviceSetting, such as "0", "1" or "2". It is written
     * there and then used as the switch key.
     */
    private String level;
    private String deviceName;
    /**
     * Device type from the last successful single-device load. It stays 0 until that load
     * finishes, and the level taps and getDeviceSetting branch on whether it equals 2.
     */
    private int deviceType;
    /**
     * A new adapter is built each time the device window opens, so item clicks always refer to the
     * list from the latest getAllDevice response.
     */
    private DeviceChooseAdapter deviceChooseAdapter;
    /**
     * Null until the drop-down is first opened, which is why the back handler and onDestroy check
     * it before dismissing.
     */
    private PopupWindow deviceWindow;
    /**
     * True means the next tap on chooseDevice opens the window. An item pick resets it to true
     * after closing the window.
     */
    private boolean isShowPopWindow = true;
    private View windowView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews dereferences the @BindView fields, so it runs after super.onCreate; it is
        // called again from each successful getDeviceAllInformation.
        initViews();
    }

    private void initViews() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes an open drop-down first so the popup is not left attached to a finishing
                // activity.
                if (deviceWindow != null && deviceWindow.isShowing()) {
                    deviceWindow.dismiss();
                }
                finish();
            }
        });

        switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only user types below 3 may change settings; everyone else just gets the
                // not-admin toast and nothing is sent.
                if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                    // The request asks for the opposite of what the image currently shows. The
                    // image itself is changed only by getDeviceSetting after the server confirms
                    // with code 11.
                    if (switchImage.isSelected()) {
                        setFallDetectionSwitch(LoginManager.getInstance().getToken(FallDetectionSensitivityActivity.this), BindDeviceManager.getInstance().getDeviceId(FallDetectionSensitivityActivity.this), false);
                    } else {
                        setFallDetectionSwitch(LoginManager.getInstance().getToken(FallDetectionSensitivityActivity.this), BindDeviceManager.getInstance().getDeviceId(FallDetectionSensitivityActivity.this), true);
                    }
                } else {
                    Toast.makeText(context , getResources().getString(R.string.you_are_not_admin) , Toast.LENGTH_SHORT).show();
                }
            }
        });

        lowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                    // Selection is updated at once, before the request returns. A failed or -12
                    // reply leaves it showing low until the next getDeviceSetting refresh.
                    lowImage.setSelected(true);
                    mediumImage.setSelected(false);
                    highImage.setSelected(false);
                    // Either device-type branch sends "0" for low; the deviceType check does not
                    // change the value.
                    if (deviceType == 2) {
                        setFallDetectionLevel(LoginManager.getInstance().getToken(FallDetectionSensitivityActivity.this), BindDeviceManager.getInstance().getDeviceId(FallDetectionSensitivityActivity.this), "0");
                    } else {
                        setFallDetectionLevel(LoginManager.getInstance().getToken(FallDetectionSensitivityActivity.this), BindDeviceManager.getInstance().getDeviceId(FallDetectionSensitivityActivity.this), "0");
                    }
                } else {
                    Toast.makeText(context , getResources().getString(R.string.you_are_not_admin) , Toast.LENGTH_SHORT).show();
                }
            }
        });

        mediumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                    // Same optimistic selection as the low row, here marking medium before the
                    // request is sent.
                    lowImage.setSelected(false);
                    mediumImage.setSelected(true);
                    highImage.setSelected(false);
                    // Either branch sends "1" for medium, matching the "1" case that
                    // getDeviceSetting maps back to mediumImage.
                    if (deviceType == 2) {
                        setFallDetectionLevel(LoginManager.getInstance().getToken(FallDetectionSensitivityActivity.this), BindDeviceManager.getInstance().getDeviceId(FallDetectionSensitivityActivity.this), "1");
                    } else {
                        setFallDetectionLevel(LoginManager.getInstance().getToken(FallDetectionSensitivityActivity.this), BindDeviceManager.getInstance().getDeviceId(FallDetectionSensitivityActivity.this), "1");
                    }
                } else {
                    Toast.makeText(context , getResources().getString(R.string.you_are_not_admin) , Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The high row is hidden and its click does nothing. highImage can still be marked
        // selected when getDeviceSetting reads "2".
        highLayout.setVisibility(View.GONE);
        highLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        chooseDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag alternates open and close, and the arrow icon flips with it: up while
                // the list is shown, down once it is dismissed.
                if (isShowPopWindow) {
                    showDeviceWindow();
                    putDownAndUp.setImageResource(R.drawable.icon_device_triangle_up);
                    isShowPopWindow = false;
                } else {
                    putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                    // Safe to dereference here because the false state is only reached after
                    // showDeviceWindow has assigned deviceWindow.
                    deviceWindow.dismiss();
                    isShowPopWindow = true;
                }
            }
        });
    }

    private void showDeviceWindow() {
        // A fresh view and PopupWindow are created on every open; the previous instance is simply
        // replaced.
        windowView = LayoutInflater.from(this).inflate(R.layout.device_popwindow_item, null);
        // The popup takes the current measured width and height of windowLayout, and the final
        // true argument makes it focusable.
        deviceWindow = new PopupWindow(windowView, windowLayout.getWidth(), windowLayout.getHeight(), true);
        deviceWindow.setAnimationStyle(R.style.AlphaAnimation);
        deviceWindow.setTouchable(true);
        // These two setters override that constructor flag: outside touches do not dismiss it, and
        // it takes no focus, so it closes only through chooseDevice or an item pick.
        deviceWindow.setOutsideTouchable(false);
        deviceWindow.setFocusable(false);
        deviceWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        deviceWindow.update();
        deviceChooseAdapter = new DeviceChooseAdapter(FallDetectionSensitivityActivity.this);
        RecyclerView recyclerView = windowView.findViewById(R.id.rv_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Devices are laid out in a single horizontal row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The list is filled asynchronously. The adapter is attached to recyclerView only inside
        // the getAllDevice success callback, so the window may show empty until then.
        getAllDevice(LoginManager.getInstance().getToken(FallDetectionSensitivityActivity.this), LoginManager.getInstance().getUserId(FallDetectionSensitivityActivity.this), recyclerView);
        // showAsDropDown with a gravity argument exists from API 19. Older versions pin the window
        // to the top of windowView instead of under headView.
        if (Build.VERSION.SDK_INT >= 19) {
            deviceWindow.showAsDropDown(headView, 0, 0, Gravity.START);
        } else {
            deviceWindow.showAtLocation(
                    windowView,
                    Gravity.TOP,
                    0,
                    0);
        }
    }

    /**
     * 获取当前用户添加的所有设备
     * @param token: token
     * @param userId： user id
     */
    private void getAllDevice(String token, String userId, final RecyclerView recyclerView) {
        // Posts the token and userId as a JSON object to the all-devices endpoint.
        String url = APIs.getHostApiUrl() + APIs.GET_ALL_DEVICE;
        Map<String, String> map = new HashMap<>();
        map.put("token" , token);
        map.put("userId" , userId);
        final Gson gson = new Gson();
        // Gson serialises the map to a flat object, for example {"token":"…","userId":"…"};
        // HashMap gives no fixed key order.
        String json = gson.toJson(map);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString()
                .url(url)
                .mediaType(mediaType)
                .content(json)
                .build()
                .execute(new ResultCallback<GetAllDeviceInformationModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Every request in this class pairs showProgressbarDialog in onBefore with
                        // dissMissProgressbarDialog in onAfter.
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures are only logged; the window stays open with no list.
                        Log.d("GetAllDevice" , "onError------" + e);
                    }

                    @Override
                    public void onResponse(final GetAllDeviceInformationModel model, int id) {
                        Log.d("GetAllDevice" , "onResponse------>" + model.getCode());
                        // Only code 11 fills the list. Any other code shows nothing and leaves the
                        // window as it is.
                        if (model.getCode() == 11) {
                            final List<GetAllDeviceInformationModel.DataBean> list = new ArrayList<GetAllDeviceInformationModel.DataBean>();
                            final List<Integer> positionList = new ArrayList<Integer>();
                            // An empty device list produces the no-bound-device toast instead of
                            // an adapter.
                            if (model.getData().size() > 0) {
                                for (int i = 0 ; i < model.getData().size() ; i ++) {
                                    // Devices of type 4 are dropped. positionList keeps each kept
                                    // item's index in the full response; for data [A type 1, B
                                    // type 4, C type 2] the list is [A, C] and positionList is [0,
                                    // 2].
                                    if (model.getData().get(i).getDeviceType() != 4) {
                                        list.add(model.getData().get(i));
                                        positionList.add(i);
                                    }
                                }
                                // New data is set before the adapter is attached, so the
                                // RecyclerView's first layout already has the filtered items.
                                deviceChooseAdapter.setNewData(list);
                                recyclerView.setAdapter(deviceChooseAdapter);
                                deviceChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // The device id and user type are saved before the reload,
                                        // because getDeviceAllInformation and the admin checks
                                        // read them back from BindDeviceManager.
                                        BindDeviceManager.getInstance().saveDeviceId(FallDetectionSensitivityActivity.this , list.get(position).getDeviceId());
                                        BindDeviceManager.getInstance().saveUserType(FallDetectionSensitivityActivity.this , list.get(position).getDeviceUserType());
                                        getDeviceAllInformation(LoginManager.getInstance().getToken(FallDetectionSensitivityActivity.this), BindDeviceManager.getInstance().getDeviceId(FallDetectionSensitivityActivity.this));
                                        // Maps the tapped filtered item back to its index in the
                                        // full list by matching device ids. In the [A, C] example,
                                        // tapping position 1 matches positionList entry 2 and
                                        // saves 2 as the chosen device.
                                        for (int i = 0 ; i < positionList.size() ; i ++) {
                                            if (list.get(position).getDeviceId().equals(model.getData().get(positionList.get(i)).getDeviceId())) {
                                                BindDeviceManager.getInstance().saveChooseDevice(FallDetectionSensitivityActivity.this , positionList.get(i));
                                            }
                                        }
                                        putDownAndUp.setImageResource(R.drawable.icon_device_triangle);

                                        // Resetting the flag keeps the next chooseDevice tap an
                                        // open rather than a dismiss of the already closed window.
                                        isShowPopWindow = true;
                                        deviceWindow.dismiss();
                                        Log.d("onItemClick", "onResponse------>" + model.getCode());
                                    }
                                });

                            } else {
                                Toast.makeText(FallDetectionSensitivityActivity.this , getResources().getString(R.string.have_no_bind_device) , Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });

    }

    /**
     * Runs on the main thread for each push event received while started. It reloads the current
     * device so the online label and settings reflect the push.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(JPushDataEvent jPushDataEvent) {
        getDeviceAllInformation(LoginManager.getInstance().getToken(FallDetectionSensitivityActivity.this), BindDeviceManager.getInstance().getDeviceId(FallDetectionSensitivityActivity.this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here and unregistration in onStop keep push events confined to when the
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
        // Dismisses a still-showing drop-down before teardown so the popup does not outlive the
        // activity window.
        if (deviceWindow != null && deviceWindow.isShowing()) {
            deviceWindow.dismiss();
        }
        super.onDestroy();
    }


    /**
     * 根据设备id获取设备所有的信息
     * @param deviceId：设备id
     */
    private void getDeviceAllInformation(String token, String deviceId) {
        // Loads the full record for one device id; on success it refreshes the header and then
        // chains into getDeviceSetting.
        String url = APIs.getHostApiUrl() + APIs.GET_SINGLE_DEVICE_ALL_INFORMATION;
        Map<String, String> map = new HashMap<>();
        map.put("token" , token);
        map.put("deviceId" , deviceId);
        final Gson gson = new Gson();
        String json = gson.toJson(map);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString()
                .url(url)
                .mediaType(mediaType)
                .content(json)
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
                        Log.d("GetSingleDeviceAllInfo" , "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetSingleDeviceAllInformationModel model, int id) {
                        Log.d("GetSingleDeviceAllInfo" , "onResponse------>" + model.getCode());
                        // Codes other than 11 leave the screen untouched and do not load settings.
                        if (model.getCode() == 11) {
                            // Listeners are attached in onCreate and again here. This runs
                            // again on every successful load.
                            initViews();
                            // deviceType must be set here, before getDeviceSetting runs, because
                            // both that method and the level taps branch on it.
                            deviceName = model.getData().getNickName();
                            deviceType = model.getData().getDeviceType();
                            Log.d("GetSingleDeviceAllInfo" , "deviceType------>" + deviceType);
                            // Push type 0 shows the server's online flag as is. Type 502 forces
                            // online and 503 forces offline, but only when the pushed device id
                            // equals this device's id.
                            if (PushManager.getInstance().getPushType(FallDetectionSensitivityActivity.this) == 0) {
                                if (model.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else if (PushManager.getInstance().getPushType(FallDetectionSensitivityActivity.this) == 502) {
                                if (model.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(FallDetectionSensitivityActivity.this))) {
                                    // This changes only the parsed response object, so the
                                    // override affects this label and nothing is sent back.
                                    model.getData().getDeviceStatus().setIsOnline(true);
                                }
                                if (model.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else if (PushManager.getInstance().getPushType(FallDetectionSensitivityActivity.this) == 503) {
                                if (model.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(FallDetectionSensitivityActivity.this))) {
                                    model.getData().getDeviceStatus().setIsOnline(false);
                                }
                                if (model.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else {
                                // Any other push type leaves the header text unchanged; only the
                                // code is logged.
                                Log.d("GetSingleDeviceAllInfo", "onResponse------>" + model.getCode());
                            }
                            // Settings are fetched only after a successful info load, so
                            // deviceType is already current when the level switch runs.
                            getDeviceSetting(token, deviceId);
                        }
                    }
                });
    }


    /**
     * 获取设备配置信息
     * @param deviceId:设备ID
     */
    private void getDeviceSetting(String token, String deviceId) {
        // Fetches the fall-detection settings for one device and reflects them in the switch and
        // the three level images.
        String url = APIs.getHostApiUrl() + APIs.GET_DEVICE_SETTING_INFORMATION;
        Map<String, String> map = new HashMap<>();
        map.put("token" , token);
        map.put("deviceId" , deviceId);
        final Gson gson = new Gson();
        String json = gson.toJson(map);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString()
                .url(url)
                .mediaType(mediaType)
                .content(json)
                .build()
                .execute(new ResultCallback<GetDeviceSettingModel>() {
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
                        Log.d("GetDeviceSettingModel" , "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetDeviceSettingModel model, int id) {
                        Log.d("GetDeviceSettingModel" , "onResponse------>" + model.getCode());
                        if (model.getCode() == 11) {
                            // fallSens is kept as a string, and the switches below compare it
                            // against "0", "1" and "2".
                            level = model.getData().getFallSens();
                            // When detection is on, the level rows are shown and exactly one image
                            // is selected for a known level. When it is off, the rows are hidden
                            // and the images keep their previous state.
                            if (model.getData().isFallSensState()) {
                                switchImage.setSelected(true);
                                levelLayout.setVisibility(View.VISIBLE);
                                // Both deviceType branches map levels the same way: "0" to low,
                                // "1" to medium, "2" to high.
                                if (deviceType == 2) {
                                    switch (level) {
                                        case "0":
                                            lowImage.setSelected(true);
                                            mediumImage.setSelected(false);
                                            highImage.setSelected(false);
                                            break;
                                        case "1":
                                            lowImage.setSelected(false);
                                            mediumImage.setSelected(true);
                                            highImage.setSelected(false);
                                            break;
                                        case "2":
                                            lowImage.setSelected(false);
                                            mediumImage.setSelected(false);
                                            highImage.setSelected(true);
                                            break;
                                        // An unrecognised level clears all three images, so no
                                        // level appears chosen.
                                        default:
                                            lowImage.setSelected(false);
                                            mediumImage.setSelected(false);
                                            highImage.setSelected(false);
                                            Log.d("GetSingleDeviceAllInfo", "onResponse------>" + model.getCode());
                                            break;
                                    }
                                } else {
                                    switch (level) {
                                        case "0":
                                            lowImage.setSelected(true);
                                            mediumImage.setSelected(false);
                                            highImage.setSelected(false);
                                            break;
                                        case "1":
                                            lowImage.setSelected(false);
                                            mediumImage.setSelected(true);
                                            highImage.setSelected(false);
                                            break;
                                        case "2":
                                            lowImage.setSelected(false);
                                            mediumImage.setSelected(false);
                                            highImage.setSelected(true);
                                            break;
                                        default:
                                            lowImage.setSelected(false);
                                            mediumImage.setSelected(false);
                                            highImage.setSelected(false);
                                            Log.d("GetSingleDeviceAllInfo", "onResponse------>" + model.getCode());
                                            break;

                                    }
                                }
                            } else {
                                // Switching off hides the level rows but does not clear their
                                // images, so re-enabling shows whatever getDeviceSetting then
                                // reads.
                                switchImage.setSelected(false);
                                levelLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });

    }

    /**
     * 设置、关闭跌倒检测
     * @param token： 身份认证
     * @param deviceId：设备ID
     * @param state: true表示打开,false表示关闭
     */
    private void setFallDetectionSwitch(String token, String deviceId, boolean state) {
        // Posts the on/off state for one device; state true asks to open detection, false to close
        // it.
        String url = APIs.getHostApiUrl() + APIs.SET_FALL_DETECTION_SENSITIVITY_SWITCH;
        // The map holds Object values so that isOpen is serialised as a JSON boolean rather than a
        // string.
        Map<String, Object> map = new HashMap<>();
        map.put("token" , token);
        map.put("deviceId" , deviceId);
        map.put("isOpen" , state);
        final Gson gson = new Gson();
        String json = gson.toJson(map);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString()
                .url(url)
                .mediaType(mediaType)
                .content(json)
                .build()
                .execute(new ResultCallback<SetFallDetectionSensitivityModel>() {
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
                        Log.d("SetFallDetectionModel" , "onError------" + e);
                    }

                    @Override
                    public void onResponse(SetFallDetectionSensitivityModel model, int id) {
                        Log.d("SetFallDetectionModel" , "onResponse------>" + model.getCode());
                        // Code 11 shows the success toast and re-reads settings, which is what
                        // actually flips the switch image and level visibility.
                        if (model.getCode() == 11) {
                            Toast.makeText(FallDetectionSensitivityActivity.this , getResources().getString(R.string.set_up_success) , Toast.LENGTH_SHORT).show();
                            getDeviceSetting(token, deviceId);
                        } else if (model.getCode() == -12) {
                            Toast.makeText(FallDetectionSensitivityActivity.this , getResources().getString(R.string.device_not_online) , Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("SetFallDetectionModel" , "onResponse------>" + model.getCode());
                        }
                    }
                });
    }


    /**
     * Posts the chosen level as the string "type" for one device. Unlike the switch, a success
     * reply does not reload settings, because the tapped row already marked its own image.
     */
    private void setFallDetectionLevel(String token, String deviceId, String type) {
        Log.d("SetFallLevelModel" , "type------>" + type);
        String url = APIs.getHostApiUrl() + APIs.SET_FALL_DETECTION_SENSITIVITY_LEVEL;
        Map<String, String> map = new HashMap<>();
        map.put("token" , token);
        map.put("deviceId" , deviceId);
        // type is sent as a JSON string such as "0" or "1", the same form that getDeviceSetting
        // reads back from fallSens.
        map.put("type" , type);
        final Gson gson = new Gson();
        String json = gson.toJson(map);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString()
                .url(url)
                .mediaType(mediaType)
                .content(json)
                .build()
                .execute(new ResultCallback<SetFallDetectionSensitivityLevelModel>() {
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
                        Log.d("SetFallLevelModel" , "onError------" + e);
                    }

                    @Override
                    public void onResponse(SetFallDetectionSensitivityLevelModel model, int id) {
                        Log.d("SetFallLevelModel" , "onResponse------>" + model.getCode());
                        // On code 11 the optimistic selection made by the tap is kept as the
                        // displayed state.
                        if (model.getCode() == 11) {
                            Log.d("SetFallLevelModel" , "type------>" + type);
                            Toast.makeText(FallDetectionSensitivityActivity.this , getResources().getString(R.string.set_up_success) , Toast.LENGTH_SHORT).show();
                        } else if (model.getCode() == -12) {
                            // Code -12 only shows a toast; the selection made by the tap is not
                            // rolled back here.
                            Toast.makeText(FallDetectionSensitivityActivity.this , getResources().getString(R.string.device_not_online) , Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("SetFallDetectionModel" , "onResponse------>" + model.getCode());
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen, including the first, reloads the device saved in
        // BindDeviceManager. This is the only path that first fills the header and settings.
        getDeviceAllInformation(LoginManager.getInstance().getToken(FallDetectionSensitivityActivity.this), BindDeviceManager.getInstance().getDeviceId(FallDetectionSensitivityActivity.this));
    }

    @Override
    protected int getLayoutId() {
        // Layout whose views the @BindView fields above refer to.
        return R.layout.activity_device_fall_detection_sensitivity;
    }
}
