// Stand-in for the Baidu map SDK (Projection): Web-Mercator screen positions of the map view for the current status (256 px world at zoom 0).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final double world, cx, cy, w, h, lat;

    Projection(MapStatus s, int width, int height) {
        world = 256 * Math.pow(2, s.zoom);
        cx = x(s.target.longitude);
        cy = y(s.target.latitude);
        w = width;
        h = height;
        lat = s.target.latitude;
    }

    private double x(double lng) { return (lng + 180) / 360 * world; }

    private double y(double lat) {
        double r = Math.toRadians(lat);
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * world;
    }

    public Point toScreenLocation(LatLng p) {
        return new Point((int) Math.round(x(p.longitude) - cx + w / 2), (int) Math.round(y(p.latitude) - cy + h / 2));
    }

    public LatLng fromScreenLocation(Point p) {
        double wx = p.x - w / 2 + cx, wy = p.y - h / 2 + cy;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / world)))), wx / world * 360 - 180);
    }

    /** Pixels covering the given metres at the map's centre. */
    public float metersToEquatorPixels(float meters) {
        return (float) (meters / (40075016.686 * Math.cos(Math.toRadians(lat)) / world));
    }
}
