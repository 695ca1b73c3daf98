package com.bramerel.map.model.overlay;

import com.bramerel.map.interfaces.overlay.IMarker;
import com.bramerel.map.model.LatLng;

/**
 * Defines a marker that can be added to a map. Overlays:
 * These items can be added to the map view, which provides interaction and visualization of items
 * layered above a particular point on the map.
 */
public final class BramerelMarker {

  /**
   * Every accessor delegates to this implementation; the wrapper holds no state of its own.
   */
  private IMarker markerImpl;

  /**
   * The implementation is stored as given with no null check, so a null one fails on the first
   * accessor call.
   */
  public BramerelMarker(IMarker markerImpl) {
    this.markerImpl = markerImpl;
  }

  public String getId() {
    return markerImpl.getId();
  }

  public void setPosition(LatLng latLng) {
    markerImpl.setPosition(latLng);
  }

  public LatLng getPosition() {
    return markerImpl.getPosition();
  }

  public String getSnippet() {
    return markerImpl.getSnippet();
  }

  public void setSnippet(String snippet) {
    markerImpl.setSnippet(snippet);
  }

  public String getTitle() {
    return markerImpl.getTitle();
  }

  public void setTitle(String title) {
    markerImpl.setTitle(title);
  }

  public Integer getIcon() {
    return markerImpl.getIcon();
  }

  public void setIcon(Integer iconId) {
    markerImpl.setIcon(iconId);
  }

  public String getBuildingId() {
    return markerImpl.getBuildingId();
  }

  public void setBuildingId(String buildingId) {
    markerImpl.setBuildingId(buildingId);
  }

  public String getFloor() {
    return markerImpl.getFloor();
  }

  public void setFloor(String floor) {
    markerImpl.setFloor(floor);
  }

  /**
   * Arbitrary caller data carried by the marker implementation; nothing in this class reads it.
   */
  public void setObject(Object obj) {
    markerImpl.setObject(obj);
  }

  public Object getObject() {
    return markerImpl.getObject();
  }
}
