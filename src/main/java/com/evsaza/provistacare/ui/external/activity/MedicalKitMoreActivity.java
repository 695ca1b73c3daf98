/*
 * Shows the medical kit's settings screen and carries out unbinding in two stages. After the user
 * confirms in a dialog, the unbind request goes to the server over HTTP. Only a reply code of 11
 * makes the Handler post the framed unbind command as a CallServiceEvent. The kit's answer comes
 * back as a MedicalKitEvent carrying data, and a reply containing "unbind,1," makes the Handler
 * post CallServiceEvent(true), clear the stored kit name and MAC address, and close the screen.
 * The other rows only open the message, watch-binding and upgrade screens.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.evsaza.provistacare.customview.MyTitleBar;
import com.evsaza.provistacare.receiver.CallServiceEvent;
import com.evsaza.provistacare.receiver.MedicalKitEvent;
import com.evsaza.provistacare.ui.external.model.UnBindMedicalKitModel;
import com.evsaza.provistacare.ui.external.service.MedicalKitBLEService;
import com.evsaza.provistacare.utils.CRC16Util;
import com.evsaza.provistacare.utils.EncryptUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MedicalKitMoreActivity extends BaseActivity {

    /**
     * Message codes for mHandler: 1 sends the unbind command to the service, 2 finishes after the
     * kit has confirmed.
     */
    private static final int MSG_SEND_UNBIND_DATA = 1;
    private static final int MSG_FINISH = 2;
    @BindView(R.id.btn_unBind)
    Button btnUnBind;
    @BindView(R.id.myTitleBar)
    MyTitleBar myTitleBar;
    @BindView(R.id.ll_deviceMessage)
    LinearLayout llDeviceMessage;
    @BindView(R.id.ll_bindWatch)
    LinearLayout llBindWatch;
    @BindView(R.id.ll_pillBoxUpdate)
    LinearLayout llPillBoxUpgrade;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    /**
     * Login values read in onCreate; areaCode and account feed the hash, while mToken and mUserId
     * go with the server request.
     */
    private String areaCode;
    private String account;
    private String accountMD5;
    /**
     * unBindCRC is the checksum of the command prefix, and unBindData is the full command, built
     * once in onCreate and reused on each send.
     */
    private String unBindCRC;
    private String unBindData;
    private String mToken, mUserId;

    /**
     * Created on the thread that builds the activity, so messages sent from the HTTP callback or
     * the event subscriber are handled there. Returning false also lets the Handler's own
     * handleMessage run, which adds nothing here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_UNBIND_DATA:
                    EventBus.getDefault().post(new CallServiceEvent(unBindData));
                    break;
                case MSG_FINISH:
                    // Only reached after the kit replies with "unbind,1,": this posts
                    // CallServiceEvent(true), then blanks the saved kit name and MAC address
                    // before the toast and finish.
                    EventBus.getDefault().post(new CallServiceEvent(true));
                    BindDeviceManager.getInstance().saveMedicalName(context,"");
                    BindDeviceManager.getInstance().saveMacAddress(context,"");
                    Toast.makeText(context, getString(R.string.unbind_success_mk), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        areaCode = LoginManager.getInstance().getPhoneAreaCode(context);
        account = LoginManager.getInstance().getUserName(context);
        // The hash is the lowercase MD5 string of areaCode followed directly by account, with no
        // separator between them.
        accountMD5 = EncryptUtils.encryptMD5ToString(areaCode + account).toLowerCase();
        mToken = LoginManager.getInstance().getToken(context);
        mUserId = LoginManager.getInstance().getUserId(context);

        // The CRC covers "unbind," + hash + ",", including the trailing comma but not the CRC
        // itself or the closing period, giving a frame of the form unbind,<hash>,<crc>.
        // String.getBytes here uses the platform default charset.
        unBindCRC = CRC16Util.CRC_XModem(("unbind," + accountMD5 + ",").getBytes());
        unBindData = "unbind," + accountMD5 + "," + unBindCRC + ".";
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_external_medical_kit_more;
    }

    private void initViews() {
        myTitleBar.showBackButton(true);
        tvVersion.setText(BindDeviceManager.getInstance().getPillBoxVersion(context));
        // The button is enabled only if MedicalKitBLEService.MSG_IS_CONNECT equals 101 when the
        // views are set up. Later connection events do not re-evaluate it, so the enabled state
        // stays as it was set here while the screen is open.
        if (MedicalKitBLEService.MSG_IS_CONNECT == 101) {
            btnUnBind.setEnabled(true);
            btnUnBind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showUnbindDevice();
                }
            });
        } else {
            btnUnBind.setEnabled(false);
        }

        llDeviceMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PillBoxMessageActivity.class);
                // The "Activity" extra tells PillBoxMessageActivity which screen opened it.
                intent.putExtra("Activity", "MedicalKitMoreActivity");
                startActivity(intent);
            }
        });

        llBindWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PillBoxBindWatchActivity.class);
                startActivity(intent);
            }
        });

        llPillBoxUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PillBoxUpgradeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends token, userId, MedicineBox (the saved kit name) and mac as one JSON body. The progress
     * dialog is shown in onBefore and dismissed in onAfter, which runs after both success and
     * error.
     */
    private void uploadUnBindMedicalKit(String token, String userId, String MedicineBox, String mac) {
        String url = APIs.getHostApiUrl() + APIs.UNBIND_MEDICAL_KIT;
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("userId", userId);
        map.put("MedicineBox", MedicineBox);
        map.put("mac", mac);
        String content = new Gson().toJson(map);
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(MEDIA_TYPE_JSON).content(content).build().execute(new ResultCallback<UnBindMedicalKitModel>() {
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
            public void onError(Call call, Exception e, int i) {
                // Failures are only logged: no message is sent to the Handler, so no command
                // reaches the kit.
                Log.d("UnBindMedicalKitModel", "onError------" + e);
            }

            @Override
            public void onResponse(UnBindMedicalKitModel unBindMedicalKitModel, int i) {
                Log.d("UnBindMedicalKitModel", "onResponse------>" + unBindMedicalKitModel.getCode());
                // Any other code ends here without feedback, so the device command goes out only
                // after the server accepts the unbind.
                if (unBindMedicalKitModel.getCode() == 11) {
                    mHandler.sendEmptyMessage(MSG_SEND_UNBIND_DATA);
                }
            }
        });
    }

    /**
     * 这里是解绑操作
     */
    private void showUnbindDevice() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context).setTitle(getString(R.string.warm_reminder)).setMessage(getString(R.string.unbind_device));
        // The request carries the kit name and MAC read at tap time. The dialog closes at once
        // while the request continues.
        builder.setConfrimButton(getString(R.string.confirm_1), (dialog, which) -> {
            uploadUnBindMedicalKit(mToken, mUserId, BindDeviceManager.getInstance().getMedicalName(context), BindDeviceManager.getInstance().getMacAddress(context));
            dialog.dismiss();
        });
        builder.setCancelButton(getString(R.string.cancel_1), (dialog, which) -> {
            dialog.dismiss();
        });
        builder.create().show();

    }


    /**
     * Receives connection and data events on the main thread, only while registered between
     * onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(MedicalKitEvent event) {
        String state = event.getConnectionStatus();
        switch (state) {
            case "com.evsaza.provistacare.ACTION_GATT_CONNECTED":
                Log.d("MedicalKitMoreActivity", "event：已连上");
                break;
            case "com.evsaza.provistacare.ACTION_GATT_DISCONNECTED":
                Log.d("MedicalKitMoreActivity", "event：断开连接");
                Toast.makeText(context, getString(R.string.bluetooth_is_disconnected), Toast.LENGTH_SHORT).show();
                break;
            case "com.evsaza.provistacare.ACTION_GATT_SERVICES_DISCOVERED":
                Log.d("MedicalKitMoreActivity", "event：发现服务");
                break;
            case "com.evsaza.provistacare.ACTION_CONNECTING_FAIL":
                Log.d("MedicalKitMoreActivity", "event：连接失败");
                break;
            case "com.evsaza.provistacare.ACTION_DATA_AVAILABLE":
                // The raw characteristic bytes are decoded with the default charset, and only
                // payloads containing "unbind" count as replies. For example, "unbind,1,..."
                // completes the unbind, while "unbind,0,..." is just logged.
                byte[] data = event.getCharacteristic().getValue();
                String receive = new String(data);
                if (receive.contains("unbind")) {
                    if (new String(data).contains("unbind,1,")) {
                        mHandler.sendEmptyMessage(MSG_FINISH);
                        Log.d("MedicalKitMoreActivity", "event：解绑成功");
                    } else {
                        Log.d("MedicalKitMoreActivity", "event：失败---->" + new String(data));
                    }
                }
                break;
            default:
                Log.d("MedicalKitMoreActivity", "event：" + state);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is tied to the visible lifetime, so kit replies posted while the activity
        // is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("MedicalKitMoreActivity", "onDestroy：");
    }
}
