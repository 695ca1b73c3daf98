// Stand-in for the Mapbox Maps SDK's UiSettings: the map's own ornaments and the gestures' focal point.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

public final class UiSettings {
    private boolean attributionEnabled = true, logoEnabled = true, compassEnabled = true;
    private PointF focalPoint;

    public void setAttributionEnabled(boolean enabled) {
        attributionEnabled = enabled;
    }

    public void setLogoEnabled(boolean enabled) {
        logoEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setFocalPoint(PointF focalPoint) {
        this.focalPoint = focalPoint;
    }
}
