/*
 * A Parcelable with no state. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a round trip always yields a fresh empty HintDto and leaves the Parcel position
 * unchanged for whatever comes next.
 */
package com.bramerel.services.model.planning;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 路线规划的提示，SDK 不读取其内容
 */
public class HintDto implements Parcelable {

    public HintDto() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected HintDto(Parcel in) {
    }

    public static final Parcelable.Creator<HintDto> CREATOR = new Parcelable.Creator<HintDto>() {
        @Override
        public HintDto createFromParcel(Parcel source) {
            return new HintDto(source);
        }

        @Override
        public HintDto[] newArray(int size) {
            return new HintDto[size];
        }
    };
}
