/*
 * A single route: its totals, its point geometry in PointsDto, the list of InstructionDto steps
 * and the indoor points. It is parcelled as two tagged numbers, one Parcelable and two typed
 * lists. The Parcel constructor reads them in the order writeToParcel wrote them, and each nested
 * type's own CREATOR or class loader rebuilds its part.
 */
package com.bramerel.services.model.planning;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.services.model.IndoorLatLng;

import java.util.List;

/**
 * 一条路径：距离（米）、时间（毫秒）、点和导航指示；indoorPoints 为每段指示的起点
 */
public class PathDto implements Parcelable {

    private Double distance;
    private Long time;
    private PointsDto points;
    private List<InstructionDto> instructions;
    private List<IndoorLatLng> indoorPoints;

    public PathDto() {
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

    public PointsDto getPoints() {
        return points;
    }

    public void setPoints(PointsDto points) {
        this.points = points;
    }

    public List<InstructionDto> getInstructions() {
        return instructions;
    }

    public void setInstructions(List<InstructionDto> instructions) {
        this.instructions = instructions;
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
        // distance and time are boxed and written with writeValue, so a missing value stays null
        // after unparcelling instead of becoming 0.
        dest.writeValue(this.distance);
        dest.writeValue(this.time);
        // writeParcelable records PointsDto's class name, which is why the reader passes
        // PointsDto's class loader rather than a CREATOR.
        dest.writeParcelable(this.points, flags);
        dest.writeTypedList(this.instructions);
        dest.writeTypedList(this.indoorPoints);
    }

    protected PathDto(Parcel in) {
        this.distance = (Double) in.readValue(Double.class.getClassLoader());
        this.time = (Long) in.readValue(Long.class.getClassLoader());
        this.points = in.readParcelable(PointsDto.class.getClassLoader());
        // The instruction list is rebuilt with InstructionDto.CREATOR because writeTypedList
        // stored only field data, not class names.
        this.instructions = in.createTypedArrayList(InstructionDto.CREATOR);
        this.indoorPoints = in.createTypedArrayList(IndoorLatLng.CREATOR);
    }

    public static final Parcelable.Creator<PathDto> CREATOR = new Parcelable.Creator<PathDto>() {
        @Override
        public PathDto createFromParcel(Parcel source) {
            return new PathDto(source);
        }

        @Override
        public PathDto[] newArray(int size) {
            return new PathDto[size];
        }
    };
}
