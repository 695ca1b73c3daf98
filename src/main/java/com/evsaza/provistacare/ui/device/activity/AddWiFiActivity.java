/*
 * Lets a user choose nearby WiFi networks reported for a bound device, attach a map location and a
 * group name, and post them to the server. Loading runs from onResume to getDeviceAllInformation,
 * which on code 11 re-runs initViews and calls getNearbyWiFiList; that fills the list and wires a
 * selection listener, and each selection change rebuilds wifiDataList and stores the joined string
 * through saveWiFiData. Coordinates come back through onActivityResult from the map screen. The
 * save button combines them with the stored WiFi string and calls saveWiFiSetting. A device popup
 * filled by getAllDevice switches the current device in BindDeviceManager and reloads, and push
 * events received over EventBus between onStart and onStop also trigger a reload.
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
import com.evsaza.provistacare.ui.device.adapter.GetNearbyWiFiListAdapter;
import com.evsaza.provistacare.ui.device.model.GetNearbyWiFiListModel;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.device.model.SaveWiFiChooseModel;
import com.evsaza.provistacare.ui.home.adapter.DeviceChooseAdapter;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;
import com.evsaza.provistacare.utils.SpacesItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description 添加WiFi
 */


public class AddWiFiActivity extends BaseActivity {

    /**
     * Main list of nearby WiFi networks; getNearbyWiFiList replaces its adapter on every
     * successful load.
     */
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.rl_back)
    RelativeLayout backButton;
    @BindView(R.id.rl_save)
    RelativeLayout saveLayout;
    @BindView(R.id.rl_location)
    RelativeLayout WiFiLocation;
    /**
     * Only its current width and height are used, as the size of the device popup.
     */
    @BindView(R.id.ll_windowLayout)
    LinearLayout windowLayout;
    @BindView(R.id.tv_nickNameAndIsOnline)
    TextView nickNameAndIsOnline;
    @BindView(R.id.iv_putDownAndUp)
    ImageView putDownAndUp;
    @BindView(R.id.rl_headView)
    RelativeLayout headView;
    @BindView(R.id.ll_chooseDevice)
    LinearLayout chooseDevice;
    @BindView(R.id.et_groupName)
    EditText groupName;

    /**
     * Created anew on each open in showDeviceWindow and stays null until the first open, so every
     * dismiss outside the toggle first checks it for null and visibility.
     */
    private PopupWindow deviceWindow;
    private DeviceChooseAdapter deviceChooseAdapter;
    private View windowView;

    /**
     * Both coordinates stay 0 until the map screen returns RESULT_OK, and the save check treats a
     * 0 in either as no location chosen.
     */
    private double longitude;
    private double latitude;
    /**
     * Filled from the device's stored location in getDeviceAllInformation, not from the map
     * screen, and sent unchanged as the address on save.
     */
    private String address;

    private GetNearbyWiFiListAdapter adapter;

    /**
     * Copy of the server list handed to the adapter; the elements are the same objects as in the
     * response model, so flags on them are visible through either list.
     */
    private List<GetNearbyWiFiListModel.DataBean.WIFIInforBean> wifiInforBeanList;
    /**
     * Stays null until the first successful WiFi list load and is reset to an empty list on each
     * reload, which is why the save check tests for both null and empty.
     */
    private List<String> wifiDataList;

    /**
     * True means the next tap on the device chooser opens the popup; false means it is open and
     * the next tap closes it.
     */
    private boolean isShowPopWindow = true;
    private String deviceName;
    /**
     * Taken from the WiFi list response and passed through to saveWiFiSetting.
     */
    private String locationId;
    private String wifiData;
    /**
     * Set by any return from the map request, even a cancelled one, and read once by onResume to
     * skip the reload.
     */
    private boolean backFromMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The bound views are used right after this call, so they must already be bound when the
        // base onCreate returns.
        super.onCreate(savedInstanceState);

        /**
         * Function：表示每个Item之间的间隔
         */
        recyclerView.addItemDecoration(new SpacesItemDecoration(1));

        // Listeners are wired here before any data arrives, so the controls respond even if every
        // load fails.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initViews();
    }

    /**
     * description 初始化头部view页面
     */
    private void initViews() {
        //返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the device popup before finishing so its window does not outlive the
                // activity.
                if (deviceWindow != null && deviceWindow.isShowing()) {
                    deviceWindow.dismiss();
                }
                finish();
            }
        });

        // Only user types below 3 get a working save button; other users see it hidden and no
        // listener is set.
        if (BindDeviceManager.getInstance().getUserType(context) < 3) {
            saveLayout.setVisibility(View.VISIBLE);
            //保存按钮
            saveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: name, then location, then WiFi choice, and the first
                    // failure shows its toast and stops. For example, latitude 0 and longitude 5
                    // pass the outer test but fail the inner one and show the enter_the_map
                    // message.
                    if (groupName.getText().toString().equals("")) {
                        Toast.makeText(AddWiFiActivity.this, getResources().getString(R.string.name_cannot_be_empty), Toast.LENGTH_SHORT).show();
                    } else if ((latitude != 0) || (longitude != 0)) {
                        if (latitude != 0 && longitude != 0) {
                            // wifiDataList is null before the first WiFi list loads and empty when
                            // nothing is selected; both cases block the save.
                            if (wifiDataList == null || wifiDataList.size() == 0) {
                                Toast.makeText(AddWiFiActivity.this, getResources().getString(R.string.choose_at_least_one_WiFi), Toast.LENGTH_SHORT).show();
                            } else {
                                // The map type decides the last argument: "3" for BaiDuMap, "2"
                                // for any other value. The WiFi payload is read from
                                // BindDeviceManager, where saveWiFiData writes it, not from
                                // wifiDataList directly.
                                if (BindDeviceManager.getInstance().getMapType(AddWiFiActivity.this).equals("BaiDuMap")) {
                                    saveWiFiSetting(LoginManager.getInstance().getToken(AddWiFiActivity.this), BindDeviceManager.getInstance().getDeviceId(AddWiFiActivity.this),
                                            BindDeviceManager.getInstance().getWiFiData(AddWiFiActivity.this), groupName.getText().toString(), locationId, latitude, longitude, address, "3");
                                    Log.d("onActivityResult", "onError111------");
                                } else {
                                    saveWiFiSetting(LoginManager.getInstance().getToken(AddWiFiActivity.this), BindDeviceManager.getInstance().getDeviceId(AddWiFiActivity.this),
                                            BindDeviceManager.getInstance().getWiFiData(AddWiFiActivity.this), groupName.getText().toString(), locationId, latitude, longitude, address, "2");
                                    Log.d("onActivityResult", "onError222------");
                                }
                            }
                        } else {
                            Toast.makeText(AddWiFiActivity.this, getResources().getString(R.string.enter_the_map), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AddWiFiActivity.this, getResources().getString(R.string.enter_the_map), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            saveLayout.setVisibility(View.INVISIBLE);
        }

        //地图定位
        WiFiLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both map screens are started with request code 17 and the same identification
                // extra, and onActivityResult handles them the same way by checking that code.
                if (BindDeviceManager.getInstance().getMapType(AddWiFiActivity.this).equals("BaiDuMap")) {
                    Intent intent = new Intent(AddWiFiActivity.this, WiFiLocationActivity.class);
                    intent.putExtra("identification", "AddWiFiActivity");
                    startActivityForResult(intent, 17);
                } else {
                    Intent intent = new Intent(AddWiFiActivity.this, WiFiLocationGoogleActivity.class);
                    intent.putExtra("identification", "AddWiFiActivity");
                    startActivityForResult(intent, 17);
                }
            }
        });

        chooseDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between opening and closing; the arrow icon is switched together with
                // the flag so they stay in step.
                if (isShowPopWindow) {
                    showDeviceWindow();
                    putDownAndUp.setImageResource(R.drawable.icon_device_triangle_up);
                    isShowPopWindow = false;
                } else {
                    putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                    // This branch is only reached after showDeviceWindow has run, since the flag
                    // starts true, so deviceWindow is set here.
                    deviceWindow.dismiss();
                    isShowPopWindow = true;
                }
            }
        });
    }

    /**
     * Builds a new popup and adapter on every open and starts getAllDevice to fill them; the list
     * appears only after that request succeeds.
     */
    private void showDeviceWindow() {
        //PopupWindow样式
        windowView = LayoutInflater.from(AddWiFiActivity.this).inflate(R.layout.device_popwindow_item, null);
        // Sized to match windowLayout at the moment of opening; if that layout has not been
        // measured yet, both sizes are 0.
        deviceWindow = new PopupWindow(windowView, windowLayout.getWidth(), windowLayout.getHeight(), true);

        //设置动画效果
        deviceWindow.setAnimationStyle(R.style.AlphaAnimation);

        //设置是否允许在外点击使其消失
        deviceWindow.setTouchable(true);
        // Taps outside do not dismiss the popup, so it closes only through the toggle, an item
        // choice, back or onDestroy.
        deviceWindow.setOutsideTouchable(false);

        //设置PopupWindow是否可获得焦点
        deviceWindow.setFocusable(false);
        //设置背景半透明
        deviceWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        // Applies the settings made after construction to the popup before it is shown.
        deviceWindow.update();

        deviceChooseAdapter = new DeviceChooseAdapter(AddWiFiActivity.this);

        RecyclerView recyclerView = windowView.findViewById(R.id.rv_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(AddWiFiActivity.this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        // The popup's own RecyclerView is passed in so the response can attach the adapter to it
        // instead of to the main WiFi list.
        getAllDevice(LoginManager.getInstance().getToken(AddWiFiActivity.this), LoginManager.getInstance().getUserId(AddWiFiActivity.this), recyclerView);

        // The showAsDropDown overload that takes a gravity exists only from API 19 (KITKAT); older
        // devices fall back to a position at the top.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            deviceWindow.showAsDropDown(headView, 0, 0, Gravity.START);
        } else {
            deviceWindow.showAtLocation(windowView, Gravity.TOP, 0, 0);
        }
    }


    /**
     * description 获取所有设备信息
     *
     * @param recyclerView 子设备列表
     * @param token        token
     * @param userId       userId
     */
    private void getAllDevice(String token, String userId, RecyclerView recyclerView) {
        // Posts the token and user id as a JSON body and lists every device of the user in the
        // popup.
        String url = APIs.getHostApiUrl() + APIs.GET_ALL_DEVICE;

        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("userId", userId);
        String content = new Gson().toJson(params);
        MediaType mediaType = MediaType.parse("application/json");

        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(content)
                .build()
                .execute(new ResultCallback<GetAllDeviceInformationModel>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GetAllDevice", "onError------" + e);
                    }

                    @Override
                    public void onResponse(final GetAllDeviceInformationModel model, int id) {
                        Log.d("GetAllDevice", "onResponse------>" + model.getCode());

                        // Only code 11 is handled; any other code leaves the popup empty and shows
                        // nothing to the user.
                        if (model.getCode() == 11) {
                            if (model.getData().size() > 0) {
                                // The adapter and click listener are set only when at least one
                                // device comes back; an empty list shows the have_no_bind_device
                                // toast instead.
                                deviceChooseAdapter.setNewData(model.getData());
                                recyclerView.setAdapter(deviceChooseAdapter);

                                deviceChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Stores the chosen device's id and user type first,
                                        // because getDeviceAllInformation below reads the device
                                        // id back from BindDeviceManager and the reloaded
                                        // initViews reads the user type.
                                        BindDeviceManager.getInstance().saveDeviceId(AddWiFiActivity.this, model.getData().get(position).getDeviceId());
                                        BindDeviceManager.getInstance().saveUserType(AddWiFiActivity.this, model.getData().get(position).getDeviceUserType());

                                        getDeviceAllInformation(LoginManager.getInstance().getToken(AddWiFiActivity.this), BindDeviceManager.getInstance().getDeviceId(AddWiFiActivity.this));

                                        BindDeviceManager.getInstance().saveChooseDevice(AddWiFiActivity.this, position);

                                        // Resets the arrow and flag to the closed state so the
                                        // next tap on the chooser opens a new popup.
                                        putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                                        isShowPopWindow = true;
                                        deviceWindow.dismiss();

                                        Log.d("onItemClick", "onResponse------>" + model.getCode());
                                    }
                                });

                            } else {
                                Toast.makeText(AddWiFiActivity.this, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Every request in this class shows the progress dialog here and hides it
                        // in onAfter, which also runs after errors.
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
     * Any push event reloads the current device's information, which refreshes the online label
     * and the WiFi list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(JPushDataEvent event) {
        getDeviceAllInformation(LoginManager.getInstance().getToken(AddWiFiActivity.this), BindDeviceManager.getInstance().getDeviceId(AddWiFiActivity.this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so events only arrive while the
        // activity is started and EventBus never sees a second registration of the same instance.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * description 获取设备所有信息
     *
     * @param token    token
     * @param deviceId deviceId
     */
    private void getDeviceAllInformation(String token, String deviceId) {
        // Posts the token and device id and, on code 11, refreshes the header label and starts the
        // WiFi list load.
        String url = APIs.getHostApiUrl() + APIs.GET_SINGLE_DEVICE_ALL_INFORMATION;

        HashMap<String, Object> params = new HashMap<>();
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
                    public void onResponse(GetSingleDeviceAllInformationModel model, int id) {
                        Log.d("GetSingleDeviceAllInfo", "onResponse------>" + model.getCode());
                        if (model.getCode() == 11) {
                            // initViews() also runs in onCreate, so the controls have their listeners
                            // before any load succeeds. Re-running it on later loads
                            // replaces the listeners and re-checks the save button against the
                            // current user type.
                            initViews();
                            // The WiFi list load is chained here, so it always follows a
                            // successful device load and uses the device id stored in
                            // BindDeviceManager.
                            getNearbyWiFiList(LoginManager.getInstance().getToken(AddWiFiActivity.this), BindDeviceManager.getInstance().getDeviceId(AddWiFiActivity.this));


                            address = model.getData().getDeviceLoacation().getAddress();
                            deviceName = model.getData().getNickName();

                            // Push type 0 shows the status from the server as it is. Types 502 and
                            // 503 force the status to online or offline when the pushed device id
                            // matches this device, then show it. Any other type only logs and
                            // leaves the label as it was.
                            if (PushManager.getInstance().getPushType(AddWiFiActivity.this) == 0) {
                                if (model.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else if (PushManager.getInstance().getPushType(AddWiFiActivity.this) == 502) {
                                // The override changes the model only; the stored push device id
                                // must equal the loaded device id exactly for it to apply.
                                if (model.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(AddWiFiActivity.this))) {
                                    model.getData().getDeviceStatus().setIsOnline(true);
                                }
                                if (model.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else if (PushManager.getInstance().getPushType(AddWiFiActivity.this) == 503) {
                                if (model.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(AddWiFiActivity.this))) {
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

    /**
     * description 获取WiFi列表信息
     *
     * @param token    token
     * @param deviceId deviceId
     */
    private void getNearbyWiFiList(String token, String deviceId) {
        // Posts the token and device id, then rebuilds the WiFi list, its adapter and an empty
        // wifiDataList on code 11.
        String url = APIs.getHostApiUrl() + APIs.GET_DEVICE_NEARBY_WIFI_LIST;

        HashMap<String, Object> params = new HashMap<>();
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
                .execute(new ResultCallback<GetNearbyWiFiListModel>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GetNearbyWiFiListModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(final GetNearbyWiFiListModel model, int id) {
                        Log.d("GetNearbyWiFiListModel", "onResponse------>" + model.getCode());
                        if (model.getCode() == 11) {

                            // Kept for the save call, so saving uses the location id from the
                            // latest successful list load.
                            locationId = (model.getData().getLocationId());

                            wifiInforBeanList = new ArrayList<>();
                            wifiInforBeanList.addAll(model.getData().getWIFIInfor());

                            adapter = new GetNearbyWiFiListAdapter(wifiInforBeanList, AddWiFiActivity.this);

                            recyclerView.setAdapter(adapter);

                            // A new empty list on every load means earlier selections are dropped
                            // whenever the list reloads.
                            wifiDataList = new ArrayList<>();

                            adapter.setChooseWiFiListener(new GetNearbyWiFiListAdapter.chooseWiFiListener() {
                                @Override
                                public void isSelect(boolean is) {
                                    String WiFiInfo;

                                    // Clearing first keeps the list equal to the currently
                                    // selected items rather than adding to earlier results.
                                    if (wifiDataList.size() > 0) {
                                        wifiDataList.clear();
                                    }

                                    for (int i = 0; i < model.getData().getWIFIInfor().size(); i++) {
                                        if (model.getData().getWIFIInfor().get(i).isSelect()) {
                                            // Each selected network becomes mac, name and negated
                                            // signal joined by commas and ended by a semicolon.
                                            // For example, mac "aa", name "Home" and signal 60
                                            // give "aa,Home,-60;".
                                            WiFiInfo = model.getData().getWIFIInfor().get(i).getMac() + "," + model.getData().getWIFIInfor().get(i).getName() + "," + -model.getData().getWIFIInfor().get(i).getSignal() + ";";
                                            wifiDataList.add(WiFiInfo);
                                        }
                                    }
                                    Log.d("chooseWiFiListener", "chooseWiFiListener222------>" + wifiDataList.size());
                                    // The joined string is stored after every change, so the save
                                    // button always sends the latest selection.
                                    saveWiFiData();
                                }
                            });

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

    /**
     * Joins the entries with no separator, since each already ends with a semicolon; two entries
     * give "a,x,-50;b,y,-70;". An empty list stores an empty string.
     */
    private void saveWiFiData() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < wifiDataList.size(); i++) {
            stringBuffer.append(wifiDataList.get(i));
        }
        wifiData = stringBuffer.toString();
        BindDeviceManager.getInstance().saveWiFiData(AddWiFiActivity.this, wifiData);
    }

    /**
     * 去重
     */
    private List<String> removeDuplicate(List<String> arr) {
        Set<String> set = new LinkedHashSet<>();
        set.addAll(arr);
        arr.clear();
        arr.addAll(set);
        return arr;
    }

    /**
     * description WiFi信息保存
     *
     * @param token     token
     * @param deviceId  deviceId
     * @param wifiData  wifiData
     * @param groupName groupName
     * @param lat       纬度
     * @param lng       经度
     * @param address   address
     */
    private void saveWiFiSetting(String token, String deviceId, String wifiData, String groupName, String locationId, double lat, double lng, String address, String mapType) {
        // Posts all fields as one JSON object; the coordinates are sent as numbers and the map
        // type as a string.
        String url = APIs.getHostApiUrl() + APIs.ADD_DEVICE_NEARBY_WIFI;

        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        params.put("wifiData", wifiData);
        params.put("groupName", groupName);
        params.put("locationId", locationId);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("address", address);
        params.put("mapType", mapType);

        String content = new Gson().toJson(params);
        MediaType mediaType = MediaType.parse("application/json");

        Log.d("SaveWiFiChooseModel666", "onResponse------>" + deviceId);
        Log.d("SaveWiFiChooseModel666", "onResponse------>" + wifiData);
        Log.d("SaveWiFiChooseModel666", "onResponse------>" + groupName);
        Log.d("SaveWiFiChooseModel666", "onResponse------>" + locationId);
        Log.d("SaveWiFiChooseModel666", "onResponse------>" + lat);
        Log.d("SaveWiFiChooseModel666", "onResponse------>" + lng);
        Log.d("SaveWiFiChooseModel666", "onResponse------>" + address);
        Log.d("SaveWiFiChooseModel666", "onResponse------>" + mapType);

        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(content)
                .build()
                .execute(new ResultCallback<SaveWiFiChooseModel>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("SaveWiFiChooseModel", "onError------" + e);
                        Toast.makeText(AddWiFiActivity.this, getResources().getString(R.string.save_failure), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(final SaveWiFiChooseModel model, int id) {
                        Log.d("SaveWiFiChooseModel", "onResponse------>" + model.getCode());
                        // Only code 11 counts as success and closes the screen; any other code or
                        // a network error shows save_failure and keeps the screen open for another
                        // try.
                        if (model.getCode() == 11) {
                            Toast.makeText(AddWiFiActivity.this, getResources().getString(R.string.save_successful), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(AddWiFiActivity.this, getResources().getString(R.string.save_failure), Toast.LENGTH_SHORT).show();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is set before the result check, so even a cancelled return from the map skips
        // the next reload in onResume.
        if (requestCode == 17) {
            backFromMap = true;
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 17) {
                // Missing extras fall back to 0.0, which the save check treats the same as no
                // location chosen.
                longitude = data.getDoubleExtra("longitude", 0.0);
                latitude = data.getDoubleExtra("latitude", 0.0);
                Log.d("onActivityResult", "latitude------>" + latitude);
                Log.d("onActivityResult", "longitude------>" + longitude);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume except the return from the map screen once the WiFi list has
        // loaded, so the current selection is kept. onActivityResult runs before onResume, so the
        // new coordinates survive. Each reload rebuilds the WiFi list
        // and starts wifiDataList empty again.
        boolean keepList = backFromMap && adapter != null;
        backFromMap = false;
        if (!keepList) {
            getDeviceAllInformation(LoginManager.getInstance().getToken(AddWiFiActivity.this), BindDeviceManager.getInstance().getDeviceId(this));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * The popup is dismissed before the base onDestroy so its window is not left attached to a
     * finished activity.
     */
    @Override
    protected void onDestroy() {
        if (deviceWindow != null && deviceWindow.isShowing()) {
            deviceWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_wifi_choose;
    }
}
