/*
 * Shows the settings screen for the currently chosen wearable device and sends each change to a
 * JSON-over-HTTP backend. On resume, getAllDevice loads the user's device list, clamps the saved
 * selection into it and wires the click listeners through initViews. Alongside it, refreshData
 * fetches the chosen device's full record, and its device type and firmware version decide which
 * rows are visible and how the switches are set. Switch taps flip the local flag and icon first,
 * post the new value, and then reload the record through refreshData, so the screen ends up
 * showing what the server reports. Token, device id, stored user type and chosen position come
 * from the LoginManager and BindDeviceManager singletons, which the chooser popup writes before it
 * reloads. A JPushDataEvent on the EventBus, registered in onViewCreated and unregistered in
 * onDestroy, also triggers a reload.
 */
package com.evsaza.provistacare.ui.device.fragment;

import android.content.DialogInterface;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.Manager.PushManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseLazyFragment;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.CustomDialog;
import com.evsaza.provistacare.receiver.JPushDataEvent;
import com.evsaza.provistacare.ui.device.activity.AboutDeviceActivity;
import com.evsaza.provistacare.ui.device.activity.AboutWearerActivity;
import com.evsaza.provistacare.ui.device.activity.AlarmReminderActivity;
import com.evsaza.provistacare.ui.device.activity.AudioMonitorActivity;
import com.evsaza.provistacare.ui.device.activity.ClassModeActivity;
import com.evsaza.provistacare.ui.device.activity.ContactsActivity;
import com.evsaza.provistacare.ui.device.activity.DeviceLanguageActivity;
import com.evsaza.provistacare.ui.device.activity.FallDetectionSensitivityActivity;
import com.evsaza.provistacare.ui.device.activity.RewardActivity;
import com.evsaza.provistacare.ui.device.activity.SIMUsageActivity;
import com.evsaza.provistacare.ui.device.activity.SOSAlarmToneActivity;
import com.evsaza.provistacare.ui.device.activity.SceneActivity;
import com.evsaza.provistacare.ui.device.activity.TimerSwitchActivity;
import com.evsaza.provistacare.ui.device.activity.TravelCalendarActivity;
import com.evsaza.provistacare.ui.device.activity.UpLoadFrequencyActivity;
import com.evsaza.provistacare.ui.device.activity.WiFiListActivity;
import com.evsaza.provistacare.ui.device.activity.WifiDataTransmissionActivity;
import com.evsaza.provistacare.ui.device.model.GetRewardNameModel;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.device.model.ResetDeviceModel;
import com.evsaza.provistacare.ui.device.model.RestartOrShutDownModel;
import com.evsaza.provistacare.ui.device.model.SetAutoListenModel;
import com.evsaza.provistacare.ui.device.model.SetDeviceFireWallModel;
import com.evsaza.provistacare.ui.device.model.SetRewardNameModel;
import com.evsaza.provistacare.ui.device.model.SetSOSMessageModel;
import com.evsaza.provistacare.ui.device.model.SetVoiceMenuModel;
import com.evsaza.provistacare.ui.device.model.UpdateDeviceModel;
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
 * Every network callback in this fragment follows one pattern: onBefore shows the progress dialog,
 * onAfter hides it, onError only logs, and onResponse branches on the response code. Code 11 is
 * taken as success in every handler, and the device-command handlers map -12 to the device-offline
 * toast.
 */
public class DeviceFragment extends BaseLazyFragment {
    @BindView(R.id.ll_chooseDevice)
    LinearLayout chooseDevice;
    @BindView(R.id.ll_contacts)
    LinearLayout contacts;
    @BindView(R.id.ll_calendar)
    LinearLayout calendar;
    @BindView(R.id.ll_classMode)
    LinearLayout classMode;
    @BindView(R.id.ll_timerSwitch)
    LinearLayout timerSwitch;
    @BindView(R.id.ll_clock)
    LinearLayout alarmReminder;
    /**
     * Row holding the 24-hour switch. Its visibility is set in getDeviceAllInformation, and it
     * also decides whether timeFormat is read from the server at all.
     */
    @BindView(R.id.ll_24hour)
    LinearLayout ll24HourLayout;
    @BindView(R.id.ll_reward)
    LinearLayout reward;
    /**
     * The switch icons (fire wall, auto answer, SOS message, voice menu, 24-hour) are driven by
     * setSelected. They must stay in step with the matching boolean field below, because the click
     * handlers choose the next value from the field and not from the view.
     */
    @BindView(R.id.iv_fireSwitch)
    ImageView fireSwitch;
    @BindView(R.id.iv_callSwitch)
    ImageView callSwitch;
    @BindView(R.id.ll_uploadFrequency)
    LinearLayout uploadFrequency;
    @BindView(R.id.ll_scene)
    LinearLayout scene;
    @BindView(R.id.ll_deviceLanguage)
    LinearLayout deviceLanguage;
    @BindView(R.id.ll_wifi)
    LinearLayout wifi;
    @BindView(R.id.ll_wifiDataTransmission)
    LinearLayout wifiDataTransmission;
    @BindView(R.id.ll_sosAlarmTone)
    LinearLayout sosAlarmTone;
    @BindView(R.id.ll_fallDetectionSensitivity)
    LinearLayout fallDetectionSensitivity;
    @BindView(R.id.iv_sosSwitch)
    ImageView sosSwitch;
    @BindView(R.id.ll_simUsage)
    LinearLayout simUsage;
    @BindView(R.id.iv_voiceSwitch)
    ImageView voiceSwitch;
    @BindView(R.id.ll_audioMonitor)
    LinearLayout audioMonitor;
    @BindView(R.id.ll_shutdownRestart)
    LinearLayout shutdownRestart;
    @BindView(R.id.ll_reset)
    LinearLayout reset;
    @BindView(R.id.ll_aboutWearer)
    LinearLayout aboutWearer;
    @BindView(R.id.ll_aboutDevice)
    LinearLayout aboutDevice;
    @BindView(R.id.ll_hardwareUpdate)
    LinearLayout hardwareUpdate;
    /**
     * Anchor for the device chooser popup on API 19 and later; the chooser drops down directly
     * below it.
     */
    @BindView(R.id.rl_headView)
    RelativeLayout headView;
    /**
     * Shows the device nickname followed by the localized online or offline suffix chosen in
     * getDeviceAllInformation.
     */
    @BindView(R.id.tv_nickNameAndIsOnline)
    TextView nickNameAndIsOnline;
    /**
     * Arrow next to the device name: the up triangle while the chooser is open, the plain triangle
     * otherwise. Every path that opens or closes the chooser updates it together with
     * isShowPopWindow.
     */
    @BindView(R.id.iv_putDownAndUp)
    ImageView putDownAndUp;
    /**
     * Its width and height, read when the chooser is built, size the chooser popup so that it
     * covers the settings list below the header.
     */
    @BindView(R.id.sv_windowLayout)
    ScrollView windowLayout;
    @BindView(R.id.iv_24timeSwitch)
    ImageView iv24timeSwitch;
    /**
     * Chooser popup view and window. Both are rebuilt on each open in showDeviceWindow and then
     * only dismissed, never reused.
     */
    private View windowView;
    private PopupWindow deviceWindow;
    /**
     * Devices returned by the all-device request. It stays null until the first reply arrives, and
     * initViews treats null as a network failure. Any reply then replaces it with a new list,
     * which is left empty when the code is not 11 or the data is empty, so the row listeners fall
     * back to the no-bound-device toast.
     */
    private List<GetAllDeviceInformationModel.DataBean> userTypeList;
    /**
     * Index into userTypeList of the selected device. getAllDevice clamps it so that
     * get(devicePosition) in the admin checks stays within the list.
     */
    private int devicePosition;
    private DeviceChooseAdapter deviceChooseAdapter;
    /**
     * True while the chooser is closed, which means the next tap on the device row opens it. It is
     * toggled by that row, by choosing an item, and by onHiddenChanged.
     */
    private boolean isShowPopWindow = true;
    /**
     * Local mirrors of the device settings, first set from the server in getDeviceAllInformation.
     * Each switch handler inverts its flag, updates the icon and sends the new value; the refresh
     * that follows any non-error reply then rewrites the flags with the server's values.
     */
    private boolean isFireWallOpen = false;
    private boolean isAutoAnswerOpen = false;
    private boolean isSOSOpen = false;
    private boolean isVoiceMenuOpen = false;
    /**
     * Holds the server's time format, where 0 selects the switch icon and 1 clears it. It is only
     * updated from the server while the 24-hour row is visible, so when the row is hidden it keeps
     * whatever value it held before.
     */
    private int timeFormat = 0;
    /**
     * Reward naming popup and its view. The window field is set to null whenever the popup closes,
     * so a new one is built on the next call.
     */
    private View setRewardNameView;
    private PopupWindow setRewardNameWindow;

    /**
     * Firmware version string of the device project; the characters from index 1 on are parsed as
     * an integer to gate the timer and 24-hour rows. It is not set for device type 2, so it keeps
     * the value from an earlier device.
     */
    private String deviceVersion;
    private boolean isHidden = false;
    /**
     * Nickname from the last device record, used as the prefix of the online-status label.
     */
    private String deviceName;

    /**
     * Creates the fragment with an empty arguments bundle. Nothing is passed in, because the
     * device and the user are read from the login and binding managers on each request.
     */
    public static DeviceFragment newInstance() {
        Bundle args = new Bundle();
        DeviceFragment fragment = new DeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Registers for EventBus events once the view exists, so push events reach onNotiyIsOnline
     * only after the bound views are available. The matching unregister is in onDestroy.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread for every JPushDataEvent, whatever its content, and only reloads the
     * chosen device's record. The push type and pushed device id that adjust the online label are
     * read from PushManager inside getDeviceAllInformation, not from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(JPushDataEvent event) {
        refreshData();
    }

    /**
     * Attaches click handlers to every row and switch. It is called after a non-empty device list
     * loads and again each time the fragment is shown, replacing earlier listeners. Rows that open
     * screens only check that the list is non-empty. Rows with admin rules check the selected
     * device's user type: 1 or 2 for admin rows, 1 alone for shutdown and reset. The switches and
     * the firmware update instead compare the stored user type from BindDeviceManager against 3.
     */
    private void initViews() {
        // A null list means no device-list reply has arrived yet, so no listeners are attached and
        // the network-exception toast is shown instead.
        if (userTypeList != null) {
            chooseDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same row both opens and closes the chooser; isShowPopWindow records
                    // which of the two actions the next tap performs.
                    if (isShowPopWindow) {
                        // With an empty list there is nothing to choose, so the popup is not built
                        // and isShowPopWindow stays true.
                        if (userTypeList.size() > 0) {
                            showDeviceWindow();
                            putDownAndUp.setImageResource(R.drawable.icon_device_triangle_up);
                            isShowPopWindow = false;
                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Closing path. deviceWindow is non-null here, because isShowPopWindow
                        // only becomes false right after showDeviceWindow has built it.
                        putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                        deviceWindow.dismiss();
                        isShowPopWindow = true;
                    }
                }
            });
            contacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent carries no extras; the only guard is the non-empty list check,
                    // the same as on the other screen-opening rows.
                    if (userTypeList.size() > 0) {
                        Intent intent = new Intent(mActivity, ContactsActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            calendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userTypeList.size() > 0) {
                        Intent intent = new Intent(mActivity, TravelCalendarActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            classMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userTypeList.size() > 0) {
                        Intent intent = new Intent(mActivity, ClassModeActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            timerSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userTypeList.size() > 0) {
                        Intent intent = new Intent(mActivity, TimerSwitchActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            reward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userTypeList.size() > 0) {
                        // Reward is limited to devices where this user's type is 1 or 2, taken
                        // from the list entry at devicePosition rather than the stored user type.
                        // Admins first query the reward name, and the reply decides between the
                        // naming popup and the reward screen.
                        if (userTypeList.get(devicePosition).getDeviceUserType() == 1 || userTypeList.get(devicePosition).getDeviceUserType() == 2) {
                            getRewardName(LoginManager.getInstance().getToken(mActivity), BindDeviceManager.getInstance().getDeviceId(mActivity));
                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            alarmReminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userTypeList.size() > 0) {
                        Intent intent = new Intent(mActivity, AlarmReminderActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            iv24timeSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 调用接口
                    if (BindDeviceManager.getInstance().getUserType(mActivity) < 3) {
                        // The icon is changed before the request as a local guess, and
                        // set24HourTime reloads the record on any reply, which restores the icon
                        // from the server. Example: with timeFormat 0 (icon selected), a tap
                        // clears the icon, sets timeFormat to 1 and sends type 1.
                        if (timeFormat == 0) {
                            iv24timeSwitch.setSelected(false);
                            timeFormat = 1;
                            set24HourTime(LoginManager.getInstance().getToken(mActivity), BindDeviceManager.getInstance().getDeviceId(mActivity), timeFormat);
                        } else {
                            iv24timeSwitch.setSelected(true);
                            timeFormat = 0;
                            set24HourTime(LoginManager.getInstance().getToken(mActivity), BindDeviceManager.getInstance().getDeviceId(mActivity), timeFormat);
                        }

                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            fireSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored user types 1 and 2 pass this check, while 3 and above get the
                    // not-admin toast. The chooser's item click writes this stored value through
                    // saveUserType.
                    if (BindDeviceManager.getInstance().getUserType(mActivity) < 3) {
                        // Inverts the flag: an open fire wall is sent as false and a closed one as
                        // true. The icon changes first so the tap shows at once.
                        if (isFireWallOpen) {
                            fireSwitch.setSelected(false);
                            isFireWallOpen = false;
                            setFireWall(LoginManager.getInstance().getToken(mActivity), BindDeviceManager.getInstance().getDeviceId(mActivity), isFireWallOpen);
                        } else {
                            fireSwitch.setSelected(true);
                            isFireWallOpen = true;
                            setFireWall(LoginManager.getInstance().getToken(mActivity), BindDeviceManager.getInstance().getDeviceId(mActivity), isFireWallOpen);
                        }
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            callSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BindDeviceManager.getInstance().getUserType(mActivity) < 3) {
                        // Same invert-then-send pattern as the fire wall switch. If the request
                        // ends in onError there is no refresh, so the icon keeps the flipped state
                        // until the next reload.
                        if (isAutoAnswerOpen) {
                            callSwitch.setSelected(false);
                            isAutoAnswerOpen = false;
                            setAutoListen(LoginManager.getInstance().getToken(mActivity), BindDeviceManager.getInstance().getDeviceId(mActivity), isAutoAnswerOpen);
                        } else {
                            callSwitch.setSelected(true);
                            isAutoAnswerOpen = true;
                            setAutoListen(LoginManager.getInstance().getToken(mActivity), BindDeviceManager.getInstance().getDeviceId(mActivity), isAutoAnswerOpen);
                        }
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            uploadFrequency.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userTypeList.size() > 0) {
                        Intent intent = new Intent(mActivity, UpLoadFrequencyActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            scene.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userTypeList.size() > 0) {
                        Intent intent = new Intent(mActivity, SceneActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            deviceLanguage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userTypeList.size() > 0) {
                        if (userTypeList.get(devicePosition).getDeviceUserType() == 1 || userTypeList.get(devicePosition).getDeviceUserType() == 2) {
                            Intent intent = new Intent(mActivity, DeviceLanguageActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            wifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userTypeList.size() > 0) {
                        Intent intent = new Intent(mActivity, WiFiListActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            wifiDataTransmission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userTypeList.size() > 0) {
                        Intent intent = new Intent(mActivity, WifiDataTransmissionActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            fallDetectionSensitivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userTypeList.size() > 0) {
                        Intent intent = new Intent(mActivity, FallDetectionSensitivityActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            sosSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BindDeviceManager.getInstance().getUserType(mActivity) < 3) {
                        // Same invert-then-send pattern for the SOS message flag; the server state
                        // is reloaded after any reply.
                        if (isSOSOpen) {
                            sosSwitch.setSelected(false);
                            isSOSOpen = false;
                            setSOSMessage(LoginManager.getInstance().getToken(mActivity), BindDeviceManager.getInstance().
                                    getDeviceId(mActivity), isSOSOpen);
                        } else {
                            sosSwitch.setSelected(true);
                            isSOSOpen = true;
                            setSOSMessage(LoginManager.getInstance().getToken(mActivity), BindDeviceManager.getInstance().
                                    getDeviceId(mActivity), isSOSOpen);
                        }
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            simUsage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userTypeList.size() > 0) {
                        Intent intent = new Intent(mActivity, SIMUsageActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            sosAlarmTone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userTypeList.size() > 0) {
                        Intent intent = new Intent(mActivity, SOSAlarmToneActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            voiceSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BindDeviceManager.getInstance().getUserType(mActivity) < 3) {
                        // Same invert-then-send pattern for the voice menu flag; the server state
                        // is reloaded after any reply.
                        if (isVoiceMenuOpen) {
                            voiceSwitch.setSelected(false);
                            isVoiceMenuOpen = false;
                            setVoiceMenu(LoginManager.getInstance().getToken(mActivity), BindDeviceManager.getInstance().
                                    getDeviceId(mActivity), isVoiceMenuOpen);
                        } else {
                            voiceSwitch.setSelected(true);
                            isVoiceMenuOpen = true;
                            setVoiceMenu(LoginManager.getInstance().getToken(mActivity), BindDeviceManager.getInstance().
                                    getDeviceId(mActivity), isVoiceMenuOpen);
                        }
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            audioMonitor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userTypeList.size() > 0) {
                        Intent intent = new Intent(mActivity, AudioMonitorActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            shutdownRestart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userTypeList.size() > 0) {
                        // Shutdown/restart and reset need user type 1 on the selected device. Type
                        // 2 users, who pass the admin rows, get the super-admin toast here.
                        if (userTypeList.get(devicePosition).getDeviceUserType() == 1) {
                            showWindow();
                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.you_are_not_super_admin), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userTypeList.size() > 0) {
                        if (userTypeList.get(devicePosition).getDeviceUserType() == 1) {
                            // Reset goes through a confirmation dialog before any request is sent.
                            showDeleteContacts();
                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.you_are_not_super_admin), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            aboutWearer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userTypeList.size() > 0) {
                        Intent intent = new Intent(mActivity, AboutWearerActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            aboutDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userTypeList.size() > 0) {
                        Intent intent = new Intent(mActivity, AboutDeviceActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // 固件升级：让手表下载服务器上的最新固件
            hardwareUpdate.setOnClickListener(v -> {
                // Unlike the shutdown and reset rows, this row uses the stored user type, so types
                // 1 and 2 can both start it, and there is no confirmation step.
                if (BindDeviceManager.getInstance().getUserType(mActivity) < 3) {
                    updateDevice(LoginManager.getInstance().getToken(mActivity), BindDeviceManager.getInstance().getDeviceId(mActivity));
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds a fresh chooser popup on every open, sized to the settings scroll view, then fills it
     * from a new device-list request. The popup appears at once, before the list arrives. The
     * adapter is attached to the RecyclerView only when getAllDeviceForChooser gets a non-empty
     * code-11 reply.
     */
    private void showDeviceWindow() {
        windowView = LayoutInflater.from(mActivity).inflate(R.layout.device_popwindow_item, null);
        // Created focusable but then set non-focusable and not outside-touchable. The code shown
        // dismisses it from the device row, from an item choice and from onHiddenChanged.
        deviceWindow = new PopupWindow(windowView, windowLayout.getWidth(), windowLayout.getHeight(), true);
        deviceWindow.setAnimationStyle(R.style.AlphaAnimation);
        deviceWindow.setTouchable(true);
        deviceWindow.setOutsideTouchable(false);
        deviceWindow.setFocusable(false);
        // Semi-transparent dark backdrop: an alpha of 0x66 is 102 of 255, about 40 percent.
        deviceWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        deviceWindow.update();
        deviceChooseAdapter = new DeviceChooseAdapter(mActivity);
        RecyclerView recyclerView = windowView.findViewById(R.id.rv_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        // Devices scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        getAllDeviceForChooser(LoginManager.getInstance().getToken(mActivity), LoginManager.getInstance().getUserId(mActivity), recyclerView);
        // The showAsDropDown overload that takes a gravity exists from API 19 on; older versions
        // place the popup at the top of the window instead.
        if (Build.VERSION.SDK_INT >= 19) {
            deviceWindow.showAsDropDown(headView, 0, 0, Gravity.START);
        } else {
            deviceWindow.showAtLocation(windowView, Gravity.TOP, 0, 0);
        }
    }


    /**
     * Loads every device bound to the user and rebuilds userTypeList. On a code-11 reply with at
     * least one device, it clamps the saved chosen position into range and calls initViews. A
     * code-11 reply with no devices, or any other code, leaves an empty list and attaches no new
     * listeners.
     */
    private void getAllDevice(String token, String userId) {
        String url = APIs.getHostApiUrl() + APIs.GET_ALL_DEVICE;
        Map<String, Object> paramsByGetAllDeviceInfo = new HashMap<>();
        paramsByGetAllDeviceInfo.put("token", token);
        paramsByGetAllDeviceInfo.put("userId", userId);
        // The request body is the params map serialized by Gson, with the keys token and userId,
        // posted as application/json. The other requests in this fragment build their bodies the
        // same way.
        String jsonStringByGetAllDeviceInfo = new Gson().toJson(paramsByGetAllDeviceInfo);
        MediaType mediaTypeByGetAllDeviceInfo = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url)
                .mediaType(mediaTypeByGetAllDeviceInfo)
                .content(jsonStringByGetAllDeviceInfo)
                .build()
                .execute(new ResultCallback<GetAllDeviceInformationModel>() {
                    // The progress dialog shown in onBefore is hidden here; the callback runs
                    // onAfter once the request has finished, whether it succeeded or failed.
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
                        // Errors are only logged, so userTypeList keeps its previous value, and a
                        // failed first load leaves it null.
                        Log.d("GetAllDevice", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetAllDeviceInformationModel response, int id) {
                        Log.d("GetAllDevice", "onResponse------>" + response.getCode());
                        // The list is replaced before the code check, so even a failed reply
                        // empties it and later taps report no bound device.
                        userTypeList = new ArrayList<>();
                        if (response.getCode() == 11) {
                            if (response.getData().size() > 0) {
                                userTypeList.addAll(response.getData());
                                // Clamp example with three devices: a stored 0 gives 0, a stored 1
                                // gives 1, and a stored 5 gives 2 (size minus one).
                                if (BindDeviceManager.getInstance().getChosenDevicePosition(mActivity) == 0) {
                                    devicePosition = 0;
                                } else if (BindDeviceManager.getInstance().getChosenDevicePosition(mActivity) >= userTypeList.size()) {
                                    devicePosition = userTypeList.size() - 1;
                                } else {
                                    devicePosition = BindDeviceManager.getInstance().getChosenDevicePosition(mActivity);
                                }
                                // Listeners are wired here only after a non-empty load, and again
                                // in onHiddenChanged. A user with no devices therefore has no
                                // handlers until the fragment is shown again.
                                initViews();
                            }
                            Log.d("userTypeList", "userTypeList------>" + userTypeList.size());
                        }
                    }
                });
    }

    /**
     * Sends the same request as getAllDevice, but the reply feeds the chooser adapter instead of
     * userTypeList. Picking an item saves that device's id, user type and position, reloads both
     * the list and the device record, and closes the popup.
     */
    private void getAllDeviceForChooser(String token, String userId, RecyclerView recyclerView) {
        String url = APIs.getHostApiUrl() + APIs.GET_ALL_DEVICE;
        Map<String, Object> paramsByGetAllDeviceInfo = new HashMap<>();
        paramsByGetAllDeviceInfo.put("token", token);
        paramsByGetAllDeviceInfo.put("userId", userId);
        String jsonStringByGetAllDeviceInfo = new Gson().toJson(paramsByGetAllDeviceInfo);
        MediaType mediaTypeByGetAllDeviceInfo = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url)
                .mediaType(mediaTypeByGetAllDeviceInfo)
                .content(jsonStringByGetAllDeviceInfo)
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
                    public void onResponse(GetAllDeviceInformationModel response, int id) {
                        Log.d("GetAllDevice", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            if (response.getData().size() > 0) {
                                // The RecyclerView is passed in because it lives in the popup
                                // built by showDeviceWindow. The adapter is attached to it only
                                // once data exists, so an empty or failed reply leaves the popup
                                // with no list.
                                deviceChooseAdapter.setNewData(response.getData());
                                recyclerView.setAdapter(deviceChooseAdapter);
                                deviceChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // The clicked position indexes response.getData() from
                                        // this reply, which is the list the adapter shows. Device
                                        // id and user type are saved first, so that refreshData
                                        // and the switch permission checks use the new device.
                                        BindDeviceManager.getInstance().saveDeviceId(mActivity, response.getData().get(position).getDeviceId());
                                        BindDeviceManager.getInstance().saveUserType(mActivity, response.getData().get(position).getDeviceUserType());
                                        // getAllDevice reloads userTypeList and re-clamps
                                        // devicePosition, and refreshData reloads the record for
                                        // the device id just saved.
                                        getAllDevice(LoginManager.getInstance().getToken(mActivity), LoginManager.getInstance().getUserId(mActivity));
                                        refreshData();
                                        // Saved after the reload requests are sent; getAllDevice
                                        // reads the chosen position only when its reply arrives.
                                        BindDeviceManager.getInstance().saveChooseDevice(mActivity, position);
                                        putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                                        isShowPopWindow = true;
                                        deviceWindow.dismiss();
                                        Log.d("onItemClick", "onResponse------>" + response.getCode());
                                    }
                                });

                            } else {
                                Toast.makeText(mActivity, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
    }

    /**
     * Fetches the chosen device's full record and applies it: row visibility by device type and
     * version, the switch states, and the nickname with its online status. It is called from
     * onResume, the push event, onHiddenChanged and the chooser, and after every settings-switch
     * reply. A reply whose code is not 11, or whose data is null, changes nothing.
     */
    private void getDeviceAllInformation(String token, String deviceId) {
        String url = APIs.getHostApiUrl() + APIs.GET_SINGLE_DEVICE_ALL_INFORMATION;
        Map<String, Object> paramsByGetDeviceAllInfo = new HashMap<>();
        paramsByGetDeviceAllInfo.put("token", token);
        paramsByGetDeviceAllInfo.put("deviceId", deviceId);
        String jsonStringByGetDeviceAllInfo = new Gson().toJson(paramsByGetDeviceAllInfo);
        MediaType mediaTypeByGetDeviceAllInfo = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url)
                .mediaType(mediaTypeByGetDeviceAllInfo)
                .content(jsonStringByGetDeviceAllInfo)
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
                    public void onResponse(GetSingleDeviceAllInformationModel response, int id) {
                        Log.d("GetSingleDeviceAllInfo", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            if (response.getData() != null) {
                                // Device type 2 shows only the fall-detection and SOS-tone extras
                                // and hides the calendar, class mode, Wi-Fi data transmission,
                                // 24-hour, alarm, reward and timer rows. The version string is not
                                // read for it.
                                if (response.getData().getDeviceType() == 2) {
                                    calendar.setVisibility(View.GONE);
                                    classMode.setVisibility(View.GONE);
                                    wifiDataTransmission.setVisibility(View.GONE);
                                    ll24HourLayout.setVisibility(View.GONE);
                                    fallDetectionSensitivity.setVisibility(View.VISIBLE);
                                    sosAlarmTone.setVisibility(View.VISIBLE);
                                    alarmReminder.setVisibility(View.GONE);
                                    reward.setVisibility(View.GONE);
                                    timerSwitch.setVisibility(View.GONE);
                                } else {
                                    // Version parsing needs at least two characters with only
                                    // digits after the first. The second character is compared
                                    // with "0", and everything after the first is parsed as an
                                    // int, so a shorter string or a non-digit tail throws inside
                                    // this callback.
                                    deviceVersion = response.getData().getDeviceProject().getVersionNo();
                                    String type = deviceVersion.substring(1, 2);
                                    // Type 4 shows class mode, alarm reminder and reward, and
                                    // shows the timer row when the version number is at least 50.
                                    // Example: "A52" gives type "5" and 52, so the timer shows;
                                    // "A49" gives 49, so it is hidden; "A05" gives type "0", so it
                                    // is hidden without parsing.
                                    if (response.getData().getDeviceType() == 4) {
                                        classMode.setVisibility(View.VISIBLE);
                                        alarmReminder.setVisibility(View.VISIBLE);
                                        reward.setVisibility(View.VISIBLE);
                                        if (!type.equals("0")) {
                                            if (Integer.parseInt(deviceVersion.substring(1, deviceVersion.length())) >= 50) {
                                                timerSwitch.setVisibility(View.VISIBLE);
                                            } else {
                                                timerSwitch.setVisibility(View.GONE);
                                            }
                                        } else {
                                            timerSwitch.setVisibility(View.GONE);
                                        }
                                        fallDetectionSensitivity.setVisibility(View.GONE);
                                        sosAlarmTone.setVisibility(View.GONE);
                                        calendar.setVisibility(View.GONE);
                                        ll24HourLayout.setVisibility(View.GONE);
                                    } else {
                                        classMode.setVisibility(View.GONE);
                                        alarmReminder.setVisibility(View.GONE);
                                        reward.setVisibility(View.GONE);
                                        timerSwitch.setVisibility(View.GONE);
                                        fallDetectionSensitivity.setVisibility(View.VISIBLE);
                                        sosAlarmTone.setVisibility(View.VISIBLE);
                                        calendar.setVisibility(View.VISIBLE);
                                        if (!type.equals("0")) {
                                            if (Integer.parseInt(deviceVersion.substring(1, deviceVersion.length())) >= 51) {
                                                // 显示24小时设置
                                                ll24HourLayout.setVisibility(View.VISIBLE);
                                            } else {
                                                ll24HourLayout.setVisibility(View.GONE);
                                            }
                                        } else {
                                            ll24HourLayout.setVisibility(View.GONE);
                                        }

                                    }
                                    // Every type other than 2 shows the Wi-Fi data transmission
                                    // row.
                                    wifiDataTransmission.setVisibility(View.VISIBLE);
                                }
                                // Switch flags and icons are overwritten from the server, which
                                // undoes any local flip made by a tap.
                                isFireWallOpen = response.getData().getDeviceSetting().isFireWall();
                                fireSwitch.setSelected(isFireWallOpen);
                                isAutoAnswerOpen = response.getData().getDeviceSetting().isAutoListenState();
                                callSwitch.setSelected(isAutoAnswerOpen);
                                isSOSOpen = response.getData().getDeviceSetting().isSMSState();
                                sosSwitch.setSelected(isSOSOpen);
                                isVoiceMenuOpen = response.getData().getDeviceSetting().isMenuVoicePlay();
                                voiceSwitch.setSelected(isVoiceMenuOpen);
                                // 二十四小时设置
                                if (ll24HourLayout.getVisibility() == View.VISIBLE) {
                                    // 1.展示12小时制 0.展示24小时制
                                    timeFormat = response.getData().getDeviceSetting().getTimeFormat();
                                    if (timeFormat == 0)
                                        iv24timeSwitch.setSelected(true);
                                    else
                                        iv24timeSwitch.setSelected(false);
                                }

                                /** 设备昵称 **/
                                deviceName = response.getData().getNickName();
                                // The label depends on the last stored push type. For 0 it shows
                                // the server's online flag. For 502 and 503 the flag is first
                                // forced to true or false, but only when the stored pushed device
                                // id equals this record's id; for example, 503 for this device
                                // shows offline even if the server says online. Any other type
                                // only logs and leaves the label as it was.
                                if (PushManager.getInstance().getPushType(mActivity) == 0) {
                                    if (response.getData().getDeviceStatus().isIsOnline()) {
                                        nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                    } else {
                                        nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                    }
                                } else if (PushManager.getInstance().getPushType(mActivity) == 502) {
                                    if (response.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(mActivity))) {
                                        response.getData().getDeviceStatus().setIsOnline(true);
                                    }
                                    if (response.getData().getDeviceStatus().isIsOnline()) {
                                        nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                    } else {
                                        nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                    }
                                } else if (PushManager.getInstance().getPushType(mActivity) == 503) {
                                    if (response.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(mActivity))) {
                                        response.getData().getDeviceStatus().setIsOnline(false);
                                    }
                                    if (response.getData().getDeviceStatus().isIsOnline()) {
                                        nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                    } else {
                                        nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                    }
                                } else {
                                    Log.d("GetSingleDeviceAllInfo", "onResponse------>" + response.getCode());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Reloads the record for whatever device id BindDeviceManager currently holds, so a new
     * selection must be saved before this is called.
     */
    private void refreshData() {
        getDeviceAllInformation(LoginManager.getInstance().getToken(mActivity), BindDeviceManager.getInstance().getDeviceId(mActivity));
    }

    /**
     * Sends a power command: the popup passes "1" from the shutdown button and "2" from restart.
     * Code 11 shows the success toast, -12 the device-offline toast and anything else the failure
     * toast. The device record is not reloaded afterwards.
     */
    private void shutDownOrRestart(String token, String deviceId, String type) {
        String url = APIs.getHostApiUrl() + APIs.RESTART_OR_SHUT_DOWN;
        Map<String, Object> paramsByRestartOrShutDown = new HashMap<>();
        paramsByRestartOrShutDown.put("token", token);
        paramsByRestartOrShutDown.put("deviceId", deviceId);
        paramsByRestartOrShutDown.put("type", type);
        String jsonStringByRestartOrShutDown = new Gson().toJson(paramsByRestartOrShutDown);
        MediaType mediaTypeByRestartOrShutDown = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url)
                .mediaType(mediaTypeByRestartOrShutDown)
                .content(jsonStringByRestartOrShutDown)
                .build()
                .execute(new ResultCallback<RestartOrShutDownModel>() {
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
                        Log.d("RestartOrShutDownModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(RestartOrShutDownModel response, int id) {
                        Log.d("RestartOrShutDownModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            Toast.makeText(mActivity, getResources().getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                        } else if (response.getCode() == -12) {
                            Toast.makeText(mActivity, getResources().getString(R.string.device_not_online), Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("RestartOrShutDownModel", "onResponse------>" + response.getCode());
                            Toast.makeText(mActivity, getResources().getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Factory-reset request, reached only from the confirm button of showDeleteContacts. Replies
     * map to toasts as in shutDownOrRestart, and nothing is reloaded.
     */
    private void resetDevice(String token, String deviceId) {
        String url = APIs.getHostApiUrl() + APIs.RESET;
        Map<String, Object> paramsByReset = new HashMap<>();
        paramsByReset.put("token", token);
        paramsByReset.put("deviceId", deviceId);
        String jsonStringByReset = new Gson().toJson(paramsByReset);
        MediaType mediaTypeByReset = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url)
                .mediaType(mediaTypeByReset)
                .content(jsonStringByReset)
                .build()
                .execute(new ResultCallback<ResetDeviceModel>() {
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
                        Log.d("ResetDeviceModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(ResetDeviceModel response, int id) {
                        Log.d("ResetDeviceModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            Toast.makeText(mActivity, getResources().getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                        } else if (response.getCode() == -12) {
                            Toast.makeText(mActivity, getResources().getString(R.string.device_not_online), Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("ResetDeviceModel", "onResponse------>" + response.getCode());
                            Toast.makeText(mActivity, getResources().getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Firmware update request with the same three-way toast outcome as the power commands; unlike
     * the others, its reply code is not logged.
     */
    private void updateDevice(String token, String deviceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        OkHttpUtils.postString().url(APIs.getHostApiUrl() + APIs.UPDATE_DEVICE)
                .mediaType(MediaType.parse("application/json"))
                .content(new Gson().toJson(params))
                .build()
                .execute(new ResultCallback<UpdateDeviceModel>() {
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
                        Log.d("UpdateDeviceModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(UpdateDeviceModel response, int id) {
                        if (response.getCode() == 11) {
                            Toast.makeText(mActivity, getResources().getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                        } else if (response.getCode() == -12) {
                            Toast.makeText(mActivity, getResources().getString(R.string.device_not_online), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Sends the clock format as "type", 0 or 1 from the switch. The reply is parsed with
     * SetDeviceFireWallModel, the same model as setFireWall, and only its code is read. Every
     * reply, success or not, triggers refreshData, so the switch then shows the server's format.
     */
    private void set24HourTime(String token, String deviceId, int type) {
        String url = APIs.getHostApiUrl() + APIs.SET_TWO_FOUR_HOUR_TIME;
        Map<String, Object> paramsByFireWall = new HashMap<>();
        paramsByFireWall.put("token", token);
        paramsByFireWall.put("deviceId", deviceId);
        paramsByFireWall.put("type", type);
        String jsonStringByFireWall = new Gson().toJson(paramsByFireWall);
        MediaType mediaTypeByFireWall = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url)
                .mediaType(mediaTypeByFireWall)
                .content(jsonStringByFireWall)
                .build()
                .execute(new ResultCallback<SetDeviceFireWallModel>() {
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
                        Log.d("SetDeviceFireWallModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(SetDeviceFireWallModel response, int id) {
                        Log.d("SetDeviceFireWallModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            Toast.makeText(mActivity, getResources().getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                            refreshData();
                        } else if (response.getCode() == -12) {
                            Toast.makeText(mActivity, getResources().getString(R.string.device_not_online), Toast.LENGTH_SHORT).show();
                            refreshData();
                        } else {
                            Log.d("SetDeviceFireWallModel", "onResponse------>" + response.getCode());
                            Toast.makeText(mActivity, getResources().getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();
                            refreshData();
                        }
                    }
                });
    }

    /**
     * Posts the fire wall flag as the JSON boolean isOpen. Each of the three reply branches calls
     * refreshData, while onError only logs, so after a transport failure the switch stays flipped
     * locally.
     */
    private void setFireWall(String token, String deviceId, boolean isOpen) {
        String url = APIs.getHostApiUrl() + APIs.SET_FIRE_WALL;
        Map<String, Object> paramsByFireWall = new HashMap<>();
        paramsByFireWall.put("token", token);
        paramsByFireWall.put("deviceId", deviceId);
        paramsByFireWall.put("isOpen", isOpen);
        String jsonStringByFireWall = new Gson().toJson(paramsByFireWall);
        MediaType mediaTypeByFireWall = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url)
                .mediaType(mediaTypeByFireWall)
                .content(jsonStringByFireWall)
                .build()
                .execute(new ResultCallback<SetDeviceFireWallModel>() {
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
                        Log.d("SetDeviceFireWallModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(SetDeviceFireWallModel response, int id) {
                        Log.d("SetDeviceFireWallModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            Toast.makeText(mActivity, getResources().getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                            refreshData();
                        } else if (response.getCode() == -12) {
                            Toast.makeText(mActivity, getResources().getString(R.string.device_not_online), Toast.LENGTH_SHORT).show();
                            refreshData();
                        } else {
                            Log.d("SetDeviceFireWallModel", "onResponse------>" + response.getCode());
                            Toast.makeText(mActivity, getResources().getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();
                            refreshData();
                        }
                    }
                });
    }

    /**
     * Auto-answer flag, posted as isOpen and handled exactly like setFireWall, including the
     * reload after every reply.
     */
    private void setAutoListen(String token, String deviceId, boolean isOpen) {
        String url = APIs.getHostApiUrl() + APIs.SET_AUTO_LISTEN;
        Map<String, Object> paramsByAutoListen = new HashMap<>();
        paramsByAutoListen.put("token", token);
        paramsByAutoListen.put("deviceId", deviceId);
        paramsByAutoListen.put("isOpen", isOpen);
        String jsonStringByAutoListen = new Gson().toJson(paramsByAutoListen);
        MediaType mediaTypeByAutoListen = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url)
                .mediaType(mediaTypeByAutoListen)
                .content(jsonStringByAutoListen)
                .build()
                .execute(new ResultCallback<SetAutoListenModel>() {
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
                        Log.d("SetAutoListenModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(SetAutoListenModel response, int id) {
                        Log.d("SetAutoListenModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            Toast.makeText(mActivity, getResources().getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                            refreshData();
                        } else if (response.getCode() == -12) {
                            Toast.makeText(mActivity, getResources().getString(R.string.device_not_online), Toast.LENGTH_SHORT).show();
                            refreshData();
                        } else {
                            Log.d("SetAutoListenModel", "onResponse------>" + response.getCode());
                            Toast.makeText(mActivity, getResources().getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();
                            refreshData();
                        }
                    }
                });
    }

    /**
     * SOS message flag, with the same request shape and the same reload after every reply as
     * setFireWall.
     */
    private void setSOSMessage(String token, String deviceId, boolean isOpen) {
        String url = APIs.getHostApiUrl() + APIs.SET_SOS_STATE;
        Map<String, Object> paramsBySOSMessage = new HashMap<>();
        paramsBySOSMessage.put("token", token);
        paramsBySOSMessage.put("deviceId", deviceId);
        paramsBySOSMessage.put("isOpen", isOpen);
        String jsonStringBySOSMessage = new Gson().toJson(paramsBySOSMessage);
        MediaType mediaTypeBySOSMessage = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url)
                .mediaType(mediaTypeBySOSMessage)
                .content(jsonStringBySOSMessage)
                .build()
                .execute(new ResultCallback<SetSOSMessageModel>() {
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
                        Log.d("SetSOSMessageModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(SetSOSMessageModel response, int id) {
                        Log.d("SetSOSMessageModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            Toast.makeText(mActivity, getResources().getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                            refreshData();
                        } else if (response.getCode() == -12) {
                            Toast.makeText(mActivity, getResources().getString(R.string.device_not_online), Toast.LENGTH_SHORT).show();
                            refreshData();
                        } else {
                            Log.d("SetSOSMessageModel", "onResponse------>" + response.getCode());
                            Toast.makeText(mActivity, getResources().getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();
                            refreshData();
                        }
                    }
                });
    }

    /**
     * Voice menu flag, with the same request shape and the same reload after every reply as
     * setFireWall.
     */
    private void setVoiceMenu(String token, String deviceId, boolean isOpen) {
        String url = APIs.getHostApiUrl() + APIs.SET_VOICE_MENU;
        Map<String, Object> paramsByVoiceMenu = new HashMap<>();
        paramsByVoiceMenu.put("token", token);
        paramsByVoiceMenu.put("deviceId", deviceId);
        paramsByVoiceMenu.put("isOpen", isOpen);
        String jsonStringByVoiceMenu = new Gson().toJson(paramsByVoiceMenu);
        MediaType mediaTypeByVoiceMenu = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url)
                .mediaType(mediaTypeByVoiceMenu)
                .content(jsonStringByVoiceMenu)
                .build()
                .execute(new ResultCallback<SetVoiceMenuModel>() {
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
                        Log.d("SetVoiceMenuModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(SetVoiceMenuModel response, int id) {
                        Log.d("SetVoiceMenuModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            Toast.makeText(mActivity, getResources().getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                            refreshData();
                        } else if (response.getCode() == -12) {
                            Toast.makeText(mActivity, getResources().getString(R.string.device_not_online), Toast.LENGTH_SHORT).show();
                            refreshData();
                        } else {
                            Log.d("SetVoiceMenuModel", "onResponse------>" + response.getCode());
                            Toast.makeText(mActivity, getResources().getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();
                            refreshData();
                        }
                    }
                });
    }


    /**
     * Queries the device's reward name to choose the next step: with code 11, an empty name opens
     * the naming popup and any other name opens RewardActivity. Other codes and errors do nothing
     * visible apart from the progress dialog.
     */
    private void getRewardName(String token, String deviceId) {
        String url = APIs.getHostApiUrl() + APIs.GET_LOLLIPOP;
        Map<String, Object> paramsByGetRewardName = new HashMap<>();
        paramsByGetRewardName.put("token", token);
        paramsByGetRewardName.put("deviceId", deviceId);
        String jsonStringByGetRewardName = new Gson().toJson(paramsByGetRewardName);
        MediaType mediaTypeByGetRewardName = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url)
                .mediaType(mediaTypeByGetRewardName)
                .content(jsonStringByGetRewardName)
                .build()
                .execute(new ResultCallback<GetRewardNameModel>() {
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
                        Log.d("GetRewardNameModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetRewardNameModel response, int id) {
                        Log.d("GetRewardNameModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            // The token and device id of this request are handed to the popup, so
                            // a name saved there goes to the same device.
                            if (response.getData().getName().equals("")) {
                                showSetRewardNameWindow(token, deviceId);
                            } else {
                                Intent intent = new Intent(mActivity, RewardActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                });
    }

    /**
     * Saves the reward name with value "0", the only value the naming popup passes. Code 11 opens
     * RewardActivity and other codes show the failure toast; the popup has already closed by then.
     */
    private void setRewardName(String token, String deviceId, String name, String value) {
        String url = APIs.getHostApiUrl() + APIs.SET_LOLLIPOP;
        Map<String, Object> paramsBySetRewardName = new HashMap<>();
        paramsBySetRewardName.put("token", token);
        paramsBySetRewardName.put("deviceId", deviceId);
        paramsBySetRewardName.put("name", name);
        paramsBySetRewardName.put("value", value);
        String jsonStringBySetRewardName = new Gson().toJson(paramsBySetRewardName);
        MediaType mediaTypeBySetRewardName = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url)
                .mediaType(mediaTypeBySetRewardName)
                .content(jsonStringBySetRewardName)
                .build()
                .execute(new ResultCallback<SetRewardNameModel>() {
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
                        Log.d("SetRewardNameModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(SetRewardNameModel response, int id) {
                        Log.d("SetRewardNameModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            Intent intent = new Intent(mActivity, RewardActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Shows a centered full-screen popup asking for the reward name. Confirm rejects an empty text
     * with a toast and keeps the popup open; otherwise it calls setRewardName with the captured
     * token and device id and closes the popup.
     */
    private void showSetRewardNameWindow(String token, String deviceId) {
        // Every dismissal, including back key and outside touch, nulls this field. The next call then builds a fresh
        // window whose listeners capture the token and device id passed at that time.
        if (setRewardNameWindow == null) {
            setRewardNameView = LayoutInflater.from(mActivity).inflate(R.layout.reward_name_popwindow_item, null);
            setRewardNameWindow = new PopupWindow(setRewardNameView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            setRewardNameWindow.setAnimationStyle(R.style.AlphaAnimation);
            setRewardNameWindow.setTouchable(true);
            setRewardNameWindow.setOutsideTouchable(true);
            setRewardNameWindow.setOnDismissListener(() -> setRewardNameWindow = null);
            setRewardNameWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            setRewardNameWindow.update();
            EditText rewardName = setRewardNameView.findViewById(R.id.et_rewardName);
            TextView confirm = setRewardNameView.findViewById(R.id.tv_confirm);
            TextView cancel = setRewardNameView.findViewById(R.id.tv_cancel);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an exactly empty field is rejected; whitespace-only text is sent as the
                    // name.
                    if (rewardName.getText().toString().equals("")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.name_cannot_be_empty), Toast.LENGTH_SHORT).show();
                    } else {
                        setRewardName(token, deviceId, rewardName.getText().toString(), "0");
                        if (setRewardNameWindow != null) {
                            setRewardNameWindow.dismiss();
                            setRewardNameWindow = null;
                        }
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setRewardNameWindow != null) {
                        setRewardNameWindow.dismiss();
                        setRewardNameWindow = null;
                    }
                }
            });

        }
        setRewardNameWindow.showAtLocation(setRewardNameView, Gravity.CENTER, 0, 0);
    }

    /**
     * Shutdown/restart popup, built on first use and then kept for the fragment's lifetime. Its
     * button handlers read the token and device id at click time, so reusing it after switching
     * devices still targets the current device.
     */
    private PopupWindow popupWindow;
    private View popView;

    // 弹出关机/重启菜单
    private void showWindow() {

        if (popupWindow == null) {
            popView = LayoutInflater.from(mActivity).inflate(R.layout.spec_popwindow_restart_or_shut_down, null);
            //声明 PopupWindow 对象的引用, 设置属性，并指定了窗口的长，宽及焦点
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setAnimationStyle(R.style.AlphaAnimation);
            popupWindow.setTouchable(true);
            // 点击窗口外部关闭窗口
            popupWindow.setOutsideTouchable(true);
            // 设置背景颜色
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            popupWindow.update();
            TextView shutdown = popView.findViewById(R.id.tv_shutDown);
            TextView restart = popView.findViewById(R.id.tv_restart);
            TextView cancel = popView.findViewById(R.id.tv_cancel);

            shutdown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shutDownOrRestart(LoginManager.getInstance().getToken(mActivity), BindDeviceManager.getInstance().getDeviceId(mActivity), "1");
                    // Dismissed right after the request is queued; the result arrives later as a
                    // toast.
                    popupWindow.dismiss();
                }
            });

            restart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shutDownOrRestart(LoginManager.getInstance().getToken(mActivity), BindDeviceManager.getInstance().getDeviceId(mActivity), "2");
                    popupWindow.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

        }
        // Shown again on each call, anchored at the bottom centre. Being full-size and focusable
        // with outside touch enabled, it closes on an outside touch or after any button.
        popupWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 显示弹框
     */
    private void showDeleteContacts() {
        // Reset confirmation dialog: the device is reset only from the confirm button, and cancel
        // just closes the dialog.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.warm_reminder))
                .setMessage(getResources().getString(R.string.reset_remind));
        customBuilder.setConfrimButton(mActivity.getString(R.string.confirm_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resetDevice(LoginManager.getInstance().getToken(mActivity), BindDeviceManager.getInstance().getDeviceId(mActivity));
                dialog.dismiss();
            }
        });
        customBuilder.setCancelButton(mActivity.getString(R.string.cancel_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        customBuilder.create().show();
    }

    /**
     * Every resume reloads both the device list and the chosen device's record. The two requests
     * run side by side, and each shows and hides the progress dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        getAllDevice(LoginManager.getInstance().getToken(mActivity), LoginManager.getInstance().getUserId(mActivity));
        refreshData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Hiding closes an open chooser and resets the arrow and isShowPopWindow, so the chooser
     * starts closed when the fragment is shown again. Showing reloads the record and rewires
     * listeners from the current userTypeList, which gives the network toast if no list has loaded
     * yet.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            isHidden = true;
            if (deviceWindow != null && deviceWindow.isShowing()) {
                putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                isShowPopWindow = true;
                deviceWindow.dismiss();
            }

        } else {
            isHidden = false;
            refreshData();
            initViews();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Undoes the registration made in onViewCreated; no push event reaches the fragment after
     * this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // EventBus反注册要保证和注册数量对应
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device;
    }

}
