/*
 * Lets the user pick a device and set how often it reports its location (three preset work modes
 * or a custom number of minutes), plus, on newer firmware, a normal or precision locate mode.
 * onResume and push events call getDeviceAllInformation, which reloads the chosen device and marks
 * the matching option selected. Option taps are allowed only when the stored user type is below 3;
 * each posts a JSON request through OkHttpUtils and selects the option right away without waiting
 * for the reply. The device chooser popup lists all devices of the user; picking one stores its id
 * and user type in BindDeviceManager and reloads the screen for it. The fields interval and
 * locateMode hold the current choice shared by the click handlers and the loaded device state.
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
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.device.model.UploadFrequencyModel;
import com.evsaza.provistacare.ui.home.adapter.DeviceChooseAdapter;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpLoadFrequencyActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout backButton;
    @BindView(R.id.rl_standardMode)
    RelativeLayout standardModeLayout;
    @BindView(R.id.rl_powerSavingMode)
    RelativeLayout powerSavingModeLayout;
    @BindView(R.id.rl_trackingMode)
    RelativeLayout trackingModeLayout;
    @BindView(R.id.rl_headView)
    RelativeLayout headView;
    @BindView(R.id.ll_chooseDevice)
    LinearLayout chooseDevice;
    @BindView(R.id.tv_nickNameAndIsOnline)
    TextView nickNameAndIsOnline;
    @BindView(R.id.iv_putDownAndUp)
    ImageView putDownAndUp;
    @BindView(R.id.ll_windowLayout)
    LinearLayout windowLayout;
    @BindView(R.id.iv_standardMode)
    ImageView standardModeImage;
    @BindView(R.id.iv_powerSavingMode)
    ImageView powerSavingModeImage;
    @BindView(R.id.iv_trackingMode)
    ImageView trackingModeImage;
    @BindView(R.id.rl_customize)
    RelativeLayout customizeLayout;
    @BindView(R.id.iv_customize)
    ImageView customizeImage;
    @BindView(R.id.tv_customTime)
    TextView customTime;
    @BindView(R.id.rl_normalMode)
    RelativeLayout normalModeLayout;
    @BindView(R.id.rl_precisionMode)
    RelativeLayout precisionModeLayout;
    @BindView(R.id.iv_normalMode)
    ImageView normalModeImage;
    @BindView(R.id.iv_precisionMode)
    ImageView precisionModeImage;
    @BindView(R.id.ll_newMode)
    LinearLayout newModeLayout;
    @BindView(R.id.ll_customize)
    LinearLayout llCustomize;
    /**
     * Current work mode code sent as "type" by setUploadFrequency: "1", "2" and "3" are set when
     * the loaded work mode is "1,600", "2,3600" or "3,60", and "4" is the custom interval, which
     * carries a value in seconds.
     */
    private String interval;
    /**
     * Built anew on every open by showDeviceWindow and stays null until the first open, which is
     * why the back handler and onDestroy check it before dismissing.
     */
    private PopupWindow deviceWindow;
    private View windowView;
    /**
     * True means the next tap on the chooser header opens the device list; an item pick in the
     * list sets it back to true along with the arrow icon.
     */
    private boolean isShowPopWindow = true;
    /**
     * Recreated with each device popup and filled only when the device list request returns data.
     */
    private DeviceChooseAdapter deviceChooseAdapter;
    private String deviceName;
    /**
     * The custom interval popup and its content are created lazily; a null setTimeWindow means the
     * next showSetTimeWindow inflates a fresh layout with an empty input field.
     */
    private View setTimeView;
    private PopupWindow setTimeWindow;
    /**
     * Firmware version string of the loaded device; getDeviceAllInformation reads it to decide
     * whether the locate mode section is shown.
     */
    private String deviceVersion;
    /**
     * 0:普通，1：精确
     */
    private int locateMode;

    /**
     * Only listeners are attached here; the device state is loaded in onResume, which runs after
     * onCreate and again each time the screen returns to the foreground.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_upload_frequency;
    }

    /**
     * Installs every click handler on the bound views. It is called again after each successful
     * device reload; the permission check inside each handler reads the user type at tap time, so
     * a device switch takes effect without reinstalling anything.
     */
    private void initViews() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser popup is dismissed before finishing so it does not outlive the
                // activity window it is anchored to.
                if (deviceWindow != null) {
                    if (deviceWindow.isShowing()) {
                        deviceWindow.dismiss();
                    }
                }
                finish();
            }
        });
        standardModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a stored user type below 3 may change settings; any other value just shows
                // the not-admin toast and leaves the selection unchanged.
                if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                    // Preset modes send an empty value; only the custom mode in showSetTimeWindow
                    // sends a number of seconds.
                    interval = "1";
                    setUploadFrequency(LoginManager.getInstance().getToken(UpLoadFrequencyActivity.this), BindDeviceManager.getInstance().getDeviceId(UpLoadFrequencyActivity.this), interval, "");
                    // The selection is switched immediately, before the server answers, and it is
                    // not rolled back when the request fails or the device is offline; the next
                    // reload in onResume shows the stored state.
                    standardModeImage.setSelected(true);
                    powerSavingModeImage.setSelected(false);
                    trackingModeImage.setSelected(false);
                    customizeImage.setSelected(false);
                    customTime.setVisibility(View.GONE);
                } else {
                    Toast.makeText(UpLoadFrequencyActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                }
            }
        });
        powerSavingModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                    interval = "2";
                    setUploadFrequency(LoginManager.getInstance().getToken(UpLoadFrequencyActivity.this), BindDeviceManager.getInstance().getDeviceId(UpLoadFrequencyActivity.this), interval, "");
                    standardModeImage.setSelected(false);
                    powerSavingModeImage.setSelected(true);
                    trackingModeImage.setSelected(false);
                    customizeImage.setSelected(false);
                    customTime.setVisibility(View.GONE);
                } else {
                    Toast.makeText(UpLoadFrequencyActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                }
            }
        });
        trackingModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                    interval = "3";
                    setUploadFrequency(LoginManager.getInstance().getToken(UpLoadFrequencyActivity.this), BindDeviceManager.getInstance().getDeviceId(UpLoadFrequencyActivity.this), interval, "");
                    standardModeImage.setSelected(false);
                    powerSavingModeImage.setSelected(false);
                    trackingModeImage.setSelected(true);
                    customizeImage.setSelected(false);
                    customTime.setVisibility(View.GONE);
                } else {
                    Toast.makeText(UpLoadFrequencyActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                }
            }
        });
        chooseDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the chooser: the first tap builds and shows a new popup and flips the
                // arrow up, the second dismisses it. If the popup is closed some other way, the
                // flag is not reset, so the next tap takes the dismiss branch.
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
        normalModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                    // locateMode 0 is normal and 1 is precision, sent as a JSON number by
                    // setUploadMode.
                    locateMode = 0;
                    setUploadMode(LoginManager.getInstance().getToken(UpLoadFrequencyActivity.this), BindDeviceManager.getInstance().getDeviceId(UpLoadFrequencyActivity.this), locateMode);
                    normalModeImage.setSelected(true);
                    precisionModeImage.setSelected(false);
                } else {
                    Toast.makeText(UpLoadFrequencyActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                }
            }
        });
        precisionModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                    locateMode = 1;
                    setUploadMode(LoginManager.getInstance().getToken(UpLoadFrequencyActivity.this), BindDeviceManager.getInstance().getDeviceId(UpLoadFrequencyActivity.this), locateMode);
                    normalModeImage.setSelected(false);
                    precisionModeImage.setSelected(true);
                } else {
                    Toast.makeText(UpLoadFrequencyActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                }
            }
        });
        customizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the minute input popup; the request is sent only when that input is
                // confirmed.
                if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                    showSetTimeWindow();
                } else {
                    Toast.makeText(UpLoadFrequencyActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Creates a new popup on each call, sized to the current width and height of windowLayout,
     * with a horizontal list of devices. The list stays empty until getAllDevice returns and
     * attaches the adapter.
     */
    private void showDeviceWindow() {
        windowView = LayoutInflater.from(this).inflate(R.layout.device_popwindow_item, null);
        // The constructor makes the window focusable, but the later setFocusable(false) overrides
        // it, so taps can still reach the chooser header to close it.
        deviceWindow = new PopupWindow(windowView, windowLayout.getWidth(), windowLayout.getHeight(), true);
        deviceWindow.setAnimationStyle(R.style.AlphaAnimation);
        deviceWindow.setTouchable(true);
        deviceWindow.setOutsideTouchable(false);
        deviceWindow.setFocusable(false);
        deviceWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        deviceWindow.update();
        deviceChooseAdapter = new DeviceChooseAdapter(this);
        RecyclerView recyclerView = windowView.findViewById(R.id.rv_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is set on the RecyclerView only inside the response callback, and only when
        // at least one device comes back.
        getAllDevice(LoginManager.getInstance().getToken(UpLoadFrequencyActivity.this), LoginManager.getInstance().getUserId(UpLoadFrequencyActivity.this), recyclerView);
        // showAsDropDown with a gravity argument exists only from API 19, so older systems fall
        // back to showAtLocation at the top of the screen.
        if (Build.VERSION.SDK_INT >= 19) {
            deviceWindow.showAsDropDown(headView, 0, 0, Gravity.START);
        } else {
            deviceWindow.showAtLocation(windowView, Gravity.TOP, 0, 0);
        }
    }

    /**
     * 获取所有设备
     */
    private void getAllDevice(final String token, String userId, final RecyclerView recyclerView) {
        // Posts token and userId as JSON; a progress dialog is shown in onBefore and hidden in
        // onAfter for this and every other request in the activity.
        String url = APIs.getHostApiUrl() + APIs.GET_ALL_DEVICE;
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("userId", userId);
        String infoString = new Gson().toJson(params);
        final MediaType JSON = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(JSON).content(infoString).build()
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
                    public void onResponse(final GetAllDeviceInformationModel model, int id) {
                        Log.d("GetAllDevice", "onResponse------>" + model.getCode());
                        // A response code of 11 is treated as success in every request here; any
                        // other code is ignored by this method without a message.
                        if (model.getCode() == 11) {
                            if (model.getData().size() > 0) {
                                deviceChooseAdapter.setNewData(model.getData());
                                recyclerView.setAdapter(deviceChooseAdapter);
                                deviceChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // The click reads from the model captured by this
                                        // callback, which is the same list given to setNewData, so
                                        // the position indexes the right device.
                                        BindDeviceManager.getInstance().saveDeviceId(UpLoadFrequencyActivity.this, model.getData().get(position).getDeviceId());
                                        BindDeviceManager.getInstance().saveUserType(UpLoadFrequencyActivity.this, model.getData().get(position).getDeviceUserType());
                                        //获取设备详细信息
                                        getDeviceAllInformation(token, BindDeviceManager.getInstance().getDeviceId(UpLoadFrequencyActivity.this));
                                        // Saves the id and user type before reloading so that
                                        // getDeviceAllInformation, and later permission checks,
                                        // use the newly picked device.
                                        BindDeviceManager.getInstance().saveChooseDevice(UpLoadFrequencyActivity.this, position);
                                        putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                                        isShowPopWindow = true;
                                        // Closing here also resets the arrow and flag, keeping the
                                        // header toggle in step with the popup state.
                                        deviceWindow.dismiss();
                                        Log.d("onItemClick", "onResponse------>" + model.getCode());
                                    }
                                });
                            } else {
                                // A successful but empty list leaves the popup open with no items
                                // and only shows a no-bound-device toast.
                                Toast.makeText(UpLoadFrequencyActivity.this, getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * 设置定位间隔
     */
    private void setUploadFrequency(String token, String deviceId, String type, final String value) {
        // All values, including type and value, are sent as JSON strings; for example, picking
        // power saving posts type "2" with value "", and a custom 15 minutes posts type "4" with
        // value "900".
        String url = APIs.getHostApiUrl() + APIs.DEVICE_UPLOAD_FREQUENCY;
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        params.put("type", type);
        params.put("value", value);
        String infoString = new Gson().toJson(params);
        final MediaType JSON = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(JSON).content(infoString).build()
                .execute(new ResultCallback<UploadFrequencyModel>() {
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
                        Log.d("UploadFrequencyModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(UploadFrequencyModel model, int id) {
                        Log.d("UploadFrequencyModel", "onResponse------>" + model.getCode());
                        // Code 11 shows the success toast and -12 shows the device-offline toast;
                        // any other code is only logged, and the optimistic selection made by the
                        // caller stays on screen in every case.
                        if (model.getCode() == 11) {
                            Toast.makeText(UpLoadFrequencyActivity.this, getResources().getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                        } else if (model.getCode() == -12) {
                            Toast.makeText(UpLoadFrequencyActivity.this, getResources().getString(R.string.device_not_online), Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("UploadFrequencyModel", "onResponse------>" + model.getCode());
                        }
                    }
                });
    }

    /**
     * 设置定位模式
     */
    private void setUploadMode(String token, String deviceId, final int locateMode) {
        // The parameter shadows the field; the caller has already set the field to the same value
        // before calling.
        Log.d("setUploadFrequency", "setUploadFrequency------" + locateMode);
        String url = APIs.getHostApiUrl() + APIs.DEVICE_UPLOAD_MODE;
        // The map holds Object values so that Gson writes locateMode as a number rather than a
        // quoted string, unlike the other requests.
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        params.put("locateMode", locateMode);
        String infoString = new Gson().toJson(params);
        final MediaType JSON = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(JSON).content(infoString).build()
                .execute(new ResultCallback<UploadFrequencyModel>() {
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
                        Log.d("UploadFrequencyModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(UploadFrequencyModel model, int id) {
                        Log.d("UploadFrequencyModel", "onResponse------>" + model.getCode());
                        if (model.getCode() == 11) {
                            Toast.makeText(UpLoadFrequencyActivity.this, getResources().getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                        } else if (model.getCode() == -12) {
                            Toast.makeText(UpLoadFrequencyActivity.this, getResources().getString(R.string.device_not_online), Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("UploadFrequencyModel", "onResponse------>" + model.getCode());
                        }
                    }
                });
    }

    /**
     * 设备上线通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(JPushDataEvent event) {
        // Runs on the main thread because of the subscription mode, and reloads the current device
        // so its online label and settings reflect the pushed event.
        getDeviceAllInformation(LoginManager.getInstance().getToken(this), BindDeviceManager.getInstance().getDeviceId(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so events posted while the screen is stopped
        // are missed; the reload in onResume brings the state up to date afterwards.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Only a shown chooser popup is dismissed here; the custom interval popup is closed by its
        // own buttons.
        if (deviceWindow != null && deviceWindow.isShowing()) {
            deviceWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Loads the full record for one device and, on code 11, rebuilds the whole screen from it:
     * locate mode section, custom section, work mode selection and the name with its online or
     * offline label.
     */
    private void getDeviceAllInformation(String token, String deviceId) {
        String url = APIs.getHostApiUrl() + APIs.GET_SINGLE_DEVICE_ALL_INFORMATION;
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        String infoString = new Gson().toJson(params);
        final MediaType JSON = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(JSON).content(infoString).build()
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
                    }

                    @Override
                    public void onResponse(GetSingleDeviceAllInformationModel model, int id) {
                        Log.d("GetSingleDeviceAllInfo", "onResponse------>" + model.getCode());
                        if (model.getCode() == 11) {
                            // Click listeners are installed in onCreate and again here. Running
                            // this on every reload just replaces each listener, so handlers never
                            // stack.
                            initViews();
                            //定位模式仅限版本号不低于51的固件
                            deviceVersion = model.getData().getDeviceProject().getVersionNo();
                            // The version must have a character other than "0" at index 1, and the
                            // text from index 1 onward must parse to at least 51. For example,
                            // "x52" gives "5", then parses "52", and the section is shown; "x05"
                            // is hidden at the first check.
                            if (!deviceVersion.substring(1, 2).equals("0")) {
                                if (Integer.parseInt(deviceVersion.substring(1, deviceVersion.length())) >= 51) {
                                    newModeLayout.setVisibility(View.VISIBLE);
                                    // A stored locate mode of 0 selects normal; any other value
                                    // selects precision and sets the field to 1.
                                    if (model.getData().getDeviceSetting().getLocateMode() == 0) {
                                        locateMode = 0;
                                        normalModeImage.setSelected(true);
                                        precisionModeImage.setSelected(false);
                                    } else {
                                        locateMode = 1;
                                        normalModeImage.setSelected(false);
                                        precisionModeImage.setSelected(true);
                                    }
                                } else {
                                    newModeLayout.setVisibility(View.GONE);
                                }
                            } else {
                                newModeLayout.setVisibility(View.GONE);
                            }
                            // Device type 2 hides the custom interval section and clears its text;
                            // every other type shows it.
                            if (model.getData().getDeviceType() != 2) {
                                llCustomize.setVisibility(View.VISIBLE);
                            } else {
                                llCustomize.setVisibility(View.GONE);
                                customTime.setText("");
                            }
                            // The work mode string is compared as a whole, so only these three
                            // exact texts map to presets; any other text is treated as a custom
                            // interval.
                            switch (model.getData().getDeviceSetting().getWorkMode()) {
                                case "1,600":
                                    interval = "1";
                                    standardModeImage.setSelected(true);
                                    powerSavingModeImage.setSelected(false);
                                    trackingModeImage.setSelected(false);
                                    customizeImage.setSelected(false);
                                    customTime.setVisibility(View.GONE);
                                    break;
                                case "2,3600":
                                    interval = "2";
                                    standardModeImage.setSelected(false);
                                    powerSavingModeImage.setSelected(true);
                                    trackingModeImage.setSelected(false);
                                    customizeImage.setSelected(false);
                                    customTime.setVisibility(View.GONE);
                                    break;
                                case "3,60":
                                    interval = "3";
                                    standardModeImage.setSelected(false);
                                    powerSavingModeImage.setSelected(false);
                                    trackingModeImage.setSelected(true);
                                    customizeImage.setSelected(false);
                                    customTime.setVisibility(View.GONE);
                                    break;
                                // The custom case shows the interval as minutes parsed from the
                                // work mode text after its first two characters.
                                default:
                                    interval = "4";
                                    standardModeImage.setSelected(false);
                                    powerSavingModeImage.setSelected(false);
                                    trackingModeImage.setSelected(false);
                                    customizeImage.setSelected(true);
                                    customTime.setVisibility(View.VISIBLE);
                                    try {
                                        String workMode = model.getData().getDeviceSetting().getWorkMode();
                                        // For example, "4,900" gives "900", which is 900 / 60 = 15
                                        // and is shown as 15 followed by the minute label. Integer
                                        // division drops any remaining seconds, so 930 also shows
                                        // 15.
                                        int value = Integer.parseInt(workMode.substring(2, workMode.length()));
                                        int minutes = value / 60;
                                        customTime.setText(minutes + getString(R.string.minute));
                                    } catch (Exception e) {
                                        Log.d("GetSingleDeviceAllInfo", "onResponse------>" + e.getMessage());
                                    }
                                    // The label itself reopens the minute input, using the same
                                    // user type check as the other options.
                                    customTime.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                                                showSetTimeWindow();
                                            } else {
                                                Toast.makeText(UpLoadFrequencyActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    break;
                            }
                            deviceName = model.getData().getNickName();
                            // The label depends on the last push type stored by PushManager: 0
                            // uses the server status as is, while 502 and 503 force online or
                            // offline for the device whose id matches the pushed one. Any other
                            // type leaves the label unchanged and only logs.
                            if (PushManager.getInstance().getPushType(UpLoadFrequencyActivity.this) == 0) {
                                if (model.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else if (PushManager.getInstance().getPushType(UpLoadFrequencyActivity.this) == 502) {
                                // Only the model held in memory is changed, so the forced status
                                // affects just the label drawn here.
                                if (model.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(UpLoadFrequencyActivity.this))) {
                                    model.getData().getDeviceStatus().setIsOnline(true);
                                }
                                if (model.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else if (PushManager.getInstance().getPushType(UpLoadFrequencyActivity.this) == 503) {
                                if (model.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(UpLoadFrequencyActivity.this))) {
                                    model.getData().getDeviceStatus().setIsOnline(false);
                                }
                                if (model.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else {
                                // This logs the response code, not the unknown push type.
                                Log.d("GetSingleDeviceAllInfo", "onResponse------>" + model.getCode());
                            }
                        }
                    }
                });
    }

    /**
     * 设置上传间隔时间
     */
    private void showSetTimeWindow() {
        // The popup is reused while it stays non-null; confirm and cancel set it to null so that
        // the next open builds a fresh one with an empty field.
        if (setTimeWindow == null) {
            setTimeView = LayoutInflater.from(context).inflate(R.layout.set_upload_time_popwindow_item, null);
            setTimeWindow = new PopupWindow(setTimeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            setTimeWindow.setAnimationStyle(R.style.AlphaAnimation);
            setTimeWindow.setTouchable(true);
            setTimeWindow.setOutsideTouchable(true);
            setTimeWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            setTimeWindow.update();
            final EditText setTime = setTimeView.findViewById(R.id.et_setTime);
            TextView confirmView = setTimeView.findViewById(R.id.tv_confirm);
            TextView cancelView = setTimeView.findViewById(R.id.tv_cancel);
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Empty or non-numeric input makes parseInt throw; the catch below only
                        // logs it and the popup stays open.
                        int minutes = Integer.parseInt(setTime.getText().toString());
                        // Accepts 1 to 1440 minutes, which is at most one day; 0, negative values
                        // and larger numbers show the limit toast and keep the popup open.
                        if (minutes > 0 && minutes <= 1440) {
                            //每次上传时间
                            interval = "4";
                            // Minutes are converted to seconds for the request; for example, 30
                            // becomes "1800", the same unit that getDeviceAllInformation divides
                            // by 60 when displaying.
                            setUploadFrequency(LoginManager.getInstance().getToken(UpLoadFrequencyActivity.this), BindDeviceManager.getInstance().getDeviceId(UpLoadFrequencyActivity.this), interval, minutes * 60 + "");
                            standardModeImage.setSelected(false);
                            powerSavingModeImage.setSelected(false);
                            trackingModeImage.setSelected(false);
                            customizeImage.setSelected(true);
                            customTime.setVisibility(View.VISIBLE);
                            customTime.setText(setTime.getText().toString() + getString(R.string.minute));
                            setTimeWindow.dismiss();
                            // Dropping the reference forces the next showSetTimeWindow to inflate
                            // a new layout, so the old input text is not shown again.
                            setTimeWindow = null;
                        } else {
                            Toast.makeText(context, getString(R.string.upload_frequency_cannot_exceed_one_day), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.d("GetSingleDeviceAllInfo", "showSetTimeWindow------>" + e.getMessage());
                    }
                }
            });
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel sends nothing and leaves the current selection as it was.
                    setTimeWindow.dismiss();
                    setTimeWindow = null;
                }
            });
        }
        // Shown centred over the whole screen; the window is full size and has a translucent
        // backdrop.
        setTimeWindow.showAtLocation(setTimeView, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the stored device on every return to the foreground, so a device picked on
        // another screen or a change made elsewhere is shown here.
        getDeviceAllInformation(LoginManager.getInstance().getToken(this), BindDeviceManager.getInstance().getDeviceId(this));
    }

}
