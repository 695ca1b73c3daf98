package com.bramerel.map.widget.selector;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
  /**
   * Callback method to be invoked when scrolling started.
   *
   * @param wheel the WheelView object that was scrolled.
   */
  void onScrollingStarted(WheelView wheel);

  /**
   * Callback method to be invoked when scrolling ended.
   *
   * @param wheel the WheelView object that was scrolled.
   */
  void onScrollingFinished(WheelView wheel);
}
