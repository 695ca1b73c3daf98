package com.bramerel.map.location;

import android.content.Context;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.bramerel.map.FollowUserMode;
import com.bramerel.map.impl.MapboxMapViewProvider;
import com.bramerel.map.interfaces.IBramerelMap;

/**
 * The user's location on the map: the puck layers ({@link LocationStyleManager}) and the camera
 * that follows it ({@link CameraFollowController}), fed by a location provider while enabled and
 * started. Built once the style has loaded; a later style gets the location layers again.
 */
public final class LocationLayerPlugin {

  private final MapboxMap mapboxMap;
  private final LocationStyleManager styleManager;
  private final CameraFollowController cameraController;
  private final LocationUpdateDispatcher dispatcher;
  private LocationProviderWrapper provider;
  private boolean enabled;
  private boolean started;

  public LocationLayerPlugin(MapView mapView, MapboxMap mapboxMap, IBramerelMap bramerelMap,
      MapboxMapViewProvider viewProvider, LocationProviderWrapper provider) {
    this.mapboxMap = mapboxMap;
    this.provider = provider;
    Context context = mapView.getContext();
    final LocationLayerOptions options = new LocationLayerOptions(context);
    styleManager = new LocationStyleManager(mapboxMap, new LocationLayerFactory(),
        new LocationFeatureFactory(), new LocationBitmapFactory(context), options);
    cameraController = new CameraFollowController(context, mapboxMap, bramerelMap,
        new CameraModeChangeDispatcher() {
          @Override
          public void onCameraModeChanged(int cameraMode) {
          }

          @Override
          public void onTrackingDismissed() {
            // a gesture ended following: the puck drops the compass bearing
            styleManager.setMode(18);
          }
        }, options, new CameraMoveListener() {
          @Override
          public void onCameraMove() {
            styleManager.updateIconOffsets(LocationLayerPlugin.this.mapboxMap.getCameraPosition().tilt);
          }
        });
    dispatcher = new LocationUpdateDispatcher(styleManager, cameraController);
    mapView.addOnDidFinishLoadingStyleListener(new MapView.OnDidFinishLoadingStyleListener() {
      @Override
      public void onDidFinishLoadingStyle() {
        styleManager.applyState(options);
      }
    });
  }

  /** Sets the location provider; updates from the previous one stop. */
  public void setLocationProvider(LocationProviderWrapper provider) {
    onStop();
    this.provider = provider;
  }

  /** Restarts the updates, from the provider set last, if enabled. */
  public void restartIfEnabled() {
    if (enabled) {
      onStart();
    }
  }

  /** Shows the puck and starts the updates, or stops them and hides it. */
  public void setEnabled(boolean enable) {
    enabled = enable;
    if (enable) {
      styleManager.enable();
      onStart();
    } else {
      onStop();
      styleManager.disable();
    }
  }

  public boolean isEnabled() {
    return enabled;
  }

  /**
   * The API's follow modes ({@link FollowUserMode}: 0, 2, 8) are other numbers than the camera's
   * (8 none, 24 tracking, 34 tracking with the compass bearing): getFollowUserMode and
   * setFollowUserMode map between them. Heading mode also shows the bearing layer (render mode 4).
   */
  public int getFollowUserMode() {
    int cameraMode = cameraController.getMode();
    return cameraMode == 24 ? FollowUserMode.FOLLOW_USER
        : cameraMode == 34 ? FollowUserMode.FOLLOW_USER_AND_HEADING : FollowUserMode.NONE;
  }

  public void setFollowUserMode(int followUserMode) {
    cameraController.setMode(followUserMode == FollowUserMode.FOLLOW_USER ? 24
        : followUserMode == FollowUserMode.FOLLOW_USER_AND_HEADING ? 34 : 8);
    styleManager.setMode(followUserMode == FollowUserMode.FOLLOW_USER_AND_HEADING ? 4 : 18);
  }

  public void onStart() {
    if (!started) {
      started = true;
      provider.start(dispatcher);
    }
  }

  public void onStop() {
    if (started) {
      started = false;
      provider.stop();
    }
  }
}
