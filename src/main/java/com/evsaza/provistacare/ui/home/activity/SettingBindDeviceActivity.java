/*
 * Collects a phone number, a name and a time zone for the device whose id arrives in the launching
 * Intent, then posts them as a JSON body to the bind-device step-2 endpoint. onCreate reads the
 * device id and the stored token and user id, then initViews preselects the UTC+08:00 entry from
 * the bundled timezone.json asset in the app's language and wires the click handlers. The time
 * zone chooser is started for a result, and its reply replaces both the shown label and the
 * timeStamp field. Submitting, from the confirm button or the back key, needs both text fields
 * non-empty and timeStamp set.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.evsaza.provistacare.customview.MyTitleBar;
import com.evsaza.provistacare.ui.home.model.BindDeviceStep_2Model;
import com.evsaza.provistacare.ui.home.model.TimeZoneModel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class SettingBindDeviceActivity extends BaseActivity {

    @BindView(R.id.myTitleBar)
    MyTitleBar myTitleBar;
    @BindView(R.id.tv_timeZone)
    TextView timeZone;
    @BindView(R.id.et_devicePhoneNumber)
    EditText devicePhoneNumber;
    @BindView(R.id.et_deviceName)
    EditText deviceName;
    @BindView(R.id.btn_confirm)
    Button confirmButton;
    @BindView(R.id.ll_chooseTimeZone)
    LinearLayout chooseTimeZone;
    /**
     * Read from the "deviceId" extra and sent unchanged; getStringExtra gives null when the extra
     * is absent.
     */
    private String deviceId;
    private String token;
    private String userId;
    private String relationName;
    /**
     * Value posted as the timeStamp parameter. It stays null until a default entry matches in
     * getTimeZone or the chooser returns, and the submit checks refuse to post while it is null.
     */
    private String timeStamp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_setting_bind_device;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // myTitleBar is used right after super.onCreate, so the views must already be bound by
        // then.
        myTitleBar.showBackButton(false);
        deviceId = getIntent().getStringExtra("deviceId");
        token = LoginManager.getInstance().getToken(this);
        userId = LoginManager.getInstance().getUserId(this);
        initViews();

    }

    private void initViews() {
        // Runs before the listeners are set, so the default zone is shown as soon as the screen
        // opens.
        getTimeZone();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: phone, then name, then time zone, and only the first
                // failing one shows a toast. equals("") lets a whitespace-only entry through.
                if (devicePhoneNumber.getText().toString().equals("")) {
                    Toast.makeText(SettingBindDeviceActivity.this, getResources().getString(R.string.phone_number_cannot_be_empty), Toast.LENGTH_SHORT).show();
                } else if (deviceName.getText().toString().equals("")) {
                    Toast.makeText(SettingBindDeviceActivity.this, getResources().getString(R.string.name_cannot_be_empty), Toast.LENGTH_SHORT).show();
                } else if (timeStamp == null) {
                    Toast.makeText(SettingBindDeviceActivity.this, getResources().getString(R.string.please_choose_time_zone), Toast.LENGTH_SHORT).show();
                } else {
                    bindDeviceStep_2(token, deviceId, userId, devicePhoneNumber.getText().toString(), deviceName.getText().toString(), timeStamp);
                }

            }
        });
        chooseTimeZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingBindDeviceActivity.this, TimeZoneChooseActivity.class);
                // Request code 13 must match the check in onActivityResult, or the chosen zone is
                // ignored.
                startActivityForResult(intent, 13);

            }
        });

    }

    /**
     * Parses timezone.json into TimeZoneModel and picks one of its three string arrays
     * (simplified, traditional or English). A saved language setting decides the array; without
     * one, the default locale decides. The matching UTC+08:00 entry becomes the shown label and
     * sets timeStamp.
     */
    private void getTimeZone() {
        String json = getJson("timezone.json", this);
        Gson gson = new Gson();
        TimeZoneModel model = gson.fromJson(json, TimeZoneModel.class);
        //获取之前是否保存了语言
        if (BindDeviceManager.getInstance().getAPPLanguage(SettingBindDeviceActivity.this) == 0) {
            Log.d("getTimeZone", "onResponse------>" + "没保存语言");
            String display_language = Locale.getDefault().getDisplayLanguage();
            // Only a default locale whose language displays as 中文 takes the Chinese branches;
            // every other language uses the English array.
            if (display_language.equals("中文")) {
                Log.d("getTimeZone", "onResponse------>" + "中文");
                String display_country = Locale.getDefault().getDisplayCountry();
                // Only the country display name 台灣 selects the traditional array; any other
                // Chinese country name falls through to simplified.
                if (display_country.equals("台灣")) {
                    Log.d("getTimeZone", "onResponse------>" + "繁体");

                    // The loop has no break, so if several entries matched, the last one would
                    // win. With no match, the label and timeStamp stay unchanged.
                    for (int i = 0; i < model.getStringarray_trad().getItem().size(); i++) {
                        if (model.getStringarray_trad().getItem().get(i).equals("(UTC+08:00)/中國標準時間")) {
                            String s = model.getStringarray_trad().getItem().get(i);
                            Log.d("getTimeZone", "onResponse繁体11------>" + s);
                            // The label is the text after the first slash, e.g. "(UTC+08:00)/China
                            // Standard Time" becomes "China Standard Time".
                            timeZone.setText(s.substring(s.indexOf("/") + 1, s.length()));
                            // 28800 equals 8 × 3600, which matches the +08:00 offset in the entry,
                            // counted in seconds.
                            timeStamp = "28800";
                        }
                    }
                } else {
                    Log.d("getTimeZone", "onResponse------>" + "简体");
                    for (int i = 0; i < model.getStringarray_simp().getItem().size(); i++) {
                        if (model.getStringarray_simp().getItem().get(i).equals("(UTC+08:00)/中国标准时间")) {
                            String s = model.getStringarray_simp().getItem().get(i);
                            timeZone.setText(s.substring(s.indexOf("/") + 1, s.length()));
                            timeStamp = "28800";
                        }
                    }
                }
            } else {
                Log.d("getTimeZone", "onResponse------>" + "不是中文");
                for (int i = 0; i < model.getStringarray_eng().getItem().size(); i++) {
                    if (model.getStringarray_eng().getItem().get(i).equals("(UTC+08:00)/China Standard Time")) {
                        String s = model.getStringarray_eng().getItem().get(i);
                        timeZone.setText(s.substring(s.indexOf("/") + 1, s.length()));
                        timeStamp = "28800";
                    }
                }
            }
        } else {
            Log.d("getTimeZone", "onResponse------>" + "已保存语言");
            // A saved value of 1 selects the simplified array.
            if (BindDeviceManager.getInstance().getAPPLanguage(SettingBindDeviceActivity.this) == 1) {
                Log.d("getTimeZone", "onResponse------>" + "简体");
                for (int i = 0; i < model.getStringarray_simp().getItem().size(); i++) {
                    if (model.getStringarray_simp().getItem().get(i).equals("(UTC+08:00)/中国标准时间")) {
                        String s = model.getStringarray_simp().getItem().get(i);
                        timeZone.setText(s.substring(s.indexOf("/") + 1, s.length()));
                        timeStamp = "28800";
                    }
                }
            } else if (BindDeviceManager.getInstance().getAPPLanguage(SettingBindDeviceActivity.this) == 2) {
                Log.d("getTimeZone", "onResponse------>" + "繁体11");
                Log.d("getTimeZone", "onResponse11------>" + Locale.getDefault().getDisplayCountry());
                for (int i = 0; i < model.getStringarray_trad().getItem().size(); i++) {
                    Log.d("getTimeZone", "onResponse繁体------>" + model.getStringarray_trad().getItem().get(i));
                    if (model.getStringarray_trad().getItem().get(i).equals("(UTC+08:00)/中國標準時間")) {
                        String s = model.getStringarray_trad().getItem().get(i);
                        timeZone.setText(s.substring(s.indexOf("/") + 1, s.length()));
                        timeStamp = "28800";
                    }
                }
            } else {
                // Any other saved value uses the English array.
                Log.d("getTimeZone", "onResponse------>" + "英文");
                for (int i = 0; i < model.getStringarray_eng().getItem().size(); i++) {
                    if (model.getStringarray_eng().getItem().get(i).equals("(UTC+08:00)/China Standard Time")) {
                        String s = model.getStringarray_eng().getItem().get(i);
                        timeZone.setText(s.substring(s.indexOf("/") + 1, s.length()));
                        timeStamp = "28800";
                    }
                }
            }
        }

    }

    /**
     * 读取assets中json文件的内容
     *
     * @param jsonName json
     */
    public static String getJson(String jsonName, Context mContext) {
        // Reads the asset line by line and joins the lines with no separators. On an IOException
        // the stack trace is printed and whatever was read so far is returned.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = mContext.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(jsonName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();//获取json文件里面的string类型数据
    }

    /**
     * Puts the six values in a map, serializes it with Gson into one flat JSON object, and posts
     * it as an application/json string body. The phone number goes out under the key simPhone.
     */
    private void bindDeviceStep_2(String token, String deviceId, String userId, String devicePhoneNumle, String deviceName, String timeStamp) {
        Log.d("BindDeviceStep_2Model", "timeStamp------>" + timeStamp);
        String url = APIs.getHostApiUrl() + APIs.BIND_DEVICE_STEP_2;
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        params.put("userId", userId);
        params.put("simPhone", devicePhoneNumle);
        params.put("deviceName", deviceName);
        params.put("timeStamp", timeStamp);
        String str = new Gson().toJson(params);
        MediaType JSON = MediaType.parse("application/json");
        OkHttpUtils.postString().url(url)
                .mediaType(JSON)
                .content(str)
                .build().execute(new ResultCallback<BindDeviceStep_2Model>() {

            @Override
            public void onError(Call call, Exception e, int i) {
                // Failures are only logged; the user sees the dialog close and the form stays as
                // it was.
                Log.d("BindDeviceStep_2Model", "onError------" + e);
            }

            @Override
            public void onResponse(BindDeviceStep_2Model bindDeviceStep_2Model, int i) {
                Log.d("BindDeviceStep_2Model", "onResponse------>" + bindDeviceStep_2Model.getCode());
                // Only response code 11 counts as bound: it shows the success text and closes the
                // screen. Any other code shows the server's msg instead.
                if (bindDeviceStep_2Model.getCode() == 11) {
                    Toast.makeText(SettingBindDeviceActivity.this, getResources().getString(R.string.bind_success), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(SettingBindDeviceActivity.this, bindDeviceStep_2Model.getMsg(), Toast.LENGTH_SHORT).show();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match, so a cancelled chooser leaves the
        // previous zone and timeStamp in place.
        if (resultCode == RESULT_OK && requestCode == 13) {
            String timeZoneName = data.getStringExtra("timeZoneName");
            // Strips the label to the text after the first slash, in the same way as the
            // preselected default.
            timeZone.setText(timeZoneName.substring(timeZoneName.indexOf("/") + 1, timeZoneName.length()));
            // The "period" extra replaces timeStamp. If it is absent, timeStamp becomes null and
            // submitting is blocked again.
            timeStamp = data.getStringExtra("period");
            Log.d("onActivityResult", "timeStamp------>" + timeStamp);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same checks and submit as the confirm button. It returns true in
        // every case, so back never closes the screen; only a code-11 response does, through
        // finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            if (devicePhoneNumber.getText().toString().equals("")) {
                Toast.makeText(SettingBindDeviceActivity.this, getResources().getString(R.string.phone_number_cannot_be_empty), Toast.LENGTH_SHORT).show();
            } else if (deviceName.getText().toString().equals("")) {
                Toast.makeText(SettingBindDeviceActivity.this, getResources().getString(R.string.name_cannot_be_empty), Toast.LENGTH_SHORT).show();
            } else if (timeStamp == null) {
                Toast.makeText(SettingBindDeviceActivity.this, getResources().getString(R.string.please_choose_time_zone), Toast.LENGTH_SHORT).show();
            } else {
                bindDeviceStep_2(token, deviceId, userId, devicePhoneNumber.getText().toString(), deviceName.getText().toString(), timeStamp);
            }
            return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);

    }
}
