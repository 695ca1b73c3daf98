/*
 * Represents one position fix: optional building and floor, latitude, longitude, accuracy, reading
 * time and the source that produced it (GPS, WIFI or PDR). The public constructor wraps longitude
 * into [-180, 180) and rejects latitude outside [-90, 90], while the setters store values without
 * these checks. Parcel writing and reading use the same field order, with the positioning type
 * sent as its ordinal, or -1 for null.
 */
package com.bramerel.positioning.model.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

public class PositioningLocation implements Parcelable {
    private String buildingId;
    private PositioningFloor floor;
    private double lat = 0;
    private double lon = 0;
    private double accuracy = 0;
    private long readingTimestamp;
    private PositioningType positioningType;

    public PositioningLocation(@Nullable String buildingId, @Nullable PositioningFloor floor,
                               double latitude, double lon, long readingTimestamp,
                               PositioningType positioningType, double accuracy) throws IllegalArgumentException {
        this.buildingId = buildingId;
        this.floor = floor;

        if(lon >= -180. && lon < 180.){
            this.lon = lon;
        } else {
            // Wraps an out-of-range longitude into [-180, 180). For 190, (10 % 360 + 360) % 360 =
            // 10, and minus 180 gives -170. For -200, -380 % 360 = -20, plus 360 is 340, and minus
            // 180 gives 160.
            this.lon = ((((lon - 180.) % 360.) + 360.) % 360.) - 180.;
        }
        // Out-of-range latitude throws, so the clamp below never changes a value that reaches it;
        // NaN fails both comparisons and is stored unchanged.
        if(latitude < -90. || latitude > 90.){
          throw new IllegalArgumentException("非法坐标值");
        }
        this.lat = Math.max(-90., Math.min(90., latitude));

        this.accuracy = accuracy;
        this.readingTimestamp = readingTimestamp;
        this.positioningType = positioningType;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public PositioningFloor getFloor() {
        return floor;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public PositioningType getPositioningType() {
        return positioningType;
    }

    public long getReadingTimestamp() {
        return readingTimestamp;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setFloor(PositioningFloor floor) {
        this.floor = floor;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setPositioningType(PositioningType positioningType) {
        this.positioningType = positioningType;
    }

    public void setReadingTimestamp(long readingTimestamp) {
        this.readingTimestamp = readingTimestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(buildingId);
        parcel.writeParcelable(floor, i);
        parcel.writeDouble(lat);
        parcel.writeDouble(lon);
        parcel.writeDouble(accuracy);
        parcel.writeLong(readingTimestamp);
        // Sends the enum as its ordinal, so reordering the PositioningType constants changes how
        // existing parcels decode; -1 marks null.
        parcel.writeInt(positioningType == null ? -1 : positioningType.ordinal());
    }

    public static final Creator<PositioningLocation> CREATOR = new PositioningLocationCreator();

    protected PositioningLocation(Parcel parcel) {
        buildingId = parcel.readString();
        // Passes PositioningFloor's class loader so readParcelable can locate that class's
        // CREATOR.
        floor = parcel.readParcelable(PositioningFloor.class.getClassLoader());
        lat = parcel.readDouble();
        lon = parcel.readDouble();
        accuracy = parcel.readDouble();
        readingTimestamp = parcel.readLong();
        int type = parcel.readInt();
        positioningType = type == -1 ? null : PositioningType.values()[type];
    }

    public enum PositioningType {
        GPS, WIFI, PDR;
    }
}
