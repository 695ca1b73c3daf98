/*
 * Holds one page of a POI list search, with page number, total pages, page size, total count and
 * the PoiInfo list, on top of the error and status from SearchResult. It is passed through an
 * Android Parcel with the superclass first, then the four ints in declaration order, then the
 * list. Nothing here checks that the counters agree with each other or with the list size.
 */
package com.bramerel.services.model.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.services.model.SearchResult;

import java.util.List;

/**
 *  带有poi信息列表结果类
 */
public class PoiResult extends SearchResult  implements Parcelable {

    /**
     * The four counters start at 0 and are only changed through their setters or read from a
     * Parcel.
     */
    private int pageNum = 0;
    private int totalPageNum = 0;
    private int  pageCapacity= 0;
    private int totalNum = 0;
    /**
     * Null until setPoiInfo is called; a null list passes through the Parcel as null.
     */
    private List<PoiInfo> poiList;

    public PoiResult(){}

    /**
     * The accessor names do not follow the fields: getCurrentPageNum returns pageNum and
     * getCurrentPageCapacity returns pageCapacity.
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

    public void setTotalPageNum (int totalPageNum) {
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

    public List<PoiInfo> getAllPoi() {
        return poiList;
    }

    /**
     * Replaces the whole list that getAllPoi returns; despite its name it takes a list, not one
     * PoiInfo.
     */
    public void setPoiInfo(List<PoiInfo> poiList) {
        this.poiList = poiList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass is written first, then pageNum, totalPageNum, pageCapacity and totalNum,
        // in the order the Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.pageNum);
        dest.writeInt(this.totalPageNum);
        dest.writeInt(this.pageCapacity);
        dest.writeInt(this.totalNum);
        // Written last, so it is read last with PoiInfo.CREATOR.
        dest.writeTypedList( this.poiList);
    }

    /**
     * Any change to the ints' order must be made here and in writeToParcel together, or each
     * counter would take its neighbour's value.
     */
    protected PoiResult(Parcel in) {
        super(in);
        this.pageNum = in.readInt();
        this.totalPageNum = in.readInt();
        this.pageCapacity = in.readInt();
        this.totalNum = in.readInt();
        this.poiList = in.createTypedArrayList( PoiInfo.CREATOR);
    }

    public static final Parcelable.Creator<PoiResult> CREATOR = new Parcelable.Creator<PoiResult>() {
        @Override
        public PoiResult createFromParcel(Parcel source) {
            return new PoiResult(source);
        }

        @Override
        public PoiResult[] newArray(int size) {
            return new PoiResult[size];
        }
    };

    @Override
    public String toString() {
        return "PoiResult{" +
                "pageNum=" + pageNum +
                ", totalPageNum=" + totalPageNum +
                ", pageCapacity=" + pageCapacity +
                ", totalNum=" + totalNum +
                ", poiList=" + poiList +
                ", error=" + error +
                ", status=" + status +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
