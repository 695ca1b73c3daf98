// Stand-in for the Baidu map SDK (BaiduMap): keeps the map type, the overlays in drawing order and the map status in memory; its
// MapView draws them and turns taps into marker clicks (every marker-click listener) or map clicks.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    private final View view;
    private int mapType = MAP_TYPE_NORMAL;
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<>();
    private OnMapClickListener mapClickListener;

    BaiduMap(View view) { this.view = view; }

    public void setMapType(int type) { mapType = type; changed(); }

    public int getMapType() { return mapType; }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.newOverlay();
        o.map = this;
        overlays.add(o);
        changed();
        return o;
    }

    /** The overlays on the map, bottom first. */
    public List<Overlay> getOverlays() { return new ArrayList<>(overlays); }

    public void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        changed();
    }

    void remove(Overlay o) { overlays.remove(o); o.map = null; changed(); }

    void toTop(Overlay o) { if (overlays.remove(o)) overlays.add(o); changed(); }

    public void setMapStatus(MapStatusUpdate update) { status = update.apply(status); changed(); }

    public MapStatus getMapStatus() { return status; }

    public Projection getProjection() { return new Projection(status, view.getWidth(), view.getHeight()); }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { if (!markerClickListeners.contains(listener)) markerClickListeners.add(listener); }

    public void removeMarkerClickListener(OnMarkerClickListener listener) { markerClickListeners.remove(listener); }

    public void setOnMapClickListener(OnMapClickListener listener) { mapClickListener = listener; }

    void changed() { view.postInvalidate(); }

    /** A tap at (x, y) on the view: the topmost marker within 40 px is clicked, else the map. */
    void tap(int x, int y) {
        Projection p = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (!(overlays.get(i) instanceof Marker)) continue;
            Marker m = (Marker) overlays.get(i);
            Point s = p.toScreenLocation(m.position);
            if (Math.hypot(s.x - x, s.y - y) <= 40) {
                for (OnMarkerClickListener l : new ArrayList<>(markerClickListeners)) l.onMarkerClick(m);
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

        boolean onMapPoiClick(MapPoi mapPoi);
    }
}
