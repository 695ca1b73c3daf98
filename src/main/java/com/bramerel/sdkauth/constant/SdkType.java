/*
 * Integer codes for SDK kinds; POSITIONING is MAP plus one, so 102.
 */
package com.bramerel.sdkauth.constant;

public class SdkType {

  public static final int MAP = 101;
  public static final int POSITIONING = MAP + 1;
}
