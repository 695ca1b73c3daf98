package com.bramerel.services.model.planning;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 路线规划的附加信息：版权与耗时（毫秒）
 */
public class InfoDto implements Parcelable {

    private String[] copyrights;
    private Long took;

    public InfoDto() {
    }

    public String[] getCopyrights() {
        return copyrights;
    }

    public void setCopyrights(String[] copyrights) {
        this.copyrights = copyrights;
    }

    public Long getTook() {
        return took;
    }

    public void setTook(Long took) {
        this.took = took;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(this.copyrights);
        // writeValue stores a type tag before the number, so a null took survives the round trip
        // as null instead of turning into 0.
        dest.writeValue(this.took);
    }

    protected InfoDto(Parcel in) {
        this.copyrights = in.createStringArray();
        // readValue returns the Long that writeValue tagged, so the cast holds only while this
        // read stays in the same slot as that write.
        this.took = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<InfoDto> CREATOR = new Parcelable.Creator<InfoDto>() {
        @Override
        public InfoDto createFromParcel(Parcel source) {
            return new InfoDto(source);
        }

        @Override
        public InfoDto[] newArray(int size) {
            return new InfoDto[size];
        }
    };
}
