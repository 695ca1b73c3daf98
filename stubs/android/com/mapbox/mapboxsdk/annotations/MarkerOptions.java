// Stand-in for the Mapbox Maps SDK's MarkerOptions: what a marker is built from.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class MarkerOptions {
    LatLng position;
    String snippet, title;
    Icon icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(Icon icon) {
        this.icon = icon;
        return this;
    }

    /**
     * No null-position check here; Mapbox throws InvalidMarkerPositionException.
     */
    public Marker getMarker() {
        return new Marker(this);
    }
}
