/*
 * One Wi-Fi reading, an access point bssid and its signal strength, parcelable so request bodies
 * can carry lists of scans.
 */
package com.bramerel.positioning.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class WIFIData implements Parcelable {
    private String bssid;
    private Integer rssi;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.bssid);
        // The rssi is boxed and goes through writeValue so a null reading survives the round trip;
        // the Parcel constructor reads it back right after bssid.
        parcel.writeValue(this.rssi);
    }

    public static final Parcelable.Creator<WIFIData> CREATOR = new WIFIDataCreator();

    protected WIFIData(Parcel parcel) {
        this.bssid = parcel.readString();
        this.rssi = (Integer) parcel.readValue(Integer.class.getClassLoader());
    }

}
