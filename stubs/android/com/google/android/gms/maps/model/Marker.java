// Stand-in for Google Play services maps (model.Marker): a point with an image, anchor, rotation and z-index, kept by its GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker extends Shape {
    public LatLng position;
    public BitmapDescriptor icon;
    public final float anchorU, anchorV;
    public float rotation;
    public boolean flat;

    public Marker(MarkerOptions o, Owner owner) {
        super(owner);
        position = o.position;
        icon = o.icon;
        anchorU = o.anchorU;
        anchorV = o.anchorV;
    }

    public LatLng getPosition() { return position; }

    public void setPosition(LatLng position) { this.position = position; changed(); }

    public void setIcon(BitmapDescriptor icon) { this.icon = icon; changed(); }

    public void setRotation(float rotation) { this.rotation = rotation; changed(); }

    public void setFlat(boolean flat) { this.flat = flat; changed(); }
}
