package com.bramerel.map.location;

import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;

/**
 * Builds the one feature the location source holds: it keeps the previous feature's point, and
 * starts not stale.
 */
final class LocationFeatureFactory {

  Feature createFeature(Feature previous, LocationLayerOptions options) {
    JsonObject properties = new JsonObject();
    properties.addProperty("bramerel-property-location-stale", false);
    return Feature.fromGeometry(previous == null ? null : previous.geometry(), properties);
  }
}
