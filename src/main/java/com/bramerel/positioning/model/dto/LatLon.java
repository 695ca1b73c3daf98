/*
 * A latitude/longitude point with a probability weight that can travel in an Android Parcel, plus
 * static helpers that attach a Floor to points to build LatLon2 values or a point-to-probability
 * map. Parcelling goes out through writeToParcel and back in through the protected Parcel
 * constructor, which CREATOR calls.
 */
package com.bramerel.positioning.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.signal.place.Floor;
import com.bramerel.signal.place.LatLon2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class LatLon implements Parcelable {
    private Double lat;
    private Double lon;
    private Double probability = 0.0;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three boxed values in the order lat, lon, probability; the Parcel constructor
     * reads them back in that same order, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(lat);
        parcel.writeValue(lon);
        parcel.writeValue(probability);
    }

    public static final Parcelable.Creator<LatLon> CREATOR = new LatLonCreator();

    protected LatLon(Parcel parcel) {
        this.lat = (Double) parcel.readValue(Double.class.getClassLoader());
        this.lon = (Double) parcel.readValue(Double.class.getClassLoader());
        this.probability = (Double) parcel.readValue(Double.class.getClassLoader());
    }

    /**
     * Returns null instead of throwing when no coordinate is given.
     */
    public static LatLon2 convertToLatLon(Floor floor, LatLon latLon) {
        if (latLon != null) {
            return new LatLon2(latLon.getLat(), latLon.getLon(), floor);
        }
        return null;
    }

    /**
     * Each point becomes a key with its probability as the value; a null list gives an empty map,
     * and a later point that forms an equal key replaces the earlier entry.
     */
    public static Map<LatLon2, Double> convertToLatLonDistribution(Floor floor, List<LatLon> latLons) {
        Map<LatLon2, Double> distribution = new HashMap<>();
        if (latLons != null) {
            for (LatLon latLon : latLons) {
                distribution.put(convertToLatLon(floor, latLon), latLon.getProbability());
            }
        }
        return distribution;
    }

}
