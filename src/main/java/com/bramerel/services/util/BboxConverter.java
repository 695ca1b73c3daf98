/*
 * Converts between the map's LatLngBounds and the service's Bbox by copying corner values. The
 * northeast corner supplies the maxima and the southwest corner the minima.
 */
package com.bramerel.services.util;

import com.bramerel.map.model.LatLng;
import com.bramerel.map.model.LatLngBounds;
import com.bramerel.services.model.Bbox;

public class BboxConverter {
    public static Bbox fromLatLngBounds(LatLngBounds latLngBounds) {
        LatLng sw = latLngBounds.southwest;
        LatLng ne = latLngBounds.northeast;
        Bbox bbox = new Bbox();
        bbox.setMaxLat(ne.latitude);
        bbox.setMaxLon(ne.longitude);
        bbox.setMinLat(sw.latitude);
        bbox.setMinLon(sw.longitude);
        return bbox;
    }

    /**
     * Mapbox's LatLngBounds.from takes north, east, south and west, which here are max lat, max
     * lon, min lat and min lon.
     */
    public static com.mapbox.mapboxsdk.geometry.LatLngBounds toMapboxBounds(Bbox bbox) {
        com.mapbox.mapboxsdk.geometry.LatLngBounds targetBounds =
                com.mapbox.mapboxsdk.geometry.LatLngBounds.from(bbox.getMaxLat(), bbox.getMaxLon(),
                        bbox.getMinLat(), bbox.getMinLon());
        return targetBounds;
    }
}
