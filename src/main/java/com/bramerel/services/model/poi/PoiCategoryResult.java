/*
 * Category names found by a POI query, carried as a string list after SearchResult's status and
 * error. The Parcel constructor calls super first, so the list is read after the two inherited
 * ints, just as writeToParcel wrote it.
 */
package com.bramerel.services.model.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.services.model.SearchResult;

import java.util.List;

/**
 * 建筑物内 POI 分类查询结果
 */
public class PoiCategoryResult extends SearchResult implements Parcelable {

    private List<String> result;

    public List<String> getResult() {
        return result;
    }

    public void setResult(List<String> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "PoiCategoryResult{result=" + result + ", error=" + error + ", status=" + status + '}';
    }

    public PoiCategoryResult() {
    }

    protected PoiCategoryResult(Parcel in) {
        super(in);
        this.result = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeStringList stores the count and then each string, and createStringArrayList on the
        // reading side turns a null list back into null and keeps an empty list empty.
        dest.writeStringList(this.result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PoiCategoryResult> CREATOR = new Parcelable.Creator<PoiCategoryResult>() {
        @Override
        public PoiCategoryResult createFromParcel(Parcel source) {
            return new PoiCategoryResult(source);
        }

        @Override
        public PoiCategoryResult[] newArray(int size) {
            return new PoiCategoryResult[size];
        }
    };
}
