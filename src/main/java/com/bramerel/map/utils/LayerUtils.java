/*
 * Collects the ids of the current map style's layers that are symbol layers and whose ids start
 * with "m", returning them as an array.
 */
package com.bramerel.map.utils;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;

import java.util.ArrayList;
import java.util.List;

public class LayerUtils {

  public static String[] getSympolLayer(MapboxMap mapboxMap) {
    List<Layer> layers = mapboxMap.getStyle().getLayers();
    List<String> symbolLayerIds = new ArrayList<>();
    for (Layer layer : layers) {
      // Both tests must pass, so a non-symbol layer whose id starts with "m" is skipped.
      if (layer.getId().startsWith("m")
          && layer instanceof SymbolLayer) {
        symbolLayerIds.add(layer.getId());
      }
    }

    return symbolLayerIds.toArray(new String[0]);
  }
}
