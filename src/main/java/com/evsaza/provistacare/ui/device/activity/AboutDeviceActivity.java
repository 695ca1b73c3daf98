/*
 * Shows the details of the currently selected bound device and lets the user switch devices,
 * change the device picture, edit the device, set its password or unbind it. onResume, a device
 * pick in the drop-down popup, a push event and a finished picture upload all call
 * getDeviceAllInformation, and a code 11 response fills the detail views and rebinds the click
 * handlers through initViews. The selected device id and user type live in BindDeviceManager, so a
 * pick saves them there before the reload reads them back. A new picture comes from the camera
 * (request 14) or the gallery (request 15), goes through UCropHelper, returns as
 * UCrop.REQUEST_CROP and is then uploaded. targetUri carries the camera output location from
 * openCameraImage to onActivityResult and is saved so it survives the activity being recreated.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.Manager.PushManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.CustomDialog;
import com.evsaza.provistacare.receiver.JPushDataEvent;
import com.evsaza.provistacare.ui.device.model.EditDeviceModel;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.home.adapter.DeviceChooseAdapter;
import com.evsaza.provistacare.ui.mine.activity.LoginActivity;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;
import com.evsaza.provistacare.ui.mine.model.UploadHeadImageModel;
import com.evsaza.provistacare.utils.UCropHelper;
import com.evsaza.provistacare.utils.UriUtils;
import com.yalantis.ucrop.UCrop;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AboutDeviceActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout backButton;

    /**
     * Returns the layout that holds every view id used by the BindView fields in this class.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_about_device;
    }

    /**
     * Anchor under which the device popup drops down on API 19 and above.
     */
    @BindView(R.id.rl_headView)
    RelativeLayout headView;

    @BindView(R.id.tv_nickNameAndIsOnline)
    TextView nickNameAndIsOnline;

    /**
     * Tapping this row opens or closes the device popup, depending on isShowPopWindow.
     */
    @BindView(R.id.ll_chooseDevice)
    LinearLayout chooseDevice;
    /**
     * Arrow icon that points up while the device popup is open and down while it is closed.
     */
    @BindView(R.id.iv_putDownAndUp)
    ImageView putDownAndUp;

    @BindView(R.id.civ_headImage)
    CircleImageView deviceHeadImage;
    @BindView(R.id.tv_useState)
    TextView useState;
    @BindView(R.id.tv_deviceName)
    TextView deviceName;
    @BindView(R.id.tv_devicePhoneNumber)
    TextView devicePhoneNumber;
    @BindView(R.id.tv_deviceIMEINumber)
    TextView deviceIMEINumber;
    @BindView(R.id.tv_deviceElectric)
    TextView deviceElectric;
    @BindView(R.id.tv_locationType)
    TextView locationType;
    @BindView(R.id.tv_updateTime)
    TextView updateTime;
    /**
     * Shows one of five signal icons, chosen from the signal value in the last successful
     * response.
     */
    @BindView(R.id.iv_signal)
    ImageView signalLevel;

    @BindView(R.id.ll_changeHeadImage)
    LinearLayout changeHeadImage;

    @BindView(R.id.rl_editDevice)
    RelativeLayout editDevice;
    @BindView(R.id.btn_unbind)
    Button unbindButton;

    /**
     * Shown only when the loaded device's type is 4; hidden with GONE for every other type.
     */
    @BindView(R.id.ll_devicePassword)
    LinearLayout devicePassword;

    /**
     * The device popup takes this layout's current width and height, so the layout must already be
     * measured when the popup opens.
     */
    @BindView(R.id.ll_windowLayout)
    LinearLayout windowLayout;

    /**
     * Non-null only while the device popup is open; each close path dismisses it and then sets it
     * to null.
     */
    private PopupWindow deviceWindow;

    /**
     * Non-null only while the picture source popup is open; each of its three buttons dismisses it
     * and clears it.
     */
    private PopupWindow changeHeadImageWindow;

    /**
     * A new adapter is made each time the device popup opens, and it is filled only when
     * getAllDevice gets a non-empty list back.
     */
    private DeviceChooseAdapter deviceChooseAdapter;

    /**
     * Nickname from the last successful detail response, used as the prefix of the online or
     * offline title.
     */
    private String device_name;

    /**
     * True when the next tap on chooseDevice should open the popup. The tap that closes the popup
     * sets it back to true, and so does picking a device.
     */
    private boolean isShowPopWindow = true;

    /**
     * Restores targetUri so that a camera result arriving after the activity was recreated still
     * knows where the photo was written.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            targetUri = savedInstanceState.getParcelable("targetUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("targetUri", targetUri);
    }

    /**
     * Runs on every successful detail response, so each listener below captures the newest model.
     * A deviceUserType below 3 allows changing the picture and editing the device; for example,
     * type 2 opens the picture popup, while type 3 gets the "not admin" toast.
     */
    private void initViews(GetSingleDeviceAllInformationModel model) {
        //返回
        backButton.setOnClickListener(v -> {
            releaseMemory();
            finish();
        });
        //修改设备头像
        changeHeadImage.setOnClickListener(v -> {
            // The check reads the user type from the model this call received, while the password
            // check further down reads the user type stored in BindDeviceManager.
            if (model.getData().getDeviceUserType() < 3) {
                showSpecWindow();
            } else {
                Toast.makeText(context, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
            }
        });
        // The edit entry shows and works only for user types below 3; the intent hands the current
        // SIM phone number and nickname to EditDeviceActivity.
        if (model.getData().getDeviceUserType() < 3) {
            editDevice.setVisibility(View.VISIBLE);
            //编辑设备
            editDevice.setOnClickListener(v -> {
                Intent intent = new Intent(context, EditDeviceActivity.class);
                intent.putExtra("phoneNumber", model.getData().getSimPhone());
                intent.putExtra("deviceName", model.getData().getNickName());
                startActivity(intent);
            });
        } else {
            // INVISIBLE rather than GONE, so the hidden edit entry still takes its space in the
            // layout.
            editDevice.setVisibility(View.INVISIBLE);
        }
        //解绑设备
        unbindButton.setEnabled(true);
        unbindButton.setOnClickListener(v -> {
            showUnbindDevice();
        });
        //选择设备
        chooseDevice.setOnClickListener(v -> {
            // Opening builds a new popup and flips the arrow up. The else branch closes the popup
            // and clears the field, so the next tap creates a fresh window and adapter.
            if (isShowPopWindow) {
                showDeviceWindow();
                putDownAndUp.setImageResource(R.drawable.icon_device_triangle_up);
                isShowPopWindow = false;
            } else {
                putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                deviceWindow.dismiss();
                deviceWindow = null;
                isShowPopWindow = true;
            }
        });
        //设置设备密码
        devicePassword.setOnClickListener(v -> {
            // Uses the user type that BindDeviceManager stored when a device was picked, not the
            // type in the loaded model.
            if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                startActivity(new Intent(context, DevicePasswordSettingActivity.class));
            } else {
                Toast.makeText(context, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设备选择弹窗
     */
    @SuppressLint("InflateParams")
    private void showDeviceWindow() {
        // Builds a new popup each time and starts the device list request; the list arrives
        // asynchronously, so the window can show before its RecyclerView has an adapter.
        View deviceView = LayoutInflater.from(context).inflate(R.layout.device_popwindow_item, null);
        // The focusable value true passed here is replaced by setFocusable(false) below. With
        // outside touches also off, the popup closes only through the chooseDevice toggle or a
        // device pick.
        deviceWindow = new PopupWindow(deviceView, windowLayout.getWidth(), windowLayout.getHeight(), true);
        deviceWindow.setAnimationStyle(R.style.AlphaAnimation);
        deviceWindow.setTouchable(true);
        deviceWindow.setOutsideTouchable(false);
        deviceWindow.setFocusable(false);
        deviceWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));// 半透明背景
        deviceWindow.update();
        deviceChooseAdapter = new DeviceChooseAdapter(context);
        RecyclerView recyclerView = deviceView.findViewById(R.id.rv_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Devices are listed side by side and scroll horizontally.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        String token = LoginManager.getInstance().getToken(context);
        String userId = LoginManager.getInstance().getUserId(context);
        getAllDevice(token, userId, recyclerView);

        // The showAsDropDown overload that takes a gravity needs API 19. Older versions fall back
        // to showing the popup at the top of the window.
        if (Build.VERSION.SDK_INT >= 19) {
            deviceWindow.showAsDropDown(headView, 0, 0, Gravity.START); // 显示在headView下方
        } else {
            deviceWindow.showAtLocation(deviceView, Gravity.TOP, 0, 0);
        }
    }


    /**
     * 获取所有设备
     */
    private void getAllDevice(String token, String userId, RecyclerView recyclerView) {
        // Posts a JSON body holding token and userId. The list goes into the adapter only for code
        // 11 with at least one device; code 11 with an empty list shows the "no bound device"
        // toast. Other codes and errors are only logged.
        String BASE_URL = APIs.getHostApiUrl() + APIs.GET_ALL_DEVICE;
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("userId", userId);
        String paramJson = new Gson().toJson(params);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString()
                .url(BASE_URL)
                .mediaType(mediaType)
                .content(paramJson)
                .build()
                .execute(new ResultCallback<GetAllDeviceInformationModel>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The progress dialog is shown in onBefore and hidden in onAfter, so it
                        // closes on success and on error alike.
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
                    public void onResponse(GetAllDeviceInformationModel model, int id) {
                        Log.d("GetAllDevice", "onResponse------>" + model.getCode());
                        if (model.getCode() == 11) {
                            if (model.getData().size() > 0) {
                                deviceChooseAdapter.setNewData(model.getData());
                                recyclerView.setAdapter(deviceChooseAdapter);
                                // A pick stores the chosen device id, user type and list position,
                                // then reloads the details for it. It also points the arrow down,
                                // resets the toggle flag and closes the popup, so the next tap on
                                // chooseDevice opens it again.
                                deviceChooseAdapter.setOnItemClickListener((adapter, view, position) -> {
                                    BindDeviceManager.getInstance().saveDeviceId(context, model.getData().get(position).getDeviceId());
                                    BindDeviceManager.getInstance().saveUserType(context, model.getData().get(position).getDeviceUserType());
                                    // The id is read back from BindDeviceManager, so the reload
                                    // uses the value saved one line above.
                                    getDeviceAllInformation(token, BindDeviceManager.getInstance().getDeviceId(context));
                                    BindDeviceManager.getInstance().saveChooseDevice(context, position);
                                    putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                                    isShowPopWindow = true;
                                    deviceWindow.dismiss();
                                    deviceWindow = null;
                                });
                            } else {
                                Toast.makeText(context, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }


    //JpushData
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(JPushDataEvent event) {
        String token = LoginManager.getInstance().getToken(context);
        String deviceId = BindDeviceManager.getInstance().getDeviceId(context);
        getDeviceAllInformation(token, deviceId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so push events reach this screen only
        // while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 获取设备全部信息
     */
    private void getDeviceAllInformation(String token, String deviceId) {
        // Posts a JSON body holding token and deviceId and fills every detail view from the
        // response. Errors are only logged, and the views keep whatever they showed before.
        String BASE_URL = APIs.getHostApiUrl() + APIs.GET_SINGLE_DEVICE_ALL_INFORMATION;
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        String paramJson = new Gson().toJson(params);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString()
                .url(BASE_URL)
                .mediaType(mediaType)
                .content(paramJson)
                .build()
                .execute(new ResultCallback<GetSingleDeviceAllInformationModel>() {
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
                        // Only code 11 counts as success. Any other code leaves the detail views
                        // and their click handlers as they were.
                        if (model.getCode() == 11) {
                            // The click handlers are rebound to the newest model on each refresh.
                            initViews(model);
                            // Stored in the field so every branch below can put it in front of the
                            // online or offline text.
                            device_name = model.getData().getNickName();
                            // Device type 4 is the only type for which the password row is shown.
                            if (model.getData().getDeviceType() == 4) {
                                devicePassword.setVisibility(View.VISIBLE);
                            } else {
                                devicePassword.setVisibility(View.GONE);
                            }
                            // The push type stored by PushManager decides the online text. Type 0
                            // trusts the server flag. Type 502 forces online and 503 forces
                            // offline, but only when the pushed device id equals this device's id.
                            // For example, a 503 push for this device shows offline even if the
                            // server said online. Any other push type leaves both labels unchanged
                            // and only logs.
                            if (PushManager.getInstance().getPushType(context) == 0) {
                                if (model.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(device_name + getString(R.string.online));
                                    useState.setText(getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(device_name + getString(R.string.offline));
                                    useState.setText(getString(R.string.offline));
                                }
                            } else if (PushManager.getInstance().getPushType(context) == 502) {
                                if (model.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(context))) {
                                    // This changes the flag on the response model in memory, so
                                    // the branch below reads the value that was forced here.
                                    model.getData().getDeviceStatus().setIsOnline(true);
                                }
                                if (model.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(device_name + getString(R.string.online));
                                    useState.setText(getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(device_name + getString(R.string.offline));
                                    useState.setText(getString(R.string.offline));
                                }
                            } else if (PushManager.getInstance().getPushType(context) == 503) {
                                if (model.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(context))) {
                                    model.getData().getDeviceStatus().setIsOnline(false);
                                }
                                if (model.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(device_name + getString(R.string.online));
                                    useState.setText(getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(device_name + getString(R.string.offline));
                                    useState.setText(getString(R.string.offline));
                                }
                            } else
                                Log.d("GetSingleDeviceAllInfo", "onResponse------>" + model.getCode());
                            deviceName.setText(model.getData().getNickName());
                            devicePhoneNumber.setText(model.getData().getSimPhone());
                            deviceIMEINumber.setText(model.getData().getDeviceId());
                            // Battery is shown as the raw number followed by a percent sign, for
                            // example 80 becomes "80%".
                            deviceElectric.setText(model.getData().getDeviceStatus().getBattery() + "%");
                            // Location type 0 shows LBS and 1 shows WiFi; every other value,
                            // including negative ones, shows GPS.
                            if (model.getData().getDeviceLoacation().getLocationType() == 0) {
                                locationType.setText("LBS");
                            } else if (model.getData().getDeviceLoacation().getLocationType() == 1) {
                                locationType.setText("WiFi");
                            } else {
                                locationType.setText("GPS");
                            }
                            updateTime.setText(model.getData().getDeviceStatus().getLastOnlineTime());
                            // Signal is split into buckets: 0, 1 to 25, 26 to 50, 51 to 75 and 76
                            // to 100. For example, 30 gets icon 2 and 100 gets icon 4. A negative
                            // value or one above 100 leaves the previous icon in place and is only
                            // logged.
                            if (model.getData().getDeviceStatus().getSignal() == 0) {
                                signalLevel.setImageResource(R.drawable.icon_device_signal_0);
                            } else if (model.getData().getDeviceStatus().getSignal() > 0 && model.getData().getDeviceStatus().getSignal() <= 25) {
                                signalLevel.setImageResource(R.drawable.icon_device_signal_1);
                            } else if (model.getData().getDeviceStatus().getSignal() > 25 && model.getData().getDeviceStatus().getSignal() <= 50) {
                                signalLevel.setImageResource(R.drawable.icon_device_signal_2);
                            } else if (model.getData().getDeviceStatus().getSignal() > 50 && model.getData().getDeviceStatus().getSignal() <= 75) {
                                signalLevel.setImageResource(R.drawable.icon_device_signal_3);
                            } else if (model.getData().getDeviceStatus().getSignal() > 75 && model.getData().getDeviceStatus().getSignal() <= 100) {
                                signalLevel.setImageResource(R.drawable.icon_device_signal_4);
                            } else
                                Log.d("GetSingleDeviceAllInfo", "onResponse------>" + model.getData().getDeviceStatus().getSignal());
                            // Both a null and an empty image URL fall back to the default picture;
                            // any other value is loaded through Glide.
                            if (model.getData().getImgUrl() == null) {
                                deviceHeadImage.setImageResource(R.drawable.icon_user_main);
                            } else if (model.getData().getImgUrl().equals("")) {
                                deviceHeadImage.setImageResource(R.drawable.icon_user_main);
                            } else {
                                Glide.with(context).load(model.getData().getImgUrl()).into(deviceHeadImage);
                            }
                        }
                    }
                });
    }

    /**
     * 解绑设备
     */
    private void unbindDevice(String token, String deviceId, String userId, String loginName) {
        // Posts token, deviceId, userId and loginName as JSON. On code 11 it stops JPush, opens
        // LoginActivity and calls removeALLActivity. Any other code shows the failure toast and
        // leaves the user on this screen.
        String BASE_URL = APIs.getHostApiUrl() + APIs.UNBIND_DEVICE;
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        params.put("userId", userId);
        params.put("loginName", loginName);
        String paramJson = new Gson().toJson(params);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString()
                .url(BASE_URL)
                .mediaType(mediaType)
                .content(paramJson)
                .build()
                .execute(new ResultCallback<EditDeviceModel>() {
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
                        Log.d("EditDeviceModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(EditDeviceModel model, int id) {
                        Log.d("EditDeviceModel", "onResponse------>" + model.getCode());
                        if (model.getCode() == 11) {
                            Toast.makeText(context, getResources().getString(R.string.unbind_success), Toast.LENGTH_SHORT).show();
                            // Push is stopped before going to the login screen, once the device is
                            // no longer bound to this account.
                            JPushInterface.stopPush(context);
                            startActivity(new Intent(context, LoginActivity.class));
                            removeALLActivity();
                        } else {
                            Toast.makeText(context, getResources().getString(R.string.unbind_failure), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 解绑设备确认弹窗
     */
    private void showUnbindDevice() {
        // Shows a confirm and cancel dialog. The ids and names are read only when confirm is
        // pressed, so they reflect the device selected at that moment.
        CustomDialog.Builder builder = new CustomDialog.Builder(context)
                .setTitle(getString(R.string.warm_reminder))
                .setMessage(getString(R.string.unbind_device));
        builder.setConfrimButton(getString(R.string.confirm_1), (dialogInterface, i) -> {
            String token = LoginManager.getInstance().getToken(context);
            String deviceId = BindDeviceManager.getInstance().getDeviceId(context);
            String userId = LoginManager.getInstance().getUserId(context);
            String loginName = LoginManager.getInstance().getUserName(context);
            unbindDevice(token, deviceId, userId, loginName);
            dialogInterface.dismiss();
        });
        builder.setCancelButton(getString(R.string.cancel_1), (dialogInterface, i) -> dialogInterface.dismiss());
        builder.create().show();
    }

    /**
     * 设置头像弹窗
     */
    @SuppressLint("InflateParams")
    private void showSpecWindow() {
        // Opens a full-screen popup offering camera, gallery or cancel. Touches outside its
        // content dismiss it, and each button dismisses it and clears the field.
        View specView = LayoutInflater.from(context).inflate(R.layout.spec_popwindow_item, null);
        changeHeadImageWindow = new PopupWindow(specView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        changeHeadImageWindow.setAnimationStyle(R.style.AlphaAnimation);
        changeHeadImageWindow.setTouchable(true);
        changeHeadImageWindow.setOutsideTouchable(true);
        changeHeadImageWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));// 半透明背景
        changeHeadImageWindow.update();

        TextView camera = specView.findViewById(R.id.tv_camera);
        TextView photoAlbum = specView.findViewById(R.id.tv_photoAlbum);
        TextView cancel = specView.findViewById(R.id.tv_cancel);

        camera.setOnClickListener(view -> {
            //拍照
            AboutDeviceActivity.this.openCameraImage(context);
            changeHeadImageWindow.dismiss();
            changeHeadImageWindow = null;
        });

        photoAlbum.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Request code 15 is the gallery branch in onActivityResult; the picked image's URI
            // comes back in the result intent.
            startActivityForResult(intent, 15);
            changeHeadImageWindow.dismiss();
            changeHeadImageWindow = null;
        });

        cancel.setOnClickListener(v -> {
            changeHeadImageWindow.dismiss();
            changeHeadImageWindow = null;
        });
        changeHeadImageWindow.showAtLocation(specView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Content URI the camera writes the photo to through EXTRA_OUTPUT. openCameraImage sets it,
     * onActivityResult reads it for request 14, and onSaveInstanceState keeps it.
     */
    private Uri targetUri;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera (14) and gallery (15) results both go to UCropHelper for cropping. The crop
        // result then shows the picture and starts the upload. Results that are not RESULT_OK in
        // the first two branches are ignored.
        switch (requestCode) {
            case 14://相机
                if (resultCode == RESULT_OK) {
                    UCropHelper.handleCropResult(targetUri, context, 1, 1);
                }
                break;
            case 15:
                if (resultCode == RESULT_OK) {
                    // The gallery returns the chosen image in the intent's data, whereas the
                    // camera result relies on targetUri because its image was written to a
                    // location given in advance.
                    Uri uri = data.getData();
                    UCropHelper.handleCropResult(uri, context, 1, 1);
                }
                break;
            case UCrop.REQUEST_CROP://裁剪之后头像显示在头像上
                if (resultCode == RESULT_OK) {
                    Uri resultUri = UCrop.getOutput(data);
                    // The cropped picture is shown right away, before the upload finishes. The
                    // upload's success and error paths both reload the server copy afterwards.
                    deviceHeadImage.setImageURI(resultUri);
                    //上传头像
                    String token = LoginManager.getInstance().getToken(context);
                    String deviceId = BindDeviceManager.getInstance().getDeviceId(context);
                    uploadHeadImage(token, deviceId, resultUri);
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    Log.d("UCrop.RESULT_ERROR", "onError------" + data);
                }
                break;
            default:
                Log.d("UCrop.RESULT_ERROR", "onError------" + data);
                break;
        }
        // super is called after the switch, so the cases here run first for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 生成拍照图片的URI
     */
    public static Uri createImagePathUri(Context context) {
        Uri imagePathUri = null;
        String status = Environment.getExternalStorageState();
        // 时间格式化格式
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        long currentTimeMillis = System.currentTimeMillis();
        // 当前时间的内容值
        ContentValues contentValues = new ContentValues(3);
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, format.format(new Date(currentTimeMillis)));
        contentValues.put(MediaStore.Images.Media.DATE_TAKEN, currentTimeMillis);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            imagePathUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            imagePathUri = context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, contentValues);
        }
        // 返回生成的图片的地址
        return imagePathUri;
    }

    /**
     * 启动手机相机拍照
     */
    public void openCameraImage(Context context) {
        // The URI has to be stored in the field before the camera starts, because the photo is
        // written there and the result intent for request 14 is not read.
        targetUri = createImagePathUri(context);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, targetUri);
        startActivityForResult(intent, 14);
    }

    /**
     * 上传设备头像
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void uploadHeadImage(String token, String deviceId, Uri presentedImage) {
        String BASE_URL = APIs.getHostApiUrl() + APIs.CHANGE_DEVICE_HEAD_IMAGE;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("deviceId", deviceId);
        paramMap.put("token", token);
        Map<String, String> headMap = new HashMap<>();
        OkHttpUtils.post().params(paramMap).headers(headMap)
                .addFile("", "header.jpg", new File(Objects.requireNonNull(UriUtils.getPath(this, presentedImage))))
                .url(BASE_URL)
                .build()
                .execute(new ResultCallback<UploadHeadImageModel>() {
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
                        Log.d("UploadHeadImageModel", "onError------" + e);
                        Toast.makeText(context, getResources().getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();
                        // Reloading after a failed upload replaces the picture shown earlier with
                        // whatever the server still has.
                        getDeviceAllInformation(token, deviceId);
                    }

                    @Override
                    public void onResponse(UploadHeadImageModel model, int id) {
                        Log.d("UploadHeadImageModel", "onResponse------>" + model.getCode());
                        if (model.getCode() == 11) {
                            Toast.makeText(context, getResources().getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                            // Only a successful upload reloads the details; any other code shows
                            // the failure toast without reloading.
                            getDeviceAllInformation(token, deviceId);
                        } else {
                            Toast.makeText(context, getResources().getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 清理内存
     */
    private void releaseMemory() {
        // Any window still showing is dismissed before its reference is dropped.
        if (deviceWindow != null) {
            deviceWindow.dismiss();
            deviceWindow = null;
        }
        if (changeHeadImageWindow != null) {
            changeHeadImageWindow.dismiss();
            changeHeadImageWindow = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The details reload every time the screen resumes, including on return from
        // EditDeviceActivity or DevicePasswordSettingActivity, so changes made there show up.
        String token = LoginManager.getInstance().getToken(context);
        String deviceId = BindDeviceManager.getInstance().getDeviceId(context);
        getDeviceAllInformation(token, deviceId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any popup still open, so neither one is left showing after the activity is
        // destroyed.
        super.onDestroy();
        releaseMemory();
    }
}
