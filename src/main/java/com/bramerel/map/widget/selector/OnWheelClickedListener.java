package com.bramerel.map.widget.selector;

/**
 * Wheel clicked listener interface.
 * <p>The onItemClicked() method is called whenever a wheel item is tapped.
 */
public interface OnWheelClickedListener {
  /**
   * Callback method to be invoked when an item of the wheel is tapped.
   *
   * @param wheel the wheel view.
   * @param itemIndex the index of the tapped item.
   */
  void onItemClicked(WheelView wheel, int itemIndex);
}
