/*
 * Wheel widget listing floor names. A nested text adapter keeps its own copy of the names and
 * feeds the wheel, while the selector keeps the caller's list reference to turn a name into an
 * index. The wheel starts with an empty adapter, and floorNames stays null until replaceFloorList
 * runs, so that call must come before switchFloor. Tapping an item moves the wheel to that item.
 */
package com.bramerel.map.widget.selector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bramerel.map.R;
import com.bramerel.map.widget.selector.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * The floor selector widget.
 */
public class FloorSelector extends WheelView {

  private FloorAdapter floorAdapter;
  private Context context;
  private List<String> floorNames;

  public FloorSelector(Context context) {
    super(context);
    this.context = context;
    init();
  }

  public FloorSelector(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init();
  }

  private void init() {
    // Five rows are visible at once; the three shadow colors are white with alpha falling from
    // 0xaa to 0x88 to 0x00.
    setVisibleItems(5);
    setWheelBackground(R.drawable.rect_gray);
    setWheelForeground(R.drawable.wheel_val_holo);
    setShadowColor(0xaaFFFFFF, 0x88FFFFFF, 0x00FFFFFF);

    List<String> floorNameNothing = new ArrayList<>();
    floorAdapter = new FloorAdapter(context, floorNameNothing);

    setViewAdapter(floorAdapter);

    setCurrentItem(0);

    addClickingListener(new OnWheelClickedListener() {
      @Override
      public void onItemClicked(WheelView wheel, int itemIndex) {
        wheel.setCurrentItem(itemIndex, true);
      }
    });
  }

  /**
   * Switch the selector to the floor with the given name.
   *
   * @param floorName the floor name.
   */
  public void switchFloor(String floorName) {
    // indexOf compares with equals, so the first matching name wins; for an unknown name it gives
    // -1 and the wheel stays where it is.
    int floorIndex = floorNames.indexOf(floorName);
    if (floorIndex != -1) {
      setCurrentItem(floorIndex, false);
    }
  }

  /**
   * Replace the floor list in the selector.
   *
   * @param floorNames the floor list to be display.
   */
  public void replaceFloorList(List<String> floorNames) {

    this.floorNames = floorNames;

    // Both constructors call init, which sets floorAdapter, so normally the else branch runs and
    // copies the names into the existing adapter.
    if (floorAdapter == null) {
      floorAdapter = new FloorAdapter(context, floorNames);
    } else {
      floorAdapter.replaceAll(floorNames);
    }
  }

  /**
   * The floor wheel adapter.
   */
  public static class FloorAdapter extends AbstractWheelTextAdapter {

    /**
     * This is the adapter's own list: replaceAll clears and refills it, so later changes to the
     * caller's collection do not reach the wheel.
     */
    private List<String> floorNames = new ArrayList<>();

    public FloorAdapter(Context context, Collection<String> floorNames) {
      super(context, R.layout.floor_holo_layout, 0);
      // Each item's text goes into the view with id city_name inside floor_holo_layout.
      setItemTextResource(R.id.city_name);
      replaceAll(floorNames);
    }

    public FloorAdapter(Context context, String[] floors) {
      super(context, R.layout.floor_holo_layout, 0);
      setItemTextResource(R.id.city_name);
      // Arrays.asList only wraps the array, and replaceAll copies its elements, so the adapter
      // does not keep the array.
      replaceAll(Arrays.asList(floors));
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
      return super.getItem(index, cachedView, parent);
    }

    @Override
    public int getItemsCount() {
      return floorNames.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
      // An index outside 0 to size minus 1 throws IndexOutOfBoundsException.
      return floorNames.get(index);
    }

    /**
     * replace all and notify
     */
    public void replaceAll(Collection<String> replacement) {
      floorNames.clear();
      floorNames.addAll(replacement);
      // The wheel is notified after the copy, so it rebuilds its items with the new count.
      notifyDataInvalidatedEvent();
    }
  }

}
