/*
 * Drives a Bluetooth LE glucose meter screen: it binds and starts BioLandBLEService, turns
 * Bluetooth on if needed, scans for a device named Bioland-BGM and posts its address over EventBus
 * as a BioLandServiceEvent. Connection status and raw characteristic bytes come back as
 * MedicalKitEvent on the main thread. The bytes are rebuilt in a 100-byte ring buffer into packets
 * that start with 0x55, and a result packet's reading is converted from mg/dL to mmol/L, shown and
 * uploaded. After a successful upload, and on every resume, the stored readings are fetched and
 * drawn as a ten-bar chart. EventBus registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.chart.BarChartManager;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.CustomDialog;
import com.evsaza.provistacare.receiver.BioLandServiceEvent;
import com.evsaza.provistacare.receiver.MedicalKitEvent;
import com.evsaza.provistacare.ui.external.model.GetBiolandBGMDataModel;
import com.evsaza.provistacare.ui.external.model.UploadBiolandBGMDataModel;
import com.evsaza.provistacare.ui.external.service.BioLandBLEService;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Expects the intent extras "id" and "groupName"; the id is sent with every upload and fetch, and
 * both are passed on to the export screen.
 */
public class BiolandBloodGlucoseMeterActivity extends BaseActivity {

    /**
     * Handler message ids: MSG_SCAN starts the LE scan once Bluetooth has had time to come up, and
     * MSG_SEND_DATA hands the found address to the BLE service side.
     */
    private static final int MSG_SCAN = 1;
    private static final int MSG_SEND_DATA = 2; /// send order to ble

    @BindView(R.id.rl_back)
    RelativeLayout backButton; /// 返回按钮

    @BindView(R.id.rl_export)
    RelativeLayout exportLayout; /// 导出按钮

    @BindView(R.id.barchart_bloodGlucose)
    BarChart mBarChartBloodGlucose;  /// 血糖的BarChart

    @BindView(R.id.tv_bluetoothStatus)
    TextView tvBluetoothStatus; /// 连接状态

    @BindView(R.id.tv_bloodGlucose)
    TextView tvBloodGlucose; /// 测量出的血糖值

    private PopupWindow popupWindow;
    private View popView;

    private BluetoothAdapter mBluetoothAdapter; //声明一个蓝牙适配器
    private String groupId;
    private String groupName; //绑定的用户的名字
    /**
     * Language code computed when the export popup is built and sent with every export request.
     */
    private int language;

    private String mDeviceAddress;

    /**
     * Device type codes compared with byte 6 of a 0x00 packet; only BGM lets a later 0x03 packet
     * be read as glucose.
     */
    private static final int BGM = 2;
    private static final int BPM = 1;

    /**
     * Count of unread bytes in cmdData between get_pointer and save_pointer; it rises per byte
     * received and falls per byte skipped or copied out.
     */
    private int bufferedBytes;
    private byte[] sendDataByte;

    /**
     * Exact advertised name the scan callback matches; devices with any other name are ignored and
     * the scan keeps running.
     */
    private String mDeviceName = "Bioland-BGM";

    /**
     * Set from the binder on the first connection and cleared on disconnect.
     */
    private BioLandBLEService bioLandBLEService = null;
    /// 与绑定的Service相关联的ServiceConnection对象
    private ServiceConnection mBioLandServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) { /// 当于Service建立连接时会回调这个函数
            // The null check keeps the first service reference if the connection callback fires
            // again.
            if (bioLandBLEService == null) {
                bioLandBLEService = ((BioLandBLEService.LocalBinder) service).getService();
                Log.d("BloodGlucoseMeter", "onServiceConnected------>");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) { /// 与Service连接断开时会回调该函数
            bioLandBLEService = null;
            Log.d("BloodGlucoseMeter", "onServiceDisconnected------>");
        }
    };

    /// 蓝牙扫描回调
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Devices that advertise no name cannot match and are skipped.
            if (device == null || device.getName() == null) {
                return;
            }
            if (device.getName().equals(mDeviceName)) {
                mDeviceAddress = device.getAddress();
                Log.d("BloodGlucoseMeter", "mDeviceName: " + mDeviceName);
                // The scan stops on the first match, so only one address is posted and the
                // callback stops firing.
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                /// 连接设备
                mHandler.sendEmptyMessage(MSG_SEND_DATA);
            } else {
                Log.d("BloodGlucoseMeter", "mLeScanCallback：扫描不到相关设备");
            }
        }
    };

    ///蓝牙开启消息处理
    private Handler mHandler = new Handler(new Handler.Callback() {
        // Runs on the main thread, which lets it update tvBluetoothStatus; returning false leaves
        // the message unclaimed by this callback.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCAN:
                    tvBluetoothStatus.setText(getString(R.string.bluetooth_is_on));
                    /// 开始扫描蓝牙外设
                    mBluetoothAdapter.startLeScan(mLeScanCallback);
                    break;
                /// 发送数据
                case MSG_SEND_DATA:
                    // Only sent from the scan callback after a match, so mDeviceAddress is already
                    // set when the event is posted.
                    EventBus.getDefault().post(new BioLandServiceEvent(mDeviceAddress,mBluetoothAdapter,"BioLand-BGM"));
                    break;
                // Posted 500 ms after a glucose reading is decoded, so the status text changes
                // after the value is shown.
                case 10000:
                    tvBluetoothStatus.setText(getString(R.string.measurement_completed));
                    break;
            }

            return false;
        }
    });

    /**
     * Ring buffer for incoming notification bytes: save_pointer is the next write slot and
     * get_pointer the next unread slot, both wrap at 100, and when they are equal nothing is left
     * to scan.
     */
    private byte[] cmdData = new byte[100];
    private int save_pointer = 0;
    private int get_pointer = 0;
    private int packetLength = 0;

    private int times = 0;
    private String notifyString = null;
    private String sequenceString = null;
    /**
     * Starts as BGM, so a 0x03 result packet is decoded as glucose even when no 0x00 packet has
     * set the type yet.
     */
    private byte deviceType = BGM;

    /**
     * Request code that lets onActivityResult recognise the return from the location settings
     * screen.
     */
    private int GPS_REQUEST_CODE = 10001;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_external_blood_glucose_meter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered first so that MedicalKitEvent posts from the service reach this activity;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getStringExtra("id");
            groupName = intent.getStringExtra("groupName");
        }

        initViews();
    }

    private void initViews() {
        // The service is both bound, to get its instance, and started. The bind happens before the
        // adapter check, so onDestroy's unbindService still has a matching bind when the activity
        // finishes early.
        Intent intent = new Intent(context, BioLandBLEService.class);
        /// 绑定Service
        bindService(intent, mBioLandServiceConnection, Service.BIND_AUTO_CREATE);
        /// 启动Service
        startService(intent);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        /// 如果设备不支持蓝牙，退出
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // enable() returns before Bluetooth is actually on, so the scan waits 3 s here instead of
        // the 1 s used when the adapter is already enabled.
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable(); //打开蓝牙
            mHandler.sendEmptyMessageDelayed(MSG_SCAN, 3000);
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_SCAN, 1000);
        }

        // Runs after the scan is scheduled; if GPS is off the user sees a dialog, and cancelling
        // it closes this screen.
        openGPSSetting();

        /// 返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /// 导出数据
        exportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow();
            }
        });
    }

    /**
     * Always draws ten bars labelled 1 to 10. With data, bar i takes the glucose of the i-th
     * returned record and bars past the last record are zero; for example, 3 records give r0, r1,
     * r2 and seven zeros. Colours come from buildBarSetColors, one per record, while an empty
     * result uses the three default colours. The chart title is the current year.
     */
    private void glucoseBarChart(GetBiolandBGMDataModel model) {
        BarChartManager barChartManager = new BarChartManager(mBarChartBloodGlucose);
        ArrayList<String> xStrings = new ArrayList<>();
        ArrayList<Float> xAxisValues = new ArrayList<>();
        List<Float> values = new ArrayList<>();
        int barDataCount;
        List<GetBiolandBGMDataModel.DataBean> data = model.getData();
        if (model.getData().size() > 0) {
            barDataCount = 10;
            for (int i = 0; i < barDataCount; i++) {
                xStrings.add(getTenDayStrings().get(i));
                xAxisValues.add((float) i);
                if(i < data.size()){
                    values.add((float) data.get(i).getBloodGlucose());
                }
                else{
                    values.add(0.0F);
                }
            }
            barChartManager.showBarChart(xAxisValues, xStrings,
                    values, longToYear(System.currentTimeMillis()), buildBarSetColors(model));
        } else {
            barDataCount = 10;
            for (int i = 0; i < barDataCount; i++) {
                xStrings.add(getTenDayStrings().get(i));
                xAxisValues.add((float) i);
                values.add(0.0F);
            }
            barChartManager.showBarChart(xAxisValues, xStrings, values, longToYear(System.currentTimeMillis()), getDefaultColorList());
        }
        barChartManager.showLegend(false);
    }

    /**
     * Builds the export popup on first use and shows it centred. Each option clears popupWindow
     * after dismissing it, so the next tap rebuilds the popup and recomputes language.
     */
    private void showWindow() {
        if (null == popupWindow) {
            popView = LayoutInflater.from(context).inflate(R.layout.spec_popwindow_export, null);
            popupWindow = new PopupWindow(popView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, true);
            /// 设置动画
            popupWindow.setAnimationStyle(R.style.AlphaAnimation);
            /// 设置PopupWindow可触摸
            popupWindow.setTouchable(true);
            /// 设置非PopupWindow区域可触摸
            popupWindow.setOutsideTouchable(true);
            /// 点击外部popwindow的dismiss动画消息
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            /// 刷新状态
            popupWindow.update();

            TextView tvOneMonthAgo = popView.findViewById(R.id.tv_oneMonthAgo); /// 一个月前
            TextView tvThreeMonthAgo = popView.findViewById(R.id.tv_threeMonthAgo); /// 三个月前
            TextView tvSixMonthAgo = popView.findViewById(R.id.tv_sixMonthAgo); /// 六个月前

            // Works out the language code for the export screen. App setting 0 follows the system
            // locale: Chinese gives 0 unless the country shows as Taiwan (1), English gives 2,
            // French 3, and anything else 2. Settings 1 to 4 map to 0 to 3, and any other value
            // maps to 2.
            if (BindDeviceManager.getInstance().getAPPLanguage(context) == 0) {
                if (Locale.getDefault().getDisplayLanguage().equals("中文")) {
                    if (Locale.getDefault().getDisplayCountry().equals("台灣")) {
                        language = 1;
                    } else {
                        language = 0;
                    }
                } else if (Locale.getDefault().getDisplayLanguage().equals("English")) {
                    language = 2;
                } else if (Locale.getDefault().getDisplayLanguage().equals("français")) {
                    language = 3;
                } else {
                    language = 2;
                }
            } else if (BindDeviceManager.getInstance().getAPPLanguage(context) == 1) {
                language = 0;
            } else if (BindDeviceManager.getInstance().getAPPLanguage(context) == 2) {
                language = 1;
            } else if (BindDeviceManager.getInstance().getAPPLanguage(context) == 3) {
                language = 2;
            } else if (BindDeviceManager.getInstance().getAPPLanguage(context) == 4) {
                language = 3;
            } else {
                language = 2;
            }

            /// 一个月前
            tvOneMonthAgo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ExportExternalDataActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("language", language);
                    intent.putExtra("groupName", groupName);
                    startActivity(intent);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });

            tvThreeMonthAgo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ExportExternalDataActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("language", language);
                    intent.putExtra("groupName", groupName);
                    startActivity(intent);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });


            tvSixMonthAgo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ExportExternalDataActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("language", language);
                    intent.putExtra("groupName", groupName);
                    startActivity(intent);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });

        }
        /// 设置layout在PopupWindow中显示的位置
        popupWindow.showAtLocation(popView, Gravity.CENTER,
                0, 0);
    }

    /**
     * Posts a JSON body asking for the first page of ten records. On code 200 it redraws the chart
     * and shows the first record's glucose with one decimal, or "0" when the list is empty. A
     * progress dialog covers the request; errors and other codes are only logged.
     */
    private void getBloodGlucoseReadings(final String userName, final String groupId) {
        final String url = APIs.GET_BIOLADN_BGM_DATA;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", userName);
        hashMap.put("groupId", groupId);
        hashMap.put("type", 9);
        hashMap.put("pageIndex", 1);
        hashMap.put("pageSize", 10);
        String content = new Gson().toJson(hashMap);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString()
                .url(url)
                .mediaType(mediaType)
                .content(content)
                .build()
                .execute(new ResultCallback<GetBiolandBGMDataModel>() {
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
                        Log.d("GetBiolandBGMDataModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetBiolandBGMDataModel response, int id) {
                        Log.d("GetBiolandBGMDataModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 200) {
                            glucoseBarChart(response);
                            if(response.getData().size() > 0){
                                // The "0.0" pattern always keeps one decimal, so a stored 6 shows
                                // as 6.0.
                                DecimalFormat numFormat = new DecimalFormat("0.0");
                                String num = numFormat.format(response.getData().get(0).getBloodGlucose());
                                tvBloodGlucose.setText(num);
                            }
                            else{
                                tvBloodGlucose.setText("0");
                            }
                        }
                    }
                });
    }

    /**
     * 上传血糖值
     */
    private void uploadBloodGlucose(final String userName, final double bgm, final String groupId) {
        // Sends one reading in mmol/L with the user and group. A 200 code triggers
        // getBloodGlucoseReadings so the chart and value match the server's list; any other code
        // shows the server message, and a network failure shows a toast.
        final String url = APIs.UPLOAD_BIOLADN_BGM_DATA;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", userName);
        hashMap.put("bloodGlucose", bgm);
        hashMap.put("groupId", groupId);
        hashMap.put("type", 9);
        String content = new Gson().toJson(hashMap);
        MediaType mediaType = MediaType.parse("application/json");

        OkHttpUtils.postString()
                .url(url)
                .mediaType(mediaType)
                .content(content)
                .build()
                .execute(new ResultCallback<UploadBiolandBGMDataModel>() {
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
                        Log.d("UploadBiolandBGMData", "onError------" + e);
                        Toast.makeText(context, getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(UploadBiolandBGMDataModel response, int id) {
                        Log.d("UploadBiolandBGMData", "onResponse------>" + response.getCode());
                        if (response.getCode() == 200) {
                            getBloodGlucoseReadings(LoginManager.getInstance().getUserName(context), groupId);
                        } else {
                            Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Receives status strings from the BLE side on the main thread. Only disconnection changes the
     * UI and only data-available passes bytes to getData; the other states are just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(MedicalKitEvent event) {
        String connectionStatus = event.getConnectionStatus();
        switch (connectionStatus) {
            /// 已连接
            case "com.evsaza.provistacare.ACTION_GATT_CONNECTED":
                Log.d("BloodGlucoseMeter", "event：已连上");
                break;

            /// 发现服务
            case "com.evsaza.provistacare.ACTION_GATT_SERVICES_DISCOVERED":
                Log.d("BloodGlucoseMeter", "event：发现服务");
                break;

            /// 已断开连接
            case "com.evsaza.provistacare.ACTION_GATT_DISCONNECTED":
                tvBluetoothStatus.setText(getString(R.string.bluetooth_is_disconnected));
                Log.d("BloodGlucoseMeter", "event：断开连接");
                break;

            /// 连接失败
            case "com.evsaza.provistacare.ACTION_CONNECTING_FAIL":
                Log.d("BloodGlucoseMeter", "event：连接失败");
                break;

            case "com.evsaza.provistacare.ACTION_DATA_AVAILABLE":
                // The characteristic's current value is passed whole to getData, which also
                // handles packets split across notifications.
                byte[] txValue = event.getCharacteristic().getValue();
                getData(txValue);
                Log.d("BloodGlucoseMeter", "ACTION_DATA_AVAILABLE：" + new String(txValue));
                break;

            default:
                Log.d("BloodGlucoseMeter", "BleReceiver：" + connectionStatus);
                break;
        }
    }

    /**
     * Appends the bytes to the ring buffer, then looks for a packet: a 0x55 byte followed by a
     * length byte above 4, complete once that many bytes are buffered from the 0x55. The packet is
     * copied out and its type byte at index 2 is dispatched. The method then calls itself with no
     * bytes to parse any further complete packet, and stops when none remains. For example, 55 0B
     * 03 … with eleven bytes buffered yields an 11-byte result packet.
     */
    private void getData(byte[] dates) {

        // Each byte is stored at save_pointer, which wraps to 0 at the end of cmdData.
        for (int i = 0; i < dates.length; ) {
            cmdData[save_pointer++] = dates[i++];
            bufferedBytes++;
            if (save_pointer >= cmdData.length)
                save_pointer = 0;
        }
        boolean packetComplete = false;
        // Scans until the read position meets the write position; bytes that cannot start a packet
        // are dropped by advancing get_pointer and reducing bufferedBytes.
        for (; save_pointer != get_pointer; ) {
            byte pred;
            if (cmdData[get_pointer] == (byte) 0x55) {
                pred = cmdData[(get_pointer + 1) % cmdData.length];
                // bufferedBytes is counted from the 0x55 itself, so the length byte covers the
                // header and length bytes as well as the payload.
                if (pred > 0x04 && bufferedBytes >= pred) {
                    packetComplete = true;
                    Log.d("BloodGlucoseMeter", "bageok--------》" + packetComplete);
                }
                // 包头已找到，数据不完整时等待后续数据；长度字节不合法（≤4 或 >127）的 0x55 不是包头，跳过它
                if (pred > 0x04 || bufferedBytes < 2)
                    break;
            }
            get_pointer++;
            if (get_pointer >= cmdData.length)
                get_pointer = 0;
            bufferedBytes--;
        }

        // Without a complete packet, the partial data stays buffered until the next notification
        // adds to it.
        if (!packetComplete)
            return;
        packetLength = (int) cmdData[(get_pointer + 1) % cmdData.length];
        if (packetLength <= 0) {
            Toast.makeText(context, "k=0" + "times" + (times++), Toast.LENGTH_SHORT).show();
            return;
        }
        // Copies the whole packet, header included, so tempData[0] is 0x55, tempData[1] the length
        // and tempData[2] the type byte switched on below.
        byte tempData[] = new byte[packetLength];
        for (int i = 0; i < packetLength; ) {
            tempData[i++] = cmdData[get_pointer++];
            bufferedBytes--;
            if (get_pointer >= cmdData.length)
                get_pointer = 0;
        }

        StringBuilder builder = null;
        builder = new StringBuilder(tempData.length);
        for (int i = 0; i < tempData.length; i++) {
            builder.append(String.format("%02X ", tempData[i]));
        }
        // Hex dump of the last packet, such as "55 0B 03 …", kept in notifyString.
        notifyString = builder.toString();


        // Dispatch on the packet type byte; only 0x00, 0x03, 0x05 and 0xEE do anything beyond
        // logging.
        switch (tempData[2]) {
            case 0x00:  //测量结束
                Log.d("BloodGlucoseMeter", "测量结束0--------》");
                // At least 17 bytes are needed because bytes 6 to 16 are read below.
                if (tempData.length < 17) {
                    break;
                }
                // Bytes 6 to 16 are kept as a hex string in sequenceString, and byte 6 also sets
                // deviceType for later result packets.
                byte[] seq = new byte[11];
                for (int i = 0; i < 11; i++) {
                    seq[i] = tempData[i + 6];
                }

                StringBuilder builder1 = null;
                builder1 = new StringBuilder(seq.length);
                for (int i = 0, m = seq.length; i < m; i++) {
                    builder1.append(String.format("%02X ", seq[i]));
                }

                sequenceString = builder1.toString();

                deviceType = tempData[6];
                break;
            case 0x01:
                Log.d("BloodGlucoseMeter", "测量结束1--------》");
                break;
            case 0x02:
                Log.d("BloodGlucoseMeter", "测量结束2--------》");
                break;
            case 0x03:  //测量结果
                Log.d("BloodGlucoseMeter", "测量结束3--------》");
                // Reads a little-endian 16-bit value from bytes 9 and 10, which the length check
                // of 11 guarantees exist; for example, bytes 6C 00 give 108, passed on as the
                // string "108".
                if (deviceType == BGM && tempData.length >= 11) {  //血糖
                    swithXueTang("" + (int) getShort(tempData, 9));
                    mHandler.sendEmptyMessageDelayed(10000, 500);
                }
                break;
            case 0x05:  //测量完成
                Log.d("BloodGlucoseMeter", "测量结束5--------》");
                Toast.makeText(context, "测量结束", Toast.LENGTH_SHORT).show();
                break;
            case 0x06:
                Log.d("BloodGlucoseMeter", "测量结束6--------》");
                break;
            case (byte) 0xEE:
                Log.d("BloodGlucoseMeter", "测量结束0xEE--------》");
                Toast.makeText(context, "测量错误，请重新测量", Toast.LENGTH_LONG).show();
                break;
            default:
                Log.d("BloodGlucoseMeter", "测量结束default--------》");
                break;
        }
        // Re-enters with no new bytes so a second packet that arrived in the same notification is
        // parsed too.
        getData(new byte[0]);


    }


    /**
     * Uses buf[index] as the low byte and buf[index+1] as the high byte. Only the low byte is
     * masked, so the high byte keeps its sign: 0x6C,0x00 gives 108 and 0x00,0x80 gives -32768.
     */
    public static short getShort(byte[] buf, int index) {
        return (short) ((buf[index + 1] << 8) | (buf[index + 0] & 0xFF));
    }

    /**
     * Converts a mg/dL reading to mmol/L with one decimal, rounding half up: 108 becomes 6.0, and
     * 100 becomes 5.555…, shown as 5.6. The text is displayed first, then parsed back with the
     * same locale-aware formatter so the uploaded number equals the shown one. If parsing fails,
     * the upload is skipped and the error is only logged.
     */
    public void swithXueTang(String mXueTang) {
        /// 1 mmol/L  = 18 mg/dL
        double bgm = Double.parseDouble(mXueTang) / 18;
        NumberFormat nf = NumberFormat.getInstance();
        nf.setRoundingMode(RoundingMode.HALF_UP);
        nf.setMinimumFractionDigits(1);
        nf.setMaximumFractionDigits(1);
        displayTransformationData(nf.format(bgm));
        double glucose = 0.0;
        try {
            glucose = nf.parse(nf.format(bgm)).doubleValue();
            Log.d("swithXueTang", "swithXueTang--------》" + glucose);
            /// 上传血糖值
            uploadBloodGlucose(LoginManager.getInstance().getUserName(context), glucose, groupId);
        } catch (Exception e) {
            Log.d("swithXueTang", "Exception--------》" + e.getMessage());
        }

    }

    private void displayTransformationData(String bloodGlucose) {
        tvBloodGlucose.setText(bloodGlucose);
        Log.d("BloodGlucoseMeter", "displayTransformationData--------》");
    }

    /**
     * 时间戳转换成字符串
     */
    public static String longToYear(long time) {
        // Returns only the four-digit year of the timestamp in the device time zone, used as the
        // chart title.
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(date);
    }

    /**
     * 获取天数
     */
    private List<String> getTenDayStrings() {
        // Labels for the ten bars; glucoseBarChart reads indexes 0 to 9 of this list.
        List<String> stringList = new ArrayList<>();
        stringList.add("1");
        stringList.add("2");
        stringList.add("3");
        stringList.add("4");
        stringList.add("5");
        stringList.add("6");
        stringList.add("7");
        stringList.add("8");
        stringList.add("9");
        stringList.add("10");
        return stringList;
    }

    /**
     * Picks one colour per returned record by mmol/L band: above 0 and below 4.7 is low, 4.7 up to
     * below 7.1 is normal, 7.1 and above is high, and zero or negative is transparent. For
     * example, 5.2 is normal and 7.1 is high. A null model falls back to the default colours.
     */
    private List<Integer> buildBarSetColors(GetBiolandBGMDataModel responseModel) {
        List<Integer> barColors = new ArrayList<>();
        if(responseModel == null){
            return getDefaultColorList();
        }
        else {
            List<GetBiolandBGMDataModel.DataBean> bloodGlucoses = responseModel.getData();
            for (int i = 0; i < bloodGlucoses.size(); i++) {
                double value = bloodGlucoses.get(i).getBloodGlucose();
                if (value > 0 && value < 4.7) {
                    barColors.add(getResources().getColor(R.color.blood_glucose_low));
                } else if (value >= 4.7 && value < 7.1) {
                    barColors.add(getResources().getColor(R.color.blood_glucose_normal));
                } else if (value >= 7.1) {
                    barColors.add(getResources().getColor(R.color.blood_glucose_high));
                } else {
                    barColors.add(getResources().getColor(R.color.transparent));
                }
            }
        }
        return barColors;
    }

    @NonNull
    private List<Integer> getDefaultColorList() {
        // Low, normal and high colours in that order, used when there are no readings to colour
        // by.
        List<Integer> barColors = new ArrayList<>();
        barColors.add(getResources().getColor(R.color.blood_glucose_low));
        barColors.add(getResources().getColor(R.color.blood_glucose_normal));
        barColors.add(getResources().getColor(R.color.blood_glucose_high));
        return barColors;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on each resume, so the chart refreshes on first display and on return from the
        // export or settings screens.
        getBloodGlucoseReadings(LoginManager.getInstance().getUserName(context), groupId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears pending scan and status messages so they cannot run against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        unbindService(mBioLandServiceConnection);
        if (bioLandBLEService != null) {
            bioLandBLEService = null;
        }
        if (mBluetoothAdapter != null) {
            // Stops a scan that may still be running if no meter was found.
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mBluetoothAdapter = null;
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * 判断是否开启了GPS
     */
    private boolean checkGpsIsOpen() {
        // Checks only whether the GPS provider is enabled; other location providers are not
        // considered.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //GPS定位判断
        boolean isGpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isGpsEnable) {

            return true;
        } else {

            return false;
        }

    }

    /**
     * 弹出dialog显示状态并引导打开GPS状态
     */
    private void openGPSSetting() {
        // Called from initViews and again when the settings screen returns, so the prompt repeats
        // until GPS is on or the user cancels.
        if (checkGpsIsOpen()) {
            Log.d("isAllGranted", "openGPSSEtting------>");
        } else {
            showGPSOpenDialog();
        }
    }

    /**
     * 弹出提示用户打开gps弹框
     */
    private void showGPSOpenDialog() {
        final CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(getString(R.string.warm_reminder));
        builder.setMessage(getString(R.string.open_gps));

        // Confirm opens the system location settings for a result, which onActivityResult uses to
        // check again; cancel closes this screen as well.
        builder.setConfrimButton(getString(R.string.confirm_1), (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, GPS_REQUEST_CODE);
            dialog.dismiss();
        });
        builder.setCancelButton(getString(R.string.cancel_1), (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GPS_REQUEST_CODE) {
            openGPSSetting();//检查GPS打开状态
        }
    }
}
