// Stand-in for the Mapbox Maps SDK's MapView: a FrameLayout that holds one MapboxMap, hands it to every getMapAsync
// callback at once, passes touches to the map's gestures and tells its listeners of style loads, camera changes and idles.
// Nothing is rendered: the renderer cannot run here.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class MapView extends FrameLayout {
    private MapboxMapOptions mapboxMapOptions = new MapboxMapOptions();
    private final MapboxMap mapboxMap;
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapboxMap = new MapboxMap(this);
    }

    /**
     * The callback runs at once, inside getMapAsync, and is dropped silently after onDestroy;
     * Mapbox delivers it later, once the map is ready.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (!destroyed) callback.onMapReady(mapboxMap);
    }

    /** Calls every listener of the type; one may remove itself meanwhile. */
    <T> void notify(Class<T> type, Consumer<T> event) {
        for (Object l : listeners) {
            if (type.isInstance(l)) event.accept(type.cast(l));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mapboxMap.getGesturesManager().onTouchEvent(event);
        return true;
    }

    /**
     * These lifecycle calls are empty here, and only onDestroy marks the view; the real MapView
     * needs them forwarded to drive loading and rendering.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void addOnDidFinishLoadingStyleListener(OnDidFinishLoadingStyleListener listener) {
        listeners.add(listener);
    }

    public void removeOnDidFinishLoadingStyleListener(OnDidFinishLoadingStyleListener listener) {
        listeners.remove(listener);
    }

    public void addOnDidFinishRenderingFrameListener(OnDidFinishRenderingFrameListener listener) {
        listeners.add(listener);
    }

    public void addOnWillStartLoadingMapListener(OnWillStartLoadingMapListener listener) {
        listeners.add(listener);
    }

    public void addOnDidFinishLoadingMapListener(OnDidFinishLoadingMapListener listener) {
        listeners.add(listener);
    }

    public void addOnDidFinishRenderingMapListener(OnDidFinishRenderingMapListener listener) {
        listeners.add(listener);
    }

    public void addOnDidFailLoadingMapListener(OnDidFailLoadingMapListener listener) {
        listeners.add(listener);
    }

    public void addOnCameraDidChangeListener(OnCameraDidChangeListener listener) {
        listeners.add(listener);
    }

    public void addOnDidBecomeIdleListener(OnDidBecomeIdleListener listener) {
        listeners.add(listener);
    }

    public interface OnDidFinishLoadingStyleListener {
        void onDidFinishLoadingStyle();
    }

    public interface OnDidFinishRenderingFrameListener {
        void onDidFinishRenderingFrame(boolean fully);
    }

    public interface OnWillStartLoadingMapListener {
        void onWillStartLoadingMap();
    }

    public interface OnDidFinishLoadingMapListener {
        void onDidFinishLoadingMap();
    }

    public interface OnDidFinishRenderingMapListener {
        void onDidFinishRenderingMap(boolean fully);
    }

    public interface OnDidFailLoadingMapListener {
        void onDidFailLoadingMap(String errorMessage);
    }

    public interface OnCameraDidChangeListener {
        void onCameraDidChange(boolean animated);
    }

    public interface OnDidBecomeIdleListener {
        void onDidBecomeIdle();
    }
}
