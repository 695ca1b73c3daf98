package com.bramerel.map.location;

import com.bramerel.services.model.IndoorLatLng;

/**
 * Hands each location update to the puck (prediction: what is drawn) and then to the camera
 * (correction: where the camera follows).
 */
final class LocationUpdateDispatcher {

  interface PredictionTask {
    void onLocationChanged(IndoorLatLng location);

    void onGpsBearing(float bearing);

    void onCompassBearing(float bearing);

    void onAccuracyChanged(float accuracyRadius);
  }

  interface CorrectionTask {
    void onLocationChanged(IndoorLatLng location);

    void onBearingChanged(float bearing);

    void onGpsBearing(float bearing);

    void onZoomChanged(float zoom);

    void onTiltChanged(float tilt);
  }

  private final PredictionTask prediction;
  private final CorrectionTask correction;

  LocationUpdateDispatcher(PredictionTask prediction, CorrectionTask correction) {
    this.prediction = prediction;
    this.correction = correction;
  }

  void onLocationChanged(IndoorLatLng location) {
    prediction.onLocationChanged(location);
    correction.onLocationChanged(location);
  }
}
