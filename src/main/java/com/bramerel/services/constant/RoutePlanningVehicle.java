/*
 * Holds the travel-mode strings for route planning, foot or wheelchair, with a source-only lint
 * annotation over the two.
 */
package com.bramerel.services.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RoutePlanningVehicle {

    /**
     * Values are lowercase and compared exactly, so a differently cased literal counts as a
     * different string.
     */
    public static final String FOOT = "foot";
    public static final String WHEELCHAIR = "wheelchair";

    /**
     * Lint-only check; the vehicle is set through RoutePlanningRequest.setVehicle.
     */
    @StringDef({FOOT, WHEELCHAIR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Vehicle {

    }
}
