// Stand-in for Google Play services maps (CameraUpdate): a change of camera target and/or zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition c) {
        return new CameraPosition(target == null ? c.target : target, zoom == null ? c.zoom : Math.max(2f, Math.min(21f, zoom)), 0, 0);
    }
}
