/*
 * Binds a wearable device to the logged-in user by IMEI, and can create the wearer's profile in
 * the same pass. The IMEI is typed or comes from a QR scan. Once it reaches 15 characters, a
 * lookup checks whether the device already has an admin, which hides or shows the profile form and
 * sets isCanSave. Saving validates the inputs and posts the bind request. On code 13 it turns the
 * gender and living-arrangement picks into numeric codes and sends a profile request, whose code
 * 11 opens SettingBindDeviceActivity and closes this screen. Each request posts Gson JSON built
 * from a HashMap and shows the base class progress dialog.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.MyTitleBar;
import com.evsaza.provistacare.lib_zxing.activity.CaptureActivity;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.home.adapter.AddressExpandableListAdapter;
import com.evsaza.provistacare.ui.home.adapter.GenderExpandableListAdapter;
import com.evsaza.provistacare.ui.home.model.AddWearerProfileModel;
import com.evsaza.provistacare.ui.home.model.BindDeviceStep_1Model;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * 加入新手環類別
 */
public class AddDeviceActivity extends BaseActivity {

    @BindView(R.id.myTitleBar)
    MyTitleBar myTitleBar;
    @BindView(R.id.expandableListView_gender)
    ExpandableListView genderListView;
    @BindView(R.id.expandableListView_living)
    ExpandableListView addressListView;
    @BindView(R.id.rl_QRCodeScan)
    RelativeLayout QRCodeScan;
    @BindView(R.id.et_IMEICode)
    EditText IMEICode;
    @BindView(R.id.et_name)
    EditText name;
    @BindView(R.id.btn_save)
    Button saveButton;
    /**
     * Wearer profile form: hidden when the lookup finds the device already has an admin, shown
     * when it has none.
     */
    @BindView(R.id.ll_profile)
    LinearLayout profile;
    @BindView(R.id.et_wearerName)
    EditText wearerName;
    @BindView(R.id.et_wearerAge)
    EditText wearerAge;
    @BindView(R.id.et_wearerAddress)
    EditText wearerAddress;
    @BindView(R.id.et_wearerMedicalHistory)
    EditText wearerMedicalHistory;
    @BindView(R.id.et_wearerCommonlyUsedMedications)
    EditText wearerCommonlyUsedMedications;
    @BindView(R.id.et_wearerContraindications)
    EditText wearerContraindications;
    @BindView(R.id.et_wearerDrugAllergy)
    EditText wearerDrugAllergy;
    @BindView(R.id.et_wearerFoodAllergy)
    EditText wearerFoodAllergy;


    /**
     * Each group array holds one string, the label shown as the picker header, and each child
     * array holds the choices under that single group. A child click copies its choice into index
     * 0 of the group array, and bindDeviceStep_1 compares the adapter's getGroup(0) against the
     * choice labels.
     */
    private GenderExpandableListAdapter genderAdapter;
    private String[] genderGroupStrings;
    private String[][] genderChildStrings;
    private AddressExpandableListAdapter addressAdapter;
    private String[] addressGroupStrings;
    private String[][] addressChildStrings;

    /**
     * Set by the device lookup: true when the device exists with no admin, false when it already
     * has one. While true, saving also requires wearer name and age. It starts false, so saving
     * before any lookup skips those two checks.
     */
    private boolean isCanSave = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_add_device;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myTitleBar.showBackButton(true);

        // The header stays blank until the user picks an option.
        genderGroupStrings = new String[]{""};
        genderChildStrings = new String[1][2];
        genderChildStrings[0][0] = getResources().getString(R.string.male);
        genderChildStrings[0][1] = getResources().getString(R.string.female);

        addressGroupStrings = new String[]{""};
        // bindDeviceStep_1 maps these by label text, not index: living alone 1, with child 2,
        // spouse only 3, nursing home 4, and anything else, including the blank header, 5.
        addressChildStrings = new String[1][5];
        addressChildStrings[0][0] = getResources().getString(R.string.living_alone);
        addressChildStrings[0][1] = getResources().getString(R.string.living_with_child);
        addressChildStrings[0][2] = getResources().getString(R.string.living_at_home_with_spouse_only);
        addressChildStrings[0][3] = getResources().getString(R.string.living_in_nursing_home);
        addressChildStrings[0][4] = getResources().getString(R.string.others);

        initViews();
    }

    /**
     * Wires the two single-group pickers, the QR scan entry, the save button and the IMEI watcher,
     * so it must run after the option arrays are filled.
     */
    private void initViews() {

        genderAdapter = new GenderExpandableListAdapter(genderGroupStrings, genderChildStrings, this);
        genderListView.setAdapter(genderAdapter);

        // Returning false lets the list expand or collapse the group itself.
        genderListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                //返回true自己处理控制关闭时动画
                //返回false就展开，但有动画效果
                return false;
            }
        });

        genderListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // groupPosition can only be 0 because each picker has one group. The chosen label
                // replaces the header text and the group collapses, so the closed header shows the
                // pick.
                genderGroupStrings[0] = genderChildStrings[groupPosition][childPosition];
                genderListView.collapseGroup(0);
                Log.d("genderAdapter", "onResponse------>" + genderAdapter.getGroup(0).toString());
                return true;
            }
        });

        addressAdapter = new AddressExpandableListAdapter(addressGroupStrings, addressChildStrings, this);
        addressListView.setAdapter(addressAdapter);

        addressListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                //返回true自己处理控制关闭时动画
                //返回false就展开，但有动画效果
                return false;
            }
        });

        addressListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // As with the gender picker, the chosen living arrangement becomes the header
                // label.
                addressGroupStrings[0] = addressChildStrings[groupPosition][childPosition];
                addressListView.collapseGroup(0);
                return true;
            }
        });

        QRCodeScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddDeviceActivity.this, CaptureActivity.class);
                // Request code 12 is the value onActivityResult matches to read the scan.
                startActivityForResult(intent, 12);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // check stops the save when the IMEI or relation name is empty or the IMEI is not
                // 15 characters, and it shows its own toast.
                if (check(IMEICode.getText().toString(), name.getText().toString())) {
                    // Wearer name and age are required only after the lookup has shown the profile
                    // form. Otherwise binding goes ahead with just the IMEI and the relation name.
                    if (isCanSave) {

                        if (wearerName.getText().toString().equals("")) {
                            Toast.makeText(AddDeviceActivity.this, getResources().getString(R.string.name_cannot_be_empty), Toast.LENGTH_LONG).show();
                        } else if (wearerAge.getText().toString().equals("")) {
                            Toast.makeText(AddDeviceActivity.this, getResources().getString(R.string.age_cannot_be_empty), Toast.LENGTH_LONG).show();
                        } else {
                            bindDeviceStep_1(LoginManager.getInstance().getToken(AddDeviceActivity.this),
                                    IMEICode.getText().toString(),
                                    LoginManager.getInstance().getUserId(AddDeviceActivity.this),
                                    name.getText().toString());

                        }
                    } else {
                        bindDeviceStep_1(LoginManager.getInstance().getToken(AddDeviceActivity.this),
                                IMEICode.getText().toString(),
                                LoginManager.getInstance().getUserId(AddDeviceActivity.this),
                                name.getText().toString());
                    }

                }
            }
        });

        // Looks up the device as soon as the IMEI field holds exactly 15 characters, whether typed
        // or set from a scan. Deleting back to 14 characters and adding a digit again starts a new
        // lookup each time.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 15){
                    getDeviceAllInformation(LoginManager.getInstance().getToken(AddDeviceActivity.this),s.toString());

                }
            }
        };

        IMEICode.addTextChangedListener(textWatcher);
    }

    /**
     * Handles the scanner result. result_type 1 puts the decoded string into the IMEI field, which
     * fires the text watcher and so starts the lookup if the string is 15 characters. result_type
     * 2 shows a decode-failure toast. Any other type, or a missing extras bundle, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }

            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                IMEICode.setText(result);
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(AddDeviceActivity.this, getResources().getString(R.string.analysis_of_QR_code_failure), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks the server for the device's details so the form can adapt before saving. Only code 11
     * changes anything. On other codes, or on a network error that is only logged, the form and
     * isCanSave keep their values.
     */
    private void getDeviceAllInformation(String token, String imeiCode){
            String url = APIs.getHostApiUrl() + APIs.GET_SINGLE_DEVICE_ALL_INFORMATION;
            HashMap<String, String> registerHashMap = new HashMap<>();
            registerHashMap.put("token", token);
            registerHashMap.put("deviceId", imeiCode);

            Gson gson = new Gson();
            String strRegisterJson = gson.toJson(registerHashMap);
            MediaType JSON = MediaType.parse("application/json");

            OkHttpUtils.postString()
                    .url(url)
                    .mediaType(JSON)
                    .content(strRegisterJson)
                    .build()
                    .execute(new ResultCallback<GetSingleDeviceAllInformationModel>() {
                        // onBefore shows the progress dialog and onAfter hides it, so the dialog
                        // spans the whole request.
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
                            Log.d("GetSingleDeviceAllInfo", "onError------" + e);

                        }

                        @Override
                        public void onResponse(GetSingleDeviceAllInformationModel response, int id) {
                            Log.d("GetSingleDeviceAllInfo", "onResponse------>" + response.getCode());
                            if (response.getCode() == 11) {
                                if (response.getData()!=null){
                                    // A non-empty admin means the device is taken, so the form is
                                    // hidden and the profile step blocked. A null or empty admin
                                    // shows the form and enables that step.
                                    if (response.getData().getAdmin()!=null && !response.getData().getAdmin().equals("")){//有
                                        profile.setVisibility(View.GONE);
                                        isCanSave = false;
                                        Toast.makeText(AddDeviceActivity.this, getResources().getString(R.string.this_device_has_been_bound), Toast.LENGTH_SHORT).show();
                                    }else {
                                        profile.setVisibility(View.VISIBLE);
                                        isCanSave = true;
                                    }
                                }else {
                                    // Code 11 without data is reported as an unknown device.
                                    Toast.makeText(AddDeviceActivity.this, getResources().getString(R.string.device_does_not_exist), Toast.LENGTH_LONG).show();

                                }
                            }

                        }
                    });
    }

    /**
     * Posts the bind request with the user's token and id, the IMEI as deviceId and the entered
     * name as relationName. token and imeiCode are final because the callback passes them on to
     * addWearerProfile.
     */
    private void bindDeviceStep_1(final String token, final String imeiCode, String userId, String name) {
        String url = APIs.getHostApiUrl() + APIs.BIND_DEVICE_STEP_1;
        HashMap<String, String> registerHashMap = new HashMap<>();
        registerHashMap.put("token", token);
        registerHashMap.put("deviceId", imeiCode);
        registerHashMap.put("userId", userId);
        registerHashMap.put("relationName", name);

        Gson gson = new Gson();
        String strRegisterJson = gson.toJson(registerHashMap);
        MediaType JSON = MediaType.parse("application/json");

        OkHttpUtils.postString()
                .url(url)
                .mediaType(JSON)
                .content(strRegisterJson)
                .build()
                .execute(new ResultCallback<BindDeviceStep_1Model>() {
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
                        Log.d("BindDeviceStep_1Model", "onError------" + e);

                    }

                    @Override
                    public void onResponse(BindDeviceStep_1Model response, int id) {
                        Log.d("BindDeviceStep_1Model", "onResponse------>" + response.getCode());
                        // Code 13 goes on to the profile step. Code 14 shows a toast and closes
                        // the screen. Codes -13 and -12 show a known-failure toast and stay. Any
                        // other code shows the server's message.
                        if (response.getCode() == 13) {
                            int gender;
                            // Only the female label gives 2; male, the blank header or any other
                            // text gives 1. Example: with no pick made the header is empty, which
                            // is not the female label, so gender is 1.
                            if (genderAdapter.getGroup(0).toString().equals(getResources().getString(R.string.male))
                                    || !genderAdapter.getGroup(0).toString().equals(getResources().getString(R.string.female))) {
                                gender = 1;//男
                            } else {
                                gender = 2;//女
                            }

                            // Labels map to 1 through 4 in picker order. Anything else, including
                            // the blank header or the others label, gives 5.
                            int address;
                            if (addressAdapter.getGroup(0).toString().equals(getResources().getString(R.string.living_alone))) {
                                address = 1;
                            } else if (addressAdapter.getGroup(0).toString().equals(getResources().getString(R.string.living_with_child))) {
                                address = 2;
                            } else if (addressAdapter.getGroup(0).toString().equals(getResources().getString(R.string.living_at_home_with_spouse_only))) {
                                address = 3;
                            } else if (addressAdapter.getGroup(0).toString().equals(getResources().getString(R.string.living_in_nursing_home))) {
                                address = 4;
                            } else {
                                address = 5;
                            }

                            if (wearerName.getText().toString().equals("")) {
                                wearerName.setText("");
                            }
                            if (wearerAge.getText().toString().equals("")) {
                                wearerAge.setText("");
                            }
                            if (wearerAddress.getText().toString().equals("")) {
                                wearerAddress.setText("");
                            }
                            if (wearerMedicalHistory.getText().toString().equals("")) {
                                wearerMedicalHistory.setText("");
                            }
                            if (wearerCommonlyUsedMedications.getText().toString().equals("")) {
                                wearerCommonlyUsedMedications.setText("");
                            }
                            if (wearerContraindications.getText().toString().equals("")) {
                                wearerContraindications.setText("");
                            }
                            if (wearerDrugAllergy.getText().toString().equals("")) {
                                wearerDrugAllergy.setText("");
                            }
                            if (wearerFoodAllergy.getText().toString().equals("")) {
                                wearerFoodAllergy.setText("");
                            }

                            // The profile request goes out only when both name and age are filled
                            // in. If the form was hidden and these are empty, nothing further
                            // happens after code 13 and the screen stays open.
                            if (!wearerName.getText().toString().equals("") && !wearerAge.getText().toString().equals("")) {
                                addWearerProfile(token, imeiCode, wearerName.getText().toString(), wearerAge.getText().toString(), gender, wearerAddress.getText().toString(), address, wearerMedicalHistory.getText().toString(), wearerCommonlyUsedMedications.getText().toString(), wearerContraindications.getText().toString(), wearerDrugAllergy.getText().toString(), wearerFoodAllergy.getText().toString());
                            }


                        } else if (response.getCode() == 14) {

                            Toast.makeText(AddDeviceActivity.this, getResources().getString(R.string.wait_for_Super_Administrator_to_review_it), Toast.LENGTH_LONG).show();
                            // Finishing here ends the flow, and no profile is sent for code 14.
                            AddDeviceActivity.this.finish();
                        } else if (response.getCode() == -13) {

                            Toast.makeText(AddDeviceActivity.this, getResources().getString(R.string.the_device_has_been_bound), Toast.LENGTH_LONG).show();
                        } else if (response.getCode() == -12) {

                            Toast.makeText(AddDeviceActivity.this, getResources().getString(R.string.device_does_not_exist), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(AddDeviceActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Sends the wearer's details for the given device. Gender is 1 or 2 and living arrangement is
     * 1 to 5, both as set in bindDeviceStep_1. Age stays the string as typed.
     */
    private void addWearerProfile(final String token, final String deviceId,
                                  final String wearerName, final String wearerAge,
                                  final int gender, final String wearerAddress,
                                  final int wearerLivingArrangements,
                                  final String wearerMedicalHistory,
                                  final String wearerCommonlyUsedMedications,
                                  final String wearerContraindications,
                                  final String wearerDrugAllergy,
                                  final String wearerFoodAllergy) {
        String url = APIs.getHostApiUrl() + APIs.ADD_WEARER_PROFILE;
        // Object values let gender and living arrangement serialize as JSON numbers while the
        // other values stay strings.
        HashMap<String, Object> registerHashMap = new HashMap<>();
        registerHashMap.put("token", token);
        registerHashMap.put("deviceId", deviceId);
        registerHashMap.put("wearerName", wearerName);
        registerHashMap.put("wearerAge", wearerAge);
        registerHashMap.put("wearerGender", gender);//1:男 2:女
        registerHashMap.put("wearerAddress", wearerAddress);
        registerHashMap.put("wearerLivingArrangements", wearerLivingArrangements);
        registerHashMap.put("wearerMedicalHistory", wearerMedicalHistory);
        registerHashMap.put("wearerCommonlyUsedMedications", wearerCommonlyUsedMedications);
        registerHashMap.put("wearerContraindications", wearerContraindications);
        registerHashMap.put("wearerDrugAllergy", wearerDrugAllergy);
        registerHashMap.put("wearerFoodAllergy", wearerFoodAllergy);

        Gson gson = new Gson();
        String strRegisterJson = gson.toJson(registerHashMap);
        MediaType JSON = MediaType.parse("application/json");
        OkHttpUtils.postString()
                .url(url)
                .mediaType(JSON)
                .content(strRegisterJson)
                .build()
                .execute(new ResultCallback<AddWearerProfileModel>() {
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
                        Log.d("AddWearerProfileModel", "onError------" + e);
                        // Unlike the other two requests, a failure here is shown to the user as
                        // well as logged.
                        Toast.makeText(AddDeviceActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onResponse(AddWearerProfileModel response, int id) {
                        Log.d("AddWearerProfileModel", "onResponse------>" + response.getCode());

                        // Only code 11 moves on. Other codes leave the user on this screen with
                        // no message.
                        if (response.getCode() == 11) {
                            Log.d("AddWearerProfileModel", "onResponse------>" + response.getCode());
                            // Passes the IMEI on as deviceId for the next screen, then finishes so
                            // that going back does not return to this form.
                            Intent intent = new Intent(AddDeviceActivity.this, SettingBindDeviceActivity.class);
                            intent.putExtra("deviceId", deviceId);
                            startActivity(intent);
                            Toast.makeText(AddDeviceActivity.this, getResources().getString(R.string.bind_success), Toast.LENGTH_LONG).show();
                            AddDeviceActivity.this.finish();
                        }
                    }
                });
    }

    /**
     * Returns true only for a 15-character IMEI and a non-empty name. The checks run in that
     * order, and only the first failure shows a toast.
     */
    private boolean check(String IMEI, String name) {
        if (IMEI.equals("")) {
            Toast.makeText(AddDeviceActivity.this, getResources().getString(R.string.please_enter_the_IMEI_code), Toast.LENGTH_SHORT).show();
            return false;
        } else if ((IMEI.length() > 0 && IMEI.length() < 15) || IMEI.length() > 15) {
            Toast.makeText(AddDeviceActivity.this, getResources().getString(R.string.the_IMEI_code_Length_is_15_bit), Toast.LENGTH_SHORT).show();
            return false;
        } else if (name.equals("")) {
            Toast.makeText(AddDeviceActivity.this, getResources().getString(R.string.please_enter_your_name), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Moves the cursor to the end of the IMEI text when the screen comes back to the front, for
     * example after the scanner closes.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        IMEICode.setSelection(IMEICode.getText().toString().length());
    }
}
