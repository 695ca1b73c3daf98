/*
 * Serializes a Bbox as minLon,minLat,maxLon,maxLat, for example "116.3,39.8,116.5,40.0", with each
 * double in its default string form.
 */
package com.bramerel.services.util;

import com.bramerel.services.model.Bbox;

public class BboxFormatter {
    public static String format(Bbox bbox) {
        StringBuffer sb = new StringBuffer();
        sb.append(bbox.getMinLon())
                .append(",")
                .append(bbox.getMinLat())
                .append(",")
                .append(bbox.getMaxLon())
                .append(",")
                .append(bbox.getMaxLat());
        return sb.toString();
    }
}
