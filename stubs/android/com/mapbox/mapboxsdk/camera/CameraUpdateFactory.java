// Stand-in for the Mapbox Maps SDK's CameraUpdateFactory: camera moves to a point, a zoom, a bearing, a tilt or a box.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Projection;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLng(LatLng latLng) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).target(latLng).build();
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).target(latLng).zoom(zoom).build();
    }

    /** Centres the box and takes the largest zoom at which it fits the view less the padding on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return map -> {
            double w = Math.max(1, map.getProjection().getWidth() - 2 * padding);
            double h = Math.max(1, map.getProjection().getHeight() - 2 * padding);
            double[] ne = Projection.world(bounds.getLatNorth(), bounds.getLonEast(), 0);
            double[] sw = Projection.world(bounds.getLatSouth(), bounds.getLonWest(), 0);
            double zoom = Math.log(Math.min(w / Math.max(1e-9, ne[0] - sw[0]), h / Math.max(1e-9, sw[1] - ne[1]))) / Math.log(2);
            LatLng centre = Projection.unworld((ne[0] + sw[0]) / 2, (ne[1] + sw[1]) / 2, 0);
            return new CameraPosition.Builder(map.getCameraPosition()).target(centre).zoom(zoom).build();
        };
    }

    public static CameraUpdate zoomTo(double zoom) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).zoom(zoom).build();
    }

    public static CameraUpdate bearingTo(double bearing) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).bearing(bearing).build();
    }

    public static CameraUpdate tiltTo(double tilt) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).tilt(tilt).build();
    }
}
