// Stand-in for the Baidu map SDK (Marker): a point with an image, anchor and rotation.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    float anchorX = 0.5f, anchorY = 1f, rotate;

    public LatLng getPosition() { return position; }

    public void setPosition(LatLng position) { this.position = position; changed(); }

    public void setIcon(BitmapDescriptor icon) { this.icon = icon; changed(); }

    public void setRotate(float rotate) { this.rotate = rotate; changed(); }

    /** Draws this marker above every other overlay. */
    public void setToTop() { if (map != null) map.toTop(this); }

    private void changed() { if (map != null) map.changed(); }
}
