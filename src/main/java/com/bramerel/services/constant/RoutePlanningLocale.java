/*
 * Holds the three route-planning locale strings, with an uppercase region suffix, and a
 * source-only annotation so lint can restrict String parameters to them.
 */
package com.bramerel.services.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RoutePlanningLocale {

    public static final String EN = "en";
    public static final String ZH_HK = "zh-HK";
    public static final String ZH_CN = "zh-CN";

    @StringDef({EN, ZH_CN, ZH_HK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Locale {

    }
}
