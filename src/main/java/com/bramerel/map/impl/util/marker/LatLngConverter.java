/*
 * Translates single points, point lists and lists of point lists between the Bramerel and Mapbox
 * LatLng types, each list level converting its elements with the level below and keeping their
 * order. At every level a null input returns null and an empty list returns a fresh empty
 * ArrayList, while null entries inside a list become null entries in the result.
 */
package com.bramerel.map.impl.util.marker;

import com.bramerel.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between Bramerel and Mapbox coordinates, copying only latitude and longitude.
 */
public class LatLngConverter {

    public static LatLng fromMapbox(com.mapbox.mapboxsdk.geometry.LatLng mapboxLatLng) {
        if (mapboxLatLng == null) {
            return null;
        }
        return new LatLng(mapboxLatLng.getLatitude(), mapboxLatLng.getLongitude());
    }

    /**
     * Mirror of fromMapbox; a null position yields null, which MarkerFactory passes straight into
     * the marker options.
     */
    public static com.mapbox.mapboxsdk.geometry.LatLng toMapbox(LatLng bramerelLatLng) {
        if (bramerelLatLng == null) {
            return null;
        }
        return new com.mapbox.mapboxsdk.geometry.LatLng(bramerelLatLng.getLatitude(), bramerelLatLng.getLongitude());
    }

    /**
     * The result is a new mutable list of the same size; three points give three converted points
     * in the same positions.
     */
    public static List<LatLng> fromMapboxList(List<com.mapbox.mapboxsdk.geometry.LatLng> mapboxLatLngs) {
        if (mapboxLatLngs == null) {
            return null;
        }
        if (mapboxLatLngs.isEmpty()) {
            return new ArrayList<>();
        }
        List<LatLng> bramerelLatLngs = new ArrayList<>();
        for (com.mapbox.mapboxsdk.geometry.LatLng d : mapboxLatLngs) {
            bramerelLatLngs.add(LatLngConverter.fromMapbox(d));
        }
        return bramerelLatLngs;
    }

    public static List<com.mapbox.mapboxsdk.geometry.LatLng> toMapboxList(List<LatLng> bramerelLatLngs) {
        if (bramerelLatLngs == null) {
            return null;
        }
        if (bramerelLatLngs.isEmpty()) {
            return new ArrayList<>();
        }
        List<com.mapbox.mapboxsdk.geometry.LatLng> mapboxLatLngs = new ArrayList<>();
        for (LatLng l : bramerelLatLngs) {
            mapboxLatLngs.add(LatLngConverter.toMapbox(l));
        }
        return mapboxLatLngs;
    }

    /**
     * Inner lists are converted independently, so a null inner list stays null and an empty inner
     * list becomes a new empty list.
     */
    public static List<List<LatLng>> fromMapboxPolygons(List<List<com.mapbox.mapboxsdk.geometry.LatLng>> mapboxLatLngs) {
        if (mapboxLatLngs == null) {
            return null;
        }
        if (mapboxLatLngs.isEmpty()) {
            return new ArrayList<>();
        }
        List<List<LatLng>> bramerelLatLngs = new ArrayList<>();
        for (List<com.mapbox.mapboxsdk.geometry.LatLng> d : mapboxLatLngs) {
            bramerelLatLngs.add(LatLngConverter.fromMapboxList(d));
        }
        return bramerelLatLngs;
    }

    /**
     * Inner lists may be any List subtype, but the outer and inner results are ArrayLists.
     */
    public static List<List<com.mapbox.mapboxsdk.geometry.LatLng>> toMapboxPolygons(List<? extends List<LatLng>> bramerelLatLngs) {
        if (bramerelLatLngs == null) {
            return null;
        }
        if (bramerelLatLngs.isEmpty()) {
            return new ArrayList<>();
        }
        List<List<com.mapbox.mapboxsdk.geometry.LatLng>> mapboxLatLngs = new ArrayList<>();
        for (List<LatLng> l : bramerelLatLngs) {
            mapboxLatLngs.add(LatLngConverter.toMapboxList(l));
        }
        return mapboxLatLngs;
    }
}
