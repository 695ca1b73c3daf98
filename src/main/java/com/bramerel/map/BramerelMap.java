package com.bramerel.map;

import com.bramerel.map.interfaces.IBramerelMap;
import com.bramerel.map.model.CameraPosition;
import com.bramerel.map.model.IndoorBuilding;
import com.bramerel.map.model.LatLng;
import com.bramerel.map.model.BramerelMarkerOptions;
import com.bramerel.map.model.Poi;
import com.bramerel.map.model.overlay.BramerelMarker;
import com.bramerel.positioning.provider.api.IndoorLocationProvider;

import java.util.Collection;
import java.util.List;

/** A wrapper that set related interface to operate map */
public final class BramerelMap {

  /**
   * Interface definition for a callback to be invoked when an indoor poi in a indoor building has been clicked.
   */
  public interface OnIndoorPoiClickListener {
    void onIndoorPoiClick(Poi poi);
  }

  /**
   * Interface definition for a callback which gets called when the selected indoor building changes.
   */
  public interface OnBuildingChangeListener {
    void onBuildingChange(IndoorBuilding indoorBuilding);
  }

  /**
   * Interface definition for a callback which gets called when a user tap the map.
   */
  public interface OnMapClickListener {
    void onMapClick(LatLng latLng, String buildingId, String floorId);
  }

  /**
   * Interface definition for a callback which gets called when the collection of central buildings
   * is about
   * to trigger an update.
   */
  public interface OnCentralBuildingCollectionChangeListener {
    void onCentralBuildingCollectionChange(Collection<IndoorBuilding> centralBuildings);
  }


  /**
   * Interface definition for a callback which gets called when the floor changes.
   */
  public interface OnFloorChangeListener {
    void onFloorChange(IndoorBuilding indoorBuilding, String floorCode);
  }

  /**
   * Every public call delegates here; apart from the cached UI settings, this class keeps no map
   * state of its own.
   */
  private final IBramerelMap bramerelMap;
  /**
   * Created on the first successful getBramerelUiSettings call and returned on every later call.
   */
  private BramerelUiSettings bramerelUiSettings;

  /**
   * <p>Create BramerelMap</p>
   */
  BramerelMap(IBramerelMap bramerelMap) {
    this.bramerelMap = bramerelMap;
  }

  /**
   * Gets the {@link BramerelUiSettings}.
   *
   * @return If successful, return Bramerel settings; otherwise, return {@code null}.
   */
  public final BramerelUiSettings getBramerelUiSettings() {
    // Any Throwable, errors included, is printed and turns into a null return, so callers must
    // check for null. A failed call leaves the cache empty, so the next call tries again.
    try {
      if (bramerelUiSettings == null) {
        bramerelUiSettings = new BramerelUiSettings(bramerelMap.getUiSettings());
      }
      return bramerelUiSettings;
    } catch (Throwable remoteException) {
      remoteException.printStackTrace();
    }
    return null;
  }

  /**
   * Add a {@link BramerelMarker} for the map.
   *
   * @param bramerelMarkerOptions a {@link com.bramerel.map.model.BramerelMarkerOptions}.
   * @return If successful, return marker; otherwise, return {@code null}.
   */
  public BramerelMarker addMarker(BramerelMarkerOptions bramerelMarkerOptions) {
    // The marker methods have no try/catch, unlike the listener methods, so exceptions from the
    // implementation reach the caller.
    return bramerelMap.addMarker(bramerelMarkerOptions);
  }

  /**
   * Add {@link BramerelMarker}s for the map.
   *
   * @param bramerelMarkerOptionsList {@link java.util.List} of {@link
   * com.bramerel.map.model.BramerelMarkerOptions} used to define the markers.
   * @return If successful, return {@link java.util.List} of {@link BramerelMarker}; otherwise, return
   * {@code null}.
   */

  public List<BramerelMarker> addMarkers(List<BramerelMarkerOptions> bramerelMarkerOptionsList) {
    return bramerelMap.addMarkers(bramerelMarkerOptionsList);
  }


  /**
   * To remove a marker from display.
   *
   * @param bramerelMarker a {@link BramerelMarker}.
   */

  public void removeMarker(BramerelMarker bramerelMarker) {
    bramerelMap.removeMarker(bramerelMarker);
  }

  /** To remove the markers from display. */
  public void removeMarkers() {
    bramerelMap.removeMarkers();
  }

  /**
   * Registers a callback that is invoked when the user selects a new indoor building
   *
   * @param listener The callback that is invoked when the building changes.
   */
  public final void addOnBuildingChangeListener(OnBuildingChangeListener listener) {
    // This method and the other listener methods below print and swallow any Throwable, so a
    // caller cannot tell whether the listener was actually added or removed.
    try {
      bramerelMap.addOnBuildingChangeListener(listener);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  /**
   * Remove a callback that has been bound to {@link #addOnBuildingChangeListener(OnBuildingChangeListener)}.
   *
   * @param listener The callback that is remove.
   */
  public final void removeOnBuildingChangeListener(OnBuildingChangeListener listener) {
    try {
      bramerelMap.removeOnBuildingChangeListener(listener);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  /**
   * Registers a callback that is invoked when the user switched the floor
   *
   * @param listener The callback that is invoked when the floor changes.
   */
  public final void addOnFloorChangeListener(OnFloorChangeListener listener) {
    try {
      bramerelMap.addOnFloorChangeListener(listener);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  /**
   * Remove a callback that has been bound to {@link #addOnFloorChangeListener(OnFloorChangeListener)}.
   *
   * @param listener The callback that is remove.
   */
  public final void removeOnFloorChangeListener(OnFloorChangeListener listener) {
    try {
      bramerelMap.removeOnFloorChangeListener(listener);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  /**
   * Registers a callback that is invoked when the collection of central buildings this Bramerel SDK available has changes.
   *
   * @param listener The callback that is invoked when the collection of central buildings changes.
   */
  public final void addOnCentralBuildingCollectionChangeListener(
      OnCentralBuildingCollectionChangeListener listener) {
    try {
      bramerelMap.addOnCentralBuildingCollectionChangeListener(listener);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  /**
   * Remove a callback that has been bound to {@link #addOnCentralBuildingCollectionChangeListener(
   * OnCentralBuildingCollectionChangeListener)}.
   *
   * @param listener The callback that is remove.
   */
  public final void removeOnCentralBuildingCollectionChangeListener(
      OnCentralBuildingCollectionChangeListener listener) {
    try {
      bramerelMap.removeOnCentralBuildingCollectionChangeListener(listener);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  /**
   * Set a listener that will be called when a poi has been clicked.
   *
   * @param listener The callback that is invoked when this poi has been clicked.
   */
  public final void addOnIndoorPoiClickListener(OnIndoorPoiClickListener listener) {
    try {
      bramerelMap.addOnIndoorPoiClickListener(listener);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  /**
   * Remove a listener that will be called when a poi has been clicked.
   *
   * @param listener The callback that is remove.
   */
  public final void removeOnIndoorPoiClickListener(OnIndoorPoiClickListener listener) {
    try {
      bramerelMap.removeOnIndoorPoiClickListener(listener);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  /**
   * Registers a callback to be invoked when the map is tapped.
   *
   * @param listener The callback to be invoked.
   */
  public final void addOnMapClickListener(OnMapClickListener listener) {
    try {
      bramerelMap.addOnMapClickListener(listener);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  /**
   * Remove a callback that has been bound to {@link #addOnMapClickListener(OnMapClickListener)}.
   *
   * @param listener The callback to be removed.
   */
  public final void removeOnMapClickListener(OnMapClickListener listener) {
    try {
      bramerelMap.removeOnMapClickListener(listener);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  public final void setLocationProvider(IndoorLocationProvider indoorLocationProvider) {
    bramerelMap.setLocationProvider(indoorLocationProvider);
  }

  /**
   * Not wrapped in try/catch; the value comes straight from the implementation.
   */
  public final int getFollowUserMode() {
    return bramerelMap.getFollowUserMode();
  }

  /**
   * Will set the following mode of the camera
   *
   * @param followUserMode : 0 camera doesn't move 2 camera moves to the location based on the
   * bearing of user device 8 camera moves to the location based on the bearing of user device, and
   * rotate according to both the user device and the location of user.
   */
  public final void setFollowUserMode(@FollowUserMode.Mode int followUserMode) {
    // The value is passed through unchecked; the annotation only has source retention, so values
    // other than 0, 2 and 8 are not rejected here.
    bramerelMap.setFollowUserMode(followUserMode);
  }

  /**
   * Get the current position of the camera.
   *
   * @return The camera position.
   */
  public final CameraPosition getCameraPosition() {
    return bramerelMap.getCameraPosition();
  }

  /**
   * The floor id is forwarded as given, with no check and no exception handling in this wrapper.
   */
  public void switchFloor(String floorId) {
    bramerelMap.switchFloor(floorId);
  }

  public void switchBuilding(String buildingId) {
    bramerelMap.switchBuilding(buildingId);
  }

  public IndoorBuilding getCurrentIndoorBuilding() {
    return bramerelMap.getCurrentIndoorBuilding();
  }

  public String getCurrentFloor() {
    return bramerelMap.getCurrentFloor();
  }

  /**
   * Forwards the pause event to the implementation; onResume is its counterpart.
   */
  public void onPause() {
    bramerelMap.onPause();
  }

  public void onResume() {
    bramerelMap.onResume();
  }

  /**
   *  if you enable this, show the map which hidden the outdoor scenes.
   * @param isHiddenOutdoor the default it is false
   */
  public void setHiddenOutdoor(boolean isHiddenOutdoor){
    // Forwarded directly; isHiddenOutdoor reads back the implementation's state, not a copy held
    // here.
    bramerelMap.setHiddenOutdoor(isHiddenOutdoor);
  }
  /**
   *  get hidden outdoor status.
   * @return hidden outdoor status
   */
  public boolean isHiddenOutdoor(){
    return bramerelMap.isHiddenOutdoor();
  }
}
