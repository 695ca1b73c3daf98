package com.bramerel.map.location;

/**
 * Told of every camera mode the follow controller takes, and when a gesture ends tracking.
 */
interface CameraModeChangeDispatcher {

  void onCameraModeChanged(int cameraMode);

  void onTrackingDismissed();
}
