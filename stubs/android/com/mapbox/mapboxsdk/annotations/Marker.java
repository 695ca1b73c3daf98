// Stand-in for the Mapbox Maps SDK's Marker: a point annotation the map holds.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker {
    private LatLng position;
    private String snippet, title;
    private Icon icon;

    Marker(MarkerOptions options) {
        position = options.position;
        snippet = options.snippet;
        title = options.title;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Setters only store the value here; Mapbox's Marker also updates it on its map.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }
}
