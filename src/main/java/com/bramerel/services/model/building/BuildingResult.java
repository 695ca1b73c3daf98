/*
 * Describes one page of a building search: the page index, the page count, the page size, the
 * total hit count and the buildings on this page, on top of SearchResult's status and error. It
 * crosses process boundaries as a Parcel, written as the two inherited ints, then the four page
 * ints, then a typed list. The protected constructor reads them back in exactly that order.
 */
package com.bramerel.services.model.building;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.services.model.SearchResult;

import java.util.List;

/**
 * 带有建筑物信息列表的分页结果
 */
public class BuildingResult extends SearchResult implements Parcelable {

    /**
     * All four counters start at 0, so a result whose setters were never called reports page 0 of
     * 0 with no hits.
     */
    private int pageNum = 0;
    private int totalPageNum = 0;
    private int pageCapacity = 0;
    private int totalNum = 0;
    private List<IndoorBuildingInfo> indoorBuildingList;

    public BuildingResult() {
    }

    /**
     * The public accessors say CurrentPageNum and CurrentPageCapacity, while the fields and the
     * parcel code use pageNum and pageCapacity.
     */
    public int getCurrentPageNum() {
        return pageNum;
    }

    public void setCurrentPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public void setTotalPageNum(int totalPageNum) {
        this.totalPageNum = totalPageNum;
    }

    public int getCurrentPageCapacity() {
        return pageCapacity;
    }

    public void setCurrentPageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public List<IndoorBuildingInfo> getIndoorBuildingList() {
        return indoorBuildingList;
    }

    public void setIndoorBuildingList(List<IndoorBuildingInfo> indoorBuildingList) {
        this.indoorBuildingList = indoorBuildingList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.pageNum);
        dest.writeInt(this.totalPageNum);
        dest.writeInt(this.pageCapacity);
        dest.writeInt(this.totalNum);
        // writeTypedList stores only each element's fields, not its class, and a null list is
        // written as -1 and rebuilt as null rather than as an empty list.
        dest.writeTypedList(this.indoorBuildingList);
    }

    protected BuildingResult(Parcel in) {
        super(in);
        this.pageNum = in.readInt();
        this.totalPageNum = in.readInt();
        this.pageCapacity = in.readInt();
        this.totalNum = in.readInt();
        // IndoorBuildingInfo.CREATOR must be the exact counterpart of what writeTypedList wrote,
        // because no class name is stored for each element.
        this.indoorBuildingList = in.createTypedArrayList(IndoorBuildingInfo.CREATOR);
    }

    public static final Parcelable.Creator<BuildingResult> CREATOR = new Parcelable.Creator<BuildingResult>() {
        @Override
        public BuildingResult createFromParcel(Parcel source) {
            return new BuildingResult(source);
        }

        @Override
        public BuildingResult[] newArray(int size) {
            return new BuildingResult[size];
        }
    };

    @Override
    public String toString() {
        return "BuildingResult{pageNum=" + pageNum + ", totalPageNum=" + totalPageNum + ", pageCapacity=" + pageCapacity
                + ", totalNum=" + totalNum + ", indoorBuildingList=" + indoorBuildingList + ", error=" + error + ", status=" + status + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
