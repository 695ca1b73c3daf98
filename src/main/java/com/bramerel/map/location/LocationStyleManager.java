/*
 * Draws the user location by rewriting the properties of one GeoJSON feature, pushing it to the
 * location source and toggling the visibility of the layers built by LocationLayerFactory.
 * applyState adds the source and layers, then updateState registers icon bitmaps and writes style
 * values into the feature. setMode records a render mode and, only while enabled, shows the layer
 * set and icons for it. Location, bearing and accuracy updates arrive through the PredictionTask
 * callbacks; each one the current render mode accepts updates the feature and pushes it. disable
 * hides every recorded layer, and enable re-applies the stored mode.
 */
package com.bramerel.map.location;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.utils.ColorUtils;
import com.bramerel.map.BramerelMapContext;
import com.bramerel.services.model.IndoorLatLng;

import java.util.ArrayList;
import java.util.List;

import static com.mapbox.mapboxsdk.style.expressions.Expression.interpolate;
import static com.mapbox.mapboxsdk.style.expressions.Expression.linear;
import static com.mapbox.mapboxsdk.style.expressions.Expression.stop;
import static com.mapbox.mapboxsdk.style.expressions.Expression.zoom;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.visibility;

/**
 * Contains methods for updates of the location plugin map entities
 */
final class LocationStyleManager implements LocationUpdateDispatcher.PredictionTask {

  private final LocationBitmapFactory imageFactory;
  /**
   * Filled by addLayer in the order stackLayers adds them: bearing, location, stroke, shadow,
   * accuracy.
   */
  private final List<String> layerIds = new ArrayList<>();
  private final MapboxMap map;

  private LocationLayerOptions state;
  /**
   * setMode handles 18, 4 and 8; any other value changes no visibility and only refreshes the icon
   * names.
   */
  private int renderMode;
  private boolean enabled = false;

  private final LocationLayerFactory layerFactory;
  /**
   * The properties of this single feature are the data every location layer reads;
   * updateFeatureLocation replaces the object, carrying the properties over.
   */
  private Feature feature;
  private GeoJsonSource source;

  LocationStyleManager(MapboxMap mapboxMap, LocationLayerFactory layerFactory, LocationFeatureFactory locationFeature,
                       LocationBitmapFactory locationBitmapFactory, LocationLayerOptions locationLayerOptions) {

    this.map = mapboxMap;

    this.layerFactory = layerFactory;
    this.imageFactory = locationBitmapFactory;

    this.feature = locationFeature.createFeature(feature, locationLayerOptions);

    // Runs before setMode so state and the source exist before anything reads them.
    applyState(locationLayerOptions);
    // The constructor leaves enabled false, so this call only records the mode.
    setMode(18);
  }

  void applyState(LocationLayerOptions options) {

    // The source must exist before the layers that read it are stacked, and both before
    // updateState pushes the feature.
    addSource();

    stackLayers(options.layerBelow());

    updateState(options);

    // Re-applies the current enabled flag so newly added layers get the matching visibility.
    if (enabled) {
      enable();
    } else {
      disable();
    }
  }

  void updateState(@NonNull LocationLayerOptions updated) {
    this.state = updated;

    // The shadow image is only registered when elevation is above 0, although the shadow layer
    // always refers to "bramerel-location-shadow-icon".
    if (updated.elevation() > 0) {
      addShadowImage(updated);
    }
    // Bitmaps are registered before updateIconProperties writes the image names that refer to
    // them.
    addIconImages(updated);
    addStrokeImages(updated);
    addBearingImage(updated);

    setAccuracyStyle(updated.accuracyAlpha(), updated.accuracyColor());

    updateIconSizes(updated);
    updateIconProperties(updated);
  }

  /**
   * Icons and layer visibility are only applied while enabled. Otherwise only the mode is
   * stored, and it is applied on the next enable().
   */
  void setMode(int mode) {
    renderMode = mode;
    if (enabled) {
      // In modes 18 and 4 the accuracy layer stays hidden while the location is stale.
      boolean isStale = feature.getBooleanProperty("bramerel-property-location-stale");
      switch (mode) {
        case 18:
          addIconImages(state);
          setLayerVisible("bramerel-location-shadow", true);
          setLayerVisible("bramerel-location-layer", true);
          setLayerVisible("bramerel-location-stroke-layer", true);
          setLayerVisible("bramerel-location-accuracy-layer", !isStale);
          setLayerVisible("bramerel-location-bearing-layer", false);
          break;
        case 4:
          // compass mode: bearing layer shown
          addIconImages(state);
          setLayerVisible("bramerel-location-shadow", true);
          setLayerVisible("bramerel-location-layer", true);
          setLayerVisible("bramerel-location-stroke-layer", true);
          setLayerVisible("bramerel-location-accuracy-layer", !isStale);
          setLayerVisible("bramerel-location-bearing-layer", true);
          break;
        case 8:
          // GPS mode: no shadow, accuracy or bearing layer
          addIconImages(state);
          setLayerVisible("bramerel-location-shadow", false);
          setLayerVisible("bramerel-location-layer", true);
          setLayerVisible("bramerel-location-stroke-layer", true);
          setLayerVisible("bramerel-location-accuracy-layer", false);
          setLayerVisible("bramerel-location-bearing-layer", false);
          break;
        default:
          break;
      }
      // Icon names are rewritten after each mode switch, since mode 8 changes the foreground name
      // to the GPS one.
      updateIconProperties(state);
    }
  }

  int getMode() {
    return renderMode;
  }

  void enable() {
    enabled = true;
    // Re-runs the stored mode so its layer visibility and icons are applied now.
    setMode(renderMode);
  }

  void disable() {
    enabled = false;
    // Feature properties and images are kept; only visibility changes.
    for (String layerId : layerIds) {
      setLayerVisible(layerId, false);
    }
  }

  boolean isEnabled() {
    return enabled;
  }

  /**
   * Offsets the foreground and shadow icons according to the camera tilt
   *
   * @param pitch tilt value of the map camera
   */
  void updateIconOffsets(double pitch) {
    JsonArray foregroundOffset = new JsonArray();
    foregroundOffset.add(0.0f);
    // Example: pitch 60 gives [0, -3] for the foreground and [0, 3] for the shadow, so the two
    // icons move apart in opposite directions as the map tilts.
    foregroundOffset.add((float) -(0.05 * pitch));
    feature.addProperty("bramerel-property-foreground-icon-offset", foregroundOffset);

    JsonArray shadowOffset = new JsonArray();
    shadowOffset.add(0.0f);
    shadowOffset.add((float) (pitch * 0.05));
    feature.addProperty("bramerel-property-shadow-icon-offset", shadowOffset);

    pushSource();
  }

  /**
   * Feeds the GPS bearing information to the map, which uses it
   * to rotate the location icons
   *
   * @param bearing Bearing value of GPS location
   */
  void setGpsBearing(float bearing) {
    // Outside mode 8 the GPS bearing is taken from this call; in mode 8 onGpsBearing writes the
    // same property instead.
    if (renderMode != 8) {
      setNumberProperty("bramerel-property-gps-bearing", bearing);
    }
  }

  // Helper methods for adding/moving layers
  private void setLayerVisible(String layerId, boolean visible) {
    Layer layer = map.getStyle().getLayer(layerId);
    if (layer != null) {
      String currentVisibility = layer.getVisibility().value;
      String newVisibility = visible ? "visible" : "none";
      // Skips the write when the layer already has the wanted visibility; a missing layer is
      // ignored.
      if (!currentVisibility.equals(newVisibility)) {
        layer.setProperties(visibility(visible ? "visible" : "none"));
      }
    }
  }

  private void stackLayers(String belowLayer) {
    // Each call places the new layer beneath the named one, so the result from the top is bearing,
    // location, stroke, accuracy, shadow, all beneath options.layerBelow(). Accuracy is added last
    // beneath the stroke layer, which puts it above the shadow.
    addLayerFor("bramerel-location-bearing-layer", belowLayer);
    addLayerFor("bramerel-location-layer", "bramerel-location-bearing-layer");
    addLayerFor("bramerel-location-stroke-layer", "bramerel-location-layer");
    addLayerFor("bramerel-location-shadow", "bramerel-location-stroke-layer");
    addAccuracyLayer();
  }

  /**
   * The second argument is the layer the new one is placed beneath.
   */
  private void addLayerFor(String layerId, String aboveLayer) {
    addLayer(layerFactory.createLayer(layerId), aboveLayer);
  }

  private void addAccuracyLayer() {
    addLayer(layerFactory.createAccuracyLayer(), "bramerel-location-stroke-layer");
  }

  private void addLayer(Layer layer, @NonNull String belowLayer) {
      map.getStyle().addLayerBelow(layer, belowLayer);
    // Recorded ids drive disable() and updateIconSizes.
    layerIds.add(layer.getId());
  }

  private void setNumberProperty(String property, float value) {
    feature.addNumberProperty(property, value);
    pushSource();
  }

  private void updateAccuracy(float accuracyRadius) {
    // Only modes 4 and 18 show the accuracy circle, so radius updates in other modes are dropped;
    // the adjusted radius is stored as a whole number.
    if (renderMode == 4 || renderMode == 18) {
      int adjustedAccuracy = LocationUtils.calculateAccuracyRadius(BramerelMapContext.getContext(), accuracyRadius);
      feature.addNumberProperty("bramerel-property-accuracy-radius", adjustedAccuracy);
      pushSource();
    }
  }

  private void addSource() {
    source = layerFactory.createSource(feature);
        map.getStyle().addSource(source);
  }

  private void pushSource() {
    GeoJsonSource locationSource = map.getStyle().getSourceAs("bramerel-location-source");
    // Nothing is written once the style no longer holds the location source. The write goes to the
    // source reference kept from addSource.
    if (locationSource != null) {
      source.setGeoJson(feature);
    }
  }

  // Feature manipulation methods
  private void updateFeatureLocation(Point newPoint,String floor,String buildingId) {
      // Properties are carried over to a new feature at the new point, with a null floor or
      // building stored as empty text. Example: building "B" and floor "2" give the combined key
      // "B-2".
      JsonObject prop=feature.properties();
    // With no properties the location is not updated and nothing is pushed.
    if (prop != null) {
        prop.addProperty("bramerel-property-location-floor",floor==null?"":floor);
        prop.addProperty("bramerel-property-location-building", buildingId==null?"":buildingId);
        prop.addProperty("bramerel-property-location-building-floor", (buildingId==null?"":buildingId) + "-" + (floor==null?"":floor));
        feature = Feature.fromGeometry(newPoint,prop);
      pushSource();
    }
  }

  // Bitmap creation methods
  private void addStrokeImages(LocationLayerOptions options) {
    // Normal and stale stroke bitmaps are registered under the fixed ids that updateIconProperties
    // falls back to.
    Bitmap strokeIcon = imageFactory.generateBitmap(options.backgroundDrawable(), options.backgroundTintColor());
    Bitmap staleStroke = imageFactory.generateBitmap(options.backgroundDrawableStale(), options.backgroundStaleTintColor());
    map.getStyle().addImage("bramerel-location-stroke-icon", strokeIcon);
    map.getStyle().addImage("bramerel-location-background-stale-icon", staleStroke);
  }

  private void addShadowImage(LocationLayerOptions options) {
    Bitmap shadow = imageFactory.generateShadowBitmap(options);
    map.getStyle().addImage("bramerel-location-shadow-icon", shadow);
  }

  private void addBearingImage(LocationLayerOptions options) {
    Bitmap bearingIcon = imageFactory.generateBitmap(options.bearingDrawable(), options.bearingTintColor());
    map.getStyle().addImage("bramerel-location-bearing-icon", bearingIcon);
  }

  private void setAccuracyStyle(float accuracyAlpha, @ColorInt int accuracyColor) {
    // Color is stored as an rgba string for the accuracy layer's circle and stroke color.
    feature.addNumberProperty("bramerel-property-accuracy-alpha", accuracyAlpha);
    feature.addStringProperty("bramerel-property-accuracy-color", ColorUtils.colorToRgbaString(accuracyColor));
    pushSource();
  }

  private void addIconImages(LocationLayerOptions options) {
    Bitmap foreground = imageFactory.generateBitmap(options.foregroundDrawable(), options.foregroundTintColor());
    Bitmap stale = imageFactory.generateBitmap(options.foregroundDrawableStale(), options.foregroundStaleTintColor());

    // In mode 8 both the normal and the stale foreground use the GPS drawable with their own
    // tints, under the same image ids, so layers show it without any name change.
    if (renderMode==8) {
      foreground = imageFactory.generateBitmap(options.gpsDrawable(), options.foregroundTintColor());
      stale = imageFactory.generateBitmap(options.gpsDrawable(), options.foregroundStaleTintColor());
    }

      map.getStyle().addImage("bramerel-location-icon", foreground);
      map.getStyle().addImage("bramerel-location-stale-icon", stale);
  }

  private void updateIconSizes(LocationLayerOptions options) {
    for (String layerId : layerIds) {
      Layer layer = map.getStyle().getLayer(layerId);
      if (layer != null && layer instanceof SymbolLayer) {
        // Icon size scales linearly with zoom between the two option stops; for example minZoom 2
        // at scale 0.6 and maxZoom 22 at scale 1 give 0.8 at zoom 12. The accuracy circle is
        // skipped by the type check.
        layer.setProperties(
          PropertyFactory.iconSize(
            interpolate(
              linear(),
              zoom(),
              stop(Double.valueOf(options.minZoom()), Float.valueOf(options.minZoomIconScale())),
              stop(Double.valueOf(options.maxZoom()), Float.valueOf(options.maxZoomIconScale()))
            )
          )
        );
      }
    }
  }

  private void updateIconProperties(LocationLayerOptions options) {
    // A name given in the options wins; when it is null the id of the bitmap registered in this
    // class is used instead. Mode 8 takes the GPS name for the foreground.
    String foreground = resolveIcon(renderMode==8?options.gpsName():options.foregroundName(), "bramerel-location-icon");
    String staleForeground = resolveIcon(options.foregroundStaleName(), "bramerel-location-stale-icon");
    String background = resolveIcon(options.backgroundName(), "bramerel-location-stroke-icon");
    String staleBackground = resolveIcon(options.backgroundStaleName(), "bramerel-location-background-stale-icon");
    String bearing = resolveIcon(options.bearingName(), "bramerel-location-bearing-icon");

    feature.addStringProperty("bramerel-property-foreground-icon", foreground);
    feature.addStringProperty("bramerel-property-background-icon", background);
    feature.addStringProperty("bramerel-property-foreground-stale-icon", staleForeground);
    feature.addStringProperty("bramerel-property-background-stale-icon", staleBackground);
    feature.addStringProperty("bramerel-property-shadow-icon", bearing);
    pushSource();
  }

  // Stale state methods
  void setStale(boolean stale) {
    // With stale state off in the options the call does nothing, so the stale flag is never
    // written.
    if (!state.enableStaleState()) {
      return;
    }

    feature.addBooleanProperty("bramerel-property-location-stale", stale);
    pushSource();

    // In mode 8 the accuracy layer is left as it is, since setMode keeps it hidden in that mode.
    if (renderMode != 8) {
      setLayerVisible("bramerel-location-accuracy-layer", !stale);
    }
  }

  private String resolveIcon(@Nullable String provided, @NonNull String fallback) {
    return provided != null ? provided : fallback;
  }

  // Screen visibility
  boolean isLocationVisible(LatLng latLng) {
    PointF mapboxMapPoint = map.getProjection().toScreenLocation(latLng);
    // True when any of the stroke, location or bearing layers renders at the projected screen
    // point; the shadow and accuracy layers are not queried.
    return map.queryRenderedFeatures(mapboxMapPoint,
      "bramerel-location-stroke-layer",
      "bramerel-location-layer",
      "bramerel-location-bearing-layer"
    ).size() > 0;
  }

  @Override
  public void onLocationChanged(IndoorLatLng location) {
    // GeoJSON points take longitude first.
    updateFeatureLocation(Point.fromLngLat(location.getLon(), location.getLat()),location.getFloor(),location.getBuildingId());
  }

  @Override
  public void onGpsBearing(float bearing) {
    if (renderMode == 8) {
      setNumberProperty("bramerel-property-gps-bearing", bearing);
    }
  }

  @Override
  public void onCompassBearing(float bearing) {
    // Compass bearing is stored only in mode 4, the only mode where setMode shows the bearing
    // layer that reads it.
    if (renderMode == 4) {
      setNumberProperty("bramerel-property-compass-bearing", bearing);
    }
  }

  @Override
  public void onAccuracyChanged(float accuracyRadius) {
    updateAccuracy(accuracyRadius);
  }
}
