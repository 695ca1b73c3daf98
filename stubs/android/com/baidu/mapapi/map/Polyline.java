// Stand-in for the Baidu map SDK (Polyline): a line through points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    List<LatLng> points;
    int width = 5, color = 0xFF0000FF;

    public List<LatLng> getPoints() { return points; }
}
