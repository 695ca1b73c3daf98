/*
 * Drives a Bluetooth LE blood pressure meter, then shows, uploads and charts its readings. On
 * start it binds and starts BioLandBLEService and scans for a device by name. It hands the found
 * address to EventBus subscribers, and the measure button posts a second event that asks for a
 * reading. Bytes arriving through MedicalKitEvent go into a 100-byte ring buffer and are cut into
 * frames that start with 0x55; a blood pressure frame is shown on screen and uploaded. After a
 * successful upload, and on every resume, the stored records are fetched and drawn as gauges and
 * two bar charts, while an export popup and a GPS dialog sit alongside.
 */
package com.evsaza.provistacare.ui.external.activity;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.evsaza.provistacare.ui.external.model.BiolightSphygmomanometerModel;
import com.evsaza.provistacare.ui.external.model.UploadBloodPressureAndHeartRateModel;
import com.evsaza.provistacare.ui.external.service.BioLandBLEService;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lifecycle order matters: onCreate registers on EventBus and runs initViews, onResume loads the
 * server history, and onDestroy undoes the binding, the scan, pending messages and the EventBus
 * registration.
 */
public class BiolandSphygmomanometerActivity extends BaseActivity {


    /**
     * Set from the binder on the first connection only, and cleared on disconnect and again in
     * onDestroy.
     */
    private BioLandBLEService bioLandBLEService;

    @BindView(R.id.tv_bloodPressure)
    TextView bloodPressureValue;
    @BindView(R.id.tv_heartRateBlood)
    TextView heartRateBloodValue;

    @BindView(R.id.sb_systolicPressure)
    SeekBar systolicPressure;
    @BindView(R.id.sb_diastolicPressure)
    SeekBar diastolicPressure;
    @BindView(R.id.sb_rateBlood)
    SeekBar rateBlood;

    @BindView(R.id.barchart_bloodPressure)
    BarChart mBarChartBloodPressure;
    @BindView(R.id.barchart_rateBlood)
    BarChart mBarChartRateBlood;

    @BindView(R.id.rl_export)
    RelativeLayout exportLayout;
    private PopupWindow popupWindow;
    private View popView;
    @BindView(R.id.rl_back)
    RelativeLayout backButton;

    @BindView(R.id.btn_measure)
    Button measureButton;
    /**
     * The scan callback compares advertised names to this with String.equals, so the match is
     * exact and case-sensitive.
     */
    private String mDeviceName = "Bioland-BPM";
    /**
     * Written by the scan callback when the named device is found, then read by MSG_SEND_DATA to
     * build the service event.
     */
    private String mDeviceAddress;
    @BindView(R.id.tv_bluetoothStatus)
    TextView bluetoothStatus;
    /**
     * Handler message codes; the handler also handles the literal 10000, posted after a blood
     * pressure frame has been shown.
     */
    private final static int MSG_SCAN = 0x01;
    private final static int MSG_SEND_DATA = 0x02;
    private final static int MSG_MEASURE = 0x03;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Taken from the "id" extra; sent with every upload, fetch and export request, and null when
     * the extra is absent.
     */
    private String groupId;
    private String groupName;
    /**
     * 从 Service 获取到的结果
     */
    private ServiceConnection mBioLandServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only the first binder is kept; a later onServiceConnected leaves the stored service
            // unchanged until a disconnect clears it.
            if (bioLandBLEService == null) {
                bioLandBLEService = ((BioLandBLEService.LocalBinder) service).getService();
                Log.d("BloodGlucoseMeter", "onServiceConnected------>");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bioLandBLEService = null;
            Log.d("BloodGlucoseMeter", "onServiceDisconnected------>");
        }
    };


    /**
     * Scan callback started by MSG_SCAN; it looks for the first advertised device whose name
     * equals mDeviceName.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi,
                             byte[] scanRecord) {
            // Devices with no advertised name are skipped, because getName can return null and
            // name.equals would otherwise throw.
            if (device == null) {
                return;
            }
            String name = device.getName();
            if (name == null) {
                return;
            }

            // On a match the address is stored and the scan stopped before the handler is told, so
            // later advertisements of the same device do not trigger a second MSG_SEND_DATA.
            if (name.equals(mDeviceName)) {
                mDeviceAddress = device.getAddress();
                Log.d("BloodGlucoseMeter", "mDeviceName: " + mDeviceName);
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                mHandler.sendEmptyMessage(MSG_SEND_DATA);
            } else {
                Log.d("BloodGlucoseMeter", "mLeScanCallback：扫描不到相关设备");
            }
        }
    };

    /**
     * Built on the thread that creates the activity, so every case below runs on the main looper
     * and may touch views and post events from there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Posted 500 ms after a blood pressure frame is displayed; it reports completion
                // and turns the measure button back on, which is the normal way the button is
                // re-enabled.
                case 10000:

                    bluetoothStatus.setText(getString(R.string.measurement_completed));
                    measureButton.setEnabled(true);
                    measureButton.setTextColor(getResources().getColor(R.color.white));
                    break;
                // Sent with a delay from initViews; starts the LE scan whose callback ends in
                // MSG_SEND_DATA.
                case MSG_SCAN:
                    bluetoothStatus.setText(BiolandSphygmomanometerActivity.this.getString(R.string.bluetooth_is_on));
                    mBluetoothAdapter.startLeScan(mLeScanCallback);
                    break;

                // Publishes the found address and adapter on EventBus for whatever subscriber
                // handles BioLandServiceEvent.
                case MSG_SEND_DATA:
                    bluetoothStatus.setText(getString(R.string.measuring));
                    EventBus.getDefault().post(new BioLandServiceEvent(mDeviceAddress, mBluetoothAdapter,"BioLand-BPM"));
                    break;
                // Sent by the measure button; the event carries only the name string, no address.
                case MSG_MEASURE:
                    bluetoothStatus.setText(getString(R.string.measuring));
                    EventBus.getDefault().post(new BioLandServiceEvent("BioLand-BPM"));
                    break;

                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing here.
            return false;
        }
    });
    /**
     * Ring buffer for notification bytes: getData writes at save_pointer and reads frames at
     * get_pointer, and both wrap to 0 at index 100.
     */
    private byte[] cmdData = new byte[100];
    /**
     * Next write slot; equal to get_pointer when no unread bytes are left.
     */
    private int save_pointer = 0;
    /**
     * Read position; when a frame is complete it points at that frame's 0x55 header.
     */
    private int get_pointer = 0;
    /**
     * Length of the frame being parsed, taken from the byte after the header and counting the
     * header itself.
     */
    private int frameLength = 0;
    /**
     * Counts blood pressure frames parsed in this screen's life; it only appears in the built
     * result string.
     */
    private int times = 0;
    /**
     * Space-separated hex of the last frame, for example bytes 0x55 and 0x0D give "55 0D ".
     */
    private String notifyString = null;
    private String sequenceString = null;
    /**
     * Starts as BPM, so a type-3 result frame is displayed even if no type-0 frame set the type
     * first.
     */
    private byte deviceType = 1;
    private static final int BPM = 0x01;
    private static final int BGM = 0x02;
    /**
     * Request code for the location settings screen, checked in onActivityResult.
     */
    private int GPS_REQUEST_CODE = 10001;
    /**
     * Export language code sent to ExportExternalDataActivity; set each time showWindow builds the
     * popup.
     */
    private int language;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initViews binds the service, so data events cannot arrive before this
        // subscriber exists.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras may be null when not supplied; they are passed on unchanged.
            groupId = intent.getStringExtra("id");
            groupName = intent.getStringExtra("groupName");
        }
        initViews();
    }

    private void initViews() {
        // Binding gives the binder, and starting makes it a started service, so the unbind in
        // onDestroy alone does not destroy it.
        Intent gattServiceIntent = new Intent(context, BioLandBLEService.class);
        bindService(gattServiceIntent, mBioLandServiceConnection, BIND_AUTO_CREATE);
        startService(gattServiceIntent);

        // Initializes Bluetooth adapter.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 如果为空，则蓝牙不可用
        if (mBluetoothAdapter == null) {
            // finish() plus return skips every listener setup below; onDestroy still unbinds and
            // unregisters.
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // enable() switches the adapter on asynchronously, so the first scan waits 3 s in that
        // case instead of 1 s.
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
            mHandler.sendEmptyMessageDelayed(MSG_SCAN, 3000);
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_SCAN, 1000);
        }

        // The three seek bars serve only as gauges set by the init*SeekBar methods, so touch input
        // is turned off.
        disableSeekBar();
        // Shows the GPS dialog when the GPS provider is off; cancelling it closes this screen.
        openGPSSetting();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        exportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow();
            }
        });

        // The button starts disabled and is enabled again by message 10000 or an error frame, so a
        // new measurement cannot start until a result or error has been parsed.
        measureButton.setEnabled(false);
        measureButton.setTextColor(getResources().getColor(R.color.alpha_55_black));
        // Disabling the button on tap blocks a second request until message 10000 or a 0xEE frame
        // turns it back on.
        measureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(MSG_MEASURE);
                measureButton.setEnabled(false);
                measureButton.setTextColor(getResources().getColor(R.color.alpha_55_black));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(MedicalKitEvent event) {
        String eventType = event.getConnectionStatus();
        byte[] notifyBuffer = null;
        switch (eventType) {
            case "com.evsaza.provistacare.ACTION_GATT_CONNECTED":
                Log.d("BloodGlucoseMeter", "event：已连上");
                break;
            case "com.evsaza.provistacare.ACTION_GATT_DISCONNECTED":
                bluetoothStatus.setText(getString(R.string.bluetooth_is_disconnected));
                Log.d("BloodGlucoseMeter", "event：断开连接");
                break;
            case "com.evsaza.provistacare.ACTION_CONNECTING_FAIL":
                Log.d("BloodGlucoseMeter", "event：连接失败");
                break;
            case "com.evsaza.provistacare.ACTION_GATT_SERVICES_DISCOVERED":
                Log.d("BloodGlucoseMeter", "event：发现服务");
                break;
            case "com.evsaza.provistacare.ACTION_DATA_AVAILABLE":
                // The characteristic value holds the raw notification bytes, which may be part of
                // a frame or several frames.
                notifyBuffer = event.getCharacteristic().getValue();
                getData(notifyBuffer);

                Log.d("BloodGlucoseMeter", "ACTION_DATA_AVAILABLE：" + new String(notifyBuffer));
                break;
            default:
                Log.d("BloodGlucoseMeter", "BleReceiver：" + eventType);
                break;
        }
    }

    /**
     * Number of unread bytes in cmdData; it rises by one per stored byte and falls by one per
     * dropped or consumed byte.
     */
    private int bufferedBytes;


    // 对数据进行分析，并根据每条数据的状态进行相应的业务处理
    private void getData(byte[] buffer) {

        // Appends the new bytes to the ring, discards bytes until a 0x55 header, and parses at
        // most one complete frame per call. A second call with an empty array, made after a frame
        // is handled, picks up any frame already buffered behind it. An incomplete frame is left
        // in place for the next notification.
        int length = buffer.length;
        int index = 0;

        // 进行环形数组的组合再进行解析和处理
        for (; index < length; ) {
            // Each byte advances save_pointer and wraps it at 100, so writing continues from the
            // start of the array.
            cmdData[save_pointer++] = buffer[index++];
            bufferedBytes = bufferedBytes + 1;
            if (save_pointer >= cmdData.length) {
                save_pointer = 0;
            }
        }
        boolean packetComplete = false;

        while (true) {
            // Equal pointers mean no unread bytes remain, which ends the scan without a frame.
            if (save_pointer == get_pointer)
                break;
            // 如果不是以55开头的，直接丢弃接收的数据就好
            if (cmdData[get_pointer] != 0X55) {
                // A byte that is not a header is dropped by moving the read position past it, with
                // the same wrap at 100.
                get_pointer = get_pointer + 1;
                if (get_pointer >= cmdData.length) {
                    get_pointer = 0;
                }
                bufferedBytes--;
                continue;
            }

            // 帧头后一个字节为帧长度
            byte size = cmdData[((get_pointer + 1) % cmdData.length)];
            // The length byte is signed, so lengths above 127 read as negative. A 0x55 with such a
            // length, or one of 4 or less, is no header: it is cleared, so the next pass drops it.
            // A frame that has not fully arrived (bufferedBytes < size) stays in the buffer untouched
            // until more bytes come in.
            if (size <= 4 && bufferedBytes >= 2) { cmdData[get_pointer] = 0; continue; }
            if (size <= 4 || bufferedBytes < size)
                break;
            // The loop leaves with get_pointer on the header of a frame whose bytes are all
            // buffered; nothing has been consumed yet.
            packetComplete = true;
            Log.d("BloodGlucoseMeter", "bageok--------》" + packetComplete);
            break;
        }
        if (packetComplete) {
            // Read again from the ring because size was local to the loop; here it is always above
            // 4, since only such sizes set packetComplete.
            frameLength = cmdData[(get_pointer + 1) % cmdData.length];

            if (frameLength <= 0) {
                Toast.makeText(context, "k=0" + "times" + (times++), Toast.LENGTH_SHORT).show();
            } else {
                // The copy starts at the header, so frameData[0] is 0x55 and frameData[1] the
                // length; a frame declared as 0x0D takes 13 bytes from the ring.
                byte[] frameData = new byte[frameLength];
                /**
                 * 将循环数组里面的数据存储到存储数据的数组里面去
                 * */
                for (int k = 0; k < frameLength; k++) {
                    frameData[k] = cmdData[get_pointer++];
                    bufferedBytes--;
                    if (get_pointer >= cmdData.length) {
                        get_pointer = 0;
                    }
                }
                // 通过StringBuilder拼接字符串
                StringBuilder stringBuilder = new StringBuilder(frameData.length);
                // Each byte becomes two hex digits and a space; Formatter treats a negative byte
                // as unsigned, so -1 prints as "FF".
                for (byte i : frameData) {
                    // %为占位符，接着格式是用来规定格式的，参照java.util.Formatter的javadoc
                    stringBuilder.append(String.format("%02X ", i));
                }
                // 单条数据全部的数据里面
                notifyString = stringBuilder.toString();
                // Offset 2 of each frame selects the handling below.
                byte controlWord = frameData[2];
                byte[] timeSequenceByte;
                switch (controlWord) {
                    // An error frame re-enables the measure button at once so the user can retry;
                    // no result is shown or uploaded.
                    case (byte) 0xEE:
                        Log.d("BloodGlucoseMeter", "测量结束0xEE--------》");
                        Toast.makeText(context, "测量错误，请重新测量", Toast.LENGTH_LONG).show();
                        measureButton.setEnabled(true);
                        measureButton.setTextColor(getResources().getColor(R.color.white));
                        break;
                    // 0代表 当前上传数据的时间序列和设备类型
                    case 0:
                        Log.d("BloodGlucoseMeter", "测量结束0--------》");
                        // This branch reads offsets 6 to 16, so shorter frames are ignored to
                        // avoid an index error.
                        if (frameData.length < 6 + 11) {
                            break;
                        }
                        timeSequenceByte = new byte[11];
                        for (int n = 0; n < 11; n++) {
                            timeSequenceByte[n] = frameData[n + 6];
                        }
                        // 通过StringBuilder拼接字符串
                        StringBuilder timeSequenceBuilder = new StringBuilder(timeSequenceByte.length);
                        for (byte i : timeSequenceByte) {
                            timeSequenceBuilder.append(String.format("%02X ", i));
                        }
                        sequenceString = timeSequenceBuilder.toString();

                        //一个字节表示设备类型
                        deviceType = frameData[6];

                        if (deviceType == BPM) {

                        } else if (deviceType == BGM) {

                        }
                        break;
                    case 1:
                        Log.d("BloodGlucoseMeter", "测量结束1--------》");
                        break;
                    case 2:
                        Log.d("BloodGlucoseMeter", "测量结束2--------》");
                        break;
                    // 3代表 血压测量结果
                    case 3:
                        Log.d("BloodGlucoseMeter", "测量结束3--------》");
                        // Offsets 9 to 12 are read below, so a frame must hold at least 13 bytes.
                        if (frameData.length < 13) {
                            break;
                        }
                        if (deviceType == BPM) {
                            times += 1;
                            // Offsets 9 and 10 hold systolic as a little-endian short, offset 11
                            // holds diastolic read unsigned, and offset 12 holds heart rate, also
                            // read unsigned. For example, bytes 78 00 50 48 give 120/80 with a rate
                            // of 72.
                            String result = "测量结果：" + getShort(frameData, 9) + "/" + (int) (0xFF & frameData[11]) + "/" + (0xFF & frameData[12]) + "(" + times + ")";
                            // Passes systolic, diastolic and rate as decimal strings;
                            // displayTransformationData shows them and starts the upload.
                            displayTransformationData(getShort(frameData, 9) + "", (int) (0xFF & frameData[11]) + "", (0xFF & frameData[12]) + "");
                            // The 500 ms delay lets the shown values stand before the status text
                            // changes to completed and the button is re-enabled.
                            mHandler.sendEmptyMessageDelayed(10000, 500);

                        } else if (deviceType == BGM) {

                        }
                        break;
                    // 5代表 测量结束的标志
                    case 5:
                        Log.d("BloodGlucoseMeter", "测量结束5--------》");
                        // Only a toast; the measure button is not changed by this frame type.
                        Toast.makeText(context, "测量结束", Toast.LENGTH_SHORT).show();
                        break;
                    case 6:
                        Log.d("BloodGlucoseMeter", "测量结束6--------》");
                        break;
                    default:
                        Log.d("BloodGlucoseMeter", "测量结束default--------》");
                        break;
                }
                // Re-enters with no new bytes so a frame already buffered behind this one is
                // parsed now; each call consumes one frame, so the recursion depth equals the
                // number of waiting frames.
                getData(new byte[0]);
            }
        }
    }


    /**
     * Reads two bytes as a signed little-endian short. The low byte is masked to 0–255 and the
     * high byte keeps its sign, so bytes 78 00 give 120 and 00 80 give -32768.
     */
    public static short getShort(byte[] buffer, int index) {
        // 小端序：高位字节左移8位后与低位字节合并
        return (short) ((buffer[index + 1] << 8)
                | buffer[(index) + 0] & 0xFF);
    }

    /**
     * Parameters go by their names as they stand: the first two are shown as "a/b" in the pressure
     * view and the third in the heart rate view. The same strings are parsed back to ints for the
     * upload; a parse failure is only logged, and nothing is sent.
     */
    private void displayTransformationData(String pressure, String pulse, String pressureEffect) {

        bloodPressureValue.setText(pressure + "/" + pulse);
        heartRateBloodValue.setText(pressureEffect);

        try {
            int SBP = Integer.parseInt(pressure);
            int DBP = Integer.parseInt(pulse);
            int rate = Integer.parseInt(pressureEffect);
            // The logged-in user name is sent as the userId field.
            UploadBloodPressureAndHeartRate(LoginManager.getInstance().getUserName(context), SBP, DBP, rate, groupId);
        } catch (Exception e) {
            Log.d("BloodGlucoseMeter", "Exception--------》" + e.getMessage());
        }
    }

    /**
     * Shows the export chooser; the popup is built on first use or after an option cleared it, and
     * reused otherwise.
     */
    private void showWindow() {
        if (popupWindow == null) {
            popView = LayoutInflater.from(context).inflate(R.layout.spec_popwindow_export, null);
            popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.setAnimationStyle(R.style.AlphaAnimation);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // A translucent black backdrop; setting a background lets the outside-touch setting
            // dismiss the window.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            popupWindow.update();
            final TextView oneMonthAgo = popView.findViewById(R.id.tv_oneMonthAgo);
            final TextView threeMonthAgo = popView.findViewById(R.id.tv_threeMonthAgo);
            final TextView sixMonthAgo = popView.findViewById(R.id.tv_sixMonthAgo);

            // App setting 0 follows the system locale; settings 1 to 4 map to codes 0 to 3, and
            // anything else falls back to 2.
            if (BindDeviceManager.getInstance().getAPPLanguage(context) == 0) {
                // getDisplayLanguage names the language in the default locale's own language, so a
                // Chinese locale yields "中文"; a Taiwan country name picks code 1 instead of 0.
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

            // The three options differ only in the "type" extra: 0, 1 and 2 for one, three and six
            // months.
            oneMonthAgo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ExportExternalDataActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("language", language);
                    intent.putExtra("groupName", groupName);

                    startActivity(intent);
                    // Dismissing and nulling the popup makes the next export tap rebuild it, so
                    // language is computed again from the current settings.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });

            threeMonthAgo.setOnClickListener(new View.OnClickListener() {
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

            sixMonthAgo.setOnClickListener(new View.OnClickListener() {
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
        // Centered over the whole screen; popView serves only as the token for the window.
        popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
    }

    /**
     * Makes each gauge ignore taps, focus and selection so only code can move it.
     */
    private void disableSeekBar() {
        systolicPressure.setClickable(false);
        systolicPressure.setEnabled(false);
        systolicPressure.setSelected(false);
        systolicPressure.setFocusable(false);

        diastolicPressure.setClickable(false);
        diastolicPressure.setEnabled(false);
        diastolicPressure.setSelected(false);
        diastolicPressure.setFocusable(false);

        rateBlood.setClickable(false);
        rateBlood.setEnabled(false);
        rateBlood.setSelected(false);
        rateBlood.setFocusable(false);
    }

    /**
     * Fetches stored readings for the user and group as a JSON POST with page 1 of size 10 and
     * device type 8. A 200 reply redraws both charts and sets the gauges and texts from the first
     * entry. Any other code changes nothing on screen.
     */
    private void getBloodPressureAndHeartRate(String userId, String groupId) {

        String GET_EXTERNAL_PRESSURE_AND_HEARTRATE = APIs.GET_EXTERNAL_PRESSURE_AND_HEARTRATE;
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("groupId", groupId);
        params.put("type", 8);
        params.put("pageIndex", 1);
        params.put("pageSize", 10);
        Gson gson = new Gson();
        String json = gson.toJson(params);

        MediaType MEDIA_TYPE = MediaType.parse("application/json");

        OkHttpUtils
                .postString()
                .url(GET_EXTERNAL_PRESSURE_AND_HEARTRATE)
                .mediaType(MEDIA_TYPE)
                .content(json)
                .build()
                .execute(new ResultCallback<BiolightSphygmomanometerModel>() {
                    // onBefore and onAfter bracket the request with the progress dialog, so it
                    // closes on success and on error alike.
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
                        Log.d("BiolightSphygmomanomet", "onError------" + e);
                    }


                    @Override
                    public void onResponse(BiolightSphygmomanometerModel response, int id) {
                        Log.d("BiolightSphygmomanomet", "onResponse------>" + response.getCode());
                        if (response.getCode() == 200) {
                            sphygmomanometerBloodPressureBarChart(response);
                            sphygmomanometerRateBarChart(response);

                            // Only the first returned record drives the gauges and text; values
                            // get "mmHg" and "bpm" units, unlike the raw text set by
                            // displayTransformationData.
                            if (response.getData().size() > 0) {

                                int SBP = response.getData().get(0).getSBP();
                                initSBPSeekBar(systolicPressure, SBP);

                                int DBP = response.getData().get(0).getDBP();
                                initDBPSeekBar(diastolicPressure, DBP);
                                bloodPressureValue.setText(SBP + "/" + DBP + "mmHg");

                                int heartRate1 = response.getData().get(0).getHeartrate();
                                initRateSeekBar(rateBlood, heartRate1);
                                heartRateBloodValue.setText(heartRate1 + "bpm");
                            } else {


                                // With no records, the gauges go to 0 and the texts read "0/0mmHg"
                                // and "0bpm".
                                int SBP = 0;
                                initSBPSeekBar(systolicPressure, SBP);

                                int DBP = 0;
                                initDBPSeekBar(diastolicPressure, DBP);
                                bloodPressureValue.setText(SBP + "/" + DBP + "mmHg");

                                int heartRate1 = 0;
                                initRateSeekBar(rateBlood, heartRate1);
                                heartRateBloodValue.setText(heartRate1 + "bpm");
                            }
                        }
                    }
                });
    }

    /**
     * Posts one reading as JSON with the same type 8 the fetch uses. On code 200 it calls the
     * fetch so the charts include the new reading; otherwise it toasts the server message, and a
     * network error toasts a generic message.
     */
    private void UploadBloodPressureAndHeartRate(String userId, int SBP, int DBP, int heartRate, String groupId) {

        String UPLOAD_EXTERNAL_PRESSURE_AND_HEARTRATE = APIs.UPLOAD_EXTERNAL_PRESSURE_AND_HEARTRATE;

        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("SBP", SBP);
        params.put("DBP", DBP);
        params.put("heartrate", heartRate);
        params.put("groupId", groupId);
        params.put("type", 8);

        Gson gson = new Gson();
        String json = gson.toJson(params);

        MediaType MEDIA_TYPE = MediaType.parse("application/json");

        OkHttpUtils
                .postString()
                .url(UPLOAD_EXTERNAL_PRESSURE_AND_HEARTRATE)
                .mediaType(MEDIA_TYPE)
                .content(json)
                .build()
                .execute(new ResultCallback<UploadBloodPressureAndHeartRateModel>() {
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
                        Log.d("UploadBloodPressureAndH", "onError------" + e);
                        Toast.makeText(context, getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(UploadBloodPressureAndHeartRateModel response, int id) {
                        Log.d("UploadBloodPressureAndH", "onResponse------>" + response.getCode());
                        // The user name is read again here rather than passed through, and the
                        // groupId field is used.
                        if (response.getCode() == 200) {
                            getBloodPressureAndHeartRate(LoginManager.getInstance().getUserName(context), groupId);
                        } else {
                            Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Maps heart rate to four gauge positions: 1–55 gives 12, 56–70 gives 37, 71–100 gives 62, and
     * anything else, negatives included, gives 87; 0 resets to 0. For example 72 lands at 62.
     */
    private void initRateSeekBar(SeekBar seekBar, int heartRate) {

        if (heartRate == 0) {
            seekBar.setProgress(0);
        } else if (heartRate > 0 && heartRate <= 55) {
            seekBar.setProgress(12);
        } else if (heartRate > 55 && heartRate <= 70) {
            seekBar.setProgress(37);
        } else if (heartRate > 70 && heartRate <= 100) {
            seekBar.setProgress(62);
        } else {
            seekBar.setProgress(87);
        }
    }

    /**
     * Systolic buckets: 1–90 gives 12, 91–120 gives 37, 121–140 gives 62, and others give 87, with
     * 0 at 0; for example 120 gives 37 and 121 gives 62.
     */
    private void initSBPSeekBar(SeekBar seekBar, int bloodPressure) {

        if (bloodPressure == 0) {
            seekBar.setProgress(0);
        } else if (bloodPressure > 0 && bloodPressure <= 90) {
            seekBar.setProgress(12);
        } else if (bloodPressure > 90 && bloodPressure <= 120) {
            seekBar.setProgress(37);
        } else if (bloodPressure > 120 && bloodPressure <= 140) {
            seekBar.setProgress(62);
        } else {
            seekBar.setProgress(87);
        }
    }

    /**
     * Diastolic buckets: 1–60 gives 12, 61–80 gives 37, 81–90 gives 62, and others give 87, with 0
     * at 0; for example 80 gives 37.
     */
    private void initDBPSeekBar(SeekBar seekBar, int bloodPressure) {

        if (bloodPressure == 0) {
            seekBar.setProgress(0);
        } else if (bloodPressure > 0 && bloodPressure <= 60) {
            seekBar.setProgress(12);
        } else if (bloodPressure > 60 && bloodPressure <= 80) {
            seekBar.setProgress(37);
        } else if (bloodPressure > 80 && bloodPressure <= 90) {
            seekBar.setProgress(62);
        } else {
            seekBar.setProgress(87);
        }
    }


    /**
     * Draws eight systolic/diastolic bar pairs labelled "1" to "8". Records beyond eight are left
     * out and missing ones are padded with 0. Colors come from the records when there are any,
     * otherwise from the fixed five-color list.
     */
    private void sphygmomanometerBloodPressureBarChart(BiolightSphygmomanometerModel response) {
        BarChartManager barChartManager = new BarChartManager(mBarChartBloodPressure);
        ArrayList<String> bottomStringList = new ArrayList<>();

        ArrayList<Float> xValues = new ArrayList<>();
        List<Float> bloodPressurePulseValue = new ArrayList<>();
        List<Float> bloodPressureDiastoleValue = new ArrayList<>();

        List<BiolightSphygmomanometerModel.DataBean> dataList = response.getData();
        if (response.getData().size() > 0) {

            // getTenDayStrings builds a fresh ten-item list on every call, and only its first
            // eight labels are used here.
            for (int i = 0; i < 8; i++) {

                bottomStringList.add(getTenDayStrings().get(i));
                xValues.add((float) i);

                if (i < dataList.size()) {
                    bloodPressurePulseValue.add((float) dataList.get(i).getSBP());
                    bloodPressureDiastoleValue.add((float) dataList.get(i).getDBP());
                } else {
                    bloodPressurePulseValue.add((float) 0);
                    bloodPressureDiastoleValue.add((float) 0);
                }
            }
            // One color per record from buildPressureColors, so with three records the list holds
            // three colors for eight bars.
            barChartManager.showBloodPressureBarChart(xValues, bottomStringList, bloodPressurePulseValue, bloodPressureDiastoleValue, longToYear(System.currentTimeMillis()),
                    buildPressureColors(response), getBloodPressureColorList());
        } else {
            for (int i = 0; i < 8; i++) {

                bottomStringList.add(getTenDayStrings().get(i));

                xValues.add((float) i);
                //最高血压
                bloodPressurePulseValue.add((float) 0);
                //最低血压
                bloodPressureDiastoleValue.add((float) 0);
            }
            barChartManager.showBloodPressureBarChart(xValues, bottomStringList, bloodPressurePulseValue, bloodPressureDiastoleValue, longToYear(System.currentTimeMillis()),
                    getBloodPressureColorList(), getBloodPressureColorList());
        }
        barChartManager.showLegend(false);
    }

    /**
     * Draws ten heart rate bars labelled "1" to "10", taking the first ten records and padding the
     * rest with 0.
     */
    private void sphygmomanometerRateBarChart(BiolightSphygmomanometerModel response) {
        BarChartManager barChartManager1 = new BarChartManager(mBarChartRateBlood);
        ArrayList<String> bottomStringList = new ArrayList<>();
        ArrayList<Float> xValues = new ArrayList<>();
        List<Float> rateBloodDatas = new ArrayList<>();
        List<BiolightSphygmomanometerModel.DataBean> dataList = response.getData();

        if (response.getData().size() > 0) {
            for (int i = 0; i < 10; i++) {

                bottomStringList.add(getTenDayStrings().get(i));
                xValues.add((float) i);
                if (i < dataList.size()) {
                    rateBloodDatas.add((float) dataList.get(i).getHeartrate());
                } else {
                    rateBloodDatas.add((float) 0);
                }
            }

            // One color per record from buildBarSetColors; with no records the fixed four-color
            // list is used instead.
            barChartManager1.showBarChart(xValues, bottomStringList, rateBloodDatas, longToYear(System.currentTimeMillis()), buildBarSetColors(response));
        } else {
            for (int i = 0; i < 10; i++) {

                bottomStringList.add(getTenDayStrings().get(i));

                xValues.add((float) i);
                rateBloodDatas.add((float) 0);

            }
            barChartManager1.showBarChart(xValues, bottomStringList, rateBloodDatas, longToYear(System.currentTimeMillis()), getDefaultColorList());
        }
        barChartManager1.showLegend(false);
    }

    /**
     * 将时间戳转换为年份
     */
    public static String longToYear(long lo) {
        // Formats a millisecond timestamp as a four-digit year in the default time zone; the
        // charts get the current year.
        Date date = new Date(lo);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(date);
    }

    /**
     * Returns a new list of the labels "1" to "10" on each call.
     */
    private List<String> getTenDayStrings() {
        List<String> tenDayStrings = new ArrayList<>();

        tenDayStrings.add("1");
        tenDayStrings.add("2");
        tenDayStrings.add("3");
        tenDayStrings.add("4");
        tenDayStrings.add("5");
        tenDayStrings.add("6");
        tenDayStrings.add("7");
        tenDayStrings.add("8");
        tenDayStrings.add("9");
        tenDayStrings.add("10");

        return tenDayStrings;
    }

    /**
     * One color per record by heart rate, with the same ranges as initRateSeekBar; a rate of 0 or
     * less falls into the last branch and gets the fast color.
     */
    private List<Integer> buildBarSetColors(BiolightSphygmomanometerModel response) {

        if (response == null)
            return getDefaultColorList();

        List<Integer> barSetColors = new ArrayList<>();

        List<BiolightSphygmomanometerModel.DataBean> dataList = response.getData();

        for (int i = 0; i < dataList.size(); i++) {

            int heartRate = dataList.get(i).getHeartrate();
            if (heartRate > 0 && heartRate <= 55) {
                barSetColors.add(getResources().getColor(R.color.slow));
            } else if (heartRate > 55 && heartRate <= 70) {
                barSetColors.add(getResources().getColor(R.color.good));
            } else if (heartRate > 70 && heartRate <= 100) {
                barSetColors.add(getResources().getColor(R.color.normal));
            } else {
                barSetColors.add(getResources().getColor(R.color.fast));
            }
        }
        return barSetColors;
    }

    /**
     * One color per record. Systolic below 120 with diastolic below 80 gets good; below 140 and 90
     * gets normal; systolic 140 or more gets fast. Remaining cases get slow: 130/95 fails the
     * first two tests and the systolic test, so it gets slow.
     */
    private List<Integer> buildPressureColors(BiolightSphygmomanometerModel response) {

        if (response == null)
            return getBloodPressureColorList();

        List<Integer> barSetColors = new ArrayList<>();

        List<BiolightSphygmomanometerModel.DataBean> dataList = response.getData();

        for (int i = 0; i < dataList.size(); i++) {
            BiolightSphygmomanometerModel.DataBean bean = dataList.get(i);

            int SBP = bean.getSBP();
            int DBP = bean.getDBP();
            if (SBP < 120 && DBP < 80) {
                barSetColors.add(getResources().getColor(R.color.good));
            } else if (SBP < 140 && DBP < 90) {
                barSetColors.add(getResources().getColor(R.color.normal));
            } else if (SBP >= 140 && DBP >= 90) {
                barSetColors.add(getResources().getColor(R.color.fast));
            } else if (SBP >= 140) {
                barSetColors.add(getResources().getColor(R.color.fast));
            } else {
                barSetColors.add(getResources().getColor(R.color.slow));
            }
        }
        return barSetColors;
    }

    /**
     * Fresh list of the four heart rate colors, used when there are no records or no response.
     */
    @NonNull
    private List<Integer> getDefaultColorList() {
        List<Integer> barSetColors;
        barSetColors = new ArrayList<>();
        barSetColors.add(getResources().getColor(R.color.slow));
        barSetColors.add(getResources().getColor(R.color.good));
        barSetColors.add(getResources().getColor(R.color.normal));
        barSetColors.add(getResources().getColor(R.color.fast));
        return barSetColors;
    }


    /**
     * The same four colors plus white, used for both color arguments of the pressure chart when
     * there are no records.
     */
    @NonNull
    private List<Integer> getBloodPressureColorList() {
        List<Integer> barSetColors;
        barSetColors = new ArrayList<>();
        barSetColors.add(getResources().getColor(R.color.slow));
        barSetColors.add(getResources().getColor(R.color.good));
        barSetColors.add(getResources().getColor(R.color.normal));
        barSetColors.add(getResources().getColor(R.color.fast));
        barSetColors.add(getResources().getColor(R.color.white));
        return barSetColors;
    }

    /**
     * Pending handler messages are dropped first, so a delayed scan or message 10000 cannot touch
     * views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        // Releases the binding made in initViews, and stops any scan that is still running
        // before the adapter reference is dropped.
        unbindService(mBioLandServiceConnection);
        if (bioLandBLEService != null) {
            bioLandBLEService = null;
        }
        // The scan may still run if the device was never found; stopping it here ends callbacks
        // before the adapter reference is dropped.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mBluetoothAdapter = null;
        }
        // Unregistering ends MedicalKitEvent delivery, so getData is not called after destruction.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Layout resource returned to BaseActivity for this screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_external_bioland_sphygmomanometer;
    }

    /**
     * Runs on first show and on every return, so the gauges and charts are reloaded from the
     * server each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getBloodPressureAndHeartRate(LoginManager.getInstance().getUserName(context), groupId);
    }

    /**
     * Checks only the GPS provider; network location alone does not count as on.
     */
    @SuppressWarnings("all")
    private boolean checkGpsIsOpen() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Called at start and after returning from the settings screen, so the dialog keeps
     * reappearing until GPS is on or the user cancels.
     */
    private void openGPSSetting() {
        boolean GPS = checkGpsIsOpen();
        if (GPS) {
            Log.d("isAllGranted", "openGPSSEtting------>");
        } else {
            // GPS 未开启，弹窗提示去打开
            showGPSOpenDialog();
        }
    }

    /**
     * Confirm opens the system location settings for a result; cancel dismisses the dialog and
     * closes the activity.
     */
    private void showGPSOpenDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context)
                .setTitle(getString(R.string.warm_reminder))
                .setMessage(getString(R.string.open_gps));
        builder.setConfrimButton(getString(R.string.confirm_1), (dialog, which) -> {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST_CODE);
            dialog.dismiss();
        });

        builder.setCancelButton(getString(R.string.cancel_1), (dialog, which) -> {
            dialog.dismiss();
            finish();
        });

        builder.create().show();
    }

    /**
     * Only the location-settings request code re-runs the GPS check; other results are left to the
     * base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GPS_REQUEST_CODE) {
            // 从设置页返回后再次检查 GPS 是否已开启
            openGPSSetting();
        }
    }
}
