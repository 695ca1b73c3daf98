package com.bramerel.map;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A final class that contains the values of the modes.
 */
public final class FollowUserMode {

  /**
   * Mode {@value}. No camera move.
   */
  public static final int NONE = 0;

  /**
   * Mode {@value}. Camera will move to the location based on the bearing of user device.
   */
  public static final int FOLLOW_USER = 2;

  /**
   * Mode {@value}. Camera will move to the location based on the bearing of user device, and rotate according to both
   * the user device and the location of user.
   */
  public static final int FOLLOW_USER_AND_HEADING = 8;

  /**
   * Private so the class is never instantiated and only serves as a holder for the mode constants.
   */
  private FollowUserMode() {
    // Private mode constructor
  }

  /**
   * Kept only in source, so it marks int mode parameters without being present at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Mode {

  }
}
