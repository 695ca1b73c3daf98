package com.bramerel.map.location;

/**
 * Told after the follow controller has moved the camera.
 */
interface CameraMoveListener {

  void onCameraMove();
}
