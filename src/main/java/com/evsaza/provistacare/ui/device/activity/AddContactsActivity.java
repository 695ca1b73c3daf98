/*
 * Collects a new contact on a screen shared with contact editing and posts it as JSON to the
 * add-contacts endpoint. Row clicks go through setSOS and setRole, which keep isSOS, sosOrder and
 * roleType in step with the selected icons; save checks name and number, then sends those three
 * fields with the user, device and token. Two picker activities fill the area code and the number
 * through onActivityResult, and a reply code of 11 counts as saved and closes the screen.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.MyTitleBar;
import com.evsaza.provistacare.ui.device.model.EditContactsModel;
import com.evsaza.provistacare.ui.mine.activity.ChooseCountryOrRegionActivity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * 添加联系人：称呼、区号和号码（可从通讯录选）、普通号码或 SOS 号码（拨打顺序 1~3）、身份
 * （普通联系人 4、关注者 3；超级管理员还可设管理员 2）。与编辑联系人共用布局。
 */
public class AddContactsActivity extends BaseActivity {

    /**
     * Index i stands for SOS call order i + 1, so R.id.iv_two is order 2.
     */
    private static final int[] ORDERS = {R.id.iv_one, R.id.iv_two, R.id.iv_three};
    /**
     * Index i stands for role i + 2: administrator 2, follower 3, general contact 4, matching the
     * values setRole receives.
     */
    private static final int[] ROLES = {R.id.iv_admin, R.id.iv_follower, R.id.iv_generalContact};

    private EditText name;
    private EditText phoneNumber;
    private TextView phoneAreaCode;
    private boolean isSOS = false;
    /**
     * Zero while the number is ordinary; 1 to 3 once it is an SOS number.
     */
    private int sosOrder = 0;
    /**
     * Defaults to general contact, the value sent when no role row is tapped.
     */
    private int roleType = 4;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_edit_contacts;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyTitleBar) findViewById(R.id.myTitleBar)).setTitle(getString(R.string.device_add_contact));
        name = findViewById(R.id.et_name);
        phoneNumber = findViewById(R.id.et_phoneNumber);
        phoneAreaCode = findViewById(R.id.tv_phoneAreaCode);
        findViewById(R.id.ll_role).setVisibility(View.VISIBLE);
        // 只有超级管理员可以添加管理员
        findViewById(R.id.ll_admin).setVisibility(BindDeviceManager.getInstance().getUserType(this) == 1 ? View.VISIBLE : View.GONE);
        // Applies the defaults to the icons so the screen and the fields agree before any tap.
        setSOS(false, 0);
        setRole(4);
        phoneAreaCode.setOnClickListener(v -> {
            Intent intent = new Intent(this, ChooseCountryOrRegionActivity.class);
            intent.putExtra("Activity", "AddContactsActivity");
            startActivityForResult(intent, 11);
        });
        findViewById(R.id.iv_addressList).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, 48);
        });
        findViewById(R.id.rl_ordinaryNumber).setOnClickListener(v -> setSOS(false, 0));
        // Tapping the SOS row when it is already selected keeps the current order; switching from
        // ordinary starts at order 1.
        findViewById(R.id.rl_SOSNumber).setOnClickListener(v -> setSOS(true, isSOS ? sosOrder : 1));
        for (int i = 0; i < ORDERS.length; i++) {
            // Copied into a final local for the lambda; the listener goes on each order icon's
            // parent so the whole row responds.
            final int order = i + 1;
            ((View) findViewById(ORDERS[i]).getParent()).setOnClickListener(v -> setSOS(true, order));
        }
        findViewById(R.id.rl_admin).setOnClickListener(v -> setRole(2));
        findViewById(R.id.rl_follower).setOnClickListener(v -> setRole(3));
        findViewById(R.id.rl_generalContact).setOnClickListener(v -> setRole(4));
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            // Name and number are checked after trimming, so a field of spaces counts as empty.
            if (name.getText().toString().trim().equals("")) {
                Toast.makeText(context, getString(R.string.name_cannot_be_empty), Toast.LENGTH_SHORT).show();
            } else if (phoneNumber.getText().toString().trim().equals("")) {
                Toast.makeText(context, getString(R.string.phone_number_cannot_be_empty), Toast.LENGTH_SHORT).show();
            } else {
                // substring(1) drops the first character of the area code label, so a label such
                // as +44 is sent as 44.
                addContacts(LoginManager.getInstance().getToken(context), BindDeviceManager.getInstance().getDeviceId(context),
                        LoginManager.getInstance().getUserId(context), phoneNumber.getText().toString().trim(),
                        phoneAreaCode.getText().toString().substring(1), name.getText().toString().trim());
            }
        });
    }

    private void setSOS(boolean sos, int order) {
        isSOS = sos;
        sosOrder = order;
        // Exactly one of the two type icons is selected, and the priority row is shown only for
        // SOS.
        findViewById(R.id.iv_ordinaryNumber).setSelected(!sos);
        findViewById(R.id.iv_SOSNumber).setSelected(sos);
        findViewById(R.id.ll_SOSPriority).setVisibility(sos ? View.VISIBLE : View.GONE);
        // With order 0 no priority icon matches, so all three are cleared.
        for (int i = 0; i < ORDERS.length; i++) findViewById(ORDERS[i]).setSelected(i + 1 == order);
    }

    private void setRole(int role) {
        roleType = role;
        // Role 4 selects index 2, the general contact icon; the loop selects one icon for each
        // role from 2 to 4.
        for (int i = 0; i < ROLES.length; i++) findViewById(ROLES[i]).setSelected(i + 2 == role);
    }

    /**
     * 同编辑联系人的参数，没有 attentionId（由后台生成）
     */
    private void addContacts(String token, String deviceId, String adminUserId, String phone, String phoneCode, String relationName) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("deviceId", deviceId);
        map.put("adminUserId", adminUserId);
        map.put("phone", phone);
        map.put("phoneCode", phoneCode);
        map.put("relationName", relationName);
        map.put("isSOS", isSOS);
        map.put("deviceUserType", roleType);
        // Ordinary numbers send sosOrder 0, since setSOS(false, 0) resets it.
        map.put("sosOrder", sosOrder);
        OkHttpUtils.postString().url(APIs.getHostApiUrl() + APIs.ADD_CONTACTS)
                .mediaType(MediaType.parse("application/json"))
                .content(new Gson().toJson(map))
                .build()
                .execute(new ResultCallback<EditContactsModel>() {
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

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("AddContacts", "onError------" + e);
                        Toast.makeText(context, getString(R.string.save_failure), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(EditContactsModel model, int id) {
                        // Only code 11 is treated as saved; any other code keeps the screen open
                        // so the user can try again.
                        if (model.getCode() == 11) {
                            Toast.makeText(context, getString(R.string.save_successful), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(context, getString(R.string.save_failure), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return without data, so nothing changes.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == 11) {
            phoneAreaCode.setText(data.getStringExtra("areaCode"));
        } else if (requestCode == 48 && data.getData() != null) {
            // Queries the single column data1 of the picked phone row, which holds the number;
            // try-with-resources closes the cursor and skips a null one.
            try (Cursor cursor = getContentResolver().query(data.getData(), new String[]{"data1"}, null, null, null)) {
                // Dashes and spaces are stripped, so 555-123 4567 becomes 5551234567.
                if (cursor != null && cursor.moveToFirst()) phoneNumber.setText(cursor.getString(0).replaceAll("[- ]", ""));
            }
        }
    }
}
