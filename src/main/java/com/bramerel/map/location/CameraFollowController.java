/*
 * Moves the map camera from location updates according to an integer camera mode, and switches to
 * mode 8 when the user gestures in the modes the gesture listeners check. setMode stores the mode,
 * cancels camera transitions, tunes the move detector's threshold and reports the change to the
 * CameraModeChangeDispatcher. The location, bearing, zoom and tilt callbacks then read the stored
 * mode to decide which camera updates to apply, and each update is followed by a
 * CameraMoveListener notification. A pending-focus flag, set when the threshold is recomputed in a
 * following mode, makes the next followed location the gesture focal point. Floor changes from the
 * indoor map restyle the floor layers.
 */
package com.bramerel.map.location;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.VisibleForTesting;
import android.view.MotionEvent;

import com.mapbox.android.gestures.AndroidGesturesManager;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.android.gestures.RotateGestureDetector;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.bramerel.map.BramerelMap;
import com.bramerel.map.interfaces.IBramerelMap;
import com.bramerel.map.model.IndoorBuilding;
import com.bramerel.services.model.IndoorLatLng;

import java.util.List;
import java.util.Set;

/**
 * Contains methods for updates of the location plugin camera
 */
final class CameraFollowController implements LocationUpdateDispatcher.CorrectionTask {

  private final MapboxMap map;
  private final IBramerelMap bramerelMap;
  private final MoveGestureDetector moveDetector;
  private final CameraModeChangeDispatcher modeController;
  private final CameraMoveListener cameraListener;
  /**
   * Set whenever the move threshold is recomputed in a following mode; cleared by
   * onLocationChanged once it has pinned the focal point to the next followed location.
   */
  private boolean focusPending;

  /**
   * Starts at 0, which none of the mode checks below match, so no camera update is applied until
   * setMode is called.
   */
  private int mode;
  private LocationLayerOptions state;

  /**
   * Raises the threshold for multi-finger gestures while following, so a pinch or two-finger
   * rotate does not count as a pan; moveHandled carries that decision from onMoveBegin through
   * onMove to onMoveEnd of one gesture.
   */
  @VisibleForTesting
  MapboxMap.OnMoveListener moveListener = new MapboxMap.OnMoveListener() {
    private boolean moveHandled;

    @Override
    public void onMoveBegin(MoveGestureDetector detector) {
      // Example: two pointers in mode 24 with the detector still at a different threshold, so the
      // multi-finger threshold is set and the gesture is marked handled.
      if (detector.getPointersCount() > 1 && detector.getMoveThreshold() != state.trackingMultiFingerMoveThreshold()
        && isFollowing()) {
        detector.setMoveThreshold(state.trackingMultiFingerMoveThreshold());
        moveHandled = true;
      }
    }

    @Override
    public void onMove(MoveGestureDetector detector) {
      // A handled multi-finger gesture is interrupted but keeps the current mode.
      if (moveHandled) {
        detector.interrupt();
      } else if (isInteracting() || isFollowing()) {
        setMode(8);
        detector.interrupt();
      }
    }

    @Override
    public void onMoveEnd(MoveGestureDetector detector) {
      // Restores the initial threshold after an ordinary gesture; the flag is reset either way so
      // the next gesture starts unhandled.
      if (!moveHandled && isFollowing()) {
        moveDetector.setMoveThreshold(state.trackingInitialMoveThreshold());
      }
      moveHandled = false;
    }
  };

  /**
   * Takes a ready-made move detector and registers no listeners; state stays null until setState,
   * which must come before setMode enters a following mode because updateMoveThreshold reads it.
   */
  CameraFollowController(
    MapboxMap mapboxMap, IBramerelMap bramerelMap, MoveGestureDetector moveGestureDetector,
    CameraModeChangeDispatcher modeChangeDispatcher, CameraMoveListener cameraChangedListener) {
    this.map = mapboxMap;
    this.bramerelMap = bramerelMap;
    this.moveDetector = moveGestureDetector;
    this.modeController = modeChangeDispatcher;
    this.cameraListener = cameraChangedListener;
  }

  CameraFollowController(Context context, MapboxMap mapboxMap, IBramerelMap bramerelMap,
                         CameraModeChangeDispatcher modeChangeDispatcher, LocationLayerOptions options,
                         CameraMoveListener cameraListener) {

    this.map = mapboxMap;
    this.bramerelMap = bramerelMap;
    // The custom manager is installed first so the move detector fetched next belongs to it, and
    // its ACTION_UP hook can recompute the threshold.
    mapboxMap.setGesturesManager(new TouchGestureManager(context), true, true);
    this.moveDetector = map.getGesturesManager().getMoveGestureDetector();
    mapboxMap.addOnMoveListener(moveListener);
    mapboxMap.addOnRotateListener(rotateListener);
    mapboxMap.addOnFlingListener(flingListener);
    bramerelMap.addOnFloorChangeListener(floorChangeListener);

    modeController = modeChangeDispatcher;
    this.cameraListener = cameraListener;

    setState(options);
  }

  void setState(LocationLayerOptions options) {
    state = options;
  }

  void setMode(int mode) {
    // Read before the field changes so applyMode can detect a switch out of a following mode.
    boolean wasFollowing = isFollowing();
    this.mode = mode;
    // Cancelling running transitions keeps an animation from moving the camera after the mode has
    // changed.
    map.cancelTransitions();
    updateMoveThreshold();
    applyMode(wasFollowing);
  }

  /**
   * Obtain the current camera mode.
   *
   * @return the current camera mode used
   */
  int getMode() {
    return mode;
  }

  // Updating camera methods

  private void rotateCamera(float bearing) {
    map.moveCamera(CameraUpdateFactory.bearingTo(bearing));
    cameraListener.onCameraMove();
  }

  private void moveCameraTo(LatLng target) {
    map.moveCamera(CameraUpdateFactory.newLatLng(target));
    cameraListener.onCameraMove();
  }

  private void zoomCamera(float zoom) {
    map.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    cameraListener.onCameraMove();
  }

  private void tiltCamera(float tilt) {
    map.moveCamera(CameraUpdateFactory.tiltTo(tilt));
    cameraListener.onCameraMove();
  }

  @Override
  public void onLocationChanged(IndoorLatLng location) {
    LatLng newCameraTarget = new LatLng(location.getLat(), location.getLon());
    // Only the four following modes move the camera to the new location; other modes ignore
    // location updates here.
    if (mode == 24
      || mode == 32
      || mode == 34
      || mode == 36) {
      moveCameraTo(newCameraTarget);
      // The first followed fix after focusPending was set becomes the gesture focal point, at the
      // screen position of the new camera target.
      if (focusPending) {
        PointF screenLocation = map.getProjection().toScreenLocation(newCameraTarget);
        map.getUiSettings().setFocalPoint(screenLocation);
        focusPending = false;
      }
      // A null building or floor leaves the indoor map as it is; otherwise it switches only when
      // the value differs from the camera's current one.
      if (location.getBuildingId()!=null&&!location.getBuildingId().equals(bramerelMap.getCameraPosition().buildingId)){
        bramerelMap.switchBuilding(location.getBuildingId());
      }
      if (location.getFloor()!=null&&!location.getFloor().equals(bramerelMap.getCameraPosition().floor)){
        bramerelMap.switchFloor(location.getFloor());
      }
    }
  }

  @Override
  public void onBearingChanged(float bearing) {
    // Mode 36 rotates with the compass only while the camera bearing is non-zero; at bearing 0
    // these updates are ignored.
    boolean tiltTracking = mode == 36
      && map.getCameraPosition().bearing != 0;

    if (mode == 34 || mode == 22 || tiltTracking) {
      rotateCamera(bearing);
    }
  }

  @Override
  public void onGpsBearing(float bearing) {
    if (mode == 32 || mode == 16) {
      rotateCamera(bearing);
    }
  }

  /**
   * Zoom and tilt are applied in every mode, with no mode check.
   */
  @Override
  public void onZoomChanged(float zoom) {
    zoomCamera(zoom);
  }

  @Override
  public void onTiltChanged(float tilt) {
    tiltCamera(tilt);
  }

  private void updateMoveThreshold() {
    // Following modes get the initial threshold so small moves do not end tracking, and re-arm
    // focusPending; other modes use 0 so any move registers at once.
    if (isFollowing()) {
      focusPending = true;
      moveDetector.setMoveThreshold(state.trackingInitialMoveThreshold());
    } else {
      moveDetector.setMoveThreshold(0);
    }
  }

  // modes in which the camera follows the location
  private boolean isFollowing() {
    return mode == 24 || mode == 34 || mode == 32 || mode == 36;
  }

  /**
   * Modes 22 and 16 are interacting but not following, and 24 is following but not interacting, so
   * a rotate gesture leaves mode 24 unchanged while a pan does not.
   */
  private boolean isInteracting() {
    return mode == 22 || mode == 34 || mode == 16 || mode == 32 || mode == 36;
  }

  private void applyMode(boolean wasFollowing) {
    modeController.onCameraModeChanged(mode);

    // Leaving a following mode clears the focal point set in onLocationChanged and reports the
    // dismissal, after the mode-change notice.
    if (wasFollowing && !isFollowing()) {
      map.getUiSettings().setFocalPoint(null);
      modeController.onTrackingDismissed();
    }
  }

  private class TouchGestureManager extends AndroidGesturesManager {

    public TouchGestureManager(Context context) {
      super(context);
    }

    public TouchGestureManager(Context context, boolean applyDefaultIntervals) {
      super(context, applyDefaultIntervals);
    }

    public TouchGestureManager(Context context, Set<Integer>[] exclusives) {
      super(context, exclusives);
    }

    public TouchGestureManager(Context context, List<Set<Integer>> exclusives,
                               boolean applyDefaultIntervals) {
      super(context, exclusives, applyDefaultIntervals);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      // When a finger lifts, the threshold is recomputed, which undoes a multi-finger raise and
      // re-arms focusPending in following modes; every event still goes on to the base manager.
      if (event != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
        updateMoveThreshold();
      }
      return super.onTouchEvent(event);
    }
  }

  private MapboxMap.OnRotateListener rotateListener = new MapboxMap.OnRotateListener() {
    @Override
    public void onRotateBegin(RotateGestureDetector rotateGestureDetector) {
      // A rotate in an interacting mode switches to mode 8; other modes keep their mode.
      if (isInteracting()) {
        setMode(8);
      }
    }

    @Override
    public void onRotate(RotateGestureDetector rotateGestureDetector) {
      // no impl
    }

    @Override
    public void onRotateEnd(RotateGestureDetector rotateGestureDetector) {
      // no impl
    }
  };

  private MapboxMap.OnFlingListener flingListener = new MapboxMap.OnFlingListener() {
    @Override
    public void onFling() {
      // Any fling switches to mode 8, whatever the current mode.
      setMode(8);
    }
  };

  private BramerelMap.OnFloorChangeListener floorChangeListener = new BramerelMap.OnFloorChangeListener() {
    @Override
    public void onFloorChange(IndoorBuilding indoorBuilding, String floor) {
      // A null building is passed on as an empty id.
      String buildingId = indoorBuilding == null ? "" : indoorBuilding.getBuildingId();
      setLayerProperties(buildingId, floor);
    }
  };

  private void setFilters(String buildingId, String level) {
    Expression filterExpression = LocationUtils.floorFilter(buildingId, level);
    for (String layerId : LocationLayerConstants.FLOOR_LAYER_IDS) {
      Layer layer = map.getStyle().getLayerAs(layerId);
      if (layer != null) {
        if (layer instanceof SymbolLayer) {
          ((SymbolLayer) layer).setFilter(filterExpression);
        }

        if (layer instanceof CircleLayer) {
          ((CircleLayer) layer).setFilter(filterExpression);
        }
      }
    }
  }

  /**
   * Each floor layer gets the property set for its type from LocationUtils; ids with no layer in
   * the style are skipped, and layers of other types are left unchanged.
   */
  private void setLayerProperties(String buildingId, String level) {
    for (String layerId : LocationLayerConstants.FLOOR_LAYER_IDS) {
      Layer layer = map.getStyle().getLayerAs(layerId);
      if (layer != null) {
        if (layer instanceof SymbolLayer) {
          layer.setProperties(LocationUtils.symbolFloorProperties(buildingId, level));
        }

        if (layer instanceof CircleLayer) {
          layer.setProperties(LocationUtils.circleFloorProperties(buildingId, level));
        }
      }
    }
  }
}
