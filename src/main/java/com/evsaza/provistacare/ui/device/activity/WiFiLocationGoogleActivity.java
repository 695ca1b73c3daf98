/*
 * Shows one location on a Google map and, in pick mode, lets the user choose a new point and
 * return it as an activity result. The "identification" extra selects the mode. "AddWiFiActivity"
 * fetches the bound device's location from the server, and only after a code-11 reply is the map
 * drawn and tapping enabled; any other value draws the latitude and longitude extras at once. Both
 * paths initialise the maps library and check Google Play services before getMapAsync, and they
 * show the services error dialog instead of a map when the check fails. The static SIM helpers
 * test the SIM operator code for a "460" prefix.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * 根据后台经纬度 显示具体信息
 * 根据Google地图显示WiFi信号的位置
 */
public class WiFiLocationGoogleActivity extends BaseActivity{

    /**
     * Current point in degrees. It stays 0 until the extras, a server reply or a tap sets it, so
     * Save can return 0, 0.
     */
    private double googleLatitude;
    private double googleLongitude;
    /**
     * Assigned only inside the pick-mode onMapReady; addMarker depends on it.
     */
    private GoogleMap googleMapLocation;

    @BindView(R.id.rl_back) RelativeLayout backButton;
    @BindView(R.id.rl_save) RelativeLayout saveLayout;
    @BindView(R.id.mapView) MapView mapView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_wifi_location_google;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Google MapView must receive onCreate with the saved state before initViews asks it
        // for the map.
        mapView.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent intent = getIntent();
        // In pick mode nothing is drawn here; the map is set up only when the server reply
        // arrives.
        if (intent.getStringExtra("identification").equals("AddWiFiActivity")){
            getDeviceAllInformation(LoginManager.getInstance().getToken(this),
                    BindDeviceManager.getInstance().getDeviceId(this));
            saveLayout.setVisibility(View.VISIBLE);
            saveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns whichever point was set last, either from the server or from a tap.
                    Intent intent = new Intent();
                    intent.putExtra("longitude", googleLongitude);
                    intent.putExtra("latitude", googleLatitude);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }else {
            saveLayout.setVisibility(View.GONE);
            // Missing extras default to 0.
            googleLongitude = intent.getDoubleExtra("longitude", 0);
            googleLatitude = intent.getDoubleExtra("latitude", 0);
            //在首次使用地图相关功能之前，必须调用MapsInitializer.initialize(Context)
            try {
                // Initialisation failures are printed and ignored, so the availability check still
                // runs.
                MapsInitializer.initialize(WiFiLocationGoogleActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //判断Google服务是否支持(google服务是手机上google Market服务商场)
            int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            // Any result other than SUCCESS shows the services error dialog with request code 0,
            // and no map is loaded.
            if (isAvailable != ConnectionResult.SUCCESS) {
                //SERVICE_INVALID, SERVICE_MISSING,SERVICE_VERSION_UPDATE_REQUIRED,
                // SERVICE_DISABLED这种情况下,调用
                GooglePlayServicesUtil.getErrorDialog(isAvailable, this, 0).show();
            } else {
                // The map arrives asynchronously; the callback reads the coordinate fields at the
                // moment it runs.
                mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        googleMap.clear();
                        LatLng latLon = new LatLng(googleLatitude, googleLongitude);//设置经纬度
                        // Zoom 17, the same level the Baidu screen uses.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLon, 17));
                        googleMap.addMarker(new MarkerOptions().position(latLon).anchor(0.5f, 0.5f)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gps_point)));
                    }
                });
            }
        }
    }

    /**
     * 改变位置
     */
    private void addMarker(){
        // Only the tap listener calls this, and it is registered after googleMapLocation is set,
        // so the map is present here. Clearing first keeps a single marker.
        googleMapLocation.clear();
        googleMapLocation.addMarker(new MarkerOptions().position(
                new LatLng(googleLatitude, googleLongitude))
                .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gps_point)));
    }

    /**
     * 获取设备数据信息
     */
    private void getDeviceAllInformation(String token, String deviceId){
        // Posts the token and device id as JSON. On code 11 the reply seeds the point, and the map
        // is then set up for picking.
        String apiUrl = APIs.getHostApiUrl() + APIs.GET_SINGLE_DEVICE_ALL_INFORMATION;
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceId", deviceId);
        String json = new Gson().toJson(params);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(apiUrl)
                .mediaType(mediaType)
                .content(json)
                .build()
                .execute(new ResultCallback<GetSingleDeviceAllInformationModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are only logged; no map is loaded, and Save returns whatever the
                        // fields hold.
                        Log.d("GetSingleDeviceAllInfo", "onError------" + e);
                    }
                    @Override
                    public void onResponse(GetSingleDeviceAllInformationModel response, int id) {
                        Log.d("GetSingleDeviceAllInfo", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11){
                            // Reads the plain getLat and getLng, not the B-prefixed pair that the
                            // Baidu screen uses.
                            googleLatitude = response.getData().getDeviceLoacation().getLat();
                            googleLongitude = response.getData().getDeviceLoacation().getLng();
                            //判断Google服务是否支持(google服务是手机上google Market服务商场)
                            try {
                                MapsInitializer.initialize(WiFiLocationGoogleActivity.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(
                                    WiFiLocationGoogleActivity.this);
                            // This is the same availability gate as in view mode, run here because
                            // this is the first map setup in pick mode.
                            if (isAvailable != ConnectionResult.SUCCESS) {
                                //SERVICE_INVALID, SERVICE_MISSING,SERVICE_VERSION_UPDATE_REQUIRED,
                                // SERVICE_DISABLED这种情况下,调用
                                GooglePlayServicesUtil.getErrorDialog(isAvailable,
                                        WiFiLocationGoogleActivity.this, 0).show();
                            } else {
                                mapView.getMapAsync(new OnMapReadyCallback() {
                                    @Override
                                    public void onMapReady(GoogleMap googleMap) {
                                        googleMap.clear();
                                        // Storing the map here is what allows addMarker and the
                                        // tap listener to work.
                                        googleMapLocation = googleMap;
                                        LatLng latLon = new LatLng(googleLatitude, googleLongitude);//设置经纬度
                                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLon, 17));
                                        googleMap.addMarker(new MarkerOptions().position(latLon)
                                                .anchor(0.5f, 0.5f)
                                                .icon(
                                                        BitmapDescriptorFactory.fromResource(
                                                                R.drawable.icon_gps_point)));
                                        // Example: a tap at 51.5, -0.12 sets googleLatitude 51.5
                                        // and googleLongitude -0.12, and addMarker replaces the
                                        // marker; Save then returns those values.
                                        googleMapLocation.setOnMapClickListener(
                                                new GoogleMap.OnMapClickListener() {
                                                    @Override
                                                    public void onMapClick(LatLng latLng) {
                                                        googleLongitude = latLng.longitude;
                                                        googleLatitude = latLng.latitude;
                                                        addMarker();
                                                    }
                                                });
                                    }
                                });
                            }
                        }
                    }
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // A progress dialog spans the request, shown in onBefore and dismissed in
                        // onAfter.
                        showProgressbarDialog(true);
                    }
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }
                });
    }

    /**
     * 获取SIM卡运营商
     */
    private static String getSimOperator(Context context) {
        // Returns the SIM's operator code, or null if the call throws.
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm.getSimOperator();
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isOperatorEmpty(String operator) {
        if (operator == null) {
            return true;
        }
        // Treats null, the empty string, or any string containing "null" in any case as empty; for
        // example, "NULL" lowercases to "null" and counts as empty.
        return operator.equals("") || operator.toLowerCase(Locale.US).contains("null");
    }

    /**
     * SIM卡是否是国内的
     */
    public static boolean isChinaSimCard(Context context) {

        // An empty operator returns false before the prefix test.
        String simOperator = getSimOperator(context);
        if (isOperatorEmpty(simOperator)) {
            return false;
        }

        // Example: "46001" returns true and "31026" returns false.
        return simOperator.startsWith("460");
    }

    /**
     * 相关生命周期方法
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null){
            // The null check covers the field after the binding's unbind has cleared it.
            mapView.onDestroy();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null){
            mapView.onPause();
        }
    }
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null){
            // The map view stores its state in the bundle that onCreate later passes back to it.
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null){
            mapView.onResume();
        }
    }

    @Override
    protected void onRestart() {
        // Unlike the Baidu screen, coming back here does not fetch the location again.
        super.onRestart();
    }
}
