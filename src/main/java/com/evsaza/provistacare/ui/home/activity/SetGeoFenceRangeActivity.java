/*
 * Creates or edits a circular geofence on a Baidu map. The centre comes from a map tap, a place
 * search or, for a new fence, the watch's last reported location, and the radius comes from a seek
 * bar in 100 m steps. After onCreate, lat, lng, radius and address change only through moveCentre
 * or the seek bar. Both routes go through showFence, which refreshes the labels and redraws the
 * overlay. save posts these fields to the add or the edit endpoint depending on whether a fence
 * was handed in, and a subclass can swap the map provider by overriding initMap, drawFence,
 * deviceLocation, zoom and searchActivity.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.MyTitleBar;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.home.model.GeoFenceModel;
import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * 设置电子围栏（百度地图）：点地图或搜索地址定圆心，拖动选半径，填名称后保存。
 * Adds a fence, or edits the one GeoFenceActivity hands over as "model_2g"/"model_4g". A new fence starts at the
 * watch's last location; a successful add returns RESULT_OK with "uploadMode", the watch's upload mode
 * ("2,3600" is the power-saving one, which the list offers to change).
 */
public class SetGeoFenceRangeActivity extends BaseActivity {

    /** the fence being edited; null when adding */
    protected GeoFenceModel.DataBean fence;
    /**
     * Starting centre and radius in metres, kept until a handed-in fence or the device location
     * replaces them.
     */
    protected double lat = 39.915, lng = 116.404;
    protected int radius = 500;
    protected String address = "";
    /**
     * Sent with every save: in edit mode it comes from the "deviceType" extra, and in add mode
     * from the device response, where type 2 gives "2" and any other type gives "3".
     */
    private String deviceType = "3";
    /**
     * Stays empty unless the device response carries a work mode, and it is handed back to the
     * caller after a successful save.
     */
    private String uploadMode = "";
    private TextView addressView;
    private TextView radiusView;
    private EditText nameView;
    private MapView mapView;
    private BaiduMap baiduMap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_set_geo_fence_range;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads "model_2g" when that extra exists and "model_4g" otherwise; if neither exists,
        // fence is null and the screen runs in add mode.
        fence = (GeoFenceModel.DataBean) getIntent().getSerializableExtra(getIntent().hasExtra("model_2g") ? "model_2g" : "model_4g");
        addressView = findViewById(R.id.tv_centerPoint);
        radiusView = findViewById(R.id.tv_radius);
        nameView = findViewById(R.id.et_fenceName);
        SeekBar radiusBar = findViewById(R.id.sb_radius);
        ((MyTitleBar) findViewById(R.id.myTitleBar)).setTitle(getString(fence == null ? R.string.add_geo_fence : R.string.edit_geo_fence));
        // Runs before anything is drawn, because showFence at the end of onCreate and the seek-bar
        // listener both draw on the map that this method sets up.
        initMap(savedInstanceState);
        if (fence != null) {
            deviceType = getIntent().getStringExtra("deviceType");
            lat = fence.getLat();
            lng = fence.getLng();
            radius = fence.getRadius();
            address = fence.getAddress();
            nameView.setText(fence.getName());
        } else {
            // The request is asynchronous, so the fence is first drawn at the starting centre and
            // moves when the response arrives.
            getDeviceAllInformation(LoginManager.getInstance().getToken(this), BindDeviceManager.getInstance().getDeviceId(this));
        }
        // 半径 100 ~ 3000 米，每格 100 米
        radiusBar.setMax(29);
        // Turns the radius into a clamped step, e.g. 500 m gives 4, 50 m gives 0 and 5000 m gives
        // 29. The listener is attached only afterwards, so this call does not rewrite radius: a 50
        // m fence stays 50 m until the bar is moved.
        radiusBar.setProgress(Math.max(0, Math.min(29, radius / 100 - 1)));
        radiusBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The inverse of the mapping above: progress 0 is 100 m, 4 is 500 m and 29 is 3000
                // m.
                radius = (progress + 1) * 100;
                showFence();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 28 is the one onActivityResult checks for the search result.
                startActivityForResult(new Intent(SetGeoFenceRangeActivity.this, searchActivity()), 28);
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        showFence();
    }

    /** the place search of this map */
    protected Class<?> searchActivity() {
        return SearchLocationActivity.class;
    }

    /**
     * A map tap passes a null name to moveCentre, so the new centre is labelled by its
     * coordinates.
     */
    protected void initMap(Bundle savedInstanceState) {
        mapView = findViewById(R.id.bMapView);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                moveCentre(latLng.latitude, latLng.longitude, null);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }

    /** the watch's last location on this map */
    protected double[] deviceLocation(GetSingleDeviceAllInformationModel.DataBean.DeviceLoacationBean location) {
        // Returns {getBLat, getBLng}; the Google subclass returns getGLat and getGLng in the same
        // order.
        return new double[]{location.getBLat(), location.getBLng()};
    }

    protected void showFence() {
        radiusView.setText(radius + "m");
        addressView.setText(address);
        drawFence();
    }

    /** draws the circle and its centre and centres the map on it */
    protected void drawFence() {
        LatLng centre = new LatLng(lat, lng);
        // Clearing first removes the previous circle and marker, so each redraw leaves one of
        // each.
        baiduMap.clear();
        baiduMap.addOverlay(new CircleOptions().center(centre).radius(radius).fillColor(0x332B8CE8).stroke(new Stroke(3, 0xFF2B8CE8)));
        baiduMap.addOverlay(new MarkerOptions().position(centre).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_geo_fence_centre)));
        // Recentres and rezooms on every redraw, so moving the radius bar also rescales the view.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(centre, zoom()));
    }

    /** a zoom at which the circle fills about half the screen */
    protected float zoom() {
        // One zoom level lower for each doubling of the radius: 250 m gives 16, 500 m gives 15,
        // 1000 m gives 14 and 100 m gives about 17.3.
        return (float) (16 - Math.log(radius / 250.0) / Math.log(2));
    }

    /** a new centre; a tap on the map names it by its coordinates */
    protected void moveCentre(double latitude, double longitude, String name) {
        lat = latitude;
        lng = longitude;
        // Locale.US keeps a dot as the decimal separator, e.g. 12.5 and 3.25 become "12.500000,
        // 3.250000".
        address = name != null ? name : String.format(Locale.US, "%.6f, %.6f", latitude, longitude);
        showFence();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 28 && resultCode == RESULT_OK && data != null) {
            // Missing coordinates fall back to the current centre, and a missing centerPoint makes
            // moveCentre label the point by its coordinates.
            moveCentre(data.getDoubleExtra("latitude", lat), data.getDoubleExtra("longitude", lng), data.getStringExtra("centerPoint"));
        }
    }

    /** the watch's type, upload mode and last location (a new fence starts there) */
    private void getDeviceAllInformation(String token, String deviceId) {
        Map<String, Object> tempMap = new HashMap<>();
        tempMap.put("token", token);
        tempMap.put("deviceId", deviceId);
        OkHttpUtils.postString().url(APIs.getHostApiUrl() + APIs.GET_SINGLE_DEVICE_ALL_INFORMATION).mediaType(MediaType.parse("application/json"))
                .content(new Gson().toJson(tempMap)).build()
                .execute(new ResultCallback<GetSingleDeviceAllInformationModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GetSingleDeviceAllInfo", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetSingleDeviceAllInformationModel response, int id) {
                        // With any code other than 11, or no data, deviceType, uploadMode and the
                        // centre all stay as they were.
                        if (response.getCode() != 11 || response.getData() == null) return;
                        deviceType = response.getData().getDeviceType() == 2 ? "2" : "3";
                        if (response.getData().getDeviceSetting() != null && response.getData().getDeviceSetting().getWorkMode() != null) {
                            uploadMode = response.getData().getDeviceSetting().getWorkMode();
                        }
                        GetSingleDeviceAllInformationModel.DataBean.DeviceLoacationBean location = response.getData().getDeviceLoacation();
                        // A latitude of exactly 0 counts as no location, and the current centre is
                        // kept.
                        if (location != null && deviceLocation(location)[0] != 0) {
                            moveCentre(deviceLocation(location)[0], deviceLocation(location)[1], location.getAddress());
                        }
                    }
                });
    }

    /**
     * Needs a non-blank name; the rest of the fence is taken from the current fields, and in edit
     * mode the fence id is added and the edit endpoint is used.
     */
    private void save() {
        String name = nameView.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, getString(R.string.please_enter_the_fence_name), Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> tempMap = new HashMap<>();
        tempMap.put("token", LoginManager.getInstance().getToken(this));
        tempMap.put("deviceId", BindDeviceManager.getInstance().getDeviceId(this));
        tempMap.put("deviceType", deviceType);
        tempMap.put("name", name);
        tempMap.put("address", address);
        tempMap.put("lat", lat);
        tempMap.put("lng", lng);
        tempMap.put("radius", radius);
        if (fence != null) tempMap.put("id", fence.getId());
        String url = APIs.getHostApiUrl() + (fence == null ? APIs.ADD_CIRCLE_GEO_FENCE : APIs.EDIT_CIRCLE_GEO_FENCE);
        OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json")).content(new Gson().toJson(tempMap)).build()
                .execute(new ResultCallback<SetGenderModel>() {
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
                        Log.d("SetGeoFence", "onError------" + e);
                        // The exception text itself is shown as the error toast.
                        Toast.makeText(SetGeoFenceRangeActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(SetGenderModel response, int id) {
                        if (response.getCode() == 11) {
                            Toast.makeText(SetGeoFenceRangeActivity.this, getString(R.string.set_up_success), Toast.LENGTH_SHORT).show();
                            // In edit mode uploadMode is still empty here, because the device
                            // request runs only when adding.
                            setResult(RESULT_OK, new Intent().putExtra("uploadMode", uploadMode));
                            finish();
                        } else {
                            // The server's message is shown for any other code, and the screen
                            // stays open so the user can try again.
                            Toast.makeText(SetGeoFenceRangeActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A subclass that builds its own map in initMap leaves this field null, so these lifecycle
        // calls are skipped there.
        if (mapView != null) mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) mapView.onDestroy();
    }
}
