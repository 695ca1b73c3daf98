/*
 * Describes one POI relative to a position, with angle, distance and its source, plus contact,
 * opening hours, category, location and a map of names, and can be sent through an Android Parcel.
 * writeToParcel and the Parcel constructor handle the fields in one fixed order. The name map has
 * no direct Parcel method, so it is written as a count followed by key/value strings and rebuilt
 * by createNames. A null map is written as an empty one, so after a round trip name is an empty
 * map, never null.
 */
package com.bramerel.services.model.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.services.model.LatLng;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PoiOrientationInfo implements Parcelable {

    /**
     * Primitive int, so it reads 0 when it was never set; the same holds for distance and
     * osmRefId.
     */
    private int angle;
    private String     buildingId;
    private String[]   category;
    private String     description;
    private double     distance;
    private String distanceSource;
    private String     email;
    private String     floor;
    private String     id;
    /**
     * Exposed through getLocation and setLocation, and printed as "location" in toString.
     */
    private LatLng automaticLocation;
    /**
     * Keyed name strings, carried through the Parcel as a count and pairs rather than as a Map
     * object.
     */
    private Map<String, String> name;
    private String     openingHours;
    private int     osmRefId;
    private String     phone;
    private String     poiId;
    private String website;

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
      this.angle = angle;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String[] getCategory() {
      return category;
    }

    public void setCategory(String[] category) {
      this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getDistanceSource() {
        return distanceSource;
    }

    public void setDistanceSource(String distanceSource) {
        this.distanceSource = distanceSource;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
      this.floor = floor;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public LatLng getLocation() {
      return automaticLocation;
    }

    public void setLocation(LatLng automaticLocation) {
      this.automaticLocation = automaticLocation;
    }

    public Map<String, String> getName() {
      return name;
    }

    public void setName(Map<String, String> name) {
      this.name = name;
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

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
      this.poiId = poiId;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
      this.website = website;
    }

    @Override
    public String toString() {
        return "PoiOrientationInfo{" +
                "angle=" + angle +
                ", buildingId='" + buildingId + '\'' +
                ", category=" + Arrays.toString(category) +
                ", description='" + description + '\'' +
                ", distance=" + distance +
                ", distanceSource='" + distanceSource + '\'' +
                ", email='" + email + '\'' +
                ", floor='" + floor + '\'' +
                ", id='" + id + '\'' +
                ", location=" + automaticLocation +
                ", name=" + name +
                ", openingHours='" + openingHours + '\'' +
                ", osmRefId=" + osmRefId +
                ", phone='" + phone + '\'' +
                ", poiId='" + poiId + '\'' +
                ", website='" + website + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.angle);
        dest.writeString(this.buildingId);
        // A null array is written so that createStringArray returns null on reading.
        dest.writeStringArray(this.category);
        dest.writeString(this.description);
        dest.writeDouble( this.distance);
        dest.writeString(this.distanceSource);
        dest.writeString(this.email);
        dest.writeString(this.floor);
        dest.writeString(this.id);
        dest.writeParcelable(this.automaticLocation, flags);
        // Writes the entry count, then each key and value in turn. For example, a map with two
        // entries writes 2 and then four strings; a null map writes 0 and no strings.
        dest.writeInt(this.name == null ? 0 : this.name.size());
        // Iterating an empty HashMap in place of a null name keeps the loop from throwing and
        // writes nothing, which matches the count of 0.
        for (Map.Entry<String, String> entry : (name == null ? new HashMap<String, String>() : name).entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeString(this.openingHours);
        dest.writeInt(this.osmRefId);
        dest.writeString(this.phone);
        dest.writeString(this.poiId);
        dest.writeString(this.website);
    }

    public PoiOrientationInfo() {
    }

    /**
     * Reads every field back in the order writeToParcel wrote it; the name entries sit between
     * automaticLocation and openingHours.
     */
    protected PoiOrientationInfo(Parcel in) {
        this.angle = in.readInt();
        this.buildingId = in.readString();
        this.category = in.createStringArray();
        this.description = in.readString();
        this.distance = in.readDouble();
        this.distanceSource = in.readString();
        this.email = in.readString();
        this.floor = in.readString();
        this.id = in.readString();
        this.automaticLocation = in.readParcelable(LatLng.class.getClassLoader());
        // The count is read as an argument before createNames runs, so it comes off the Parcel
        // ahead of the key/value pairs, as written.
        createNames(in.readInt(), in);
        this.openingHours = in.readString();
        this.osmRefId = in.readInt();
        this.phone = in.readString();
        this.poiId = in.readString();
        this.website = in.readString();
    }

    /**
     * Always replaces name with a new HashMap. A size of 0 leaves it empty, so a null map on the
     * sending side arrives as an empty map.
     */
    private void createNames(int size, Parcel in) {
        this.name = new HashMap<>(size);

        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            // Each key and value is read in pairs in write order; a null key or value written by
            // writeString comes back as null.
            this.name.put(key, value);
        }
    }

    public static final Creator<PoiOrientationInfo> CREATOR = new Creator<PoiOrientationInfo>() {
        @Override
        public PoiOrientationInfo createFromParcel(Parcel source) {
            return new PoiOrientationInfo(source);
        }

        @Override
        public PoiOrientationInfo[] newArray(int size) {
            return new PoiOrientationInfo[size];
        }
    };
}
