/*
 * Holds one turn-by-turn step of a route and sends it through Parcels inside PathDto's instruction
 * list. The step carries distance, time, sign, text, a range of point indexes, its building and
 * floor, and indoor points. Boxed numbers go through writeValue so that null stays null, the range
 * uses Java serialization, and the list uses IndoorLatLng's CREATOR. writeToParcel and the Parcel
 * constructor handle the eight fields in one fixed order.
 */
package com.bramerel.services.model.planning;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.services.model.IndoorLatLng;

import java.util.List;

/**
 * 一段导航指示：interval 为 coordinates 的下标区间 [from, to]（都包含），buildingId 和 floor 为所在位置
 */
public class InstructionDto implements Parcelable {

    private Double distance;
    private Long time;
    private Integer sign;
    private String text;
    /**
     * An interval of {3, 7} covers the five points at indexes 3, 4, 5, 6 and 7, and a step of a
     * single point has equal ends.
     */
    private Integer[] interval;
    private String buildingId;
    private String floor;
    private List<IndoorLatLng> indoorPoints;

    public InstructionDto() {
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getSign() {
        return sign;
    }

    public void setSign(Integer sign) {
        this.sign = sign;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer[] getInterval() {
        return interval;
    }

    public void setInterval(Integer[] interval) {
        this.interval = interval;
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

    public List<IndoorLatLng> getIndoorPoints() {
        return indoorPoints;
    }

    public void setIndoorPoints(List<IndoorLatLng> indoorPoints) {
        this.indoorPoints = indoorPoints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.distance);
        dest.writeValue(this.time);
        dest.writeValue(this.sign);
        dest.writeString(this.text);
        // Integer[] is Serializable, so the whole array, including any null elements, goes through
        // Java serialization rather than a typed Parcel call.
        dest.writeSerializable(this.interval);
        dest.writeString(this.buildingId);
        dest.writeString(this.floor);
        dest.writeTypedList(this.indoorPoints);
    }

    protected InstructionDto(Parcel in) {
        this.distance = (Double) in.readValue(Double.class.getClassLoader());
        this.time = (Long) in.readValue(Long.class.getClassLoader());
        this.sign = (Integer) in.readValue(Integer.class.getClassLoader());
        this.text = in.readString();
        // readSerializable returns Object, so the cast to Integer[] relies on writeToParcel having
        // put the interval in this same slot.
        this.interval = (Integer[]) in.readSerializable();
        this.buildingId = in.readString();
        this.floor = in.readString();
        // A null list, which writeTypedList writes as -1, comes back as null, and each element is
        // rebuilt by IndoorLatLng's CREATOR.
        this.indoorPoints = in.createTypedArrayList(IndoorLatLng.CREATOR);
    }

    public static final Parcelable.Creator<InstructionDto> CREATOR = new Parcelable.Creator<InstructionDto>() {
        @Override
        public InstructionDto createFromParcel(Parcel source) {
            return new InstructionDto(source);
        }

        @Override
        public InstructionDto[] newArray(int size) {
            return new InstructionDto[size];
        }
    };
}
