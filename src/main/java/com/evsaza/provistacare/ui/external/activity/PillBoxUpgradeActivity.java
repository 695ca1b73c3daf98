/*
 * Drives a pill box firmware upgrade from one screen. On each resume it asks the server for the
 * latest version and turns the upgrade button on only when that version differs from the one
 * stored on the phone. A tap downloads the firmware zip and posts a CallServiceEvent. The next
 * GATT disconnect event starts a Bluetooth LE scan for a device with the expected name. When that
 * device is found and connected, the zip is sent through the DFU service, and its progress
 * listener drives the donut chart until the screen returns to MainActivity.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.evsaza.provistacare.customview.MyTitleBar;
import com.evsaza.provistacare.customview.donutProgress.DonutProgress;
import com.evsaza.provistacare.dfu.DfuProgressListener;
import com.evsaza.provistacare.dfu.DfuProgressListenerAdapter;
import com.evsaza.provistacare.dfu.DfuServiceInitiator;
import com.evsaza.provistacare.dfu.DfuServiceListenerHelper;
import com.evsaza.provistacare.receiver.CallServiceEvent;
import com.evsaza.provistacare.receiver.MedicalKitEvent;
import com.evsaza.provistacare.ui.MainActivity;
import com.evsaza.provistacare.ui.external.model.PillBoxUpgradeModel;
import com.evsaza.provistacare.ui.external.service.DfuService;
import com.evsaza.provistacare.utils.FileUtils;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PillBoxUpgradeActivity extends BaseActivity {
    private static final String PROVISTACARE_FOLDER = "/provistacare/pillbox";
    /**
     * Folder on external storage that holds the downloaded zip; everything in it is deleted once
     * an upgrade completes.
     */
    private static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + PROVISTACARE_FOLDER;
    /**
     * What codes posted to mHandler, so each step of the upgrade runs on the main thread in the
     * order download, scan, send address, finish.
     */
    private static final int MSG_UPGRADE_DATA = 0x01;
    private static final int MSG_SCAN = 0x02;
    private static final int MSG_SEND_DATA = 0x03;
    private static final int MSG_FINISH = 0x04;
    @BindView(R.id.myTitleBar)
    MyTitleBar myTitleBar;
    @BindView(R.id.dp_donutProgress)
    DonutProgress donutProgress;
    @BindView(R.id.btn_upgrade)
    Button btnUpgrade;
    @BindView(R.id.av_loading)
    AVLoadingIndicatorView avLoading;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_versionTips)
    TextView tvVersionTips;
    private BluetoothAdapter mBluetoothAdapter;
    private boolean mResumed;
    /**
     * Exact advertised name the LE scan accepts; devices with any other name are only logged.
     */
    private String medicalName = "DfuTarg";
    /**
     * Set only by the scan callback; together with updateFile it must be non-null before the
     * connect event starts the DFU upload.
     */
    private BluetoothDevice mSelectedDevice;
    private File updateFile;
    /**
     * downloadURL and version stay null until a version response with code 11 arrives; macAddress
     * is filled by the scan, and OTA is passed as-is in the send-address event.
     */
    private String downloadURL,version,OTA = "OTA",macAddress;
    private RequestCall call;
    /**
     * Lets only the first GATT disconnect start a scan; it is set false there and never set true
     * again, so later disconnects on this screen never rescan.
     */
    private boolean isUpgrade =true;
    /**
     * Created with the activity, so the callback runs on the main thread and can touch views and
     * start activities.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPGRADE_DATA:
                    // Step after a successful download: posts the upgrade request as a
                    // CallServiceEvent. This screen moves on only when a disconnect event comes
                    // back through onNotiyIsOnline.
                    EventBus.getDefault().post(new CallServiceEvent("pillBox_DFU"));
                    break;
                case MSG_SCAN:
                    if (mBluetoothAdapter != null && mLeScanCallback != null)
                        mBluetoothAdapter.startLeScan(mLeScanCallback);
                    break;
                case MSG_SEND_DATA:
                    // Hands the found device's address and the adapter to the CallServiceEvent
                    // subscriber; the later connect event is what starts the upload.
                    EventBus.getDefault().post(new CallServiceEvent( macAddress, mBluetoothAdapter, OTA,"PillBoxUpgradeActivity"));

                    break;
                case MSG_FINISH:
                    startActivity(new Intent(context, MainActivity.class));
                    // Removes the zip just flashed so the next upgrade downloads a fresh copy.
                    FileUtils.deleteAllInDir(PATH);
                    Toast.makeText(context, getString(R.string.upgrade_completed),Toast.LENGTH_SHORT).show();
                    finish();
                    break;

            }
            return false;
        }

    });
    /**
     * Scan result handler; devices without a name are skipped before the name is compared.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device != null && device.getName() != null) {
                if (device.getName().equals(medicalName)) {
                    mSelectedDevice = device;
                    Log.d("PillBoxUpgradeActivity", "mLeScanCallback：" + medicalName);
                    macAddress = device.getAddress();
                    // Stopping the scan at the first match keeps mSelectedDevice and macAddress on
                    // that one device.
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    mHandler.sendEmptyMessage(MSG_SEND_DATA);
                } else {
                    Log.d("PillBoxUpgradeActivity", "mLeScanCallback：扫描不到相关设备");
                }
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_external_pill_box_upgrade;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before views are set up and unregistered in onDestroy, so connection events
        // reach this screen only while it exists.
        EventBus.getDefault().register(this);
        initViews();

    }

    private void initViews() {
        // Sets the arc's start angle and hides the built-in text; percentages are written to
        // tvProgress instead.
        donutProgress.setStartingDegree(-90);
        donutProgress.setShowText(false);
        donutProgress.setFinishedStrokeColor(getResources().getColor(R.color.mainBtn_theme_color));
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Is Bluetooth supported on this device?
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            // Finishing here skips listener registration, and onDestroy checks the adapter for
            // null before stopping a scan.
            finish();
            return;
        }

        // Turns Bluetooth on without asking, because the scan below needs an enabled adapter.
        if (!mBluetoothAdapter.isEnabled()) mBluetoothAdapter.enable();

        myTitleBar.showBackButton(true);
        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled for the rest of the upgrade; only a download error
                // turns it back on.
                btnUpgrade.setEnabled(false);
                avLoading.setVisibility(View.VISIBLE);
                tvProgress.setText(getString(R.string.loading));
                downloadFile(downloadURL, version);
            }
        });

        // Routes DFU progress, completion and error callbacks to mDfuProgressListener; this is
        // undone in onDestroy.
        DfuServiceListenerHelper.registerProgressListener(context, mDfuProgressListener);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(MedicalKitEvent event) {
        String sts = event.getConnectionStatus();
        switch (sts) {
            case "com.evsaza.provistacare.ACTION_GATT_DISCONNECTED":
                if(isUpgrade) {
                    isUpgrade = false;
                    mHandler.sendEmptyMessage(MSG_SCAN);
                }
                Log.d("PillBoxUpgradeActivity", "event：断开连接");

                break;
            case "com.evsaza.provistacare.ACTION_CONNECTING_FAIL":
                Log.d("PillBoxUpgradeActivity", "event：连接失败");
                break;
            case "com.evsaza.provistacare.ACTION_GATT_CONNECTED":
                Log.d("PillBoxUpgradeActivity", "event：已连上");
                // A connect event that arrives before both the scan match and the download is
                // ignored.
                if (mSelectedDevice != null && updateFile != null)
                    onUploadClicked();
                break;
            case "com.evsaza.provistacare.ACTION_GATT_SERVICES_DISCOVERED":
                Log.d("PillBoxUpgradeActivity", "event：发现服务");
                break;
            case "com.evsaza.provistacare.ACTION_DATA_AVAILABLE":

                break;
            case "com.evsaza.provistacare.REMOVE":
                finish();

                break;
            default:
                Log.d("PillBoxUpgradeActivity", "event：" + sts);

                break;
        }


    }

    /**
     * Starts the DFU upload of the downloaded firmware zip to the selected device.
     */
    public void onUploadClicked() {
        final String deviceAddress = mSelectedDevice.getAddress();
        final String deviceName = mSelectedDevice.getName();
        // Builds the DFU request for the scanned device's address and name with the flags below;
        // the zip path is set after it.
        final DfuServiceInitiator starter = new DfuServiceInitiator(deviceAddress)
                .setDeviceName(deviceName)
                .setKeepBond(false)
                .setForceDfu(false)
                .setPacketsReceiptNotificationsEnabled(false)
                .setPacketsReceiptNotificationsValue(12)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);

        starter.setZip(updateFile.getPath());
        // Runs in DfuService; results come back only through mDfuProgressListener.
        starter.start(this, DfuService.class);
    }

    //get the latest pill box firmware version from the server
    private void getPillBoxVersion(String token) {
        // Posts a JSON body holding only the login token, for example {"token":"abc"}.
        String url = APIs.getHostApiUrl() + APIs.UPGRADE_PILL_BOX;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);

        String json = new Gson().toJson(params);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url)
                .mediaType(mediaType)
                .content(json)
                .build()
                .execute(new ResultCallback<PillBoxUpgradeModel>() {
                    @Override
                    public void onError(Call call, Exception e, int code) {
                        Log.d("PillBoxUpgradeModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(PillBoxUpgradeModel response, int code) {
                        Log.d("PillBoxUpgradeModel", "onResponse------>" + response.getCode());
                        // Responses with any other code are only logged, so the button keeps its
                        // current state.
                        if (response.getCode() == 11) {
                            version = response.getData().getVersions();
                            // Shows the version stored on the phone, not the one on the server.
                            tvProgress.setText(BindDeviceManager.getInstance().getPillBoxVersion(context));
                            downloadURL = response.getData().getPath();
                            // Exact string match: server "1.3" with local "1.3" disables the
                            // button and shows the tip, while local "1.2" enables it.
                            if (response.getData().getVersions().equals(BindDeviceManager.getInstance().getPillBoxVersion(context))) {
                                btnUpgrade.setEnabled(false);
                                tvVersionTips.setVisibility(View.VISIBLE);
                            } else {
                                btnUpgrade.setEnabled(true);
                                tvVersionTips.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);

                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);

                    }
                });
    }

    /**
     * 下载文件
     *
     * @param downloadUrl
     * @param version
     */
    private void downloadFile(String downloadUrl, String version) {

        call = OkHttpUtils.get().url(downloadUrl).build();
        // Saves into PATH under a name built from the server version, e.g. version "1.3" gives
        // Pill_Box_1.3.zip.
        call.execute(new FileCallBack(PATH, "Pill_Box_" + version + ".zip") {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("downloadAPKFile", "call------" + call.toString());
                // Restores the button and hides the spinner so the user can retry.
                tvProgress.setText(getString(R.string.upgrade_failed));
                avLoading.setVisibility(View.GONE);
                btnUpgrade.setEnabled(true);
            }

            @Override
            public void onResponse(File file, int id) {
                // Kept for the connect event, which needs a non-null file before it uploads.
                updateFile = file;
                mHandler.sendEmptyMessage(MSG_UPGRADE_DATA);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // Download progress is only logged; the donut chart shows DFU progress alone.
                super.inProgress(progress, total, id);
                Log.d("downloadAPKFile", "progress------" + progress);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        // Runs on every resume, so the button state and shown version are refreshed whenever the
        // screen returns.
        getPillBoxVersion(LoginManager.getInstance().getToken(context));
    }


    @Override
    protected void onPause() {
        super.onPause();
        // While false, DFU completion does not close the screen and errors do not cancel the
        // notification.
        mResumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        DfuServiceListenerHelper.unregisterProgressListener(context, mDfuProgressListener);
        // Drops a pending scan request and stops any running scan so the callback no longer fires
        // after the screen is gone.
        mHandler.removeMessages(MSG_SCAN);
        if (mBluetoothAdapter != null)
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            Log.d("PillBoxUpgradeActivity", "onDeviceConnecting：");
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            Log.d("PillBoxUpgradeActivity", "onDfuProcessStarting：");
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            Log.d("PillBoxUpgradeActivity", "onEnablingDfuMode：");
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed,
                                      final float avgSpeed, final int currentPart, final int partsTotal) {
            // The first progress report hides the spinner; percent goes to both the label and the
            // chart.
            avLoading.setVisibility(View.GONE);
            tvProgress.setText(percent + "%");
            donutProgress.setProgress(percent);
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            Log.d("PillBoxUpgradeActivity", "onFirmwareValidating：");
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            Log.d("PillBoxUpgradeActivity", "onDeviceDisconnecting：");
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            // The screen finishes only when DFU completes while it is in the foreground.
            if (mResumed) {
                // After 200 ms the notification with id 283 is cancelled and MSG_FINISH goes
                // through mHandler to open MainActivity and clear PATH.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // cancel the DFU notification after a short delay
                        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        manager.cancel(283);
                        mHandler.sendEmptyMessage(MSG_FINISH);
                    }
                }, 200);
            }
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            // cancel the DFU notification after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Toast.makeText(context, getString(R.string.upgrade_cancellation), Toast.LENGTH_SHORT).show();

                    final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    manager.cancel(283);
                }
            }, 200);
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            if (mResumed) {
                // The message toast shows in both branches; the notification is cancelled only
                // while resumed.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        manager.cancel(283);
                    }
                }, 200);
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            }
        }
    };
}
