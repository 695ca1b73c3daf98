/*
 * Pairs a building id with its list of PositioningFloor objects and makes the pair Parcelable so
 * it can be passed between Android components. writeToParcel writes the id, then the floor list.
 * The protected Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.bramerel.positioning.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PositioningBuilding implements Parcelable {
    private String id;
    /**
     * Both constructors replace this empty list, so whatever list the caller passes, including
     * null, is stored as is.
     */
    private List<PositioningFloor> floors = new ArrayList<>();

    public PositioningBuilding(String id, List<PositioningFloor> floors) {
        this.id = id;
        this.floors = floors;
    }

    public List<PositioningFloor> getFloors() {
        return floors;
    }

    public String getId() {
        return id;
    }

    public void setFloors(
            List<PositioningFloor> floors) {
        this.floors = floors;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeTypedList(this.floors);
    }

    public static final Creator<PositioningBuilding> CREATOR = new PositioningBuildingCreator();

    protected PositioningBuilding(android.os.Parcel parcel) {
        this.id = parcel.readString();
        this.floors = parcel.createTypedArrayList(PositioningFloor.CREATOR);
    }
}
