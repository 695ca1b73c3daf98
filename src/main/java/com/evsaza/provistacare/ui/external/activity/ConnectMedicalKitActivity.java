/*
 * Lets the user bind a Bluetooth LE pill box to their account. The status button opens a QR
 * scanner, and the result picks one of two paths. A decoded string starts a scan that stops at the
 * device advertising exactly that name, then posts a bind command to the BLE service over
 * EventBus. A "NoQRCode" result starts a 3-second scan that collects matching names and shows a
 * popup; picking one switches to the first path. A "bind,1," reply from the device triggers a
 * backend upload, and every step is posted as a message code to mHandler.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.CustomDialog;
import com.evsaza.provistacare.lib_zxing.activity.CaptureActivity;
import com.evsaza.provistacare.receiver.CallServiceEvent;
import com.evsaza.provistacare.receiver.MedicalKitEvent;
import com.evsaza.provistacare.ui.external.adapter.ChooseBLEDeviceAdapter;
import com.evsaza.provistacare.ui.external.model.ChooseBLEDeviceModel;
import com.evsaza.provistacare.ui.external.model.UploadBindMedicalKitModel;
import com.evsaza.provistacare.ui.external.service.MedicalKitBLEService;
import com.evsaza.provistacare.utils.CRC16Util;
import com.evsaza.provistacare.utils.EncryptUtils;
import com.evsaza.provistacare.utils.SpacesItemDecoration;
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

/**
 * 有带二维码，可以扫码添加、绑定的Activity
 *
 */
public class ConnectMedicalKitActivity extends BaseActivity {

    /**
     * Message codes dispatched by mHandler's callback; the scan, bind and popup steps are each
     * posted as one of these rather than run directly.
     */
    private static final int MSG_SCAN = 1;
    private static final int MSG_SEND_DATA = 2;
    private static final int MSG_BIND_SUCCESS = 3;
    private static final int MSG_LOGIN_SUCCESS = 4;
    private static final int MSG_CONNECTED_FAILED = 5;
    private static final int MSG_STOP_SCAN = 6;
    private static final int MSG_SHOW_WINDOW = 7;

    @BindView(R.id.btn_connectionStatus)
    Button btnConnectionStatus;      //连接状态按钮
    @BindView(R.id.av_loading)
    AVLoadingIndicatorView avLoading;

    private MedicalKitBLEService medicalKitBLEService;
    private PopupWindow chooseBLEDeviceWindow;
    /**
     * True makes onLeScan match medicalName exactly and start binding; false makes it collect
     * candidate names for the popup. It also decides whether MSG_SCAN shows the loading indicator.
     */
    private boolean isHasQRCode = true;
    /**
     * Set only in MSG_BIND_SUCCESS; when true, onDestroy leaves the BLE service running instead of
     * telling it to close.
     */
    private boolean isBind = false;
    /**
     * Filled by the scan callback from the matched device, then sent in the bind event and in the
     * upload.
     */
    private String macAddress;
    private String areaCode;
    private String account;
    /**
     * Lowercase MD5 hex of the area code joined to the user name, built in onCreate and embedded
     * in the bind message.
     */
    private String accountMD5;
    private String mToken;
    private String mUserId;
    /**
     * Name of the device to match, taken from the QR result or the popup choice and also saved
     * through BindDeviceManager.
     */
    private String medicalName;
    /**
     * Optional "name" extra; stays null when the intent lacks it and is forwarded as-is in the
     * upload.
     */
    private String name;
    private BluetoothAdapter mBluetoothAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so onNotiyIsOnline receives MedicalKitEvents; unregistered at the end
        // of onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent.getStringExtra("name")!=null){
            name = intent.getStringExtra("name");
        }
        // 判断当前设备是否有蓝牙模块，如果没有就显示提示信息
        mBluetoothAdapter= BluetoothAdapter.getDefaultAdapter();;

        // A null default adapter means no Bluetooth hardware, so the activity finishes before
        // reading login data or building views.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // 此处开启了蓝牙
        if (!mBluetoothAdapter.isEnabled()) {
            // enable() returns before the radio is on; scanning only starts later, after a scanner
            // result arrives.
            mBluetoothAdapter.enable();
        }
        areaCode = LoginManager.getInstance().getPhoneAreaCode(context);
        account = LoginManager.getInstance().getUserName(context);
        mToken = LoginManager.getInstance().getToken(context);
        mUserId = LoginManager.getInstance().getUserId(context);
        // Example: area code "1" and account "5550100" hash the string "15550100", and the hex
        // digest is lowercased.
        accountMD5 = EncryptUtils.encryptMD5ToString(areaCode + account).toLowerCase();

        //初始化视图
        initViews();

    }

    private void initViews() {
        //检查是否打开定位，蓝牙才能正常扫描到。
        openGPSSetting();

        btnConnectionStatus.setEnabled(true);
        //设置点击事件监听器
        btnConnectionStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConnectMedicalKitActivity.this, CaptureActivity.class);
                // Request code 12 routes the scanner's result into the first branch of
                // onActivityResult.
                startActivityForResult(intent, 12);
            }
        });
    }

    /**
     * Created on the activity's thread, so messages posted from the scan callback and the network
     * callback are handled there before touching views.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCAN: {
                    //配对中提示
                    if (isHasQRCode) {
                        // Only name-matched mode shows this indicator; discovery mode already
                        // shows the progress dialog.
                        avLoading.setVisibility(View.VISIBLE);
                    }

                    // Scans with no filter; the callback sorts devices by name. The scan runs
                    // until a name match, MSG_STOP_SCAN or onDestroy stops it.
                    mBluetoothAdapter.startLeScan(mLeScanCallback); //开始扫描
                    break;
                }
                case MSG_SEND_DATA: {
                    // The CRC-16 XModem is computed over "bind,<md5>," including the trailing
                    // comma, then appended with a final period, giving "bind,<md5>,<crc>.".
                    String m = "bind," + accountMD5 + ",";
                    String crcStr = CRC16Util.CRC_XModem(m.getBytes());
                    String bindMessage = "bind," + accountMD5 + "," + crcStr + ".";
                    //发送绑定消息
                    EventBus.getDefault().post(new CallServiceEvent(macAddress, bindMessage,
                            mBluetoothAdapter, mToken, mUserId, medicalName));
                    //连接中提示
                    btnConnectionStatus.setEnabled(false);
                    // Disabling the button keeps another QR scan from starting while this
                    // connection is in progress.
                    btnConnectionStatus.setText(getString(R.string.mk_connecting));
                    break;
                }
                case MSG_BIND_SUCCESS: {
                    // Set before the upload result is known, so onDestroy keeps the BLE service
                    // running even if the upload then fails.
                    isBind = true;
                    avLoading.setVisibility(View.GONE);

                    //上传药盒提交后台
                    uploadBindMedicalKit(mToken, mUserId, medicalName, name,macAddress);

                    break;
                }
                // Reached from a device reply other than "bind,1," or from server code -13; the
                // button stays disabled showing the failure text.
                case MSG_CONNECTED_FAILED: {
                    avLoading.setVisibility(View.GONE);
                    btnConnectionStatus.setEnabled(false);
                    btnConnectionStatus.setText(getString(R.string.bind_failed));
                    Toast.makeText(ConnectMedicalKitActivity.this, getString(R.string.this_kit_has_been_bound), Toast.LENGTH_SHORT).show();

                    break;
                }
                case MSG_STOP_SCAN: {
                    // Ends the 3-second discovery window that onActivityResult started, then
                    // builds the popup from the names collected.
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    mHandler.sendEmptyMessage(MSG_SHOW_WINDOW);
                    break;
                }
                case MSG_SHOW_WINDOW : {
                    // removeDuplicate trims deviceNameList in place, keeping first occurrences.
                    // For example, [Box_A, Box_A, Box_B] becomes two rows, appended to
                    // chooseBLEDeviceModelList, which was cleared when this scan began.
                    if (deviceNameList.size() > 0){
                        for (int i = 0 ; i < removeDuplicate(deviceNameList).size() ; i++){
                            String deviceName = removeDuplicate(deviceNameList).get(i);
                            ChooseBLEDeviceModel chooseBLEDeviceModel = new ChooseBLEDeviceModel(deviceName);

                            chooseBLEDeviceModelList.add(chooseBLEDeviceModel);
                        }

                        dissMissProgressbarDialog();
                        showChooseBLEDeviceWindow(chooseBLEDeviceModelList);
                    }else {
                        // With no names collected, only a toast is shown and no popup opens.
                        dissMissProgressbarDialog();
                        Toast.makeText(context, getString(R.string.related_device_that_cannot_be_scanned), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
            return false;
        }
    });

    /* 设备名称的 List集合 */
    private List<String> deviceNameList = new ArrayList<>();

    /**
     * For each index i, walks j down from the end to i+1 and removes entries equal to element i.
     * Going downward keeps the remaining indexes valid after each removal. The same list is
     * changed and returned, keeping first occurrences in their original order; empty and
     * one-element lists come back unchanged.
     */
    public static List<String> removeDuplicate(List<String> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).equals(list.get(i))) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    /* 选择设备窗口数据 */
    private List<ChooseBLEDeviceModel> chooseBLEDeviceModelList = new ArrayList<>();

    /**
     * 上传绑定药盒到后台
     */
    private void uploadBindMedicalKit(String m_Token, String m_UserId, String MedicineBox, String name, String mac){

        // Posts a JSON body with the keys token, userId, MedicineBox, name and mac.
        String url = APIs.getHostApiUrl()+APIs.UPLOAD_BIND_MEDICAL_KIT;

        Map<String ,Object> map = new HashMap<>();
        map.put("token",m_Token);
        map.put("userId",m_UserId);
        map.put("MedicineBox",MedicineBox);
        map.put("name",name);
        map.put("mac",mac);
        String json = new Gson().toJson(map);
        MediaType JSON = MediaType.parse("application/json");

        OkHttpUtils.postString()
                .url(url)
                .mediaType(JSON)
                .content(json)
                .build()
                .execute(new ResultCallback<UploadBindMedicalKitModel>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The progress dialog is shown in onBefore and hidden in onAfter, so it
                        // closes whichever of onError or onResponse runs.
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("UploadBindMedicalKit","onError------" + e);
                        avLoading.setVisibility(View.GONE);
                        Toast.makeText(ConnectMedicalKitActivity.this, getString(R.string.bind_failed), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(UploadBindMedicalKitModel mModel, int id) {
                        Log.d("UploadBindMedicalKit","onResponse------>" + mModel.getCode());

                        // Code 11 opens MedicalKitActivity with a "from" extra and finishes this
                        // screen. Code -13 goes to MSG_CONNECTED_FAILED, whose toast says the kit
                        // is already bound; any other code shows a generic failure.
                        if (mModel.getCode() == 11){
                            Intent intent = new Intent(ConnectMedicalKitActivity.this, MedicalKitActivity.class);
                            intent.putExtra("from","ConnectMedicalKitActivity");
                            startActivity(intent);
                            finish();
                            Toast.makeText(ConnectMedicalKitActivity.this, getString(R.string.bind_success), Toast.LENGTH_SHORT).show();
                        }else if (mModel.getCode() == -13){
                            mHandler.sendEmptyMessage(MSG_CONNECTED_FAILED);
                        }else {
                            avLoading.setVisibility(View.GONE);
                            Toast.makeText(ConnectMedicalKitActivity.this, getString(R.string.bind_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    // 实现Callback接口
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback(){
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

            // Devices without an advertised name are ignored in both modes.
            if (device != null && device.getName() != null) {
                if (isHasQRCode) {
                    // Uses exact equals, so the QR string must match the advertised name character
                    // for character.
                    if (device.getName().equals(medicalName)) {
                        //获取设备的MAC地址
                        macAddress = device.getAddress();
                        // Saved for the unbind request, which sends the stored MAC.
                        BindDeviceManager.getInstance().saveMacAddress(context, macAddress);
                        Log.i("ConnectMedicalKit", "macAddress: " + macAddress);
                        // Stopping here keeps later advertisements from the same device from
                        // posting another bind send.
                        mBluetoothAdapter.stopLeScan(mLeScanCallback); //停止扫描
                        //发送给蓝牙推送消息
                        mHandler.sendEmptyMessage(MSG_SEND_DATA);
                    } else {
                        Log.d("ConnectMedicalKit", "mLeScanCallback："+"扫描不到相关设备");
                    }
                }else {
                    // Discovery mode uses a substring match and adds every sighting; repeats from
                    // repeated advertisements are removed later in MSG_SHOW_WINDOW.
                    if (device.getName().contains("Provista_Pill_Box")){
                        deviceNameList.add(device.getName());
                    }
                }
            }
        }
    };

    //监听MedicalKitBLEService发送过来的数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(MedicalKitEvent event) {
        // Only the data-available case changes state; the other statuses just log, and a
        // disconnect also shows a toast.
        String connectionStatus = event.getConnectionStatus();

        switch (connectionStatus) {
            case "com.evsaza.provistacare.ACTION_GATT_CONNECTED": {
                Log.d("ConnectMedicalKit", "event：已连上");
                break;
            }
            case "com.evsaza.provistacare.ACTION_GATT_DISCONNECTED": {
                Log.d("ConnectMedicalKit", "event：断开连接");
                Toast.makeText(context,getString(R.string.bluetooth_is_disconnected),Toast.LENGTH_SHORT).show();
                break;
            }
            case "com.evsaza.provistacare.ACTION_CONNECTING_FAIL": {
                Log.d("ConnectMedicalKit", "event：连接失败");
                break;
            }
            case "com.evsaza.provistacare.ACTION_GATT_SERVICES_DISCOVERED": {
                Log.d("ConnectMedicalKit", "event：发现服务");
                break;
            }
            case "com.evsaza.provistacare.ACTION_DATA_AVAILABLE": {
                //从事件接收过来的数据
                byte[] value = event.getCharacteristic().getValue();
                Log.d("ConnectMedicalKit", "ACTION_DATA_AVAILABLE：" + new String(value));

                String data = new String(value);
                // Replies without "bind" are ignored. One containing "bind,1," counts as success;
                // any other bind reply, such as "bind,0,...", counts as failure.
                if (data.contains("bind")) {
                    if (new String(value).contains("bind,1,")) {
                        Log.d("ConnectMedicalKit", "event：绑定成功");
                        mHandler.sendEmptyMessage(MSG_BIND_SUCCESS);
                    } else {
                        Log.d("ConnectMedicalKit", "event：失败---->"+new String(value));
                        mHandler.sendEmptyMessage(MSG_CONNECTED_FAILED);
                    }
                }
                break;
            }
            default: {
                Log.d("ConnectMedicalKit", "BleReceiver：" + connectionStatus);
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages, such as a delayed MSG_STOP_SCAN, so none run after the activity
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mBluetoothAdapter != null) {
            // Stops a scan that may still be running; the adapter may already be null if onCreate
            // finished early.
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }

        //绑定成功才不调用关闭蓝牙后台服务方法
        if (!isBind){
            Log.d("ConnectMedicalKit","onDestroy：");
            if (mBluetoothAdapter != null){
                mBluetoothAdapter = null;
            }
            mLeScanCallback = null;
            //停止Service
            EventBus.getDefault().post(new CallServiceEvent("closeMedicalKitBLEService"));
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果（在界面上显示）
        if (requestCode == 12) {
            // When the scanner returns no data or no extras, nothing happens and the screen stays
            // as it was.
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries the decoded string, which becomes the device name to match
                // and is saved before scanning.
                if (bundle.getInt("result_type") == 1) {
                    isHasQRCode = true;
                    medicalName = bundle.getString("result_string");
                    Log.d("ConnectMedicalKit", "onActivityResult：" + medicalName);
                    BindDeviceManager.getInstance().saveMedicalName(context,medicalName);
                    mHandler.sendEmptyMessage(MSG_SCAN);
                } else if ("NoQRCode".equals(bundle.getString("NO_QR_CODE"))) {
                    isHasQRCode = false;
                    //清空上次扫描的数据
                    deviceNameList.clear();
                    chooseBLEDeviceModelList.clear();
                    showProgressbarDialog(true);
                    //开始扫描
                    mHandler.sendEmptyMessage(MSG_SCAN);
                    // The scan lasts 3000 ms; MSG_STOP_SCAN then stops it and shows the popup.
                    mHandler.sendEmptyMessageDelayed(MSG_STOP_SCAN,3000); //3秒后停止扫描
                }
                else {
                    Toast.makeText(ConnectMedicalKitActivity.this, ConnectMedicalKitActivity.this.getResources()
                            .getString(R.string.analysis_of_QR_code_failure), Toast.LENGTH_LONG).show();
                }
            }
        }else if (requestCode == GPS_REQUEST_CODE){
            //设置完定位权限之后回调执行
            openGPSSetting();
        }

    }

    private void showChooseBLEDeviceWindow(List<ChooseBLEDeviceModel> chooseBLEDeviceModelList ) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.mk_choose_ble_popwindow, null);
        // The popup fills the screen and takes focus; the last argument makes it focusable so it
        // receives touches and back presses.
        chooseBLEDeviceWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        chooseBLEDeviceWindow.setAnimationStyle(R.style.AlphaAnimation);
        chooseBLEDeviceWindow.setTouchable(true);
        chooseBLEDeviceWindow.setOutsideTouchable(true);
        // ARGB 0x66000000 is black at alpha 0x66 (102 of 255), dimming the screen behind the list.
        chooseBLEDeviceWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        chooseBLEDeviceWindow.update();

        RecyclerView recyclerView = contentView.findViewById(R.id.rv_recyclerView);
        LinearLayout ll_cancel = contentView.findViewById(R.id.ll_cancel);
        //添加分隔线
        recyclerView.addItemDecoration(new SpacesItemDecoration(1));
        //设置样式
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // 设置适配器
        ChooseBLEDeviceAdapter mAdapter = new ChooseBLEDeviceAdapter();
        // The adapter receives the field list passed in, so a click position maps straight back to
        // the same list.
        mAdapter.setNewData(chooseBLEDeviceModelList);
        //设置适配器
        recyclerView.setAdapter(mAdapter);

       mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
           @Override
           public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               // Picking a device switches to name-matched mode and starts a new scan that binds
               // once that name is seen.
               medicalName = chooseBLEDeviceModelList.get(position).getName();
               isHasQRCode = true;
               BindDeviceManager.getInstance().saveMedicalName(context,medicalName);
               mHandler.sendEmptyMessage(MSG_SCAN);
               chooseBLEDeviceWindow.dismiss();
               chooseBLEDeviceWindow = null;
           }
       });

        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空数据
                deviceNameList.clear();
                ConnectMedicalKitActivity.this.chooseBLEDeviceModelList.clear();
                chooseBLEDeviceWindow.dismiss();
                chooseBLEDeviceWindow = null;

            }
        });

        chooseBLEDeviceWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    //设定申请的标记
    private int GPS_REQUEST_CODE = 10001;

    //检查GPS是否打开
    private boolean checkGpsIsOpen() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so network location alone still counts as off.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    //引导用户打开GPS
    private void openGPSSetting() {
        if (checkGpsIsOpen()) {

            Log.d("isAllGranted", "openGPSSEtting------>");

        }else {
            showGPSOpenDialog();
        }
    }

    private void showGPSOpenDialog() {

        CustomDialog.Builder builder = new CustomDialog.Builder(context)
                .setTitle(getString(R.string.warm_reminder))
                .setMessage(getString(R.string.open_gps));

        builder.setConfrimButton(getString(R.string.confirm_1), (dialog, which) -> {

            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // The result comes back to onActivityResult under GPS_REQUEST_CODE, which runs
            // openGPSSetting again.
            startActivityForResult(intent, GPS_REQUEST_CODE);
            dialog.dismiss();

        });

        builder.setCancelButton(getString(R.string.cancel_1), (dialog, which) -> {
            dialog.dismiss();
            // Declining closes the screen, so binding cannot go on while GPS is off.
            finish();
        });

        builder.create().show();

    }

    @Override
    protected int getLayoutId() {
        // This layout must contain btn_connectionStatus and av_loading, or the view binding
        // throws.
        return R.layout.activity_external_connect_medical_kit;
    }
}
