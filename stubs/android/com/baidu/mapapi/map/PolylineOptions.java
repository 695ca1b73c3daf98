// Stand-in for the Baidu map SDK (PolylineOptions).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<>();
    private int width = 5, color = 0xFF0000FF;

    /**
     * Accepts null or fewer than two points, which Baidu's SDK rejects with an exception.
     */
    public PolylineOptions points(List<LatLng> points) { this.points = points; return this; }

    public PolylineOptions width(int width) { this.width = width; return this; }

    public PolylineOptions color(int color) { this.color = color; return this; }

    @Override
    Overlay newOverlay() {
        Polyline p = new Polyline();
        p.points = new ArrayList<>(points);
        p.width = width;
        p.color = color;
        return p;
    }
}
