/*
 * Shows an edit form for one device contact, fills it from the launching intent, and posts the
 * edited contact as JSON to the server. onCreate copies the intent extras into fields, then
 * initViews puts them into the widgets and attaches every click handler. Those handlers change
 * roleType, isSOS and SOSOrder, which the save button later passes to editContacts. Two child
 * screens report back through onActivityResult: request 11 returns an area code and request 48
 * returns a picked phone contact. A response with code 11 closes the screen; any other result
 * keeps it open.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.evsaza.provistacare.customview.MyTitleBar;
import com.evsaza.provistacare.ui.device.model.EditContactsModel;
import com.evsaza.provistacare.ui.mine.activity.ChooseCountryOrRegionActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class EditContactsActivity extends BaseActivity {

    @BindView(R.id.myTitleBar)
    MyTitleBar myTitleBar;
    @BindView(R.id.et_name)
    EditText name;
    @BindView(R.id.tv_phoneAreaCode)
    TextView phoneAreaCode;
    @BindView(R.id.et_phoneNumber)
    EditText phoneNumber;
    @BindView(R.id.rl_ordinaryNumber)
    RelativeLayout ordinaryNumberLayout;
    @BindView(R.id.iv_ordinaryNumber)
    ImageView ordinaryNumberImage;
    @BindView(R.id.rl_SOSNumber)
    RelativeLayout SOSNumberLayout;
    @BindView(R.id.iv_SOSNumber)
    ImageView SOSNumberImage;
    @BindView(R.id.ll_one)
    LinearLayout SOSOneLayout;
    @BindView(R.id.iv_one)
    ImageView SOSOneImage;
    @BindView(R.id.ll_two)
    LinearLayout SOSTwoLayout;
    @BindView(R.id.iv_two)
    ImageView SOSTwoImage;
    @BindView(R.id.ll_three)
    LinearLayout SOSThreeLayout;
    @BindView(R.id.iv_three)
    ImageView SOSThreeImage;
    @BindView(R.id.rl_generalContact)
    RelativeLayout generalContactLayout;
    @BindView(R.id.iv_generalContact)
    ImageView generalContactImage;
    @BindView(R.id.rl_follower)
    RelativeLayout followerLayout;
    @BindView(R.id.iv_follower)
    ImageView followerImage;
    @BindView(R.id.rl_admin)
    RelativeLayout adminLayout;
    @BindView(R.id.iv_admin)
    ImageView adminImage;
    @BindView(R.id.btn_save)
    Button saveButton;
    @BindView(R.id.ll_SOSPriority)
    LinearLayout SOSPriorityLayout;
    @BindView(R.id.ll_role)
    LinearLayout roleLayout;
    @BindView(R.id.ll_admin)
    LinearLayout adminLinearLayout;
    @BindView(R.id.iv_addressList)
    ImageView addressList;

    /**
     * Contact role. 1 locks the phone number and hides the role picker. 2, 3 and 4 match the
     * admin, follower and general-contact rows that the role handlers set. It is sent as
     * deviceUserType on save.
     */
    private int roleType;
    private String phoneCode;
    private String phone;
    /**
     * Whether this contact is an SOS number; the ordinary and SOS rows toggle it, and it is sent
     * on save.
     */
    private boolean isSOS;
    private String relationName;
    /**
     * Server-side id of the contact being edited, passed unchanged into the save request.
     */
    private String attentionId;
    /**
     * Dial priority from 1 to 3 while isSOS is true. The ordinary-row handler and isSOSNumber
     * reset it to 0 whenever isSOS is false, so 0 marks a non-SOS number.
     */
    private int SOSOrder;
    /**
     * The local user's own type. For roleType 3 and 4 it chooses the layout variant, and a value
     * other than 1 or 2 leaves the form unfilled.
     */
    private int userType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_edit_contacts;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myTitleBar.showBackButton(true);
        Intent intent = getIntent();
        // Missing extras fall back to role 0, SOS false and order 0. Role 0 fills nothing in
        // initViews and is only logged there.
        roleType = intent.getIntExtra("deviceUserRole", 0);
        phoneCode = intent.getStringExtra("phoneCode");
        phone = intent.getStringExtra("phone");
        isSOS = intent.getBooleanExtra("isSOS", false);
        SOSOrder = intent.getIntExtra("SOSOrder", 0);
        relationName = intent.getStringExtra("relationName");
        attentionId = intent.getStringExtra("attentionId");
        phoneCode = intent.getStringExtra("phoneCode");
        // Must be read before initViews, because its role 3 and 4 branches depend on it.
        userType = BindDeviceManager.getInstance().getUserType(this);
        initViews();
    }

    private void initViews() {
        // The stored code carries no '+', so one is added for display. The save handler strips the
        // first character again.
        phoneAreaCode.setText("+" + phoneCode);
        phoneAreaCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A role 1 contact cannot change its area code, which matches the locked phone
                // field below.
                if (roleType != 1) {
                    Intent intent = new Intent(EditContactsActivity.this, ChooseCountryOrRegionActivity.class);
                    /**
                     * 传入ChooseCountryOrRegionActivity的值代表哪个Activity
                     * */
                    intent.putExtra("Activity", "EditContactsActivity");
                    // onActivityResult handles request 11 only when the result is RESULT_OK.
                    startActivityForResult(intent, 11);
                }

            }
        });

        if (roleType == 1) {
            name.setText(relationName);
            name.setSelection(name.getText().length());
            phoneNumber.setText(phone);
            // Disabling the field, removing focus and clearing the key listener together make the
            // number read-only for role 1.
            phoneNumber.setEnabled(false);
            phoneNumber.setFocusable(false);
            phoneNumber.setKeyListener(null);
            // Each branch calls isSOSNumber last so the SOS images reflect the state received in
            // the intent.
            isSOSNumber();
        } else if (roleType == 2) {
            roleLayout.setVisibility(View.VISIBLE);
            name.setText(relationName);
            name.setSelection(name.getText().length());
            phoneNumber.setText(phone);
            phoneNumber.setSelection(phoneNumber.getText().length());
            // Preselects the admin row so the role picker shows the current role.
            adminImage.setSelected(true);
            isSOSNumber();
        } else if (roleType == 3) {
            //或取本地的类型，1=管理员，2=跟随者，3=普通联系人
            if (userType == 1) {
                roleLayout.setVisibility(View.VISIBLE);
                name.setText(relationName);
                name.setSelection(name.getText().length());
                phoneNumber.setText(phone);
                phoneNumber.setSelection(phoneNumber.getText().length());
                followerImage.setSelected(true);
                isSOSNumber();
            } else if (userType == 2) {
                roleLayout.setVisibility(View.VISIBLE);
                // When the local user is type 2, the admin row is hidden and that role cannot be
                // picked.
                adminLinearLayout.setVisibility(View.GONE);
                name.setText(relationName);
                name.setSelection(name.getText().length());
                phoneNumber.setText(phone);
                phoneNumber.setSelection(phoneNumber.getText().length());
                followerImage.setSelected(true);
                isSOSNumber();
            }
        } else if (roleType == 4) {
            //或取本地的类型，1=管理员，2=跟随者，3=普通联系人
            if (userType == 1) {
                roleLayout.setVisibility(View.VISIBLE);
                name.setText(relationName);
                name.setSelection(name.getText().length());
                phoneNumber.setText(phone);
                phoneNumber.setSelection(phoneNumber.getText().length());
                generalContactImage.setSelected(true);
                isSOSNumber();
            } else if (userType == 2) {
                roleLayout.setVisibility(View.VISIBLE);
                adminLinearLayout.setVisibility(View.GONE);
                name.setText(relationName);
                name.setSelection(name.getText().length());
                phoneNumber.setText(phone);
                phoneNumber.setSelection(phoneNumber.getText().length());
                generalContactImage.setSelected(true);
                isSOSNumber();
            }
        } else {
            // An unknown role leaves the fields empty and the role picker hidden. The handlers
            // below are still attached.
            Log.d("initViews", "initViews------>");
        }

        ordinaryNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only on a change, so tapping the row that is already selected does nothing.
                // Switching to ordinary also sets SOSOrder to 0.
                if (isSOS) {
                    ordinaryNumberImage.setSelected(true);
                    SOSNumberImage.setSelected(false);
                    SOSPriorityLayout.setVisibility(View.GONE);
                    isSOS = false;
                    SOSOrder = 0;
                }
            }
        });

        SOSNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning SOS on always starts at priority 1, even if the contact had another
                // order before.
                if (!isSOS) {
                    ordinaryNumberImage.setSelected(false);
                    SOSNumberImage.setSelected(true);
                    SOSPriorityLayout.setVisibility(View.VISIBLE);
                    isSOS = true;
                    SOSOneImage.setSelected(true);
                    SOSTwoImage.setSelected(false);
                    SOSThreeImage.setSelected(false);
                    SOSOrder = 1;
                }
            }
        });

        // The three priority rows work as one radio group. Each one clears the other two images
        // and stores its own order of 1, 2 or 3.
        SOSOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SOSOneImage.setSelected(true);
                SOSTwoImage.setSelected(false);
                SOSThreeImage.setSelected(false);
                SOSOrder = 1;
            }
        });

        SOSTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SOSOneImage.setSelected(false);
                SOSTwoImage.setSelected(true);
                SOSThreeImage.setSelected(false);
                SOSOrder = 2;
            }
        });

        SOSThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SOSOneImage.setSelected(false);
                SOSTwoImage.setSelected(false);
                SOSThreeImage.setSelected(true);
                SOSOrder = 3;
            }
        });

        // The role rows also work as a radio group and set roleType to 4, 3 or 2. No handler here
        // sets role 1.
        generalContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generalContactImage.setSelected(true);
                followerImage.setSelected(false);
                adminImage.setSelected(false);
                roleType = 4;
            }
        });

        followerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generalContactImage.setSelected(false);
                followerImage.setSelected(true);
                adminImage.setSelected(false);
                roleType = 3;
            }
        });

        adminLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generalContactImage.setSelected(false);
                followerImage.setSelected(false);
                adminImage.setSelected(true);
                roleType = 2;
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every value is read when the button is tapped. The area code is the label
                // without its first character, so '+86' is sent as '86'.
                editContacts(LoginManager.getInstance().getToken(EditContactsActivity.this),
                        BindDeviceManager.getInstance().getDeviceId(EditContactsActivity.this),
                        LoginManager.getInstance().getUserId(EditContactsActivity.this),
                        phoneNumber.getText().toString(),
                        phoneAreaCode.getText().toString().substring(1, phoneAreaCode.getText().toString().length()),
                        name.getText().toString(),
                        attentionId,
                        isSOS,
                        roleType,
                        SOSOrder);
            }
        });

        addressList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A role 1 contact also cannot replace the number through the contact picker.
                if (roleType != 1) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);// 调用android的通讯录
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    // Request 48 opens the system phone-number picker. onActivityResult reads its
                    // result without checking resultCode.
                    startActivityForResult(intent, 48);//调用内置联系人UI窗口
                }
            }
        });
    }

    /**
     * Syncs the SOS images and priority panel with the isSOS and SOSOrder values received; it is
     * called from initViews. If isSOS is true and SOSOrder is outside 1 to 3, no priority image is
     * selected.
     */
    private void isSOSNumber() {
        if (isSOS) {
            SOSPriorityLayout.setVisibility(View.VISIBLE);
            SOSNumberImage.setSelected(isSOS);
            if (SOSOrder == 1) {
                SOSOneImage.setSelected(true);
                SOSTwoImage.setSelected(false);
                SOSThreeImage.setSelected(false);
            } else if (SOSOrder == 2) {
                SOSOneImage.setSelected(false);
                SOSTwoImage.setSelected(true);
                SOSThreeImage.setSelected(false);
            } else if (SOSOrder == 3) {
                SOSOneImage.setSelected(false);
                SOSTwoImage.setSelected(false);
                SOSThreeImage.setSelected(true);
            } else {
                Log.d("isSOSNumber", "isSOSNumber------>");
            }
        } else {
            SOSPriorityLayout.setVisibility(View.GONE);
            ordinaryNumberImage.setSelected(true);
            // Keeps the rule that a non-SOS contact carries order 0.
            SOSOrder = 0;
        }
    }

    /**
     * 编辑联系人
     * @param token：授权码
     * @param deviceId：您的设备id
     * @param adminUserId：创建者ID
     * @param phone：设备使用人的手机号
     * @param phoneCode：手机号对应的冠字
     * @param relationName：设备使用人姓名
     * @param attentionId：关注id，由后台生成
     * @param isSOS：是否设置为SOS号码。选中状态，true：选中，false：未选中
     * @param deviceUserType：联系人类型：1=使用者，2=管理员。3=跟随者。4=普通联系人
     * @param sosOrder：SOS号码的拨打顺序：0=非SOS号码、1= 第1次、2= 第2次、3= 第3次
     */
    private void editContacts(String token, String deviceId, String adminUserId, String phone, String phoneCode, String relationName,
                              String attentionId, boolean isSOS, int deviceUserType, int sosOrder) {

        String editContactsUrl = APIs.getHostApiUrl() + APIs.EDIT_CONTACTS;

        HashMap<String, Object> map = new HashMap<>();
            map.put("token", token);
            map.put("deviceId", deviceId);
            map.put("adminUserId", adminUserId);
            map.put("phone", phone);
            map.put("phoneCode", phoneCode);
            map.put("relationName", relationName);
            map.put("attentionId", attentionId);
            map.put("isSOS", isSOS);
            map.put("deviceUserType", deviceUserType);
            map.put("sosOrder", sosOrder);

        // The map becomes a single JSON object such as {"isSOS":true,"sosOrder":2,...}, keeping
        // booleans and ints as JSON types. Key order follows the HashMap and is not fixed.
        String mapJson = new Gson().toJson(map);

        MediaType mediaType = MediaType.parse("application/json");

        // Posts the JSON as the raw request body. onBefore and onAfter wrap the request with a
        // progress dialog.
        OkHttpUtils.postString().url(editContactsUrl)
                .mediaType(mediaType)
                .content(mapJson).build()
                .execute(new ResultCallback<EditContactsModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);

                        // Hides the progress dialog that onBefore opened.
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network failure is logged and reported as a failed save. The screen
                        // stays open with the user's edits intact.
                        Log.d("EditContactsModel", "onError------" + e);
                        Toast.makeText(EditContactsActivity.this,getResources().getString(R.string.save_failure),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(EditContactsModel editContactsModel, int i) {
                        Log.d("EditContactsModel", "onResponse------>" + editContactsModel.getCode());

                        // Code 11 is the only result treated as saved, and the screen then closes.
                        // Any other code keeps the form open so the user can try again.
                        if (editContactsModel.getCode() == 11) {
                            Toast.makeText(EditContactsActivity.this,getResources().getString(R.string.save_successful),Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(EditContactsActivity.this,getResources().getString(R.string.save_failure),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 选择通讯录联系人或区号后跳转回来的时候显示结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are matched by request code alone. A null data intent skips this whole
        // block.
        if (requestCode == 48) {
            if(data!=null) {
                Uri uri = data.getData();
                String contactName = null;
                String contactNumber = null;
                ContentResolver contentResolver = getContentResolver();
                Cursor cursor = null;
                if(uri!=null) {
                    // Requests only the display-name and number columns of the picked row.
                    cursor = contentResolver.query(uri, new String[]{"display_name", "data1"}, null, null, null);
                }
                // A null cursor, from a null uri or a failed query, leaves the number field
                // unchanged.
                if (cursor == null) {
                    return;
                }
                // If several rows come back, the last row's values are kept.
                while (cursor.moveToNext()) {
                    contactName = cursor.getString(cursor.getColumnIndex("display_name"));
                    contactNumber = cursor.getString(cursor.getColumnIndex("data1"));
                }
                cursor.close();
                // Dashes become spaces and then every space is removed, so '138-1234 5678' becomes
                // '13812345678'.
                if (contactNumber != null) {
                    contactNumber = contactNumber.replaceAll("-", " ");
                    contactNumber = contactNumber.replaceAll(" ", "");
                }
                // If no row was read, contactNumber is still null and is passed to setText
                // unchanged.
                phoneNumber.setText(contactNumber);
            }

        } else if (resultCode == RESULT_OK) {
            // Only request 11 is handled here. It replaces the label with the returned areaCode
            // exactly as given.
            switch (requestCode) {
                case 11:
                    String areaCode = data.getStringExtra("areaCode");
                    phoneAreaCode.setText(areaCode);
                    break;
                default:
                    break;
            }
        } else {
            // Any other request that did not return RESULT_OK is only logged.
            Log.d("onActivityResult", "onResponse------>" + requestCode);
        }
    }
}
