// Stand-in for Google Play services maps (model.Circle): a circle of a radius in metres, kept by its GoogleMap.
package com.google.android.gms.maps.model;

public final class Circle extends Shape {
    public final LatLng center;
    public final double radius;
    public final int fillColor, strokeColor;
    public final float strokeWidth;

    public Circle(CircleOptions o, Owner owner) {
        super(owner);
        center = o.center;
        radius = o.radius;
        fillColor = o.fillColor;
        strokeColor = o.strokeColor;
        strokeWidth = o.strokeWidth;
    }

    public LatLng getCenter() { return center; }

    public double getRadius() { return radius; }
}
