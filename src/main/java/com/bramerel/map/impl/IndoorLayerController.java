/*
 * Switches the visibility, filters and colours of the style's layers for indoor display.
 * loadLayerIds records every layer whose id starts with "maphive", restricts those whose id
 * contains "building" to features that have a building property, and saves each layer's filter as
 * a baseline. applyFloorFilter and setBuildingLayersTransparent look only at those recorded ids,
 * so they depend on loadLayerIds having run. applyFloorFilter builds on the saved baseline, so
 * each call replaces the previous floor rather than adding to it. setOutdoorHidden toggles every
 * layer whose source is "composite" and records the choice in BramerelMapState.
 */
package com.bramerel.map.impl;

import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.fillColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.fillOpacity;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.visibility;

import android.content.Context;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.BackgroundLayer;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyValue;
import com.bramerel.log.Logger;
import com.bramerel.map.model.BramerelMapState;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndoorLayerController {

  private static final String MAPHIVE_LAYER_PREFIX = "maphive";
  private static final String BUILDING_KEYWORD = "building";
  private static final String COMPOSITE_SOURCE = "composite";
  /**
   * Captured on the first colour change and reused for every later restore, so it always holds the
   * colour from that first capture.
   */
  private PropertyValue<String> originalLineColor = null;
  private PropertyValue<String> originalFillColor = null;
  /**
   * Baseline filter per recorded layer id, taken after the building filter is applied, so building
   * layers' baselines include has("building").
   */
  private Map<String, Expression> layerFilters = new HashMap<>();
  private List<String> layerIds = new ArrayList<>();


  private MapboxMap mapboxMap;
  private Context context;

  private BramerelMapState mapState;
  IndoorLayerController(MapboxMap mapboxMap, BramerelMapState mapState,
      Context context) {
    this.mapboxMap = mapboxMap;
    this.context = context;
    this.mapState = mapState;
  }

  public void loadLayerIds() {
    layerIds = new ArrayList<>();
    for (Layer layer : mapboxMap.getStyle().getLayers()) {
      if (layer.getId().startsWith(MAPHIVE_LAYER_PREFIX)) {
        layerIds.add(layer.getId());
      }
    }
    for (String layerId : layerIds) {
      if (layerId.toLowerCase().contains(BUILDING_KEYWORD)) {
        Layer layer = mapboxMap.getStyle().getLayer(layerId);
        // Applied before the baselines are saved, so this building filter becomes part of each
        // building layer's baseline.
        setLayerFilter(layer, Expression.has("building"));
      }
    }
    //remember original filter
    layerFilters = new HashMap<>();
    for (String layerId : layerIds) {
      Layer layer =  mapboxMap.getStyle().getLayer(layerId);
      layerFilters.put(layerId, getLayerFilter(layer));

    }
  }

  public void setOutdoorHidden(boolean hidden) {
    if(hidden) {
      hideOutdoorLayers();
    } else {
      showOutdoorLayers();
    }
    mapState.setHiddenOutdoor(hidden);

  }

  private void hideOutdoorLayers() {
    for (Layer layer : mapboxMap.getStyle().getLayers()) {
      // Background layers are always left visible; a layer whose source id can't be read counts as
      // non-composite and is left alone.
      if(layer instanceof BackgroundLayer) continue;
      if(isCompositeLayer(layer)) {
        mapboxMap.getStyle().getLayer(layer.getId()).setProperties(visibility("none"));
      }
    }

  }

  private void showOutdoorLayers() {
    for (Layer layer : mapboxMap.getStyle().getLayers()) {
      if(layer instanceof BackgroundLayer) continue;
      if(isCompositeLayer(layer)) {
        mapboxMap.getStyle().getLayer(layer.getId()).setProperties(visibility("visible"));
      }
    }
  }

  private void setLayerFilter(Layer layer, Expression expression) {
    // setFilter is called by reflection so that it works on any Layer subclass that has the
    // method; for layers without it, the failure is logged and the layer is skipped.
    Class layerClz = layer.getClass();
    try {
      Method method = layerClz.getMethod("setFilter", Expression.class);
      method.invoke(layer, expression);
    } catch (Exception e) {
      Logger.w(e, "setFilter fail，ignore this error");
    }
  }

  private String getLayerSourceId(Layer layer) {
    Class layerClz = layer.getClass();
    try {
      Method method = layerClz.getMethod("getSourceId");
      return (String)method.invoke(layer);
    } catch (Exception e) {
      Logger.w(e, "getSourceId fail，ignore this error");
      return null;
    }
  }

  private boolean isCompositeLayer(Layer layer) {
    return COMPOSITE_SOURCE.equals(getLayerSourceId(layer));
  }

  /**
   * Returns whatever getFilter gives, which applyFloorFilter checks for null before combining it.
   */
  private Expression getLayerFilter(Layer layer){
    Class layerClz = layer.getClass();
    try {
      Method method = layerClz.getMethod("getFilter");
      return (Expression)method.invoke(layer);
    } catch (Exception e) {
      Logger.w(e, "getFilter fail, ignore this error");
      return new Expression(null);
    }
  }

  /**
   * For example, floor "2" in building ref R turns a layer's baseline F into all(F, floor == "2",
   * ref:building == R). Because each call starts from F rather than the current filter, switching
   * floors replaces the old floor condition.
   */
  void applyFloorFilter(String buildingRef, String floorName) {
    if (mapboxMap != null) {
      for (String layerId : layerIds) {
        if (layerId.toLowerCase().startsWith(MAPHIVE_LAYER_PREFIX) && !layerId.toLowerCase().contains(BUILDING_KEYWORD)) {

          Expression originalFilter = layerFilters.get(layerId);
          Expression filter;
          if (originalFilter == null) {

            filter = Expression.all(
                Expression.eq(Expression.get("floor"), floorName),
                Expression.eq(Expression.get(REF_BUILDING_KEY), buildingRef)
            );
          } else {
            filter = Expression.all(originalFilter, Expression.eq(Expression.get("floor"), floorName),
                Expression.eq(Expression.get(REF_BUILDING_KEY), buildingRef));
          }
          Layer layer = mapboxMap.getStyle().getLayer(layerId);
          if (layer != null) {
            setLayerFilter(layer, filter);
          }
        }
      }
    }
  }

  private static final String REF_BUILDING_KEY = "ref:building";

  /**
   * Returns the first recorded id, in style order, that contains the keyword, or null if none
   * does.
   */
  private String findLayerId(String keyword) {
    for (String layerId : layerIds) {
      if (layerId.toLowerCase().contains(keyword)) {
        return layerId;
      }
    }
    return null;
  }

  public void setBuildingLayersTransparent(final boolean transparent) {
    updateBuildingLine(transparent);
    updateBuildingFill(transparent);
    updateFloorFill(transparent);
  }

  private void updateBuildingLine(final boolean transparent) {
    String buildingLineId = findLayerId("building-line");
    if (buildingLineId == null) {
      return;
    }
    // Without a building-line layer, or when the id does not resolve to a layer, the colour is
    // left unchanged.
    LineLayer lineLayer =  mapboxMap.getStyle().getLayerAs(buildingLineId);
    if (lineLayer == null) {
      return;
    }
    // save before change.
    if (originalLineColor == null) {
      originalLineColor = lineLayer.getLineColor();
    }
    // change color.
    if (transparent) {
      // Transparency is done by setting the line colour to Android's transparent colour, not by
      // changing opacity.
      lineLayer.setProperties(
          lineColor(context.getResources().getColor(android.R.color.transparent))
      );
    } else {
      // restore color
      lineLayer.setProperties(
          originalLineColor
      );
    }
  }

  private void updateBuildingFill(final boolean transparent) {
    String buildingFillId = findLayerId("building-fill");
    if (buildingFillId == null) {
      return;
    }
    // Works like updateBuildingLine, but on the fill colour of the building-fill layer.
    FillLayer fillLayer = (FillLayer) mapboxMap.getStyle().getLayerAs(buildingFillId);
    if (fillLayer == null) {
      return;
    }
    // save before change.
    if (originalFillColor == null) {
      originalFillColor = fillLayer.getFillColor();
    }
    // change color.
    if (transparent) {
      fillLayer.setProperties(
          fillColor(context.getResources().getColor(android.R.color.transparent))
      );
    } else {
      // restore color
      fillLayer.setProperties(
          originalFillColor
      );
    }
  }

  private void updateFloorFill(boolean transparent) {
    String floorFillId = findLayerId("floor-fill");
    if (floorFillId == null) {
      return;
    }
    FillLayer floorLayer = (FillLayer) mapboxMap.getStyle().getLayerAs(floorFillId);
    if (floorLayer == null) {
      return;
    }
    // Opacity is set to fixed values rather than a saved one: 1.0 while the building layers are
    // transparent, and 0.2 otherwise.
    if (transparent) {
      floorLayer.setProperties(
          fillOpacity(1.0f)
      );
    } else {
      // restore alpha value
      floorLayer.setProperties(
          fillOpacity(0.2f)
      );
    }
  }

}
