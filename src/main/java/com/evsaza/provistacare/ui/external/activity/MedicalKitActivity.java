/*
 * Runs the screen for a Bluetooth LE pill box. It builds a checksummed login frame, then either
 * scans for the device whose name equals the bound medical name or sends the frame at once, by
 * posting a CallServiceEvent on EventBus. Replies come back as MedicalKitEvent on the main thread,
 * and each reply posts a mHandler message that starts the next step: login success sends a time
 * sync, time sync success sends a box-open request, and that request's reply has its times
 * uploaded to the server. Each onResume also loads the four bins and the next alarms over HTTP,
 * which sets the isMedicine flags that decide where a bin tap leads. Frames are "type,fields,"
 * followed by a CRC16 XModem checksum and a period.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.CustomDialog;
import com.evsaza.provistacare.receiver.CallServiceEvent;
import com.evsaza.provistacare.receiver.MedicalKitEvent;
import com.evsaza.provistacare.ui.external.adapter.GetMedicalKitNewAlarmAdapter;
import com.evsaza.provistacare.ui.external.model.GetAllMedicalKitDataModel;
import com.evsaza.provistacare.ui.external.model.GetMedicalKitNewAlarmModel;
import com.evsaza.provistacare.ui.external.model.UploadOpenPillBoxTimeModel;
import com.evsaza.provistacare.utils.CRC16Util;
import com.evsaza.provistacare.utils.EncryptUtils;
import com.evsaza.provistacare.utils.SpacesItemDecoration;
import com.evsaza.provistacare.utils.TimeUtils;
import com.wang.avi.AVLoadingIndicatorView;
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

public class MedicalKitActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;

    @BindView(R.id.tv_medicalName)
    TextView tvMedicalName;
    @BindView(R.id.ll_remindList)
    LinearLayout llRemindList;
    @BindView(R.id.tv_time)
    TextView tvTimeToday;
    @BindView(R.id.rv_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_connectStatus)
    TextView tvConnectStatus;
    @BindView(R.id.av_loading)
    AVLoadingIndicatorView avLoading;
    /**
     * Default Bluetooth adapter; null on hardware without Bluetooth, in which case onCreate
     * finishes early. onDestroy sets it back to null, which is why MSG_SCAN checks it before
     * scanning.
     */
    private BluetoothAdapter mBluetoothAdapter;

    @BindView(R.id.rl_mk_1)
    RelativeLayout rlMK_1;
    @BindView(R.id.rl_mk_2)
    RelativeLayout rlMK_2;
    @BindView(R.id.rl_mk_3)
    RelativeLayout rlMK_3;
    @BindView(R.id.rl_mk_4)
    RelativeLayout rlMK_4;
    @BindView(R.id.iv_mk_1)
    ImageView ivMK_1;
    @BindView(R.id.iv_mk_2)
    ImageView ivMK_2;
    @BindView(R.id.iv_mk_3)
    ImageView ivMK_3;
    @BindView(R.id.iv_mk_4)
    ImageView ivMK_4;
    @BindView(R.id.iv_add_1)
    ImageView ivAdd_1;
    @BindView(R.id.iv_add_2)
    ImageView ivAdd_2;
    @BindView(R.id.iv_add_3)
    ImageView ivAdd_3;
    @BindView(R.id.iv_add_4)
    ImageView ivAdd_4;

    /**
     * Message codes read by the switch in mHandler; any code without a case there falls to default
     * and does nothing.
     */
    private static final int MSG_LOGIN = 1;
    private static final int MSG_SCAN = 2;
    private static final int MSG_LOGIN_SUCCESS = 3;
    private static final int MSG_CONNECTED_FAILED = 4;
    private static final int MSG_SEND_DATA = 5;
    private static final int MSG_UPLOAD_OPEN_TIME = 6;
    private static final int MSG_UPLOAD_OPEN_TIME_TO_SERVICE = 7;
    /**
     * Flag N is true when the server's last report had a non-empty value for drug bin N. Each
     * starts false, so until getMedicalKitAllData succeeds every bin tap opens AddMedicalActivity.
     */
    private boolean isMedicine_1 = false;
    private boolean isMedicine_2 = false;
    private boolean isMedicine_3 = false;
    private boolean isMedicine_4 = false;

    private String medicalName;
    private String areaCode;
    private String account;
    /**
     * Lowercase MD5 string of the area code joined directly to the user name; it is the login
     * field sent to the pill box.
     */
    private String accountMD5;
    /**
     * Complete login frame, built once in onCreate and carried to the device by MSG_SEND_DATA.
     */
    private String loginData;
    private String mToken;
    private String mUserId;
    /**
     * Set only by mLeScanCallback when a matching device is found, so it stays null in this
     * instance unless a scan here found the box.
     */
    private String macAddress;
    /**
     * Times joined by commas from the latest successful requestboxopen reply; read when
     * MSG_UPLOAD_OPEN_TIME_TO_SERVICE is handled, right after it is set.
     */
    private String openTimeData;
    /**
     * Replaced with a new adapter on every alarm response that has entries.
     */
    private GetMedicalKitNewAlarmAdapter alarmAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_external_medical_kit;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything can post replies, so onNotiyIsOnline receives them; onDestroy
        // unregisters, and it still runs when the no-adapter branch below calls finish.
        EventBus.getDefault().register(this);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // enable() returns before the radio is on; when the scan path is taken, MSG_SCAN is only
        // sent 3000 ms later.
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(2));

        medicalName = BindDeviceManager.getInstance().getMedicalName(context);
        tvMedicalName.setText(medicalName);
        areaCode = LoginManager.getInstance().getPhoneAreaCode(context);
        account = LoginManager.getInstance().getUserName(context);
        mToken = LoginManager.getInstance().getToken(context);
        mUserId = LoginManager.getInstance().getUserId(context);
        // The frame is "login," plus this hash plus ",", then the checksum of those bytes, then
        // ".", giving the shape "login,<hash>,<crc>.".
        accountMD5 = EncryptUtils.encryptMD5ToString(areaCode + account).toLowerCase();
        String para = "login" + "," + accountMD5 + ",";
        String checksum = CRC16Util.CRC_XModem(para.getBytes());
        loginData = para + checksum + ".";

        // The "from" extra picks the path: "ExternalFragment" scans for the box first, after a
        // 3000 ms delay; any other value sends the login at once with whatever macAddress holds.
        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("from");
            if (from.equals("ExternalFragment")) {
                mHandler.sendEmptyMessageDelayed(MSG_SCAN, 3000);
            }else {
                mHandler.sendEmptyMessage(MSG_SEND_DATA);

            }
        }
        // mHandler was created on the main thread, so the messages queued above are only handled
        // after onCreate returns, by which time the click listeners below are set.
        initViews();

    }

    /**
     * Checks GPS first, which may show a dialog, then wires the back, bin and more buttons.
     */
    private void initViews() {
        openGPSSetting();
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each bin tile works the same way with its own number: a filled bin opens
        // AddMedicalAlarmActivity with "medicalKit" set to the bin number "1" to "4" and
        // "Activity" naming this screen, and an empty bin opens AddMedicalActivity with only the
        // bin number.
        rlMK_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMedicine_1) {
                    Intent intent = new Intent(context, AddMedicalAlarmActivity.class);
                    intent.putExtra("medicalKit", "1");
                    intent.putExtra("Activity", "MedicalKitActivity");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, AddMedicalActivity.class);
                    intent.putExtra("medicalKit", "1");
                    startActivity(intent);
                }
            }
        });
        // Bin 2: same choice as bin 1, driven by isMedicine_2.
        rlMK_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMedicine_2) {
                    Intent intent = new Intent(context, AddMedicalAlarmActivity.class);
                    intent.putExtra("medicalKit", "2");
                    intent.putExtra("Activity", "MedicalKitActivity");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, AddMedicalActivity.class);
                    intent.putExtra("medicalKit", "2");
                    startActivity(intent);
                }
            }
        });
        // Bin 3: same choice, driven by isMedicine_3.
        rlMK_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMedicine_3) {
                    Intent intent = new Intent(context, AddMedicalAlarmActivity.class);
                    intent.putExtra("medicalKit", "3");
                    intent.putExtra("Activity", "MedicalKitActivity");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, AddMedicalActivity.class);
                    intent.putExtra("medicalKit", "3");
                    startActivity(intent);
                }
            }
        });
        // Bin 4: same choice, driven by isMedicine_4.
        rlMK_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMedicine_4) {
                    Intent intent = new Intent(context, AddMedicalAlarmActivity.class);
                    intent.putExtra("medicalKit", "4");
                    intent.putExtra("Activity", "MedicalKitActivity");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, AddMedicalActivity.class);
                    intent.putExtra("medicalKit", "4");
                    startActivity(intent);
                }
            }
        });

        rlMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context , MedicalKitMoreActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Bound from the layout like the other view fields, although declared after initViews, which
     * uses it.
     */
    @BindView(R.id.rl_more)
    RelativeLayout rlMoreLayout;

    /**
     * ThreadMode.MAIN delivers every event on the main thread, so this method can change views and
     * post to mHandler directly. It switches on the action string carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(MedicalKitEvent medicalKitEvent) {
        String action = medicalKitEvent.getConnectionStatus();
        switch (action) {
            case "com.evsaza.provistacare.ACTION_GATT_SERVICES_DISCOVERED":
                // 服务被发现
                Log.d("MedicalKitActivity", "event：发现服务");
                break;
            case "com.evsaza.provistacare.ACTION_GATT_CONNECTED":
                // 已连上
                Log.d("MedicalKitActivity", "event：已连上");
                break;
            case "com.evsaza.provistacare.ACTION_GATT_DISCONNECTED":
                // 已断开
                Log.d("MedicalKitActivity", "event：断开连接");
                // A disconnect is shown the same way as a failed login, through
                // MSG_CONNECTED_FAILED.
                mHandler.sendEmptyMessage(MSG_CONNECTED_FAILED);
                break;
            case "com.evsaza.provistacare.ACTION_DATA_AVAILABLE":
                // 收到数据
                byte[] data = medicalKitEvent.getCharacteristic().getValue();
                // The reply type is picked by its prefix ("login", "synctime", "requestboxopen"), so
                // shorter replies of other types are passed over.
                if (new String(data).startsWith("login")) {
                    if (new String(data).contains("login,1,")) {
                        // 登陆成功，获取版本号
                        Log.d("MedicalKitActivity", "event：登陆成功");
                        // Example: a reply "login,1,v2,abcd." gives "v2,abcd." from the first 'v',
                        // then "v2" up to the next comma. The reply must contain a 'v' with a
                        // comma after it, or substring throws.
                        String loginReply = new String(data);
                        String fromVersion = loginReply.substring(loginReply.indexOf("v"), loginReply.length());
                        String pillBoxVersion = fromVersion.substring(0, fromVersion.indexOf(","));
                        BindDeviceManager.getInstance().savePillBoxVersion(context, pillBoxVersion);
                        mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);

                    } else {
                        // 登陆失败
                        mHandler.sendEmptyMessage(MSG_CONNECTED_FAILED);
                        Log.d("MedicalKitActivity", "event：登陆失败---->" + new String(data));

                    }
                } else if (new String(data).startsWith("synctime")) {
                    // Only a "synctime,1," reply moves on to the box-open request; any other
                    // synctime reply is only logged.
                    if (new String(data).contains("synctime,1,")) {
                        mHandler.sendEmptyMessage(MSG_UPLOAD_OPEN_TIME);
                        Log.d("MedicalKitActivity", "event：时间同步成功");
                    } else {
                        Log.d("MedicalKitActivity", "event：时间同步失败---->" + new String(data));
                    }
                } else if (new String(data).startsWith("requestboxopen")) {
                    // Any requestboxopen reply that does not contain "requestboxopen,0," is
                    // handled as success.
                    if (new String(data).contains("requestboxopen,0,")) {
                        // 时间上传失败
                        Log.d("MedicalKitActivity", "event：时间上传失败---->" + new String(data));

                    } else {
                        // 上传成功
                        List<String> values = new ArrayList<>();
                        if (values.size() > 0) {
                            values.clear();
                        }
                        // Fields after index 1 and before the last one are kept, since the last
                        // field holds the checksum and period. Example:
                        // "requestboxopen,1,t1,t2,crc." splits into 5 parts and keeps "t1" and
                        // "t2"; "requestboxopen,1,crc." keeps none.
                        String[] split = new String(data).split(",");
                        for (int i = 0; i < split.length; i++) {

                            if (i > 1 && i < split.length - 1) {
                                values.add(split[i]);
                            }
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < values.size(); i++) {
                            stringBuilder.append(values.get(i)).append(",");
                        }
                        String s = stringBuilder.toString();
                        // This drops the trailing comma added by the loop, so the joined times
                        // have no separator at the end. A reply with no times gives "".
                        openTimeData = s.isEmpty() ? s : s.substring(0, s.length() - 1);
                        mHandler.sendEmptyMessage(MSG_UPLOAD_OPEN_TIME_TO_SERVICE);
                        Log.d("MedicalKitActivity", "event：时间上传成功---->" + new String(data));

                    }
                } else {
                    Log.d("MedicalKitActivity", "event：未知数据---->" + new String(data));

                }

                break;
            case "com.evsaza.provistacare.ACTION_CONNECTING_FAIL":
                // 连接失败
                Log.d("MedicalKitActivity", "event：连接失败");
                break;
            // Another part of the app can close this screen by posting this action.
            case "com.evsaza.provistacare.REMOVE":
                finish();
                break;
            default:
                Log.d("MedicalKitActivity", "event：" + action);
                break;
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this
     * activity, which is the main thread, so every case may touch views. Returning false lets
     * Handler's own handleMessage run afterwards.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_SCAN:
                    // Scanning stops only when mLeScanCallback sees a matching name or when
                    // onDestroy runs.
                    if (mBluetoothAdapter != null&&mLeScanCallback!=null){
                        mBluetoothAdapter.startLeScan(mLeScanCallback);
                    }

                    break;
                case MSG_LOGIN_SUCCESS:
                    avLoading.setVisibility(View.GONE);
                    tvConnectStatus.setText(getString(R.string.mk_connected));
                    // Dashes, spaces and colons are removed, so a text shaped like "YYYY-MM-DD
                    // hh:mm:ss" becomes "YYYYMMDDhhmmss" before it is framed.
                    String syncTime = TimeUtils.getNowString().replaceAll("-", "")
                            .replaceAll(" ", "").replaceAll(":", "");
                    String syncTimeBody = "synctime" + "," + syncTime + ",";
                    String syncTimeCrc = CRC16Util.CRC_XModem(syncTimeBody.getBytes());
                    String synctime = syncTimeBody + syncTimeCrc + ".";
                    // The single-string CallServiceEvent carries a finished frame; the login event
                    // below carries the connection details as well.
                    EventBus.getDefault().post(new CallServiceEvent(synctime));
                    break;
                case MSG_UPLOAD_OPEN_TIME:
                    // The request has an empty payload field, so the checksum covers just
                    // "requestboxopen,,".
                    String requestBoxOpen = "requestboxopen,," + CRC16Util.CRC_XModem("requestboxopen,,".getBytes()) + ".";
                    EventBus.getDefault().post(new CallServiceEvent(requestBoxOpen));
                    break;
                case MSG_UPLOAD_OPEN_TIME_TO_SERVICE:
                    // openTimeData was set by onNotiyIsOnline just before this message was sent.
                    uploadOpenPillBoxTime(mToken, mUserId, openTimeData,medicalName);
                    break;
                case MSG_CONNECTED_FAILED:
                    avLoading.setVisibility(View.GONE);
                    tvConnectStatus.setText(getString(R.string.mk_connection_failed));
                    break;
                // Bundles the MAC address, login frame, adapter, token, user id and medical name
                // into one event; macAddress is null here when no scan ran in this instance.
                case MSG_SEND_DATA:
                    EventBus.getDefault().post(
                            new CallServiceEvent(
                                    macAddress, loginData,mBluetoothAdapter,
                                    mToken ,mUserId, medicalName));
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Only devices that advertise a name are looked at, and only an exact match with medicalName
     * counts. The first match stops the scan, saves its address in the field and through
     * BindDeviceManager, and hands off to MSG_SEND_DATA; nameless devices are skipped without
     * logging.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if( device!=null&&device.getName()!=null){
                if (device.getName().equals(medicalName)) {
                    macAddress = device.getAddress();
                    BindDeviceManager.getInstance().saveMacAddress(context, macAddress);
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    mHandler.sendEmptyMessage(MSG_SEND_DATA);
                } else {
                    Log.d("MedicalKitActivity", "mLeScanCallback：扫描不到相关设备");
                }
            }
        }
    };

    /**
     * Posts the JSON body {"token", "MedicineBox"}, where onResume passes the bound medical name.
     * The progress dialog is shown before the call and dismissed after it, whatever the outcome.
     */
    private void getMedicalKitAllData(String token, String medicineNum) {
        String url = APIs.getHostApiUrl() + APIs.GET_BIND_MEDICAL_KIT_ALL_INFORMATION;

        Map<String, String> params1 = new HashMap<>();
        params1.put("token", token);
        params1.put("MedicineBox", medicineNum);
        Gson gson = new Gson();
        String s = gson.toJson(params1);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString()
                .url(url)
                .mediaType(mediaType)
                .content(s)
                .build()
                .execute(new ResultCallback<GetAllMedicalKitDataModel>() {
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
                        Log.d("GetAllMedicalKitData", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetAllMedicalKitDataModel response, int id) {
                        Log.d("GetAllMedicalKitData", "onResponse------>" + response.getCode());
                        // Only code 11 with non-null data updates the bins; any other code is just
                        // logged. The alarm request starts first, so its own dialog overlaps this
                        // one.
                        if (response.getCode() == 11) {
                            if (response.getData() != null) {
                                getNewAlarm(token , mUserId, medicineNum);
                                // A bin value that is null or "" counts as empty: its two images
                                // are deselected and its flag cleared, which sends taps to
                                // AddMedicalActivity. Any other value selects them and sets the
                                // flag.
                                if (response.getData().getDrugBin1() == null || response.getData().getDrugBin1().equals("")) {
                                    // 空仓
                                    ivMK_1.setSelected(false);
                                    ivAdd_1.setSelected(false);
                                    isMedicine_1 = false;

                                } else {
                                    ivMK_1.setSelected(true);
                                    ivAdd_1.setSelected(true);
                                    isMedicine_1 = true;
                                }
                                if (response.getData().getDrugBin2() == null || response.getData().getDrugBin2().equals("")) {
                                    // 空仓
                                    ivMK_2.setSelected(false);
                                    ivAdd_2.setSelected(false);
                                    isMedicine_2 = false;
                                } else {
                                    ivMK_2.setSelected(true);
                                    ivAdd_2.setSelected(true);
                                    isMedicine_2 = true;

                                }
                                if (response.getData().getDrugBin3() == null || response.getData().getDrugBin3().equals("")) {
                                    // 空仓
                                    ivMK_3.setSelected(false);
                                    ivAdd_3.setSelected(false);
                                    isMedicine_3 = false;
                                } else {
                                    ivMK_3.setSelected(true);
                                    ivAdd_3.setSelected(true);
                                    isMedicine_3 = true;

                                }
                                if (response.getData().getDrugBin4() == null || response.getData().getDrugBin4().equals("")) {
                                    // 空仓
                                    ivMK_4.setSelected(false);
                                    ivAdd_4.setSelected(false);
                                    isMedicine_4 = false;
                                } else {
                                    ivMK_4.setSelected(true);
                                    ivAdd_4.setSelected(true);
                                    isMedicine_4 = true;

                                }
                            }
                        } else {
                            Log.d("GetAllMedicalKitData", "onResponse------>" + response.getCode());

                        }
                    }
                });
    }

    /**
     * The third argument fills the "MedicineBox" key next to token and userId;
     * getMedicalKitAllData passes the same value it sent itself.
     */
    private void getNewAlarm(String token, String mUserId, String medicalName) {
        String url = APIs.getHostApiUrl() + APIs.GET_MEDICAL_KIT_ALARM_NOW;

        Map<String, String> params1 = new HashMap<>();
        params1.put("token", token);
        params1.put("userId", mUserId);
        params1.put("MedicineBox", medicalName);
        Gson gson = new Gson();
        String s = gson.toJson(params1);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString()
                .url(url)
                .mediaType(mediaType)
                .content(s)
                .build()
                .execute(new ResultCallback<GetMedicalKitNewAlarmModel>() {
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
                        Log.d("GetMedicalKitNew", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetMedicalKitNewAlarmModel response, int id) {
                        Log.d("GetMedicalKitNew", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            // A null or empty list hides the reminder block with INVISIBLE, which
                            // keeps its space in the layout.
                            if (response.getData()!=null&&response.getData().size()>0) {
                                llRemindList.setVisibility(View.VISIBLE);
                                GetMedicalKitNewAlarmModel.DataBean dataBean = response.getData().get(0);
                                String time = dataBean.getTime();
                                // The first entry's time must have at least 4 characters; "0830"
                                // shows as "08:30".
                                tvTimeToday.setText(time.substring(0, 2) + ":" + time.substring(2, 4));
                                alarmAdapter = new GetMedicalKitNewAlarmAdapter();
                                alarmAdapter.setNewData(response.getData());
                                mRecyclerView.setAdapter(alarmAdapter);
                            } else {
                                llRemindList.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            Log.d("GetMedicalKitNew", "onResponse------>" + response.getCode());

                        }
                    }
                });
    }

    /**
     * Sends the opened times with token, user id and box name. No dialog is shown, and the result
     * is only logged.
     */
    private void uploadOpenPillBoxTime(String token, String mUserId, String openTimeData, String medicalName) {
        Log.d("UploadOpenPillBoxTime", "times------" + openTimeData);

        String url = APIs.getHostApiUrl() + APIs.OPEN_PILL_BOX_TIME;

        Map<String, String> params1 = new HashMap<>();
        params1.put("token", token);
        params1.put("userId", mUserId);
        params1.put("times", openTimeData);
        params1.put("MedicineBox", medicalName);
        Gson gson = new Gson();
        String s = gson.toJson(params1);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString()
                .url(url)
                .mediaType(mediaType)
                .content(s)
                .build()
                .execute(new ResultCallback<UploadOpenPillBoxTimeModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);

                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("UploadOpenPillBoxTime", "onError------" + e);
                    }

                    @Override
                    public void onResponse(UploadOpenPillBoxTimeModel response, int id) {
                        Log.d("UploadOpenPillBoxTime", "onResponse------>" + response.getCode());
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, so bins changed in the add screens show their new
        // state.
        getMedicalKitAllData(mToken, BindDeviceManager.getInstance().getMedicalName(context));
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scan is stopped while the callback still exists, since stopLeScan needs the same
        // instance that started it.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mBluetoothAdapter = null;
        }
        if (mLeScanCallback != null) {
            mLeScanCallback = null;
        }
        // Posts a plain command string asking the BLE side to close before this screen leaves
        // EventBus.
        EventBus.getDefault().post(new CallServiceEvent("closeMedicalKitBLEService"));

        EventBus.getDefault().unregister(this);
    }

    /**
     * Request code that marks the return from the location settings screen in onActivityResult.
     */
    private int GPS_REQUEST_CODE = 10001;

    /**
     * Only the GPS provider is checked; network location being on does not count.
     */
    private boolean checkGpsIsOpen() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void openGPSSetting() {
        if (checkGpsIsOpen()) {

            Log.d("isAllGranted", "openGPSSEtting------>");

        } else {
            showGPSOpenDialog();

        }
    }

    /**
     * Confirm opens the system location settings for a result; cancel closes this screen as well
     * as the dialog.
     */
    private void showGPSOpenDialog() {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context)
                .setTitle(getString(R.string.warm_reminder))
                .setMessage(getString(R.string.open_gps));
        customBuilder.setConfrimButton(getString(R.string.confirm_1), (dialog, which) -> {
            Intent i = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(i, GPS_REQUEST_CODE);

            dialog.dismiss();
        });
        customBuilder.setCancelButton(getString(R.string.cancel_1), (dialog, which) -> {

            dialog.dismiss();
            finish();
        });
        customBuilder.create().show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checking again shows the dialog again, so it keeps coming back until GPS is on or the
        // user cancels and the screen closes.
        if (requestCode == GPS_REQUEST_CODE) {
            /*不管开没开 都再检查一遍 因为 用户会去点 回退按键  就好像点了取消一样 无法返回 所以 要再检测一遍*/
            openGPSSetting();
        }


    }
}
