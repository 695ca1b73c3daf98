/*
 * Shows a form for editing the profile of the person wearing the bound device: it loads the stored
 * profile from the server, then posts the edited one back. onCreate fills the option arrays for
 * gender and living arrangement and calls getWearerProfile with the saved token and device id.
 * Only a reply with code 11 runs initViews, which attaches the two single-group pick lists and the
 * save handler; the reply then fills the fields. Save turns the picked labels into numeric codes
 * and calls editWearerProfile, which closes the screen on code 11. Both requests show a progress
 * dialog while they run.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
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
import com.evsaza.provistacare.ui.device.model.AboutWearerModel;
import com.evsaza.provistacare.ui.home.adapter.AddressExpandableListAdapter;
import com.evsaza.provistacare.ui.home.adapter.GenderExpandableListAdapter;
import com.evsaza.provistacare.ui.home.model.EditWearerProfileModel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

/*
 * 編輯被測者
 * */
public class EditWearerProfileActivity extends BaseActivity {
    /**
     * Each pick list has one group whose label at index 0 holds the current choice; the label
     * starts empty and is replaced by the picked child text or by the loaded value.
     */
    private String[] genderGroupStrings, addressGroupStrings;
    /**
     * Child options per group; only row 0 is used, with two entries for gender and five for living
     * arrangement.
     */
    private String[][] genderChildStrings, addressChildStrings;
    private GenderExpandableListAdapter genderAdapter;
    private AddressExpandableListAdapter addressAdapter;
    @BindView(R.id.myTitleBar)
    MyTitleBar myTitleBar;
    @BindView(R.id.expandableListView_gender)
    ExpandableListView genderListView;
    @BindView(R.id.expandableListView_living)
    ExpandableListView addressListView;
    @BindView(R.id.et_wearerName)
    EditText wearerName;
    @BindView(R.id.et_wearerAge)
    EditText wearerAge;
    @BindView(R.id.et_wearerAddress)
    EditText wearerAddress;
    @BindView(R.id.et_wearerMedicalHistory)
    EditText medicalHistory;
    @BindView(R.id.et_wearerCommonlyUsedMedications)
    EditText commonlyUsedMedications;
    @BindView(R.id.et_wearerContraindications)
    EditText contraindication;
    @BindView(R.id.et_wearerDrugAllergy)
    EditText drugAllergy;
    @BindView(R.id.et_wearerFoodAllergy)
    EditText foodAllergy;
    @BindView(R.id.btn_save)
    Button saveButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_wearer_profile;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myTitleBar.showBackButton(true);

        // The group label starts empty, so no gender counts as chosen until one is picked or
        // loaded.
        genderGroupStrings = new String[]{""};
        genderChildStrings = new String[1][2];
        // Option order only affects display here, because saving maps a choice to its code by
        // comparing label text, not by position.
        genderChildStrings[0][0] = getResources().getString(R.string.male);//男
        genderChildStrings[0][1] = getResources().getString(R.string.female);//女

        addressGroupStrings = new String[]{""};
        // Listed in the same order as the codes 1 to 5 that loading and saving map these labels to
        // and from.
        addressChildStrings = new String[1][5];
        addressChildStrings[0][0] = getResources().getString(R.string.living_alone);//獨居
        addressChildStrings[0][1] = getResources().getString(R.string.living_with_child);//與子女同住
        addressChildStrings[0][2] = getResources().getString(R.string.living_at_home_with_spouse_only);//居住家中(僅與配偶同住)
        addressChildStrings[0][3] = getResources().getString(R.string.living_in_nursing_home);//入住養老院
        addressChildStrings[0][4] = getResources().getString(R.string.others);//其他

        // Views are not set up here; initViews runs only after this request returns code 11.
        getWearerProfile(LoginManager.getInstance().getToken(this), BindDeviceManager.getInstance().getDeviceId(this));
    }

    /**
     * Called from the load reply with code 11, before that reply writes its values into the fields
     * and group labels, so the adapters exist by the time the labels change.
     */
    private void initViews() {

        genderAdapter = new GenderExpandableListAdapter(genderGroupStrings, genderChildStrings, EditWearerProfileActivity.this);

        genderListView.setAdapter(genderAdapter);

        // Set click events etc
        genderListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Returning false leaves expanding and collapsing to the list's default handling.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });

        // The picked child becomes the group label and the list collapses again; returning true
        // marks the click as handled.
        genderListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                //set genderGroupStrings[0] to the selected child's text
                genderGroupStrings[0] = genderChildStrings[groupPosition][childPosition];

                //And we collapse the group item
                genderListView.collapseGroup(0);

                Log.d("genderAdapter", "onResponse------>" + genderAdapter.getGroup(0).toString());
                return true;
            }
        });

        addressAdapter = new AddressExpandableListAdapter(addressGroupStrings, addressChildStrings, EditWearerProfileActivity.this);

        addressListView.setAdapter(addressAdapter);

        // Set click events etc
        addressListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });

        // Same pattern as the gender list: the picked living-arrangement text becomes the single
        // group label.
        addressListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                //set addressGroupStrings[0] to the selected child's text
                addressGroupStrings[0] = addressChildStrings[groupPosition][childPosition];

                //And we collapse the group item
                addressListView.collapseGroup(0);

                return true;
            }
        });
        // 儲存
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String genderString, addressString;

                // The shown gender label maps to the code sent: male gives "1", female "2", and
                // anything else, including the empty starting label, gives "0".
                if (genderAdapter.getGroup(0).toString().equals(getResources().getString(R.string.male))) {
                    genderString = "1";
                } else if (genderAdapter.getGroup(0).toString().equals(getResources().getString(R.string.female))) {
                    genderString = "2";
                } else {
                    genderString = "0";
                }

                // The living-arrangement label maps to "1" to "5" in option order, and an empty or
                // unknown label gives "0"; for example, picking the nursing-home option sends "4".
                if (addressAdapter.getGroup(0).toString().equals(getResources().getString(R.string.living_alone))) {
                    addressString = "1";
                } else if (addressAdapter.getGroup(0).toString().equals(getResources().getString(R.string.living_with_child))) {
                    addressString = "2";
                } else if (addressAdapter.getGroup(0).toString().equals(getResources().getString(R.string.living_at_home_with_spouse_only))) {
                    addressString = "3";
                } else if (addressAdapter.getGroup(0).toString().equals(getResources().getString(R.string.living_in_nursing_home))) {
                    addressString = "4";
                } else if (addressAdapter.getGroup(0).toString().equals(getResources().getString(R.string.others))) {
                    addressString = "5";
                } else {
                    addressString = "0";
                }

                // Empty text fields other than age are sent as empty strings.
                if (wearerName.getText().toString().equals("")) {
                    wearerName.setText("");
                }

                // An empty age field is sent as "0", and the field itself shows 0 afterwards.
                if (wearerAge.getText().toString().equals("")) {
                    wearerAge.setText("0");
                }

                if (wearerAddress.getText().toString().equals("")) {
                    wearerAddress.setText("");
                }

                if (medicalHistory.getText().toString().equals("")) {
                    medicalHistory.setText("");
                }

                if (commonlyUsedMedications.getText().toString().equals("")) {
                    commonlyUsedMedications.setText("");
                }

                if (contraindication.getText().toString().equals("")) {
                    contraindication.setText("");
                }

                if (drugAllergy.getText().toString().equals("")) {
                    drugAllergy.setText("");
                }

                if (foodAllergy.getText().toString().equals("")) {
                    foodAllergy.setText("");
                }

                // Token and device id are read again at save time from the same managers the load
                // used.
                editWearerProfile(LoginManager.getInstance().getToken(EditWearerProfileActivity.this), BindDeviceManager.getInstance().getDeviceId(EditWearerProfileActivity.this),
                        wearerName.getText().toString(), wearerAge.getText().toString(), genderString,
                        wearerAddress.getText().toString(), addressString, medicalHistory.getText().toString(),
                        commonlyUsedMedications.getText().toString(), contraindication.getText().toString(),
                        drugAllergy.getText().toString(), foodAllergy.getText().toString());
            }
        });
    }

    //獲取個人資料
    //傳遞參數{"deviceId": "...", "token": "..."}
    private void getWearerProfile(String token, String deviceId) {
        // The request body is a JSON object with two string keys, posted as application/json.
        String url = APIs.getHostApiUrl() + APIs.GET_WEARER_PROFILE;
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("deviceId", deviceId);

        String json = new Gson().toJson(map);
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(MEDIA_TYPE_JSON).content(json).build().execute(new ResultCallback<AboutWearerModel>() {
            @Override
            public void onError(Call call, Exception e, int id) {

                Log.d("AboutWearerModel", "onError------" + e);
                // A failed request only shows a network-error toast; initViews does not run, so
                // the lists and save handler stay unset.
                Toast.makeText(EditWearerProfileActivity.this, getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(AboutWearerModel response, int id) {
                Log.d("AboutWearerModel", "onResponse------>" + response.getCode());
                // Only code 11 is handled; any other code leaves the form empty, and this class
                // then sets no save handler.
                if (response.getCode() == 11) {
                    initViews();
                    if (response.getData() != null) {
                        if (response.getData().getName().equals("")) {
                            wearerName.setText("");
                        } else {
                            wearerName.setText(response.getData().getName());
                        }

                        // Gender code 1 or 2 selects the matching label; any other value clears
                        // it, and saving without a new pick then sends "0".
                        if (response.getData().getGender() == 1) {
                            genderGroupStrings[0] = getResources().getString(R.string.male);//男
                        } else if (response.getData().getGender() == 2) {
                            genderGroupStrings[0] = getResources().getString(R.string.female);//女
                        } else {
                            genderGroupStrings[0] = "";
                        }

                        // An age of 0 or below shows an empty field, so saving without editing
                        // sends "0".
                        if (response.getData().getAge() > 0) {
                            wearerAge.setText("" + response.getData().getAge());
                        } else {
                            wearerAge.setText("");
                        }

                        if (response.getData().getAddress().equals("")) {
                            wearerAddress.setText("");
                        } else {
                            wearerAddress.setText(response.getData().getAddress());
                        }

                        // Living-arrangement codes 1 to 5 select the label at the same position in
                        // addressChildStrings; any other value clears the label.
                        if (response.getData().getLivingArrangements() == 1) {
                            addressGroupStrings[0] = getResources().getString(R.string.living_alone);//獨居
                        } else if (response.getData().getLivingArrangements() == 2) {
                            addressGroupStrings[0] = getResources().getString(R.string.living_with_child);//與子女同住
                        } else if (response.getData().getLivingArrangements() == 3) {
                            addressGroupStrings[0] = getResources().getString(R.string.living_at_home_with_spouse_only);//居住家中(僅與配偶同住)
                        } else if (response.getData().getLivingArrangements() == 4) {
                            addressGroupStrings[0] = getResources().getString(R.string.living_in_nursing_home);//入住養老院
                        } else if (response.getData().getLivingArrangements() == 5) {
                            addressGroupStrings[0] = getResources().getString(R.string.others);//其他
                        } else {
                            addressGroupStrings[0] = "";
                        }

                        // An empty medical value is shown as the localized "none" string. If the
                        // user saves without editing, that string, not an empty value, is sent for
                        // the field. The same holds for the four fields below.
                        if (response.getData().getMedicalHistory().equals("")) {
                            medicalHistory.setText(getResources().getString(R.string.none));
                        } else {
                            medicalHistory.setText(response.getData().getMedicalHistory());
                        }

                        if (response.getData().getCommonlyUsedMedications().equals("")) {
                            commonlyUsedMedications.setText(getResources().getString(R.string.none));
                        } else {
                            commonlyUsedMedications.setText(response.getData().getCommonlyUsedMedications());
                        }

                        if (response.getData().getContraindications().equals("")) {
                            contraindication.setText(getResources().getString(R.string.none));
                        } else {
                            contraindication.setText(response.getData().getContraindications());
                        }

                        if (response.getData().getDrugAllergy().equals("")) {
                            drugAllergy.setText(getResources().getString(R.string.none));
                        } else {
                            drugAllergy.setText(response.getData().getDrugAllergy());
                        }

                        if (response.getData().getFoodAllergy().equals("")) {
                            foodAllergy.setText(getResources().getString(R.string.none));
                        } else {
                            foodAllergy.setText(response.getData().getFoodAllergy());
                        }
                    } else {
                        wearerName.setText("");
                        genderGroupStrings[0] = "";
                        wearerAge.setText("");
                        wearerAddress.setText("");
                        addressGroupStrings[0] = "";
                        medicalHistory.setText("");
                        commonlyUsedMedications.setText("");
                        contraindication.setText("");
                        drugAllergy.setText("");
                        foodAllergy.setText("");
                    }
                }
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The dialog is shown in onBefore and dismissed in onAfter, bracketing the
                // request.
                showProgressbarDialog(true);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                dissMissProgressbarDialog();
            }

        });
    }

    //編輯個人資料
    //提供Token、DeviceId、WearerName、WearerAge、WearerGender、WearerAddress、WearerLivingArrangements、WearerMedicalHistory、WearerCommonlyUsedMedications、WearerContraindications、WearerDrugAllergy、WearerFoodAllergy參數。
    private void editWearerProfile(String token, String deviceId, String wearerName, String wearerAge, String wearerGender,
                                   String wearerAddress, String wearerLivingArrangements, String wearerMedicalHistory, String wearerCommonlyUsedMedications,
                                   String wearerContraindications, String wearerDrugAllergy, String wearerFoodAllergy) {
        Log.d("AddWearerProfileM2222", "AddWearerProfileM1111----------<redacted>");
        Log.d("AddWearerProfileM2222", "AddWearerProfileM2222----------" + deviceId);
        Log.d("AddWearerProfileM2222", "AddWearerProfileM3333----------<redacted>");
        Log.d("AddWearerProfileM2222", "AddWearerProfileM4444----------" + wearerAge);
        Log.d("AddWearerProfileM2222", "AddWearerProfileM5555----------" + wearerGender);
        Log.d("AddWearerProfileM2222", "AddWearerProfileM6666----------<redacted>");
        Log.d("AddWearerProfileM2222", "AddWearerProfileM7777----------" + wearerLivingArrangements);
        Log.d("AddWearerProfileM2222", "AddWearerProfileM8888----------<redacted>");
        Log.d("AddWearerProfileM2222", "AddWearerProfileM9999----------<redacted>");
        Log.d("AddWearerProfileM2222", "AddWearerProfileMqqqq----------<redacted>");
        Log.d("AddWearerProfileM2222", "AddWearerProfileMwwww----------<redacted>");
        Log.d("AddWearerProfileM2222", "AddWearerProfileMeeee----------<redacted>");
        String url = APIs.getHostApiUrl() + APIs.EDIT_WEARER_PROFILE;
        // All twelve values go into one flat JSON object of strings, under the keys listed here.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("deviceId", deviceId);
        map.put("wearerName", wearerName);
        map.put("wearerAge", wearerAge);
        map.put("wearerGender", wearerGender);
        map.put("wearerAddress", wearerAddress);
        map.put("wearerLivingArrangements", wearerLivingArrangements);
        map.put("wearerMedicalHistory", wearerMedicalHistory);
        map.put("wearerCommonlyUsedMedications", wearerCommonlyUsedMedications);
        map.put("wearerContraindications", wearerContraindications);
        map.put("wearerDrugAllergy", wearerDrugAllergy);
        map.put("wearerFoodAllergy", wearerFoodAllergy);

        String json = new Gson().toJson(map);
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url).mediaType(MEDIA_TYPE_JSON).content(json).build().execute(new ResultCallback<EditWearerProfileModel>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only logged, with no message to the user, and the screen stays open.
                Log.d("AddWearerProfileModel", "onError------" + e);
            }

            @Override
            public void onResponse(EditWearerProfileModel response, int id) {
                Log.d("AddWearerProfileModel", "onResponse------>" + response.getCode());
                // On code 11 the screen shows a confirmation and closes; any other code leaves it
                // open with no message.
                if (response.getCode() == 11) {//Success
                    Toast.makeText(EditWearerProfileActivity.this, getResources().getString(R.string.save_successful), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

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

        });
    }
}
