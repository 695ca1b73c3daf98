/*
 * Lets the user view and change the spoken language of the currently bound device, and switch
 * which bound device is current. onResume fetches the device's full information, and its success
 * handler shows either the 2G or the 4G block of language rows by device type, then fetches the
 * device settings to mark the selected row. Tapping a row, for user types below 3, posts the new
 * value and on success marks that row locally without re-fetching. A dropdown popup lists all
 * devices; picking one saves its id, user type and position in BindDeviceManager and refreshes the
 * screen. Push events received through EventBus between onStart and onStop trigger the same
 * refresh.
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
import com.evsaza.provistacare.ui.device.model.SetDeviceLanguageModel;
import com.evsaza.provistacare.ui.home.adapter.DeviceChooseAdapter;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceLanguageActivity extends BaseActivity {
    @BindView(R.id.rl_headView)
    RelativeLayout headView;
    @BindView(R.id.rl_back)
    RelativeLayout backButton;
    @BindView(R.id.iv_putDownAndUp)
    ImageView putDownAndUp;
    @BindView(R.id.ll_windowLayout)
    LinearLayout windowLayout;
    @BindView(R.id.ll_chooseDevice)
    LinearLayout chooseDevice;
    @BindView(R.id.ll_2gLayout)
    LinearLayout device2gLayout;
    @BindView(R.id.ll_4gLayout)
    LinearLayout device4gLayout;
    @BindView(R.id.tv_nickNameAndIsOnline)
    TextView nickNameAndIsOnline;
    @BindView(R.id.rl_cantonese)
    RelativeLayout cantoneseLayout;
    @BindView(R.id.iv_cantonese)
    ImageView cantoneseImage;
    @BindView(R.id.rl_english)
    RelativeLayout englishLayout;
    @BindView(R.id.iv_english)
    ImageView englishImage;
    @BindView(R.id.rl_puTongHua)
    RelativeLayout puTongHuaLayout;
    @BindView(R.id.iv_puTongHua)
    ImageView puTongHuaImage;
    @BindView(R.id.rl_english4g)
    RelativeLayout english4gLayout;
    @BindView(R.id.iv_english4g)
    ImageView english4gImage;
    @BindView(R.id.rl_simplifiedMandarin)
    RelativeLayout simplifiedMandarinLayout;
    @BindView(R.id.iv_simplifiedMandarin)
    ImageView simplifiedMandarinImage;
    @BindView(R.id.rl_simplifiedCantonese)
    RelativeLayout simplifiedCantoneseLayout;
    @BindView(R.id.iv_simplifiedCantonese)
    ImageView simplifiedCantoneseImage;
    @BindView(R.id.rl_traditionalCantonese)
    RelativeLayout traditionalCantoneseLayout;
    @BindView(R.id.iv_traditionalCantonese)
    ImageView traditionalCantoneseImage;
    /**
     * Built anew on every open by showDeviceWindow and null until the first open, which is why the
     * back button and onDestroy check for null before dismissing it.
     */
    private PopupWindow deviceWindow;
    private View windowView;
    private DeviceChooseAdapter deviceChooseAdapter;
    /**
     * Toggle state for the chooser: true means the next tap on chooseDevice opens the popup. It
     * becomes false when the popup opens and true again when it is closed through the chooser or
     * by picking a device.
     */
    private boolean isShowPopWindow = true;
    /**
     * Nickname from the latest device information response, used as the prefix of the online or
     * offline status text.
     */
    private String deviceName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_language;
    }

    /**
     * Wires the back button, the seven language rows and the device chooser. The three 2G rows
     * send through setDeviceLanguage with "2", "1" and "0". The four 4G rows send through
     * setDeviceLanguage4g with "0" to "3". The same string means a different row in each family:
     * "1" marks the english row for 2G but the simplifiedMandarin row for 4G.
     */
    private void initViews() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before finishing so it is not left showing on a window
                // that is going away.
                if (deviceWindow != null && deviceWindow.isShowing()) {
                    deviceWindow.dismiss();
                }
                finish();
            }
        });
        cantoneseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only user types below 3 may change the language. Types 3 and above get the
                // not-admin toast, and no request is sent. The type is read from BindDeviceManager
                // on every tap, so picking another device in the popup, which saves that device's
                // type, changes the outcome here.
                if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                    // The device id is read from BindDeviceManager at tap time, so the request
                    // always targets the device last chosen in the popup.
                    setDeviceLanguage(LoginManager.getInstance().getToken(DeviceLanguageActivity.this),
                            BindDeviceManager.getInstance().getDeviceId(DeviceLanguageActivity.this), "2");
                } else {
                    Toast.makeText(DeviceLanguageActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                }
            }
        });
        englishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                    setDeviceLanguage(LoginManager.getInstance().getToken(DeviceLanguageActivity.this),
                            BindDeviceManager.getInstance().getDeviceId(DeviceLanguageActivity.this), "1");
                } else {
                    Toast.makeText(DeviceLanguageActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                }
            }
        });
        puTongHuaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                    // For 2G devices "0" belongs to this row. getDeviceSetting's default branch
                    // also selects this row, so any unknown stored value shows up here.
                    setDeviceLanguage(LoginManager.getInstance().getToken(DeviceLanguageActivity.this),
                            BindDeviceManager.getInstance().getDeviceId(DeviceLanguageActivity.this), "0");
                } else {
                    Toast.makeText(DeviceLanguageActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                }
            }
        });
        english4gLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                    // In the 4G family "0" marks this row, unlike the 2G family, where "0" marks
                    // puTongHua.
                    setDeviceLanguage4g(LoginManager.getInstance().getToken(DeviceLanguageActivity.this),
                            BindDeviceManager.getInstance().getDeviceId(DeviceLanguageActivity.this), "0");
                } else {
                    Toast.makeText(DeviceLanguageActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                }
            }
        });
        simplifiedMandarinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                    setDeviceLanguage4g(LoginManager.getInstance().getToken(DeviceLanguageActivity.this),
                            BindDeviceManager.getInstance().getDeviceId(DeviceLanguageActivity.this), "1");
                } else {
                    Toast.makeText(DeviceLanguageActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                }
            }
        });
        simplifiedCantoneseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                    setDeviceLanguage4g(LoginManager.getInstance().getToken(DeviceLanguageActivity.this),
                            BindDeviceManager.getInstance().getDeviceId(DeviceLanguageActivity.this), "2");
                } else {
                    Toast.makeText(DeviceLanguageActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                }
            }
        });
        traditionalCantoneseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BindDeviceManager.getInstance().getUserType(context) < 3) {
                    // "3" is the highest value sent. getDeviceSetting4g and setDeviceLanguage4g
                    // reach this row through their default branch, so it also catches any
                    // unrecognised value.
                    setDeviceLanguage4g(LoginManager.getInstance().getToken(DeviceLanguageActivity.this),
                            BindDeviceManager.getInstance().getDeviceId(DeviceLanguageActivity.this), "3");
                } else {
                    Toast.makeText(DeviceLanguageActivity.this, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                }
            }
        });

        chooseDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow icon and the flag are switched together so the next tap does the
                // opposite action.
                if (isShowPopWindow) {
                    showDeviceWindow();
                    putDownAndUp.setImageResource(R.drawable.icon_device_triangle_up);
                    isShowPopWindow = false;
                } else {
                    putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                    // Reached only after an open has set the flag to false, so deviceWindow has
                    // been created by then.
                    deviceWindow.dismiss();
                    isShowPopWindow = true;
                }
            }
        });
    }

    /**
     * Builds a fresh popup and adapter on every open, sized to windowLayout's width and height at
     * the moment of the tap. The device list is requested asynchronously and the popup is shown
     * right away, so its list stays empty until getAllDevice's response arrives. If the request
     * fails, it stays empty.
     */
    private void showDeviceWindow() {
        windowView = LayoutInflater.from(this).inflate(R.layout.device_popwindow_item, null);
        // The final true makes the popup focusable at creation. setFocusable(false) below turns
        // that off before the popup is shown.
        deviceWindow = new PopupWindow(windowView, windowLayout.getWidth(), windowLayout.getHeight(), true);
        deviceWindow.setAnimationStyle(R.style.AlphaAnimation);    //设置加载动画
        deviceWindow.setTouchable(true);
        deviceWindow.setOutsideTouchable(false);
        deviceWindow.setFocusable(false);
        deviceWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        // The window is not showing yet at this point, so update only applies the settings made
        // just above. The size and position come from the show call at the end of this method.
        deviceWindow.update();
        // The adapter gets its data and item listener only in getAllDevice's success handler.
        // Until then the RecyclerView has no adapter.
        deviceChooseAdapter = new DeviceChooseAdapter(DeviceLanguageActivity.this);
        RecyclerView recyclerView = windowView.findViewById(R.id.rv_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Devices are laid out in a single horizontal row inside the popup.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        getAllDevice(LoginManager.getInstance().getToken(DeviceLanguageActivity.this),
                LoginManager.getInstance().getUserId(DeviceLanguageActivity.this), recyclerView);
        // The showAsDropDown overload that takes a gravity exists from API 19. Older devices place
        // the popup at the top of the screen instead of under the header.
        if (Build.VERSION.SDK_INT >= 19) {
            deviceWindow.showAsDropDown(headView, 0, 0, Gravity.START);
        } else {
            deviceWindow.showAtLocation(windowView, Gravity.TOP, 0, 0);
        }
    }

    /**
     * Posts the token and user id as JSON and fills the popup's list from the response. Code 11
     * with at least one device sets the adapter's data, attaches it to recyclerView and installs
     * the item-click handler. Code 11 with an empty list shows the no-bound-device toast. Any
     * other code, or an error, is only logged and the popup stays empty.
     */
    private void getAllDevice(String token, String userId, RecyclerView recyclerView) {
        final String url = APIs.getHostApiUrl() + APIs.GET_ALL_DEVICE;
        HashMap<String, Object> metaMap = new HashMap<>();
        metaMap.put("token", token);
        metaMap.put("userId", userId);
        String jsonMetaMap = new Gson().toJson(metaMap);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(jsonMetaMap)
                .build()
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
                        if (model.getCode() == 11) {
                            // The size check separates an account with no devices from one whose
                            // list can be shown.
                            if (model.getData().size() > 0) {
                                deviceChooseAdapter.setNewData(model.getData());
                                recyclerView.setAdapter(deviceChooseAdapter);
                                // The listener captures this response's list. Each position maps
                                // straight to an entry: tapping position 1 saves the id and user
                                // type of model.getData().get(1).
                                deviceChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // The id must be saved before the refresh call below,
                                        // because that call reads the id back from
                                        // BindDeviceManager rather than taking it from this item.
                                        BindDeviceManager.getInstance().saveDeviceId(DeviceLanguageActivity.this, model.getData().get(position).getDeviceId());
                                        // Saving the type here changes which users the language
                                        // rows accept on their next tap.
                                        BindDeviceManager.getInstance().saveUserType(DeviceLanguageActivity.this, model.getData().get(position).getDeviceUserType());
                                        getDeviceAllInformation(LoginManager.getInstance().getToken(DeviceLanguageActivity.this),
                                                BindDeviceManager.getInstance().getDeviceId(DeviceLanguageActivity.this));
                                        BindDeviceManager.getInstance().saveChooseDevice(DeviceLanguageActivity.this, position);
                                        // Resets the arrow and the flag so the chooser's next tap
                                        // opens the popup again, the same as closing it through
                                        // the chooser.
                                        putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                                        isShowPopWindow = true;
                                        deviceWindow.dismiss();
                                        Log.d("onItemClick", "onResponse------>" + model.getCode());
                                    }
                                });
                            } else {
                                Toast.makeText(DeviceLanguageActivity.this, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    //订阅方法，设置模式
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(JPushDataEvent data) {
        // Any JPushDataEvent, whatever it carries, triggers a full refresh of the current device.
        // The status text then reads the push type and device id from PushManager, not from the
        // event. ThreadMode.MAIN delivers it on the UI thread so the views can be updated
        // directly.
        getDeviceAllInformation(LoginManager.getInstance().getToken(DeviceLanguageActivity.this),
                BindDeviceManager.getInstance().getDeviceId(DeviceLanguageActivity.this));
    }

    // 注册订阅者
    @Override
    protected void onStart() {
        super.onStart();
        // Pairing register here with unregister in onStop means events arrive only while the
        // activity is visible. EventBus throws if an object is registered twice, so the two calls
        // must stay balanced.
        EventBus.getDefault().register(this);
    }

    // 反注册订阅者
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a popup that is still showing before the activity is torn down. The null check
        // covers the case where the popup was never opened.
        if (deviceWindow != null && deviceWindow.isShowing()) {
            deviceWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to the foreground, so a device change or a language change
        // made elsewhere is shown when the user comes back.
        getDeviceAllInformation(LoginManager.getInstance().getToken(DeviceLanguageActivity.this),
                BindDeviceManager.getInstance().getDeviceId(DeviceLanguageActivity.this));
    }

    /**
     * The second parameter is sent under the key "deviceId", and every caller passes a device id
     * from BindDeviceManager. On code 11 it re-wires the listeners, chooses the 2G or 4G block by
     * device type, starts the matching settings request and updates the status text. Any other
     * code, or an error, is only logged and the screen keeps its previous state.
     */
    private void getDeviceAllInformation(String token, String userId) {
        final String url = APIs.getHostApiUrl() + APIs.GET_SINGLE_DEVICE_ALL_INFORMATION;
        HashMap<String, Object> metaMap = new HashMap<>();
        metaMap.put("token", token);
        metaMap.put("deviceId", userId);
        String jsonMetaMap = new Gson().toJson(metaMap);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(jsonMetaMap)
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
                    }

                    @Override
                    public void onResponse(final GetSingleDeviceAllInformationModel model, int id) {
                        Log.d("GetSingleDeviceAllInfo", "onResponse------>" + model.getCode());
                        if (model.getCode() == 11) {
                            // Listeners are attached in onCreate and again here. Later
                            // refreshes call this again, and setOnClickListener replaces the
                            // earlier listener instead of adding another.
                            initViews();
                            // Only a device type of exactly 2 selects the 2G block. Any other
                            // value shows the four 4G rows and reads the settings through
                            // getDeviceSetting4g.
                            if (model.getData().getDeviceType() == 2) {
                                device2gLayout.setVisibility(View.VISIBLE);
                                device4gLayout.setVisibility(View.GONE);
                                // The settings request is chained inside this success handler, so
                                // the selection marks can only be set after the device type has
                                // decided which rows are visible.
                                getDeviceSetting(LoginManager.getInstance().getToken(DeviceLanguageActivity.this),
                                        BindDeviceManager.getInstance().getDeviceId(DeviceLanguageActivity.this));
                            } else {
                                device2gLayout.setVisibility(View.GONE);
                                device4gLayout.setVisibility(View.VISIBLE);
                                getDeviceSetting4g(LoginManager.getInstance().getToken(DeviceLanguageActivity.this),
                                        BindDeviceManager.getInstance().getDeviceId(DeviceLanguageActivity.this));
                            }
                            // The status text is set only for push types 0, 502 and 503. For any
                            // other type the text keeps its previous value, or stays empty on
                            // first entry.
                            deviceName = model.getData().getNickName();

                            // With push type 0 the server's online flag is shown as it is.
                            if (PushManager.getInstance().getPushType(DeviceLanguageActivity.this) == 0) {
                                //未关联推送
                                if (model.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else if (PushManager.getInstance().getPushType(DeviceLanguageActivity.this) == 502) {
                                //设备上线
                                if (model.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(DeviceLanguageActivity.this))) {
                                    // The push record overrides the server's flag only when its
                                    // device id matches this device. For example, if push type 502
                                    // names device A, a response for A that reports offline is
                                    // shown as online. A response for another device keeps its own
                                    // flag.
                                    model.getData().getDeviceStatus().setIsOnline(true);
                                }
                                if (model.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else if (PushManager.getInstance().getPushType(DeviceLanguageActivity.this) == 503) {
                                //设备下线
                                if (model.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(DeviceLanguageActivity.this))) {
                                    // The mirror of the 502 case: a matching device is forced
                                    // offline even if the server reports it online.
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
     * Reads the stored voice value for a 2G device and marks exactly one of the three rows: "1"
     * english, "2" cantonese, and any other value, including "0", puTongHua. These are the same
     * strings setDeviceLanguage sends from those rows. Codes other than 11 leave the marks
     * unchanged.
     */
    private void getDeviceSetting(String token, String deviceId) {
        final String url = APIs.getHostApiUrl() + APIs.GET_DEVICE_SETTING_INFORMATION;
        HashMap<String, Object> metaMap = new HashMap<>();
        metaMap.put("token", token);
        metaMap.put("deviceId", deviceId);
        String jsonMetaMap = new Gson().toJson(metaMap);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(jsonMetaMap)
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
                        Log.d("GetDeviceSettingModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetDeviceSettingModel model, int id) {
                        Log.d("GetDeviceSettingModel", "onResponse------>" + model.getCode());
                        if (model.getCode() == 11) {
                            // The switch is on a String, so the comparison is by content.
                            switch (model.getData().getVoice()) {
                                case "1":
                                    cantoneseImage.setSelected(false);
                                    englishImage.setSelected(true);
                                    puTongHuaImage.setSelected(false);
                                    break;
                                case "2":
                                    cantoneseImage.setSelected(true);
                                    englishImage.setSelected(false);
                                    puTongHuaImage.setSelected(false);
                                    break;
                                default:
                                    cantoneseImage.setSelected(false);
                                    englishImage.setSelected(false);
                                    puTongHuaImage.setSelected(true);
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Uses the same settings endpoint as the 2G path and differs only in the mapping: "0"
     * english4g, "1" simplifiedMandarin, "2" simplifiedCantonese, and anything else, including
     * "3", traditionalCantonese. Exactly one of the four 4G rows ends up selected.
     */
    private void getDeviceSetting4g(String token, String deviceId) {
        final String url = APIs.getHostApiUrl() + APIs.GET_DEVICE_SETTING_INFORMATION;
        HashMap<String, Object> metaMap = new HashMap<>();
        metaMap.put("token", token);
        metaMap.put("deviceId", deviceId);
        String jsonMetaMap = new Gson().toJson(metaMap);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(jsonMetaMap)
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
                        Log.d("GetDeviceSettingModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetDeviceSettingModel model, int id) {
                        Log.d("GetDeviceSettingModel", "onResponse------>" + model.getCode());
                        if (model.getCode() == 11) {
                            switch (model.getData().getVoice()) {
                                case "0":
                                    english4gImage.setSelected(true);
                                    simplifiedMandarinImage.setSelected(false);
                                    simplifiedCantoneseImage.setSelected(false);
                                    traditionalCantoneseImage.setSelected(false);
                                    break;
                                case "1":
                                    english4gImage.setSelected(false);
                                    simplifiedMandarinImage.setSelected(true);
                                    simplifiedCantoneseImage.setSelected(false);
                                    traditionalCantoneseImage.setSelected(false);
                                    break;
                                case "2":
                                    english4gImage.setSelected(false);
                                    simplifiedMandarinImage.setSelected(false);
                                    simplifiedCantoneseImage.setSelected(true);
                                    traditionalCantoneseImage.setSelected(false);
                                    break;
                                default:
                                    english4gImage.setSelected(false);
                                    simplifiedMandarinImage.setSelected(false);
                                    simplifiedCantoneseImage.setSelected(false);
                                    traditionalCantoneseImage.setSelected(true);
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Posts token, device id and the row's value for a 2G device. Code 11 shows a success toast
     * and marks the row from the value that was sent, not from the server's reply. Code -12 shows
     * the device-not-online toast and leaves the marks as they were. Other codes and errors are
     * only logged, with no message to the user.
     */
    private void setDeviceLanguage(String token, String deviceId, final String type) {
        final String url = APIs.getHostApiUrl() + APIs.SET_DEVICE_LANGUAGE;
        HashMap<String, Object> metaMap = new HashMap<>();
        metaMap.put("token", token);
        metaMap.put("deviceId", deviceId);
        // The value is final so the callback below can read it after the response arrives.
        metaMap.put("type", type);
        String jsonMetaMap = new Gson().toJson(metaMap);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(jsonMetaMap)
                .build()
                .execute(new ResultCallback<SetDeviceLanguageModel>() {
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
                        Log.d("SetDeviceLanguageModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(SetDeviceLanguageModel model, int id) {
                        Log.d("SetDeviceLanguageModel", "onResponse------>" + model.getCode());
                        if (model.getCode() == 11) {
                            Toast.makeText(DeviceLanguageActivity.this, getResources().getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                            // Mirrors getDeviceSetting's mapping, so the local mark matches what
                            // the next refresh will read back. For example, sending "2" marks
                            // cantonese both here and after onResume re-fetches.
                            switch (type) {
                                case "1":
                                    cantoneseImage.setSelected(false);
                                    englishImage.setSelected(true);
                                    puTongHuaImage.setSelected(false);
                                    break;
                                case "2":
                                    cantoneseImage.setSelected(true);
                                    englishImage.setSelected(false);
                                    puTongHuaImage.setSelected(false);
                                    break;
                                default:
                                    cantoneseImage.setSelected(false);
                                    englishImage.setSelected(false);
                                    puTongHuaImage.setSelected(true);
                                    break;
                            }
                        } else if (model.getCode() == -12) {
                            Toast.makeText(DeviceLanguageActivity.this, getResources().getString(R.string.device_not_online), Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("SetDeviceLanguageModel", "onResponse------>" + model.getCode());
                        }
                    }
                });
    }

    /**
     * Sends to the same SET_DEVICE_LANGUAGE endpoint as the 2G method, with the same result-code
     * handling. Only the mapping from value to marked row differs, and it follows
     * getDeviceSetting4g.
     */
    private void setDeviceLanguage4g(String token, String deviceId, final String type) {
        final String url = APIs.getHostApiUrl() + APIs.SET_DEVICE_LANGUAGE;
        HashMap<String, Object> metaMap = new HashMap<>();
        metaMap.put("token", token);
        metaMap.put("deviceId", deviceId);
        metaMap.put("type", type);
        String jsonMetaMap = new Gson().toJson(metaMap);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(mediaType)
                .content(jsonMetaMap)
                .build()
                .execute(new ResultCallback<SetDeviceLanguageModel>() {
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
                        Log.d("SetDeviceLanguageModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(SetDeviceLanguageModel model, int id) {
                        Log.d("SetDeviceLanguageModel", "onResponse------>" + model.getCode());
                        if (model.getCode() == 11) {
                            Toast.makeText(DeviceLanguageActivity.this, getResources().getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                            // The default branch covers "3", the value sent from
                            // traditionalCantoneseLayout, so that row is marked.
                            switch (type) {
                                case "0":
                                    english4gImage.setSelected(true);
                                    simplifiedMandarinImage.setSelected(false);
                                    simplifiedCantoneseImage.setSelected(false);
                                    traditionalCantoneseImage.setSelected(false);
                                    break;
                                case "1":
                                    english4gImage.setSelected(false);
                                    simplifiedMandarinImage.setSelected(true);
                                    simplifiedCantoneseImage.setSelected(false);
                                    traditionalCantoneseImage.setSelected(false);
                                    break;
                                case "2":
                                    english4gImage.setSelected(false);
                                    simplifiedMandarinImage.setSelected(false);
                                    simplifiedCantoneseImage.setSelected(true);
                                    traditionalCantoneseImage.setSelected(false);
                                    break;
                                default:
                                    english4gImage.setSelected(false);
                                    simplifiedMandarinImage.setSelected(false);
                                    simplifiedCantoneseImage.setSelected(false);
                                    traditionalCantoneseImage.setSelected(true);
                                    break;
                            }
                        } else if (model.getCode() == -12) {
                            // The device-not-online toast for code -12 leaves the four 4G marks
                            // unchanged.
                            Toast.makeText(DeviceLanguageActivity.this, getResources().getString(R.string.device_not_online), Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("SetDeviceLanguageModel", "onResponse------>" + model.getCode());
                        }
                    }
                });
    }
}
