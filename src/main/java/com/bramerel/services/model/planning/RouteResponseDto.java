/*
 * Holds a routing reply, with hints, info and a list of PathDto paths, filled by Gson from JSON
 * and movable between Android components as a Parcelable. Parcel writing and reading use the same
 * order: hints, info, paths.
 */
package com.bramerel.services.model.planning;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteResponseDto implements Parcelable {
  /**
   * Gson maps the JSON keys "hints" and "info" through these annotations; paths has none, so Gson
   * falls back to the field name under its default naming.
   */
  @SerializedName("hints")
  private HintDto hints;
  @SerializedName("info")
  private InfoDto info;
  private List<PathDto> paths;

  public HintDto getHints() {
    return hints;
  }

  public void setHints(HintDto hints) {
    this.hints = hints;
  }

  public InfoDto getInfo() {
    return info;
  }

  public void setInfo(InfoDto info) {
    this.info = info;
  }

  public List<PathDto> getPaths() {
    return paths;
  }

  public void setPaths(List<PathDto> paths) {
    this.paths = paths;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.hints, flags);
    dest.writeParcelable(this.info, flags);
    // A null list is written as a marker that createTypedArrayList turns back into null, so null
    // and empty lists stay distinct.
    dest.writeTypedList(this.paths);
  }

  public RouteResponseDto() {
  }

  protected RouteResponseDto(Parcel in) {
    this.hints = in.readParcelable(HintDto.class.getClassLoader());
    this.info = in.readParcelable(InfoDto.class.getClassLoader());
    // PathDto.CREATOR rebuilds each element, matching writeTypedList above.
    this.paths = in.createTypedArrayList(PathDto.CREATOR);
  }

  public static final Parcelable.Creator<RouteResponseDto> CREATOR = new Parcelable.Creator<RouteResponseDto>() {
    @Override
    public RouteResponseDto createFromParcel(Parcel source) {
      return new RouteResponseDto(source);
    }

    @Override
    public RouteResponseDto[] newArray(int size) {
      return new RouteResponseDto[size];
    }
  };
}
