// Stand-in for Google Play services maps (model.Polyline): a line through points, kept by its GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Shape {
    public final List<LatLng> points;
    public final int color;
    public final float width;

    public Polyline(PolylineOptions o, Owner owner) {
        super(owner);
        points = new ArrayList<>(o.points);
        color = o.color;
        width = o.width;
    }

    public List<LatLng> getPoints() { return points; }
}
