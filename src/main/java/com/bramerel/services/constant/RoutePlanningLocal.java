/*
 * Holds an older, deprecated set of route-planning locale strings whose Chinese values use a
 * lowercase region suffix.
 */
package com.bramerel.services.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Deprecated
public class RoutePlanningLocal {

    public static final String EN = "en";
    /**
     * This value differs from RoutePlanningLocale.ZH_HK only in letter case, so equals() between
     * the two returns false.
     */
    public static final String ZH_HK = "zh-hk";
    public static final String ZH_CN = "zh-cn";

    @Deprecated
    @StringDef({EN, ZH_CN, ZH_HK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Local {

    }
}
