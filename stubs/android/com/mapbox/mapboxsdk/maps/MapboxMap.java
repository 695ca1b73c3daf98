// Stand-in for the Mapbox Maps SDK's MapboxMap: camera, markers and the loaded style in memory.
// setStyle fetches the style JSON over HTTP through the client given to HttpRequestUtil, as the SDK does, and builds the
// Style from it; a failed fetch or parse reaches the MapView's failed-loading listeners. queryRenderedFeatures answers
// from the style's GeoJSON sources: features of the visible layers asked for, passing their filters, that lie in the box
// on screen. Camera moves tell the camera-change, frame and idle listeners at once (moves are not animated).
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.mapbox.android.gestures.AndroidGesturesManager;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.android.gestures.RotateGestureDetector;
import com.mapbox.android.gestures.StandardGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.GeometryCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.geojson.MultiPoint;
import com.mapbox.geojson.MultiPolygon;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.module.http.HttpRequestUtil;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class MapboxMap {
    /** Half the side of a point feature's symbol on screen, in pixels. */
    private static final float SYMBOL_RADIUS = 10;
    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition.Builder().build();
    private AndroidGesturesManager gesturesManager;
    private Style style;
    private int styleRequest;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        projection = new Projection(this, mapView);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    /** Null until a style has loaded, and while another loads. */
    public Style getStyle() {
        return style;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition position) {
        cameraPosition = position;
        mapView.notify(MapView.OnCameraDidChangeListener.class, l -> l.onCameraDidChange(false));
        mapView.notify(MapView.OnDidFinishRenderingFrameListener.class, l -> l.onDidFinishRenderingFrame(true));
        notify(OnCameraIdleListener.class, OnCameraIdleListener::onCameraIdle);
        mapView.notify(MapView.OnDidBecomeIdleListener.class, MapView.OnDidBecomeIdleListener::onDidBecomeIdle);
    }

    public void moveCamera(CameraUpdate update) {
        setCameraPosition(update.getCameraPosition(this));
    }

    /** Moves are immediate, so there is no transition to cancel. */
    public void cancelTransitions() {
    }

    public void setStyle(String url, Style.OnStyleLoaded callback) {
        int request = ++styleRequest;
        style = null;
        mapView.notify(MapView.OnWillStartLoadingMapListener.class, MapView.OnWillStartLoadingMapListener::onWillStartLoadingMap);
        OkHttpClient client = HttpRequestUtil.getOkHttpClient();
        Request get;
        try {
            get = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            failed(request, "Invalid style URL " + url);
            return;
        }
        client.newCall(get).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String why = call.isCanceled() ? "Canceled" : e.getMessage();
                main.post(() -> failed(request, "Failed to load the style " + url + ": " + why));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    Style loaded = Style.fromJson(url, r.body().string(), client);
                    main.post(() -> loaded(request, loaded, callback));
                } catch (Exception e) {
                    main.post(() -> failed(request, "Failed to load the style " + url + ": " + e.getMessage()));
                }
            }
        });
    }

    private void loaded(int request, Style loaded, Style.OnStyleLoaded callback) {
        if (request != styleRequest || mapView.isDestroyed()) return;
        style = loaded;
        if (callback != null) callback.onStyleLoaded(loaded);
        mapView.notify(MapView.OnDidFinishLoadingStyleListener.class, MapView.OnDidFinishLoadingStyleListener::onDidFinishLoadingStyle);
        mapView.notify(MapView.OnDidFinishLoadingMapListener.class, MapView.OnDidFinishLoadingMapListener::onDidFinishLoadingMap);
        mapView.notify(MapView.OnDidFinishRenderingMapListener.class, l -> l.onDidFinishRenderingMap(true));
    }

    private void failed(int request, String message) {
        if (request != styleRequest || mapView.isDestroyed()) return;
        mapView.notify(MapView.OnDidFailLoadingMapListener.class, l -> l.onDidFailLoadingMap(message));
    }

    public List<Feature> queryRenderedFeatures(PointF point, String... layerIds) {
        return queryRenderedFeatures(new RectF(point.x, point.y, point.x, point.y), null, layerIds);
    }

    public List<Feature> queryRenderedFeatures(RectF box, String... layerIds) {
        return queryRenderedFeatures(box, null, layerIds);
    }

    /** Topmost layer first; no layer ids means every layer. */
    public List<Feature> queryRenderedFeatures(RectF box, Expression filter, String... layerIds) {
        List<Feature> found = new ArrayList<>();
        if (style == null) return found;
        List<Layer> layers = style.getLayers();
        Collections.reverse(layers);
        for (Layer layer : layers) {
            if (layerIds != null && layerIds.length > 0 && !Arrays.asList(layerIds).contains(layer.getId())) continue;
            if ("none".equals(layer.getVisibility().value) || layer.getSourceId() == null) continue;
            if (!(style.getSource(layer.getSourceId()) instanceof GeoJsonSource)) continue;
            for (Feature f : ((GeoJsonSource) style.getSource(layer.getSourceId())).querySourceFeatures(layer.getFilter())) {
                // a fill layer draws only the areas of its source
                if (layer instanceof FillLayer && !(f.geometry() instanceof Polygon || f.geometry() instanceof MultiPolygon)) continue;
                if (Expression.matches(filter, f) && hits(f.geometry(), box)) found.add(f);
            }
        }
        return found;
    }

    private boolean hits(Geometry g, RectF box) {
        // Every point feature counts as hit within SYMBOL_RADIUS of the box, whatever the layer's
        // circle radius, icon or text size, while the SDK tests the circle or symbol as it was
        // drawn.
        if (g instanceof Point) return near(screen((Point) g), box, SYMBOL_RADIUS);
        if (g instanceof Polygon) return hitsPolygon(((Polygon) g).coordinates(), box);
        List<? extends Geometry> parts = g instanceof GeometryCollection ? ((GeometryCollection) g).geometries() : null;
        List<Point> points = g instanceof LineString ? ((LineString) g).coordinates() : g instanceof MultiPoint ? ((MultiPoint) g).coordinates() : null;
        if (g instanceof MultiPolygon) return ((MultiPolygon) g).polygons().stream().anyMatch(p -> hits(p, box));
        if (g instanceof MultiLineString) return ((MultiLineString) g).lineStrings().stream().anyMatch(l -> hits(l, box));
        if (parts != null) return parts.stream().anyMatch(p -> hits(p, box));
        // A line or multipoint is hit only when one of its vertices falls in the box, and line
        // width is not counted, so a box over the middle of a long segment misses it here, while
        // the SDK tests the drawn line.
        return points != null && points.stream().anyMatch(p -> near(screen(p), box, 0));
    }

    /** A vertex in the box, or the box's centre or a corner inside the polygon (holes by the even-odd rule). */
    private boolean hitsPolygon(List<List<Point>> rings, RectF box) {
        List<List<PointF>> screenRings = new ArrayList<>();
        for (List<Point> ring : rings) {
            List<PointF> s = new ArrayList<>();
            for (Point p : ring) {
                s.add(screen(p));
                if (near(s.get(s.size() - 1), box, 0)) return true;
            }
            screenRings.add(s);
        }
        // A box that crosses only a polygon's edge, with no vertex inside it and none of these
        // five probes inside the polygon, counts as a miss here, while the SDK intersects the box
        // with the drawn area.
        float[][] probes = {{box.centerX(), box.centerY()}, {box.left, box.top}, {box.right, box.top}, {box.left, box.bottom}, {box.right, box.bottom}};
        for (float[] q : probes) {
            boolean inside = false;
            for (List<PointF> r : screenRings) {
                for (int i = 0, j = r.size() - 1; i < r.size(); j = i++) {
                    PointF a = r.get(i), b = r.get(j);
                    if ((a.y > q[1]) != (b.y > q[1]) && q[0] < (b.x - a.x) * (q[1] - a.y) / (b.y - a.y) + a.x) inside = !inside;
                }
            }
            if (inside) return true;
        }
        return false;
    }

    private PointF screen(Point p) {
        return projection.toScreenLocation(new LatLng(p.latitude(), p.longitude()));
    }

    private static boolean near(PointF p, RectF box, float radius) {
        return p.x >= box.left - radius && p.x <= box.right + radius && p.y >= box.top - radius && p.y <= box.bottom + radius;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = options.getMarker();
        markers.add(marker);
        return marker;
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        listeners.add(listener);
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        listeners.add(listener);
    }

    public void addOnMoveListener(OnMoveListener listener) {
        listeners.add(listener);
    }

    public void addOnRotateListener(OnRotateListener listener) {
        listeners.add(listener);
    }

    public void addOnFlingListener(OnFlingListener listener) {
        listeners.add(listener);
    }

    private <T> void notify(Class<T> type, Consumer<T> event) {
        for (Object l : listeners) {
            if (type.isInstance(l)) event.accept(type.cast(l));
        }
    }

    public AndroidGesturesManager getGesturesManager() {
        if (gesturesManager == null) setGesturesManager(new AndroidGesturesManager(mapView.getContext()), true, true);
        return gesturesManager;
    }

    /** With the default listeners a tap clicks the map, a drag pans it, a twist turns it and a fling is reported. */
    public void setGesturesManager(AndroidGesturesManager manager, boolean attachDefaultListeners, boolean setDefaultMutuallyExclusives) {
        gesturesManager = manager;
        if (!attachDefaultListeners) return;
        manager.setStandardGestureListener(new StandardGestureDetector.SimpleStandardOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                LatLng point = projection.fromScreenLocation(new PointF(e.getX(), e.getY()));
                for (Object l : listeners) {
                    if (l instanceof OnMapClickListener && ((OnMapClickListener) l).onMapClick(point)) break;
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling only tells the fling listeners here; the camera does not coast on as it
                // does under the SDK's fling animation.
                MapboxMap.this.notify(OnFlingListener.class, OnFlingListener::onFling);
                return true;
            }
        });
        manager.setMoveGestureListener(new MoveGestureDetector.OnMoveGestureListener() {
            @Override
            public boolean onMoveBegin(MoveGestureDetector detector) {
                MapboxMap.this.notify(OnMoveListener.class, l -> l.onMoveBegin(detector));
                return true;
            }

            @Override
            public boolean onMove(MoveGestureDetector detector, float distanceX, float distanceY) {
                MapboxMap.this.notify(OnMoveListener.class, l -> l.onMove(detector));
                LatLng target = projection.fromScreenLocation(new PointF(mapView.getWidth() / 2f + distanceX, mapView.getHeight() / 2f + distanceY));
                // Each drag step goes through setCameraPosition, so camera-idle and
                // did-become-idle listeners fire on every step of a pan here, while the SDK
                // reports idle once, when the camera stops after the gesture.
                setCameraPosition(new CameraPosition.Builder(cameraPosition).target(target).build());
                return true;
            }

            @Override
            public void onMoveEnd(MoveGestureDetector detector, float velocityX, float velocityY) {
                MapboxMap.this.notify(OnMoveListener.class, l -> l.onMoveEnd(detector));
            }
        });
        manager.setRotateGestureListener(new RotateGestureDetector.OnRotateGestureListener() {
            @Override
            public boolean onRotateBegin(RotateGestureDetector detector) {
                MapboxMap.this.notify(OnRotateListener.class, l -> l.onRotateBegin(detector));
                return true;
            }

            @Override
            public boolean onRotate(RotateGestureDetector detector, float sinceLast, float sinceFirst) {
                MapboxMap.this.notify(OnRotateListener.class, l -> l.onRotate(detector));
                setCameraPosition(new CameraPosition.Builder(cameraPosition).bearing(cameraPosition.bearing - sinceLast).build());
                return true;
            }

            @Override
            public void onRotateEnd(RotateGestureDetector detector, float velocityX, float velocityY, float angularVelocity) {
                MapboxMap.this.notify(OnRotateListener.class, l -> l.onRotateEnd(detector));
            }
        });
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public interface OnMoveListener {
        void onMoveBegin(MoveGestureDetector detector);

        void onMove(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public interface OnRotateListener {
        void onRotateBegin(RotateGestureDetector detector);

        void onRotate(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    public interface OnFlingListener {
        void onFling();
    }
}
