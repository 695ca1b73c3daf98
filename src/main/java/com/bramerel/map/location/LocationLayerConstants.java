package com.bramerel.map.location;

/**
 * Ids of the location layers that show the puck only on its own building and floor.
 */
final class LocationLayerConstants {

  static final String[] FLOOR_LAYER_IDS = {
      "bramerel-location-bearing-layer",
      "bramerel-location-layer",
      "bramerel-location-stroke-layer",
      "bramerel-location-shadow",
      "bramerel-location-accuracy-layer"
  };

  private LocationLayerConstants() {
  }
}
