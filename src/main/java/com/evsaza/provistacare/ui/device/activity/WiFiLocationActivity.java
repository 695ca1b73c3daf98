/*
 * Shows one location on a Baidu map and, in pick mode, lets the user choose a new point and return
 * it to the caller. The "identification" extra selects the mode in initViews. "AddWiFiActivity"
 * fetches the bound device's stored location from the server and enables tapping and saving; any
 * other value shows the latitude and longitude extras read-only. The latitude and longitude fields
 * are the shared state: the extras, a server response and map taps write them, and addMarker and
 * the save button read them. The activity's lifecycle callbacks pass each step on to the MapView.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import butterknife.BindView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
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

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * 根据后台经纬度 显示具体信息
 * 根据百度地图显示WiFi信号的位置
 */
public class WiFiLocationActivity extends BaseActivity{

    /**
     * Current point in degrees. It stays 0 until the extras, a server response or a tap sets it,
     * so saving before any of these returns 0, 0.
     */
    private double latitude;
    private double longitude;

    /**
     * Map taken from mMapView in onCreate; every marker and camera move goes through it.
     */
    private BaiduMap aMap;
    private Marker marker;

    @BindView(R.id.rl_back) RelativeLayout backButton;
    @BindView(R.id.rl_save) RelativeLayout saveLayout;
    @BindView(R.id.bMapView) MapView mMapView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_wifi_location;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The bound views are read straight after this call, so they must already be bound when it
        // returns.
        super.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        // Hides the map view's second child only when it is an ImageView or ZoomControls; a child
        // of any other type stays visible.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)){
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showScaleControl(false);//不显示比例尺
        mMapView.showZoomControls(false);//不显示地图上得缩放按钮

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
        // Pick mode: the server location seeds the marker, a tap moves it, and Save hands the
        // point back as the result.
        if (intent.getStringExtra("identification").equals("AddWiFiActivity")){
            getDeviceAllInformation(LoginManager.getInstance().getToken(this),
                    BindDeviceManager.getInstance().getDeviceId(this));
            saveLayout.setVisibility(View.VISIBLE);
            aMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    aMap.clear();
                    // Example: a tap at 22.5 north, 114.0 east sets latitude 22.5 and longitude
                    // 114.0 and redraws the marker there; Save then returns those two values.
                    longitude = latLng.longitude;
                    latitude = latLng.latitude;
                    addMarker();
                }

                @Override
                public boolean onMapPoiClick(MapPoi mapPoi) {
                    // Taps on points of interest do not move the marker.
                    return false;
                }
            });
            saveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // The result uses the same "longitude" and "latitude" keys that view mode
                    // reads from its starting intent.
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("latitude", latitude);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }else {
            saveLayout.setVisibility(View.GONE);
            // Missing extras default to 0, which puts the marker at 0, 0.
            longitude = intent.getDoubleExtra("longitude", 0);
            latitude = intent.getDoubleExtra("latitude", 0);
            Log.d("ttttttttt", "onResponse------>" + longitude);
            Log.d("ttttttttt", "onResponse------>" + latitude);
            addMarker();
            // Centres the camera on the point at zoom level 17, after the marker is drawn.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(
                    new LatLng(latitude, longitude), 17);
            aMap.setMapStatus(mapStatusUpdate);
        }
    }
    /**
     * 改变位置
     */
    private void addMarker(){
        // Each call adds a new overlay, and clearing first leaves exactly one marker on the map.
        aMap.clear();
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gps_point);
        MarkerOptions options = new MarkerOptions().position(new LatLng(latitude, longitude))
                .anchor(0.5f, 0.5f).perspective(true).icon(bitmap);
        aMap.addOverlay(options);
    }

    /**
     * 获取设备数据信息
     */
    private void getDeviceAllInformation(String token, String deviceId){
        // Posts the token and device id as a JSON object to the single-device endpoint; the reply
        // arrives on the callback, which may overwrite the shared point.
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
                        // Failures are only logged, and the point keeps its previous value.
                        Log.d("GetSingleDeviceAllInfo", "onError------" + e);
                    }
                    @Override
                    public void onResponse(GetSingleDeviceAllInformationModel response, int id) {
                        Log.d("GetSingleDeviceAllInfo", "onResponse------>" + response.getCode());
                        // Only code 11 moves the point; any other code leaves the map as it was.
                        // This screen reads the B-prefixed getters, while the Google screen reads
                        // getLat and getLng.
                        if (response.getCode() == 11){
                            latitude = response.getData().getDeviceLoacation().getBLat();
                            longitude = response.getData().getDeviceLoacation().getBLng();
                            addMarker();
                            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(
                                    new LatLng(latitude, longitude), 17);
                            aMap.setMapStatus(mapStatusUpdate);
                        }
                    }
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // A progress dialog covers the request: onBefore shows it and onAfter
                        // dismisses it.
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
     * 相关生命周期方法
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the field after the binding's unbind has cleared it.
        if (mMapView != null){
            mMapView.onDestroy();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null){
            mMapView.onPause();
        }
    }
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null){
            // The map view writes its own state into the same bundle.
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null){
            mMapView.onResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen in pick mode reloads the device location. On code 11 this
        // moves the marker, replacing a tapped point; view mode keeps the point from the extras.
        if (getIntent().getStringExtra("identification").equals("AddWiFiActivity")) getDeviceAllInformation(LoginManager.getInstance().getToken(this),
                BindDeviceManager.getInstance().getDeviceId(this));
    }
}
