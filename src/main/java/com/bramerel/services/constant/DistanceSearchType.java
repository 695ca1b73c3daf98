/*
 * Holds the two distance search types as strings, with a source-only annotation so lint can limit
 * annotated String parameters to them.
 */
package com.bramerel.services.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DistanceSearchType {

    public static final String POINT = "Point";
    public static final String POLYGON = "Polygon";


    @StringDef({POINT, POLYGON})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }
}
