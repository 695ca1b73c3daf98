/*
 * Result payload holding a building id, candidate floors, weighted LatLon points, optional origin
 * coordinates and a corrected flag, parcelable for passing between components. The public
 * constructor fills everything except the origin fields.
 */
package com.bramerel.positioning.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.signal.place.Floor;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PositioningResponseBody implements Parcelable {

    private String buildingId;

    private List<Floor> floors;

    private List<LatLon> latLons;

    /**
     * The origin fields have no constructor parameter, so they stay null until set; writeValue and
     * readValue carry that null through the parcel.
     */
    private Double originLon;

    private Double originLat;

    private boolean corrected;

    public PositioningResponseBody(String buildingId, List<Floor> floors, List<LatLon> latLons, boolean corrected) {
        this.buildingId = buildingId;
        this.floors = floors;
        this.latLons = latLons;
        this.corrected = corrected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.buildingId);
        // Floors go through the generic writeList, so each element uses Parcel's own value
        // encoding, while latLons use the typed form tied to LatLon.CREATOR; this write order must
        // mirror the Parcel constructor.
        parcel.writeList(this.floors);
        parcel.writeTypedList(this.latLons);
        parcel.writeValue(this.originLon);
        parcel.writeValue(this.originLat);
        // The boolean is stored as one byte, 1 for true; reading treats any nonzero byte as true.
        parcel.writeByte((byte) (corrected ? 1 : 0));
    }

    public static final Parcelable.Creator<PositioningResponseBody> CREATOR = new PositioningResponseBodyCreator();

    protected PositioningResponseBody(Parcel parcel) {
        this.buildingId = parcel.readString();
        this.floors = new ArrayList<Floor>();
        parcel.readList(this.floors, Floor.class.getClassLoader());
        this.latLons = parcel.createTypedArrayList(LatLon.CREATOR);
        this.originLon = (Double) parcel.readValue(Double.class.getClassLoader());
        this.originLat = (Double) parcel.readValue(Double.class.getClassLoader());
        this.corrected = parcel.readByte() != 0;
    }

}
