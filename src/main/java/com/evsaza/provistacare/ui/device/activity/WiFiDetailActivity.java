/*
 * Shows one saved Wi-Fi group passed in through the intent: its name and Wi-Fi entries fill a
 * list, and a POST request fetches the saved coordinates for the group's location. The response
 * callback stores a longitude/latitude pair in fields. It picks which coordinate set to use from
 * the stored map type and, when that type is not "BaiDuMap", from whether the SIM operator code
 * starts with "460". Tapping the location row opens a map screen chosen by the same map type and
 * hands it whatever pair the fields hold at that moment.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.device.adapter.GetWiFiDetailListAdapter;
import com.evsaza.provistacare.ui.device.model.GetWiFiListModel;
import com.evsaza.provistacare.ui.device.model.WiFiDetailModel;
import com.evsaza.provistacare.utils.SpacesItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

public class WiFiDetailActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout backButton;
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.tv_groupName)
    TextView groupName;
    @BindView(R.id.rl_location)
    RelativeLayout location;

    /**
     * Adapter built over a list copied from the intent's group.
     */
    private GetWiFiDetailListAdapter adapter;
    private List<GetWiFiListModel.DataBean.WIFIInforBean> list;
    private GetWiFiListModel.DataBean dataBean;
    /**
     * Longitude and latitude stay 0.0 until a response with code 11 arrives, so a tap on the
     * location row before that, or after an error or another code, sends 0.0 to the map screen.
     */
    private double longitude;
    private double latitude;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView.addItemDecoration(new SpacesItemDecoration(1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Intent intent = getIntent();
        // The group arrives as a Serializable extra under the key "GetWiFiListModel", and
        // initViews reads it at once, so the activity needs this extra to start.
        dataBean = (GetWiFiListModel.DataBean) intent.getSerializableExtra("GetWiFiListModel");
        initViews();
    }

    private void initViews() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        groupName.setText(dataBean.getGroupName());

        // The entries are copied into a new list, so the adapter works on its own list rather than
        // the group's.
        list = new ArrayList<>();
        list.addAll(dataBean.getWIFIInfor());
        adapter = new GetWiFiDetailListAdapter(list, this);
        recyclerView.setAdapter(adapter);
        // Token and device id come from the login and bind managers. The callbacks fill longitude
        // and latitude later, after the request completes.
        getSavedWiFiLocation(LoginManager.getInstance().getToken(this), BindDeviceManager.getInstance().getDeviceId(this), dataBean.getLocationId());
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact string "BaiDuMap" opens WiFiLocationActivity, and any other value
                // opens WiFiLocationGoogleActivity. Both get the same three extras, with
                // "identification" naming this screen as the caller.
                if (BindDeviceManager.getInstance().getMapType(WiFiDetailActivity.this).equals("BaiDuMap")) {
                    Intent intent = new Intent(WiFiDetailActivity.this, WiFiLocationActivity.class);
                    intent.putExtra("longitude",longitude);
                    intent.putExtra("latitude",latitude);
                    intent.putExtra("identification","WiFiDetailActivity");
                    Log.d("rrrrrrrrr","longitude444------>");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WiFiDetailActivity.this, WiFiLocationGoogleActivity.class);
                    intent.putExtra("longitude",longitude);
                    intent.putExtra("latitude",latitude);
                    intent.putExtra("identification","WiFiDetailActivity");
                    Log.d("rrrrrrrrr","longitude555------>");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取保存的经纬度坐標
     */
    private void getSavedWiFiLocation(String token, String deviceId, String locationId) {
        Log.d("rrrrrrrrr", "deviceId------>" + deviceId);
        Log.d("rrrrrrrrr", "locationId------>" + locationId);
        String url = APIs.getHostApiUrl() + APIs.GET_DEVICE_LOCATION_BY_ID;
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        params.put("locationId", locationId);
        // Gson turns the three parameters into one JSON object, which is posted as the body with
        // content type application/json.
        String parmString = new Gson().toJson(params);
        MediaType JSON = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(JSON)
                .content(parmString)
                .build()
                .execute(new ResultCallback<WiFiDetailModel>() {

                    // onBefore shows a progress dialog and onAfter dismisses it, so the dialog
                    // covers the whole request whether it ends in onResponse or onError.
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
                        Log.d("WiFiDetailModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(WiFiDetailModel model, int i) {
                        Log.d("WiFiDetailModel", "onResponse------>" + model.getCode());
                        // Only code 11 updates the coordinates, and every other code is ignored.
                        switch (model.getCode()) {
                            case 11:
                                // The response carries three coordinate pairs. The B pair is used
                                // for "BaiDuMap", the G pair for other map types when the SIM
                                // operator starts with "460", and the plain pair otherwise. For
                                // example, a non-Baidu map type with operator "46001" takes
                                // getGLng/getGLat, while with "23415" it takes getLng/getLat.
                                if (BindDeviceManager.getInstance().getMapType(WiFiDetailActivity.this).equals("BaiDuMap")) {
                                    longitude = model.getData().getBLng();
                                    latitude = model.getData().getBLat();
                                    Log.d("rrrrrrrrr","longitude111------>");
                                } else {
                                    if (isChinaSimCard(WiFiDetailActivity.this)){
                                        longitude = model.getData().getGLng();
                                        latitude = model.getData().getGLat();
                                        Log.d("rrrrrrrrr","longitude222------>");
                                        Log.d("rrrrrrrrr","longitude222------>"+latitude);
                                        Log.d("rrrrrrrrr","longitude222------>"+longitude);
                                    }else {
                                        longitude = model.getData().getLng();
                                        latitude = model.getData().getLat();
                                        Log.d("rrrrrrrrr","longitude333------>");
                                    }


                                }

                                break;

                        }
                    }
                });
    }

    /**
     * 获得sim卡 运营商 的信息
     */
    private static String getSimOperator(Context context) {
        // Any exception during the lookup, including one from a null TelephonyManager, returns
        // null instead of propagating.
        String operator = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            operator = telephonyManager.getSimOperator();
            return operator;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 判断sim卡的 运营商 是否为空
     */
    private static boolean isOperatorEmpty(String operator) {

        // Null, the empty string, and any value containing "null" in any letter case all count as
        // empty, so "NULL" or "46000null" both return true.
        if (operator == null)
            return true;
        if (operator.equals(""))
            return true;
        if (operator.toLowerCase(Locale.US).contains(("null")))
            return true;
        return false;
    }

    /**
     * 判断sim卡 是否是中国卡 460
     */
    public static boolean isChinaSimCard(Context context) {

        // Returns true only for a non-empty operator string that begins with "460". A missing SIM
        // or a failed lookup gives false, which sends the non-Baidu branch to the plain
        // coordinates.
        String operator = getSimOperator(context);

        if (isOperatorEmpty(operator))
            return false;

        if (operator.startsWith("460"))
            return true;

        return false;
    }
    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        // Layout that must contain the four ids bound to the @BindView fields.
        return R.layout.activity_device_wifi_detail;
    }
}
