package com.bramerel.map.location;

import static com.mapbox.mapboxsdk.style.expressions.Expression.eq;
import static com.mapbox.mapboxsdk.style.expressions.Expression.get;
import static com.mapbox.mapboxsdk.style.expressions.Expression.literal;
import static com.mapbox.mapboxsdk.style.expressions.Expression.switchCase;

import android.content.Context;

import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.PropertyValue;

/**
 * The puck is drawn only while the map shows the building and floor the location is on: its
 * feature carries "building-floor" and the floor layers compare it with the shown one.
 */
final class LocationUtils {

  private static final String BUILDING_FLOOR = "bramerel-property-location-building-floor";

  private LocationUtils() {
  }

  /** True for a location on this building and floor, e.g. "B1-F2". */
  static Expression floorFilter(String buildingId, String level) {
    return eq(get(BUILDING_FLOOR), (buildingId == null ? "" : buildingId) + "-" + (level == null ? "" : level));
  }

  static PropertyValue<?>[] symbolFloorProperties(String buildingId, String level) {
    return new PropertyValue<?>[]{
        PropertyFactory.iconOpacity(switchCase(floorFilter(buildingId, level), literal(1.0f), literal(0.0f)))
    };
  }

  static PropertyValue<?>[] circleFloorProperties(String buildingId, String level) {
    return new PropertyValue<?>[]{
        PropertyFactory.circleOpacity(switchCase(floorFilter(buildingId, level),
            get("bramerel-property-accuracy-alpha"), literal(0.0f)))
    };
  }

  /** The accuracy circle's radius in pixels: one dp a metre. */
  static int calculateAccuracyRadius(Context context, float accuracy) {
    return Math.round(accuracy * context.getResources().getDisplayMetrics().density);
  }
}
