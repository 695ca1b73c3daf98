// Stand-in for Google Play services maps (Projection): Web-Mercator screen positions of the map view for the current camera (256 px world at zoom 0).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final double world, cx, cy, w, h, lat;

    /**
     * Only the target and zoom shape this projection; the camera's tilt and bearing are ignored,
     * unlike Google Maps.
     */
    Projection(CameraPosition c, int width, int height) {
        world = 256 * Math.pow(2, c.zoom);
        cx = x(c.target.longitude);
        cy = y(c.target.latitude);
        w = width;
        h = height;
        lat = c.target.latitude;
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

    float metersToPixels(double meters) { return (float) (meters / (40075016.686 * Math.cos(Math.toRadians(lat)) / world)); }
}
