/*
 * Request payload that bundles device, building and floor ids, the requested PositionType and a
 * list of WIFIData scans, parcelable so it can pass between Android components.
 */
package com.bramerel.positioning.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class PositioningRequestBody implements Parcelable {

    private String deviceId;

    private String buildingId;

    private String floorId;

    private PositionType positionType;

    private List<WIFIData> wifiDataList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.deviceId);
        parcel.writeString(this.buildingId);
        parcel.writeString(this.floorId);
        // The enum is sent as its ordinal, with -1 standing for null; reordering PositionType
        // constants changes what a written number decodes to, since 1 currently reads back as
        // FLOOR.
        parcel.writeInt(this.positionType == null ? -1 : this.positionType.ordinal());
        parcel.writeTypedList(this.wifiDataList);
    }

    public static final Parcelable.Creator<PositioningRequestBody> CREATOR = new PositioningRequestBodyCreator();

    /**
     * Reads fields in exactly the order writeToParcel wrote them; the Wi-Fi list is rebuilt
     * element by element through WIFIData.CREATOR.
     */
    protected PositioningRequestBody(Parcel parcel) {
        this.deviceId = parcel.readString();
        this.buildingId = parcel.readString();
        this.floorId = parcel.readString();
        int tmpPositionType = parcel.readInt();
        this.positionType = tmpPositionType == -1 ? null : PositionType.values()[tmpPositionType];
        this.wifiDataList = parcel.createTypedArrayList(WIFIData.CREATOR);
    }

}
