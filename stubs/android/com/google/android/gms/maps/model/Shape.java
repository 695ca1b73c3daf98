// Stand-in for Google Play services maps: what markers, polylines and circles share (z-index, removal), kept by an Owner (their GoogleMap).
package com.google.android.gms.maps.model;

public abstract class Shape {
    private final Owner owner;
    public float zIndex;

    Shape(Owner owner) { this.owner = owner; }

    public void setZIndex(float zIndex) { this.zIndex = zIndex; changed(); }

    public void remove() { owner.remove(this); }

    void changed() { owner.changed(); }

    public interface Owner {
        void changed();

        void remove(Shape shape);
    }
}
