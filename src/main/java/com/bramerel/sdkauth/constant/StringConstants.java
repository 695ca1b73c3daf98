/*
 * Two groups of string constants: fully qualified BuildConfig class names per module, and short
 * server tags, all compile-time constants read as StringConstants.ClassName.X or
 * StringConstants.ServerTag.X.
 */
package com.bramerel.sdkauth.constant;

public class StringConstants {

  public class ClassName {

    public static final String POSITIONING_BUILD_CONFIG = "com.bramerel.positioning.BuildConfig";

    public static final String MAP_BUILD_CONFIG = "com.bramerel.map.BuildConfig";
  }

  public class ServerTag {

    public static final String MAP_SERVER = "bms";

    public static final String POSITIONING_SERVER = "bts";

    public static final String BRM_SERVER = "brm";
  }
}
