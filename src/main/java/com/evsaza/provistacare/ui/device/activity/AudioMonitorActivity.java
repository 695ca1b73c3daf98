/*
 * Sets the phone number the watch calls back for audio monitoring. After each load, the device
 * header fills the number field with the device's saved listener phone. The contact icon opens the
 * system phone picker, and onActivityResult copies the chosen number in with hyphens and spaces
 * removed. Save checks the user type and a non-empty number before posting through
 * DeviceHeader.post. The header is started and stopped with onStart and onStop.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.device.model.SetAudioMonitorModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 语音监听：手表回拨这个号码，接听的人就能听到手表周围的声音
 */
public class AudioMonitorActivity extends BaseActivity {
    /**
     * These bound fields are used right after super.onCreate, so they must already be bound by
     * then, and every id must exist in the layout.
     */
    @BindView(R.id.rl_back)
    RelativeLayout backButton;
    @BindView(R.id.tv_nickNameAndIsOnline)
    TextView nickNameAndIsOnline;
    @BindView(R.id.et_phoneNumber)
    EditText phoneNumber;
    @BindView(R.id.btn_save)
    Button saveButton;
    @BindView(R.id.iv_putDownAndUp)
    ImageView putDownAndUp;
    @BindView(R.id.ll_chooseDevice)
    LinearLayout chooseDevice;
    @BindView(R.id.ll_windowLayout)
    LinearLayout windowLayout;
    @BindView(R.id.rl_headView)
    RelativeLayout headView;
    @BindView(R.id.iv_addressList)
    ImageView addressList;
    private DeviceHeader header;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_audio_monitor;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 上次设置的监听号码
        header = new DeviceHeader(this, new DeviceHeader.Listener() {
            @Override
            public void onDevice(GetSingleDeviceAllInformationModel.DataBean data) {
                // Overwrites whatever the user has typed each time the header reloads, for example
                // after a push or a device switch.
                phoneNumber.setText(data.getDeviceSetting().getListenerPhone());
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addressList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                // 48 is the request code that onActivityResult checks for.
                startActivityForResult(intent, 48);//调用内置联系人UI窗口
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BindDeviceManager.getInstance().getUserType(context) >= 3) {
                    Toast.makeText(context, getString(R.string.you_are_not_admin), Toast.LENGTH_SHORT).show();
                } else if (phoneNumber.getText().toString().trim().equals("")) {
                    Toast.makeText(context, getString(R.string.phone_number_cannot_be_empty), Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // Trimmed, so surrounding spaces are not sent.
                    params.put("phone", phoneNumber.getText().toString().trim());
                    DeviceHeader.post(context, APIs.SET_AUDIO_MONITOR, params, new DeviceHeader.Reply<SetAudioMonitorModel>(AudioMonitorActivity.this) {
                        @Override
                        protected void ok(SetAudioMonitorModel model) {
                            // Unlike the alarm screen, this one stays open after success.
                            Toast.makeText(context, getString(R.string.successfully_issued_instructions), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI is ignored, and the field keeps its text.
        if (requestCode == 48 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // "data1" is the column behind ContactsContract's Phone.NUMBER, so column 0 holds the
            // picked phone number.
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{"data1"}, null, null, null);
            if (cursor != null) {
                // The regex removes only hyphens and spaces. For example, "555-123 4567" becomes
                // "5551234567", while parentheses or a leading plus stay in.
                if (cursor.moveToFirst()) phoneNumber.setText(cursor.getString(0).replaceAll("[- ]", ""));
                // Closed whether or not a row was found.
                cursor.close();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        header.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        header.load();
    }

    @Override
    protected void onStop() {
        super.onStop();
        header.stop();
    }
}
