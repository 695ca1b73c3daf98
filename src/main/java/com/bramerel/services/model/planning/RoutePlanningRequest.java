/*
 * Holds the start and end of a route query, each side as a building id, floor and
 * longitude/latitude, plus a to-door flag, locale and vehicle, and can be passed as an Android
 * Parcel. A request is built from two RoutePlanningPoint objects, from raw values or through
 * setters, and validate() checks that it has the data a query needs. writeToParcel and the Parcel
 * constructor must stay in the same field order, because the fields are stored by position and not
 * by name.
 */
package com.bramerel.services.model.planning;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class RoutePlanningRequest implements Parcelable {
    private String    fromBuilding;
    private String    fromFloor   ;
    private Double    fromLon;
    private Double    fromLat;
    private String    toBuilding;
    private String    toFloor;
    private Double    toLon;
    private Double    toLat;
    /**
     * The defaults true, "en" and "foot" are kept by the no-argument, two-point and eight-argument
     * constructors; only the eleven-argument constructor or the setters replace them.
     */
    private Boolean   toDoor = true;
    private String    locale = "en";
    private String    vehicle = "foot";

    public RoutePlanningRequest() {
    }

    /**
     * Either point may be null. That side's building, floor and coordinates then stay null, so
     * validate() returns false until they are set.
     */
    public RoutePlanningRequest(RoutePlanningPoint from, RoutePlanningPoint to) {
        if (from != null) {
            setFromBuilding( from.getBuildingId() );
            setFromFloor(from.getFloor());
            setFromLat(from.getLat());
            setFromLon(from.getLon());
        }

        if ( to != null){
            setToBuilding( to.getBuildingId() );
            setToFloor( to.getFloor() );
            setToLat( to.getLat() );
            setToLon( to.getLon() );
        }
    }

    /**
     * The last three fields keep their initializer defaults here, so a request with all four
     * coordinates set passes validate() at once.
     */
    public RoutePlanningRequest(String fromBuilding, String fromFloor, Double fromLon, Double fromLat, String toBuilding, String toFloor, Double toLon, Double toLat) {
        this.fromBuilding = fromBuilding;
        this.fromFloor = fromFloor;
        this.fromLon = fromLon;
        this.fromLat = fromLat;
        this.toBuilding = toBuilding;
        this.toFloor = toFloor;
        this.toLon = toLon;
        this.toLat = toLat;
    }

    public RoutePlanningRequest(String fromBuilding, String fromFloor, Double fromLon, Double fromLat, String toBuilding, String toFloor, Double toLon, Double toLat, Boolean toDoor, String locale, String vehicle) {
        this.fromBuilding = fromBuilding;
        this.fromFloor = fromFloor;
        this.fromLon = fromLon;
        this.fromLat = fromLat;
        this.toBuilding = toBuilding;
        this.toFloor = toFloor;
        this.toLon = toLon;
        this.toLat = toLat;
        this.toDoor = toDoor;
        this.locale = locale;
        this.vehicle = vehicle;
    }

    public boolean validate() {

        // TextUtils.isEmpty is true for both null and a zero-length string, so either one fails
        // the check.
        if (fromLat == null || fromLon == null || toLat == null || toLon == null || toDoor == null ||
                TextUtils.isEmpty( vehicle ) || TextUtils.isEmpty( locale )){
            return false;
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order below is the wire format that the Parcel constructor reads back; reordering or
        // adding a field on one side only shifts every later value.
        dest.writeString(this.fromBuilding);
        dest.writeString(this.fromFloor);
        // writeValue is used for the boxed Double and Boolean fields so that a null survives the
        // round trip; writeDouble would not accept null.
        dest.writeValue(this.fromLon);
        dest.writeValue(this.fromLat);
        dest.writeString(this.toBuilding);
        dest.writeString(this.toFloor);
        dest.writeValue(this.toLon);
        dest.writeValue(this.toLat);
        dest.writeValue(this.toDoor);
        dest.writeString(this.locale);
        dest.writeString(this.vehicle);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, from fromBuilding through
     * vehicle.
     */
    protected RoutePlanningRequest(Parcel in) {
        this.fromBuilding = in.readString();
        this.fromFloor = in.readString();
        this.fromLon = (Double) in.readValue(Double.class.getClassLoader());
        this.fromLat = (Double) in.readValue(Double.class.getClassLoader());
        this.toBuilding = in.readString();
        this.toFloor = in.readString();
        this.toLon = (Double) in.readValue(Double.class.getClassLoader());
        this.toLat = (Double) in.readValue(Double.class.getClassLoader());
        this.toDoor = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.locale = in.readString();
        this.vehicle = in.readString();
    }

    public static final Parcelable.Creator<RoutePlanningRequest> CREATOR = new Parcelable.Creator<RoutePlanningRequest>() {
        @Override
        public RoutePlanningRequest createFromParcel(Parcel source) {
            return new RoutePlanningRequest(source);
        }

        @Override
        public RoutePlanningRequest[] newArray(int size) {
            return new RoutePlanningRequest[size];
        }
    };

    public String getFromBuilding() {
        return fromBuilding;
    }

    public void setFromBuilding(String fromBuilding) {
        this.fromBuilding = fromBuilding;
    }

    public String getFromFloor() {
        return fromFloor;
    }

    public void setFromFloor(String fromFloor) {
        this.fromFloor = fromFloor;
    }

    public Double getFromLon() {
        return fromLon;
    }

    public void setFromLon(Double fromLon) {
        this.fromLon = fromLon;
    }

    public Double getFromLat() {
        return fromLat;
    }

    public void setFromLat(Double fromLat) {
        this.fromLat = fromLat;
    }

    public String getToBuilding() {
        return toBuilding;
    }

    public void setToBuilding(String toBuilding) {
        this.toBuilding = toBuilding;
    }

    public String getToFloor() {
        return toFloor;
    }

    public void setToFloor(String toFloor) {
        this.toFloor = toFloor;
    }

    public Double getToLon() {
        return toLon;
    }

    public void setToLon(Double toLon) {
        this.toLon = toLon;
    }

    public Double getToLat() {
        return toLat;
    }

    public void setToLat(Double toLat) {
        this.toLat = toLat;
    }

    public Boolean getToDoor() {
        return toDoor;
    }

    public void setToDoor(Boolean toDoor) {
        this.toDoor = toDoor;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }
}
