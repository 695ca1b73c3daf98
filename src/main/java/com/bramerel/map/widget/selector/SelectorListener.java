package com.bramerel.map.widget.selector;

import com.bramerel.map.model.IndoorBuilding;

import java.util.Collection;

/**
 * Be notified when buildingId or floor has been changed.
 */
public interface SelectorListener {

  /**
   * Listener when the indoor building has been changed.
   *
   * @param indoorBuilding the new indoor building being active or indoorID is null.
   */
  void onBuildingChanged(IndoorBuilding indoorBuilding);

  /**
   * Listener when the indoor floor level has been changed.
   *
   * @param oldValue the old value of floor level;
   * @param newValue the new value of level being active;
   */
  void onFloorChanged(int oldValue, int newValue);

  /**
   * Listener when the indoor central list has been changed.
   */
  void onCentralBuildingCollectionChange(Collection<IndoorBuilding> centralBuildingList);

}
