/*
 * Carries a route search reply, a RouteResponseDto plus the start and end RoutePlanningPoint it
 * was planned for, on top of the error and status fields inherited from SearchResult. It is
 * written to and read from an Android Parcel: the superclass state goes first, then the three
 * nested Parcelables, in the same order on both sides.
 */
package com.bramerel.services.model.planning;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.services.model.SearchResult;

public class RoutePlanningResult extends SearchResult implements Parcelable{

    /**
     * Any of these three may be null; writeParcelable and readParcelable carry a null through the
     * Parcel.
     */
    private RouteResponseDto    routeResponseDto;
    private RoutePlanningPoint  fromPoint;
    private RoutePlanningPoint  toPoint;

    public RouteResponseDto getRouteResponseDto() {
        return routeResponseDto;
    }

    public void setRouteResponseDto(RouteResponseDto routeResponseDto) {
        this.routeResponseDto = routeResponseDto;
    }

    public RoutePlanningPoint getFromPoint() {
        return fromPoint;
    }

    public void setFromPoint(RoutePlanningPoint fromPoint) {
        this.fromPoint = fromPoint;
    }

    public RoutePlanningPoint getToPoint() {
        return toPoint;
    }

    public void setToPoint(RoutePlanningPoint toPoint) {
        this.toPoint = toPoint;
    }

    @Override
    public String toString() {
        return "RoutePlanningResult{" +
                "routeResponseDto=" + routeResponseDto +
                ", fromPoint=" + fromPoint +
                ", toPoint=" + toPoint +
                ", error=" + error +
                ", status=" + status +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its state first because the Parcel constructor calls super(in)
        // before reading anything else. Swapping this line with the ones below would misalign
        // every read.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.routeResponseDto, flags);
        dest.writeParcelable(this.fromPoint, flags);
        dest.writeParcelable(this.toPoint, flags);
    }

    public RoutePlanningResult() {
    }

    /**
     * Mirrors writeToParcel: inherited fields first, then the response, then the from point and
     * the to point.
     */
    protected RoutePlanningResult(Parcel in) {
        super(in);
        this.routeResponseDto = in.readParcelable(RouteResponseDto.class.getClassLoader());
        this.fromPoint = in.readParcelable(RoutePlanningPoint.class.getClassLoader());
        this.toPoint = in.readParcelable(RoutePlanningPoint.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RoutePlanningResult> CREATOR = new Parcelable.Creator<RoutePlanningResult>() {
        @Override
        public RoutePlanningResult createFromParcel(Parcel source) {
            return new RoutePlanningResult(source);
        }

        @Override
        public RoutePlanningResult[] newArray(int size) {
            return new RoutePlanningResult[size];
        }
    };
}
