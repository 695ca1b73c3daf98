// Stand-in for the Mapbox Maps SDK's Projection: Web Mercator (512 px tiles) between the map and the MapView's pixels,
// centred on the camera target and turned by its bearing.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class Projection {
    private final MapboxMap map;
    private final MapView view;

    Projection(MapboxMap map, MapView view) {
        this.map = map;
        this.view = view;
    }

    public int getWidth() {
        return view.getWidth();
    }

    public int getHeight() {
        return view.getHeight();
    }

    /** World pixels of a point at a zoom. */
    public static double[] world(double lat, double lng, double zoom) {
        double size = 512 * Math.pow(2, zoom), s = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat))));
        return new double[]{(lng + 180) / 360 * size, (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size};
    }

    public static LatLng unworld(double x, double y, double zoom) {
        double size = 512 * Math.pow(2, zoom);
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(lat, x / size * 360 - 180);
    }

    /**
     * Camera tilt plays no part in either direction here, while the SDK's projection works through
     * the pitched view.
     */
    public PointF toScreenLocation(LatLng latLng) {
        CameraPosition c = map.getCameraPosition();
        double[] p = world(latLng.getLatitude(), latLng.getLongitude(), c.zoom);
        double[] o = world(c.target.getLatitude(), c.target.getLongitude(), c.zoom);
        double a = Math.toRadians(-c.bearing), dx = p[0] - o[0], dy = p[1] - o[1];
        return new PointF((float) (dx * Math.cos(a) - dy * Math.sin(a) + getWidth() / 2.0),
                (float) (dx * Math.sin(a) + dy * Math.cos(a) + getHeight() / 2.0));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition c = map.getCameraPosition();
        double[] o = world(c.target.getLatitude(), c.target.getLongitude(), c.zoom);
        double a = Math.toRadians(c.bearing), dx = point.x - getWidth() / 2.0, dy = point.y - getHeight() / 2.0;
        return unworld(o[0] + dx * Math.cos(a) - dy * Math.sin(a), o[1] + dx * Math.sin(a) + dy * Math.cos(a), c.zoom);
    }
}
