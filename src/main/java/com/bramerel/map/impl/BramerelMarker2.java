/*
 * Holds a marker's data (position, title, snippet, icon, attached object, building and floor) and
 * copies each visual change onto a Mapbox Marker once one has been attached through setMarker or
 * setOriginalMarker. Before a Marker is attached, the setters only store their values. Building
 * and floor changes are reported to the MarkerManager: the marker is unindexed before the field
 * changes and indexed again after it.
 */
package com.bramerel.map.impl;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.bramerel.map.BramerelMapContext;
import com.bramerel.map.impl.util.marker.LatLngConverter;
import com.bramerel.map.interfaces.overlay.IMarker;
import com.bramerel.map.model.LatLng;

import java.util.UUID;

public class BramerelMarker2 implements IMarker {

  private String buildingId;
  private String floor;
  private String markerId;
  /**
   * Null until a Mapbox Marker is attached; every setter checks it before touching the map.
   */
  private Marker originalMarker;

  @Override
  public Object getOriginalMarker() {
    return this.getMarker();
  }

  @Override
  public void setOriginalMarker(Object originalMarker) {
    this.setMarker((Marker) originalMarker);
  }
  private LatLng position;
  private Object object;
  private String snippet;
  private String title;
  @DrawableRes private Integer icon;

  private MarkerManager markerManager;

  public BramerelMarker2(@NonNull MarkerManager markerManager) {
    // A random UUID gives each instance its own id, separate from any id of the Mapbox marker.
    markerId = UUID.randomUUID().toString();
    this.markerManager = markerManager;
  }

  @Override
  public String getId() {
    return markerId;
  }

  @Override
  public LatLng getPosition() {
    return position;
  }

  @Override
  public void setPosition(LatLng position) {
    // The value is kept even with no Mapbox marker; when there is one, LatLngConverter turns the
    // position into a Mapbox LatLng.
    this.position = position;
    if (originalMarker != null) {
      originalMarker.setPosition(LatLngConverter.toMapbox(position));
    }
  }

  @Override
  public void setObject(Object object) {
    this.object = object;
  }

  @Override
  public Object getObject() {
    return object;
  }

  @Override
  public String getSnippet() {
    return snippet;
  }

  @Override
  public void setSnippet(String snippet) {
    this.snippet = snippet;
    if (originalMarker != null) {
      originalMarker.setSnippet(snippet);
    }
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public void setTitle(String title) {
    this.title = title;
    if (originalMarker != null) {
      originalMarker.setTitle(title);
    }
  }

  @Override
  public Integer getIcon() {
    return icon;
  }

  @Override
  public void setIcon(Integer icon) {
    this.icon = icon;
    if (originalMarker != null) {
      // The icon resource is resolved with the context held by BramerelMapContext.
      Icon iconMarker = IconFactory.getInstance(BramerelMapContext.getContext()).fromResource(icon);
      originalMarker.setIcon(iconMarker);
    }
  }

  @Override
  public String getBuildingId() {
    return buildingId;
  }

  @Override
  public void setBuildingId(String buildingId) {
    // The manager gets the old building id on unindex and the new one on index; if the order were
    // swapped, both calls would get the same id.
    markerManager.unindexMarker(this);
    this.buildingId = buildingId;
    markerManager.indexMarker(this);
  }

  @Override
  public String getFloor() {
    return floor;
  }

  @Override
  public void setFloor(String floor) {
    // Same unindex, change, index order as setBuildingId, so the manager's index follows the new
    // floor.
    markerManager.unindexMarker(this);
    this.floor = floor;
    markerManager.indexMarker(this);
  }

  public Marker getMarker() {
    return originalMarker;
  }

  /**
   * Only the reference is stored; the title, snippet, icon and position already held here are not
   * pushed onto the new Marker.
   */
  public void setMarker(Marker markerView) {
    this.originalMarker = markerView;
  }
}
