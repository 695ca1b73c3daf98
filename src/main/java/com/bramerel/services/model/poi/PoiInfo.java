/*
 * One point of interest: ids, building and floor, category tags, a name map, a location and
 * contact details, moved between components as a Parcel. writeToParcel sends all thirteen fields
 * and the protected constructor reads them back in the same sequence. Each Parcel call on one side
 * has its counterpart on the other, so adding a field means inserting it at the same place in
 * both. toString reports only the identifying and location fields.
 */
package com.bramerel.services.model.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.services.model.LatLng;

import java.util.Arrays;
import java.util.Map;

/**
 * POI 信息，字段与 PoiOrientationInfo 相同（无 angle、distance），位置的 JSON 键为 automaticLocation
 */
public class PoiInfo implements Parcelable {
    private String id;
    private String poiId;
    private String buildingId;
    private String floor;
    private String[] category;
    private Map<String, String> name;
    private String description;
    private LatLng automaticLocation;
    private String openingHours;
    /**
     * osmRefId is a primitive int, so an unset value reads as 0 and survives a Parcel round trip
     * as 0, not null.
     */
    private int osmRefId;
    private String phone;
    private String email;
    private String website;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String[] getCategory() {
        return category;
    }

    public void setCategory(String[] category) {
        this.category = category;
    }

    public Map<String, String> getName() {
        return name;
    }

    public void setName(Map<String, String> name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The accessors are named location but read and write automaticLocation, and toString also
     * labels that field location.
     */
    public LatLng getLocation() {
        return automaticLocation;
    }

    public void setLocation(LatLng automaticLocation) {
        this.automaticLocation = automaticLocation;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    public void setOpeningHours(String openingHours) {
        this.openingHours = openingHours;
    }

    public int getOsmRefId() {
        return osmRefId;
    }

    public void setOsmRefId(int osmRefId) {
        this.osmRefId = osmRefId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    @Override
    public String toString() {
        // Only id, poiId, buildingId, floor, category, name and location are printed, while
        // description, opening hours, osmRefId and the contact fields do not appear in this
        // string.
        return "PoiInfo{id='" + id + "', poiId='" + poiId + "', buildingId='" + buildingId + "', floor='" + floor
                + "', category=" + Arrays.toString(category) + ", name=" + name + ", location=" + automaticLocation + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.poiId);
        dest.writeString(this.buildingId);
        dest.writeString(this.floor);
        dest.writeStringArray(this.category);
        // writeMap stores each name entry with a type tag and readHashMap rebuilds it as a
        // HashMap, so a caller's other Map type comes back as a HashMap.
        dest.writeMap(this.name);
        dest.writeString(this.description);
        // writeParcelable records LatLng's class name, the reader resolves it with LatLng's class
        // loader, and a null location is written and read back as null.
        dest.writeParcelable(this.automaticLocation, flags);
        dest.writeString(this.openingHours);
        dest.writeInt(this.osmRefId);
        dest.writeString(this.phone);
        dest.writeString(this.email);
        dest.writeString(this.website);
    }

    public PoiInfo() {
    }

    /**
     * readHashMap returns a raw HashMap, which is why unchecked is suppressed for the assignment
     * to Map<String, String>.
     */
    @SuppressWarnings("unchecked")
    protected PoiInfo(Parcel in) {
        this.id = in.readString();
        this.poiId = in.readString();
        this.buildingId = in.readString();
        this.floor = in.readString();
        this.category = in.createStringArray();
        this.name = in.readHashMap(String.class.getClassLoader());
        this.description = in.readString();
        this.automaticLocation = in.readParcelable(LatLng.class.getClassLoader());
        this.openingHours = in.readString();
        // This readInt must sit between openingHours and phone, exactly where writeInt sits, or
        // every later string is read from the wrong slot.
        this.osmRefId = in.readInt();
        this.phone = in.readString();
        this.email = in.readString();
        this.website = in.readString();
    }

    public static final Parcelable.Creator<PoiInfo> CREATOR = new Parcelable.Creator<PoiInfo>() {
        @Override
        public PoiInfo createFromParcel(Parcel source) {
            return new PoiInfo(source);
        }

        @Override
        public PoiInfo[] newArray(int size) {
            return new PoiInfo[size];
        }
    };
}
