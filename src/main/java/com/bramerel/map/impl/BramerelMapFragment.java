/*
 * Hosts a Mapbox MapView as the fragment's root view, forwards each fragment lifecycle event to
 * it, and hands out the BramerelMap once the provider has loaded it. Callbacks registered before
 * the map arrives are queued and run in insertion order when it does; callbacks registered later
 * run at once. onDestroyView destroys the MapView and drops both the map and the queue, so callers
 * must register again for a recreated view.
 */
package com.bramerel.map.impl;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mapbox.mapboxsdk.maps.MapView;
import com.bramerel.map.MapViewProvider;
import com.bramerel.map.BramerelMap;
import com.bramerel.map.interfaces.OnBramerelMapReadyCallback;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class BramerelMapFragment extends Fragment {
    /**
     * Null until the provider's async callback delivers the map, and reset to null in
     * onDestroyView; addMapReadyCallback uses it to choose between queueing and calling at once.
     */
    private BramerelMap bramerelMap;

    private MapViewProvider mapViewProvider;
    private MapView mapView;
    /**
     * Callbacks waiting for the map. The list is not emptied when the map arrives, only in
     * onDestroyView.
     */
    private final List<OnBramerelMapReadyCallback> callbacks = new ArrayList<>();

    /**
     * The MapView is held in a plain field rather than in the fragment's arguments Bundle.
     */
    public static BramerelMapFragment newInstance(@NonNull MapView mapView) {
        BramerelMapFragment mapFragment = new BramerelMapFragment();
        mapFragment.mapView = mapView;
        return mapFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The supplied MapView becomes the fragment's root view; no layout is inflated. A fragment
        // the system recreates through the empty constructor makes its own.
        if (mapView == null) {
            mapView = new MapView(getActivity());
        }
        return mapView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // MapView.onCreate gets the fragment's saved state before the provider is built and the
        // map is requested from it.
        mapView.onCreate(savedInstanceState);
        mapViewProvider = new MapboxMapViewProvider(getActivity(), mapView);
        // The map loads asynchronously; the callback stores it first, so callbacks added from
        // inside a queued callback run immediately instead of being queued.
        mapViewProvider.getBramerelMapAsync(new OnBramerelMapReadyCallback() {
            @Override
            public void onBramerelMapReady(BramerelMap bramerelMap) {
                BramerelMapFragment.this.bramerelMap = bramerelMap;
                for (OnBramerelMapReadyCallback callback : callbacks) {
                    callback.onBramerelMapReady(bramerelMap);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing bramerelMap makes later addMapReadyCallback calls queue again until a new view
        // delivers a new map.
        mapView.onDestroy();
        bramerelMap = null;
        callbacks.clear();
    }

    /**
     * Runs the callback at once on the caller's thread if the map is ready; otherwise it waits for
     * onBramerelMapReady.
     */
    public void addMapReadyCallback(@NonNull OnBramerelMapReadyCallback callback) {
        if (bramerelMap == null) {
            callbacks.add(callback);
        } else {
            callback.onBramerelMapReady(bramerelMap);
        }
    }
}
