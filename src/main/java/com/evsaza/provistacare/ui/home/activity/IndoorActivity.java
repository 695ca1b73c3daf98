/*
 * Shows a tracked device's indoor position on a map and refreshes it every thirty seconds.
 * Starting coordinates and floor arrive as intent extras, and a MapboxMapViewProvider wraps the
 * Mapbox MapView to supply an indoor BramerelMap. Once that map is ready, the activity posts token
 * and device id to the single-device information endpoint and places one marker at the returned
 * location. A Timer thread sends message 0 to mHandler, which repeats the same request on the main
 * thread. The coordinate, floor and building fields are shared by the intent, each response and
 * the camera set in onMapReady.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.bramerel.map.BramerelMapContext;
import com.bramerel.map.MapViewProvider;
import com.bramerel.map.BramerelMap;
import com.bramerel.map.impl.MapboxMapViewProvider;
import com.bramerel.map.interfaces.OnBramerelMapReadyCallback;
import com.bramerel.map.model.LatLng;
import com.bramerel.map.model.BramerelMarkerOptions;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * Indoor tracking info.
 */
public class IndoorActivity extends BaseActivity implements OnMapReadyCallback, OnBramerelMapReadyCallback {
    /**
     * Created in initViews and set back to null in onDestroy; handleMessage treats null as the
     * sign that the activity is gone and skips the refresh.
     */
    private Timer timer;

    @BindView(R.id.rl_back)
    RelativeLayout backButton;
    @BindView(R.id.mapView)
    MapView mMapView;
    private MapboxMap mMapboxMap;
    private BramerelMap mBramerelMap;
    private MapViewProvider mapViewProvider;

    /**
     * Starts from the indoorLat and indoorLng extras, defaulting to 0 when they are absent, and
     * each successful response overwrites it. onMapReady centers the camera on whatever the two
     * coordinates hold at that moment.
     */
    private double indoorLatitude;

    private double indoorLongitude;

    /**
     * Floor code, taken first from the floor extra and later replaced by the response's floor
     * code; switchFloor and the marker both use it.
     */
    private String mFloor;

    /**
     * Comes only from a response, so it is null until the first successful fetch.
     */
    private String mBulidingId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent getIntentValue = getIntent();
        if (getIntentValue != null) {
            indoorLatitude = getIntentValue.getDoubleExtra("indoorLat", 0);
            indoorLongitude = getIntentValue.getDoubleExtra("indoorLng", 0);
            mFloor = getIntentValue.getStringExtra("floor");
            Log.d("IndoorActivity", "indoorLatitude------>" + indoorLatitude);
            Log.d("IndoorActivity", "indoorLongitude------>" + indoorLongitude);
        }
        // The MapView receives onCreate before the provider wraps it and before onResume calls
        // getMapAsync.
        mMapView.onCreate(savedInstanceState);
        BramerelMapContext.init(this);
        mapViewProvider = new MapboxMapViewProvider(this, mMapView);
        initViews();
    }

    private void initViews() {
        backButton.setOnClickListener(view -> finish());
        timer = new Timer();

        // The first refresh fires 30 s after creation and then every 30 s (30 * 1000 ms).
        // TimerTask.run executes on the Timer's background thread, so it only sends a message and
        // leaves the network call and map changes to mHandler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A fresh Message carries what = 0, the only code handleMessage acts on.
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        }, 30 * 1000, 30 * 1000);//Timer Refresh data
    }

    /**
     * what == 0 is the periodic refresh. It passes mBramerelMap as it is at delivery, which stays
     * null until onBramerelMapReady has run.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        // mHandler is built during construction, so this runs on the main thread's looper and the
        // map calls reached from here happen on the UI thread.
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0: {
                    // A message sent by a timer run that was already executing when onDestroy ran
                    // is not removed by removeCallbacksAndMessages; timer is null by then, so this
                    // check drops it.
                    if (timer == null) break;
                    getDeviceAllInformation(LoginManager.getInstance().getToken(context),
                            BindDeviceManager.getInstance().getDeviceId(context), mBramerelMap);
                }
                break;
            }
            // Returning false lets the Handler's own handleMessage run as well; the base version
            // does nothing.
            return false;
        }
    });

    /**
     * Posts token and deviceId as a JSON body. The mBramerelMap parameter shadows the field, so the
     * map used is the one passed in.
     */
    private void getDeviceAllInformation(String token, String deviceId, BramerelMap mBramerelMap) {
        // The timer refresh and onBramerelMapReady share this one response path and differ only in
        // the map passed in.
        String url = APIs.getHostApiUrl() + APIs.GET_SINGLE_DEVICE_ALL_INFORMATION;
        Map<String, Object> allInformationParams = new HashMap<>();
        allInformationParams.put("token", token);
        allInformationParams.put("deviceId", deviceId);
        String json = new Gson().toJson(allInformationParams);
        MediaType mediaType = MediaType.parse("application/json");
        OkHttpUtils.postString()
                .url(url)
                .mediaType(mediaType)
                .content(json)
                .build()
                .execute(new ResultCallback<GetSingleDeviceAllInformationModel>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("IndoorActivity", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetSingleDeviceAllInformationModel response, int id) {
                        Log.d("IndoorActivity", "onResponse------>" + response.getCode());
                        // Only code 11 counts as success. Any other code, or a response with no
                        // data or no indoor location, leaves every field and the map unchanged.
                        if (response.getCode() == 11) {
                            if (response.getData() != null && response.getData().getDeviceIndoorLocation() != null) {
                                indoorLatitude = response.getData().getDeviceIndoorLocation().getLat();
                                indoorLongitude = response.getData().getDeviceIndoorLocation().getLng();
                                mFloor = response.getData().getDeviceIndoorLocation().getFloorCode();
                                mBulidingId = response.getData().getDeviceIndoorLocation().getBuildingId();
                                // The timer's refreshes can come before the indoor map is ready: then only the position is kept.
                                if (mBramerelMap == null) return;
                                // The floor is switched before the redraw so the marker lands on
                                // the floor being shown. Removing the old markers first leaves
                                // exactly one marker, at the latest position.
                                mBramerelMap.switchFloor(mFloor);
                                mBramerelMap.removeMarkers();
                                mBramerelMap.addMarker(new BramerelMarkerOptions().setPosition(new LatLng(indoorLatitude, indoorLongitude))
                                        .setFloor(mFloor)
                                        .setBuildingId(mBulidingId))
                                        .setIcon(R.drawable.icon_tracks_on);
                                Log.d("IndoorActivity", "bramerelMap------>" + mBramerelMap.getCurrentFloor());
                            }
                        }
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }
                });
    }

    @Override
    public void onResume() {
        // Both async map requests are made on every resume, so coming back to the activity can run
        // onMapReady and onBramerelMapReady again, and the second one starts another fetch besides
        // the timer's.
        super.onResume();
        mMapView.onResume();
        mMapView.getMapAsync(this);
        mapViewProvider.getBramerelMapAsync(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        mapViewProvider.onDestroy();
        // Stops the periodic refresh and drops any refresh still queued on mHandler.
        if (timer != null) {
            timer.cancel();
            timer = null;
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        Log.d("IndoorActivity", "onMapReady------>");
        mapboxMap.setCameraPosition(new CameraPosition.Builder().target(new com.mapbox.mapboxsdk.geometry.LatLng(indoorLatitude, indoorLongitude)).zoom(19).build());
    }

    @Override
    public void onBramerelMapReady(BramerelMap bramerelMap) {
        Log.d("IndoorActivity", "onBramerelMapReady------>");
        mBramerelMap = bramerelMap;
        getDeviceAllInformation(LoginManager.getInstance().getToken(context), BindDeviceManager.getInstance().getDeviceId(context), bramerelMap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_indoor;
    }

}
