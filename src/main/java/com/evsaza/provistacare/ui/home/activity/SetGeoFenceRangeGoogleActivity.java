/*
 * Reuses the base fence screen with a Google map. The map arrives asynchronously, so drawFence
 * does nothing until onMapReady stores it and draws the current fence. Map taps call the inherited
 * moveCentre, while the device location uses getGLat/getGLng and the address field opens the
 * Google search screen.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.os.Bundle;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * 设置电子围栏（谷歌地图）：与百度版相同，地图、坐标与地点搜索换成谷歌的。
 */
public class SetGeoFenceRangeGoogleActivity extends SetGeoFenceRangeActivity {

    /**
     * Separate from the base class's private mapView, which therefore stays null and skips the
     * base lifecycle calls.
     */
    private MapView mapView;
    private GoogleMap googleMap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_set_geo_fence_range_google;
    }

    @Override
    protected Class<?> searchActivity() {
        return SearchLocationGoogleActivity.class;
    }

    @Override
    protected void initMap(Bundle savedInstanceState) {
        MapsInitializer.initialize(this);
        mapView = findViewById(R.id.mapView);
        // The MapView gets onCreate with the saved state before the map is requested, and the
        // overrides below pass on resume, pause and destroy.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        moveCentre(latLng.latitude, latLng.longitude, null);
                    }
                });
                // Draws whatever centre and radius were set while waiting for the map, including a
                // device location that arrived first.
                drawFence();
            }
        });
    }

    @Override
    protected double[] deviceLocation(GetSingleDeviceAllInformationModel.DataBean.DeviceLoacationBean location) {
        return new double[]{location.getGLat(), location.getGLng()};
    }

    @Override
    protected void drawFence() {
        // Calls made before onMapReady, such as showFence at the end of the base onCreate, are
        // ignored.
        if (googleMap == null) return;
        LatLng centre = new LatLng(lat, lng);
        googleMap.clear();
        googleMap.addCircle(new CircleOptions().center(centre).radius(radius).fillColor(0x332B8CE8).strokeColor(0xFF2B8CE8).strokeWidth(3));
        googleMap.addMarker(new MarkerOptions().position(centre).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_geo_fence_centre)));
        // One level below the base zoom, e.g. 500 m gives 14 instead of 15.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centre, zoom() - 1));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mapView is assigned in initMap during onCreate, so it is set before these lifecycle
        // methods run.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
