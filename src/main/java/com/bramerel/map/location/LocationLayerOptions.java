package com.bramerel.map.location;

import android.content.Context;
import android.graphics.Color;

import com.bramerel.map.R;

/**
 * How the location layer looks and how the camera follows: the puck's drawables (a name set here
 * would take an image already in the style instead), accuracy circle, icon scale by zoom, stale
 * state, and the drag thresholds that break tracking.
 */
final class LocationLayerOptions {

  private final float density;

  LocationLayerOptions(Context context) {
    density = context.getResources().getDisplayMetrics().density;
  }

  float trackingInitialMoveThreshold() {
    return 25 * density;
  }

  float trackingMultiFingerMoveThreshold() {
    return 125 * density;
  }

  /** Null puts the location layers on top of the style. */
  String layerBelow() {
    return null;
  }

  float elevation() {
    return 4 * density;
  }

  float accuracyAlpha() {
    return 0.15f;
  }

  int accuracyColor() {
    return Color.parseColor("#1E88E5");
  }

  int foregroundDrawable() {
    return R.drawable.bramerel_location_dot;
  }

  int foregroundDrawableStale() {
    return R.drawable.bramerel_location_dot_stale;
  }

  int backgroundDrawable() {
    return R.drawable.bramerel_location_stroke;
  }

  int backgroundDrawableStale() {
    return R.drawable.bramerel_location_stroke_stale;
  }

  int bearingDrawable() {
    return R.drawable.bramerel_location_bearing;
  }

  int gpsDrawable() {
    return R.drawable.bramerel_location_dot;
  }

  Integer foregroundTintColor() {
    return null;
  }

  Integer foregroundStaleTintColor() {
    return null;
  }

  Integer backgroundTintColor() {
    return null;
  }

  Integer backgroundStaleTintColor() {
    return null;
  }

  Integer bearingTintColor() {
    return null;
  }

  double minZoom() {
    return 2;
  }

  double maxZoom() {
    return 22;
  }

  float minZoomIconScale() {
    return 0.6f;
  }

  float maxZoomIconScale() {
    return 1.0f;
  }

  String gpsName() {
    return null;
  }

  String foregroundName() {
    return null;
  }

  String foregroundStaleName() {
    return null;
  }

  String backgroundName() {
    return null;
  }

  String backgroundStaleName() {
    return null;
  }

  String bearingName() {
    return null;
  }

  boolean enableStaleState() {
    return true;
  }
}
