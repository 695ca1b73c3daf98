// Stand-in for Google Play services maps (GoogleMap): keeps the map type, markers, polylines, circles and camera in memory; its MapView
// draws them and turns taps into marker clicks (a false return centres the camera on the marker) or map clicks.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.Shape;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    private final View view;
    private int mapType = MAP_TYPE_NORMAL;
    private final List<Shape> shapes = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0, 0);
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private final Shape.Owner owner = new Shape.Owner() {
        @Override
        public void changed() { view.postInvalidate(); }

        @Override
        public void remove(Shape shape) { shapes.remove(shape); changed(); }
    };

    GoogleMap(View view) { this.view = view; }

    public void setMapType(int type) { mapType = type; owner.changed(); }

    public int getMapType() { return mapType; }

    public Marker addMarker(MarkerOptions options) { return add(new Marker(options, owner)); }

    public Polyline addPolyline(PolylineOptions options) { return add(new Polyline(options, owner)); }

    public Circle addCircle(CircleOptions options) { return add(new Circle(options, owner)); }

    private <S extends Shape> S add(S s) {
        shapes.add(s);
        owner.changed();
        return s;
    }

    /** Markers, polylines and circles on the map, bottom first (by z-index, then as added). */
    public List<Shape> getShapes() {
        List<Shape> l = new ArrayList<>(shapes);
        // Markers, polylines and circles share one z-index order in this stub, whereas Google Maps
        // always draws markers above the other overlays whatever their z-index.
        Collections.sort(l, new Comparator<Shape>() {
            @Override
            public int compare(Shape a, Shape b) { return Float.compare(a.zIndex, b.zIndex); }
        });
        return l;
    }

    public void clear() { shapes.clear(); owner.changed(); }

    public void moveCamera(CameraUpdate update) { camera = update.apply(camera); owner.changed(); }

    public CameraPosition getCameraPosition() { return camera; }

    public Projection getProjection() { return new Projection(camera, view.getWidth(), view.getHeight()); }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

    public void setOnMapClickListener(OnMapClickListener listener) { mapClickListener = listener; }

    /** A tap at (x, y) on the view: the topmost marker within 40 px is clicked, else the map. */
    void tap(int x, int y) {
        Projection p = getProjection();
        List<Shape> l = getShapes();
        for (int i = l.size() - 1; i >= 0; i--) {
            if (!(l.get(i) instanceof Marker)) continue;
            Marker m = (Marker) l.get(i);
            Point s = p.toScreenLocation(m.position);
            if (Math.hypot(s.x - x, s.y - y) <= 40) {
                // A false return only jumps the camera to the marker here; Google Maps also
                // animates the move and opens the marker's info window if it has one.
                if (markerClickListener == null || !markerClickListener.onMarkerClick(m)) moveCamera(new CameraUpdate(m.position, null));
                return;
            }
        }
        if (mapClickListener != null) mapClickListener.onMapClick(p.fromScreenLocation(new Point(x, y)));
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }
}
