/*
 * Builds the GeoJSON source and the style layers that draw the user location. All layers share one
 * source created from a single feature. One SymbolLayer definition serves four layer ids, and each
 * layer picks its rotation, image and offset from that feature's properties by matching its own
 * id. The accuracy circle likewise takes radius, color and opacity from feature properties, so
 * restyling happens by rewriting the feature rather than the layers.
 */
package com.bramerel.map.location;

import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import static com.mapbox.mapboxsdk.style.expressions.Expression.get;
import static com.mapbox.mapboxsdk.style.expressions.Expression.literal;
import static com.mapbox.mapboxsdk.style.expressions.Expression.match;
import static com.mapbox.mapboxsdk.style.expressions.Expression.stop;
import static com.mapbox.mapboxsdk.style.expressions.Expression.switchCase;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleOpacity;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.circlePitchAlignment;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleRadius;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleStrokeColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconIgnorePlacement;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconRotate;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconRotationAlignment;

/**
 * Contains methods for creating the location plugin specific source and layers
 */
class LocationLayerFactory {

  /**
   * Fallback image for ids that the iconImage match does not list.
   */
  private static final String EMPTY_VALUE = "";

  // Source creation
  GeoJsonSource createSource(Feature locationFeature) {
    // The id must stay "bramerel-location-source": every layer here and
    // LocationStyleManager.pushSource look the source up by this exact string.
    return new GeoJsonSource(
      "bramerel-location-source",
      locationFeature,
      new GeoJsonOptions()
    );
  }

  // Layer creations
  Layer createLayer(String layerId) {
    // The layer id is baked into each expression below as a literal, so every match resolves to
    // one fixed branch per layer. Example: for "bramerel-location-bearing-layer" rotation reads
    // the compass bearing, and since the offset match lists only two ids, it falls to the fixed
    // [0, 0] offset; unlisted ids rotate by 0.
    SymbolLayer layer = new SymbolLayer(layerId, "bramerel-location-source");
    // Icons are read from feature properties, so LocationStyleManager changes what is drawn by
    // rewriting the feature and never touches these layers. The shadow layer alone uses a fixed
    // image name, which is registered by addShadowImage. The bearing layer reads
    // "bramerel-property-shadow-icon", which updateIconProperties fills with the bearing icon name.
    layer.setProperties(
      iconAllowOverlap(true),
      iconIgnorePlacement(true),
      iconRotationAlignment("map"),
      iconRotate(
        match(literal(layerId), literal(0.0f),
          stop("bramerel-location-layer", get("bramerel-property-gps-bearing")),
          stop("bramerel-location-stroke-layer", get("bramerel-property-gps-bearing")),
          stop("bramerel-location-shadow", get("bramerel-property-gps-bearing")),
          stop("bramerel-location-bearing-layer", get("bramerel-property-compass-bearing"))
        )
      ),
      iconImage(
        match(literal(layerId), literal(EMPTY_VALUE),
          stop("bramerel-location-layer",
            switchCase(
              get("bramerel-property-location-stale"),
              get("bramerel-property-foreground-stale-icon"),
              get("bramerel-property-foreground-icon")
            )
          ),
          stop("bramerel-location-stroke-layer",
            switchCase(
              get("bramerel-property-location-stale"),
              get("bramerel-property-background-stale-icon"),
              get("bramerel-property-background-icon")
            )
          ),
          stop("bramerel-location-shadow", literal("bramerel-location-shadow-icon")),
          stop("bramerel-location-bearing-layer", get("bramerel-property-shadow-icon"))
        )
      ),
      iconOffset(
        match(literal(layerId), literal(new Float[]{0.0f, 0.0f}),
          stop(literal(("bramerel-location-layer")), get("bramerel-property-foreground-icon-offset")),
          stop(literal(("bramerel-location-shadow")), get("bramerel-property-shadow-icon-offset"))
        )
      )
    );
    return layer;
  }

  /**
   * Circle layer on the same source; pitch alignment "map" lays the circle flat on a tilted map.
   * Radius, color and opacity come from feature properties, so the circle only changes when those
   * properties are rewritten and the source is pushed.
   */
  Layer createAccuracyLayer() {
    return new CircleLayer("bramerel-location-accuracy-layer", "bramerel-location-source")
      .withProperties(
        circleRadius(get("bramerel-property-accuracy-radius")),
        circleColor(get("bramerel-property-accuracy-color")),
        circleOpacity(get("bramerel-property-accuracy-alpha")),
        circleStrokeColor(get("bramerel-property-accuracy-color")),
        circlePitchAlignment("map")
      );
  }
}
