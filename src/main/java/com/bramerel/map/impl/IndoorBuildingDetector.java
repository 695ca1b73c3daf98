/*
 * Watches a Mapbox map to work out which indoor building is in focus, and reports buildings, the
 * selection, zoom, the tapped location and floor, and tapped POIs to an IndoorBuildingCallback.
 * Nothing happens until registerMapListeners is called. After that, every render, load, camera and
 * idle event goes through scheduleRefresh, which debounces through a Handler so refresh runs about
 * 50 ms after a burst of events; camera-idle events call refresh directly. refresh queries
 * rendered building features around the screen centre, parses them into IndoorBuilding objects,
 * and compares them with the selection held in BramerelMapState and with the list from the
 * previous pass. Map taps separately resolve the floor under the finger and, at building zoom, the
 * building and POI nearby.
 */
package com.bramerel.map.impl;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.bramerel.log.Logger;
import com.bramerel.map.impl.util.CollectionUtils;
import com.bramerel.map.impl.util.comparator.BuildingLayerComparator;
import com.bramerel.map.impl.util.marker.LatLngConverter;
import com.bramerel.map.model.IndoorBuilding;
import com.bramerel.map.model.BramerelMapState;
import com.bramerel.map.model.Poi;
import com.bramerel.map.utils.LayerUtils;
import com.bramerel.services.model.Bbox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class IndoorBuildingDetector {

  /**
   * Below this camera zoom, every refresh clears the building selection, and taps select no
   * building or POI.
   */
  private static final double MIN_BUILDING_ZOOM = 15.6D;
  /**
   * Half the side of the square queried around a tap, so each tap query covers a 40 by 40 pixel
   * box.
   */
  private static final int TOUCH_RADIUS_PX = 20;
  private static final String BUILDING_FILL_LAYER = "maphive-building-fill";
  private static final String FLOOR_FILL_LAYER = "maphive-floor-fill";
  private static final String REF_BUILDING_KEY = "ref:building";
  private static final String BUILDING_KEY = "building";
  private static final String FLOORS_KEY = "floors";
  private static final long CAMERA_IDLE_DELAY_MS = 50;

  private BramerelMapState mapState;
  private IndoorBuildingCallback callback;

  private MapView mapView;
  private boolean buildingSelected = false;

  private MapboxMap mapboxMap;
  /**
   * Buildings seen on the previous detection pass; detection uses them to skip work when the same
   * set is still in view.
   */
  private List<IndoorBuilding> buildings = new ArrayList<>();
  /**
   * Starts at 0, so the first refresh reports the zoom unless the camera zoom is exactly 0.
   */
  private double lastZoom = 0;

  /**
   * The message arrives up to 50 ms after it was posted, so refresh is skipped if the MapView has
   * been destroyed in the meantime.
   */
  private Handler handler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(@NonNull final Message msg) {
      if (!mapView.isDestroyed()) {
        refresh();
      }
      return true;
    }
  });

  private long lastFrameTime = 0;
  /**
   * The "what" value of the pending refresh message; a fresh value is used for each scheduled
   * refresh, so removeMessages only cancels the latest one.
   */
  private int messageToken = 1;

  private MapboxMap.OnCameraIdleListener cameraIdleListener = new MapboxMap.OnCameraIdleListener() {
    @Override
    public void onCameraIdle() {
      refresh();
    }
  };

  public IndoorBuildingDetector(MapView mapView, MapboxMap mapboxMap, BramerelMapState mapState,
      IndoorBuildingCallback callback) {
    this.mapView = mapView;
    this.mapboxMap = mapboxMap;
    this.mapState = mapState;
    this.callback = callback;
  }

  public void registerMapListeners() {
    mapView.addOnDidFinishRenderingFrameListener(new MapView.OnDidFinishRenderingFrameListener() {
      @Override
      public void onDidFinishRenderingFrame(boolean fully) {
        scheduleRefresh();
      }
    });
    mapView.addOnWillStartLoadingMapListener(new MapView.OnWillStartLoadingMapListener() {
      @Override
      public void onWillStartLoadingMap() {
        scheduleRefresh();
      }
    });
    mapView.addOnDidFinishLoadingMapListener(new MapView.OnDidFinishLoadingMapListener() {
      @Override
      public void onDidFinishLoadingMap() {
        scheduleRefresh();
      }
    });
    mapView.addOnDidFinishRenderingMapListener(new MapView.OnDidFinishRenderingMapListener() {
      @Override
      public void onDidFinishRenderingMap(boolean fully) {
        scheduleRefresh();
      }
    });
    mapView.addOnDidFailLoadingMapListener(new MapView.OnDidFailLoadingMapListener() {
      @Override
      public void onDidFailLoadingMap(String errorMessage) {
        scheduleRefresh();
      }
    });
    mapView.addOnCameraDidChangeListener(new MapView.OnCameraDidChangeListener() {
      @Override
      public void onCameraDidChange(boolean animated) {
        scheduleRefresh();
      }
    });
    mapView.addOnDidBecomeIdleListener(new MapView.OnDidBecomeIdleListener() {
      @Override
      public void onDidBecomeIdle() {
        scheduleRefresh();
      }
    });
    mapboxMap.addOnCameraIdleListener(cameraIdleListener);
    mapboxMap.addOnMapClickListener(new MapboxMap.OnMapClickListener() {
      @Override
      public boolean onMapClick(@NonNull LatLng point) {
        // Rendered-feature queries work in screen pixels, so the tapped LatLng is projected back
        // to a screen point.
        PointF touchPoint = mapboxMap.getProjection().toScreenLocation(point);
        // The floor lookup runs at every zoom; building and POI detection below it run only at
        // building zoom.
        updateFloorAt(touchPoint.x, touchPoint.y);
        if (mapboxMap.getCameraPosition().zoom >= MIN_BUILDING_ZOOM) {
          selectBuildingNear(touchPoint.x, touchPoint.y);
          detectPoiAt(touchPoint.x, touchPoint.y, point);
        }
        // Returning false does not consume the click, so other map click listeners still get it.
        return false;
      }
    });
  }

  // debounce: an event within the delay cancels the pending refresh
  private void scheduleRefresh() {
    // Trace: an event at t=0 posts token 2 for t=50; an event at t=30 is within 50 ms, so token 2
    // is removed and token 3 is posted for t=80; an event at t=100 removes nothing.
    long thisFrameTime = System.currentTimeMillis();

    if (thisFrameTime - lastFrameTime < CAMERA_IDLE_DELAY_MS) {
      handler.removeMessages(messageToken);
    }

    // Wraps the token back to 1 before the increment can overflow, so tokens stay positive.
    if (messageToken >= Integer.MAX_VALUE - 2) {
      messageToken = 1;
    }
    messageToken++;

    handler.sendEmptyMessageDelayed(messageToken, CAMERA_IDLE_DELAY_MS);
    lastFrameTime = thisFrameTime;
  }



  /**
   * Exceptions from building detection are logged and swallowed so that the zoom check below still
   * runs.
   */
  private void refresh() {
    try {
      detectBuildings();
    } catch (Exception e) {
      Logger.e(e);
    }
    CameraPosition cameraPosition = mapboxMap.getCameraPosition();
    // Listeners hear about zoom only when it differs from the value at the last refresh.
    if (cameraPosition.zoom != lastZoom) {
      lastZoom = cameraPosition.zoom;
      notifyZoomChanged(cameraPosition.zoom);
    }
  }

  /**
   * 根据屏幕中间点找出是否存在建筑物，有的话就选中，没有的话就插销建筑物选择
   */
  private void detectBuildings() {
    // The focus rectangle is the middle half of the view on each axis; for example, a 1080 by 1920
    // view gives x 270 to 810 and y 480 to 1440.
    final int screenWidth = mapView.getWidth();
    final int screenHeight = mapView.getHeight();
    // 获取聚焦中心的view
    RectF centerAreaPx = new RectF(screenWidth / 4.0F, screenHeight / 4.0F,
        screenWidth - screenWidth / 4.0F, screenHeight - screenHeight / 4.0F);
    //通过点区域来查询可点击到的building
    List<Feature> buildingFeatures = mapboxMap.queryRenderedFeatures(centerAreaPx, BUILDING_FILL_LAYER);

    PointF centerPx = new PointF(screenWidth / 2, screenHeight / 2);

    // A 20 by 20 pixel box at the centre; buildings found here are preferred over the wider focus
    // area when a building is first chosen.
    RectF centerPxArea = new RectF(centerPx.x - 10, centerPx.y - 10,
        centerPx.x + 10, centerPx.y + 10);

    final List<Feature> exactBuildingFeatures =
        mapboxMap.queryRenderedFeatures(centerPxArea, BUILDING_FILL_LAYER);

    double currentZoom = mapboxMap.getCameraPosition().zoom;

    if (currentZoom < MIN_BUILDING_ZOOM) {
      // 对于没有放大地图，不处理对于建筑物选择的移动
      Logger.i("mMapboxMap zoom level < %f,current level is %f  ", MIN_BUILDING_ZOOM,
          mapboxMap.getCameraPosition().zoom);
      // Below building zoom the selection is cleared on every refresh, not only when the zoom
      // changes.
      notifyBuildingSelected(null);
      return;
    }

    //如果地图存在被选中building，但region范围内没有正在显示的building，取消选中状态
    if (buildingFeatures != null && buildingFeatures.isEmpty()
          //获取当前mapview中显示的所有的ref相同的feature
          //如果没有feature包含ref，说明建筑物区域离开视野范围，取消选中
      ) {
      // No building in the focus area: with nothing selected there is nothing to clear; otherwise
      // the selection is cleared only when its building has no rendered building or floor feature
      // anywhere in the view.
      if(mapState.getIndoorBuilding() == null) {
        return;
      }
      if (isBuildingAbsent(mapState.getIndoorBuilding().getBuildingId())) {
        notifyBuildingSelected(null);
      }


      return;
    }

    // Only features carrying building, name and floors become IndoorBuilding objects; the contains
    // check drops repeats of the same building, which depends on IndoorBuilding equality.
    List<IndoorBuilding> validBuildings = new ArrayList<>();
    for (Feature feature : buildingFeatures) {
      //屏幕聚焦区域的building
      IndoorBuilding indoorBuilding;
      if (feature.hasProperty(BUILDING_KEY) && feature.hasProperty("name")
          && feature.hasProperty(FLOORS_KEY)) {
        indoorBuilding = parseBuilding(feature);

        if (!validBuildings.contains(indoorBuilding)) {
          validBuildings.add(indoorBuilding);
        }
      }
    }

    // Same parsing and de-duplication as above, applied to the small box at the screen centre.
    List<IndoorBuilding> clikedInRangeBuildings = new ArrayList<>();
    for (Feature feature : exactBuildingFeatures) {
      IndoorBuilding indoorBuilding;
      if (feature.hasProperty(BUILDING_KEY) && feature.hasProperty("name")
          && feature.hasProperty(FLOORS_KEY)) {
        indoorBuilding = parseBuilding(feature);

        if (!clikedInRangeBuildings.contains(indoorBuilding)) {
          clikedInRangeBuildings.add(indoorBuilding);
        }
      }
    }

    // Features were found, but none had the required properties, so the current state is left as
    // it is.
    if (validBuildings.isEmpty()) {
      return;
    }

    // Listeners get the sorted list on every pass, even when it matches the previous pass.
    Collections.sort(validBuildings, new BuildingLayerComparator());

    notifyBuildingsChanged(validBuildings);

    // With no building selected, the choice goes in this order: the building whose id matches the
    // id stored in mapState, then the first building under the centre box, then the first sorted
    // building in the focus area.
    if (mapState.getIndoorBuilding() == null) { //未曾选中任何建筑
      buildings = validBuildings;
      IndoorBuilding clickedBuilding = null;
      if (!TextUtils.isEmpty(mapState.getIndoorBuildingId())) {
        String clickBuildingId = mapState.getIndoorBuildingId();
        for (IndoorBuilding iBuilding : validBuildings) {
          if (clickBuildingId.equals(iBuilding.getBuildingId())) {
            clickedBuilding = iBuilding;
            break;
          }
        }

      }
      if(clickedBuilding != null){
        notifyBuildingSelected(clickedBuilding);
      } else{
        notifyBuildingSelected(
            clikedInRangeBuildings.isEmpty() ? buildings.get(0) : clikedInRangeBuildings.get(0));
      }


      return;
    } else {
      // With a selection already made, an unchanged set of buildings needs no further work.
      if (CollectionUtils.haveSameElements(validBuildings, buildings)) {
        return;
      }
      buildings = validBuildings;
      // If the selected building has left the focus set but is still rendered somewhere in the
      // view, it is added back and the list is sorted again, so the selection stays; otherwise the
      // selection moves to the first sorted building.
      if (!validBuildings.contains(mapState.getIndoorBuilding())) {

        if (!isBuildingAbsent(mapState.getIndoorBuildingId())) {
          buildings.add(mapState.getIndoorBuilding());
          Collections.sort(buildings, new BuildingLayerComparator());
        } else {
          notifyBuildingSelected(buildings.get(0));
        }
      }
    }
  }

  /**
   * A tap selects the first valid building within the touch box, unless any building there is
   * already the selected one; this way tapping where buildings overlap does not move the selection
   * away.
   */
  private void selectBuildingNear(float x, float y) {
    RectF centerPxArea = new RectF(x - TOUCH_RADIUS_PX, y - TOUCH_RADIUS_PX, x + TOUCH_RADIUS_PX,
        y + TOUCH_RADIUS_PX);

    List<Feature> features = mapboxMap.queryRenderedFeatures(centerPxArea, BUILDING_FILL_LAYER);

    if (features.isEmpty()) {
      return;
    }

    List<IndoorBuilding> buildings = new ArrayList<>(features.size());
    for (Feature feature : features) {
      if (feature.hasProperty(BUILDING_KEY) && feature.hasProperty("name") && feature
          .hasProperty(FLOORS_KEY)) {
        buildings.add(parseBuilding(feature));
      }
    }

    if (buildings.isEmpty()) {
      return;
    }

    for (IndoorBuilding iBuilding : buildings) {
      if (mapState != null && iBuilding.getBuildingId() != null && iBuilding.getBuildingId()
          .equals(mapState.getIndoorBuildingId())) {
        // already selected
        return;
      }
    }
    notifyBuildingSelected(buildings.get(0));
  }

  /**
   * Needs a selected building, whose id is stamped on the POI. A failed query is logged and
   * treated as no hit. Only the first feature is used, and properties it lacks become empty
   * strings.
   */
  private void detectPoiAt(float x, float y, LatLng point) {
    if (mapState.getIndoorBuilding() == null) {
      return;
    }
    List<Feature> features = new ArrayList<>();
    try {
      RectF centerPxArea = new RectF(x - TOUCH_RADIUS_PX, y - TOUCH_RADIUS_PX,
              x + TOUCH_RADIUS_PX, y + TOUCH_RADIUS_PX);

      features = mapboxMap.queryRenderedFeatures(centerPxArea, LayerUtils.getSympolLayer(mapboxMap));
    } catch (Exception e) {
      Logger.e(e);
    }
    if (!features.isEmpty()) {
      Logger.d("poi feature size %s", features.size());
      Logger.d("first poi %s", features.get(0).getProperty("name"));
      Feature poiFeature = features.get(0);
      Poi poi = new Poi();
      String name = getFeatureString(poiFeature, "name");
      String id = getFeatureString(poiFeature, "osm:ref");
      String floor = getFeatureString(poiFeature, "floor");
      String type = getFeatureString(poiFeature, "room");
      poi.setName(name);
      poi.setId(id);
      poi.setBuildingId(mapState.getIndoorBuilding().getBuildingId());
      poi.setFloor(floor);
      poi.setType(type);
      // The tap position is the fallback; it is replaced below when the feature's geometry parses
      // as a Point.
      poi.setLatitude(point.getLatitude());
      poi.setLongitude(point.getLongitude());
      Point center = null;
      try {
        center = Point.fromJson(poiFeature.geometry().toJson());
      } catch (Exception e) {
        Logger.e(e);
      }
      if (center != null) {
        poi.setLatitude(center.latitude());
        poi.setLongitude(center.longitude());
      }

      notifyPoiSelected(poi);
    }
  }

  /**
   * Returns "" rather than null when the key is absent, so POI and building name fields are never
   * null from this helper.
   */
  private String getFeatureString(Feature feature, String key) {
    return feature.hasProperty(key) ? feature.getProperty(key).getAsString() : "";
  }

  /**
   * Always reports the tapped LatLng. Floor and building ref are null when no building is selected
   * or no floor feature lies under the tap, and "" when a floor feature lacks those properties.
   */
  private void updateFloorAt(float x, float y) {
    PointF centerPx = new PointF(x, y);
    LatLng point = mapboxMap.getProjection().fromScreenLocation(centerPx);
    if (mapState.getIndoorBuilding() == null) {
      notifyLocationChanged(
          LatLngConverter.fromMapbox(point), null, null);
      return;
    }
    // Queries the exact tap point, not the 40 pixel box used for buildings and POIs.
    List<Feature> floorFeatures = mapboxMap.queryRenderedFeatures(centerPx, FLOOR_FILL_LAYER);
    if (!floorFeatures.isEmpty()) {
      Logger.d("floor feature size %s", floorFeatures.size());
      Feature floorFeature = floorFeatures.get(0);
      String floor = floorFeature.hasProperty("floor") ? floorFeature.getProperty("floor")
          .getAsString() : "";
      String buildingRef =
          floorFeature.hasProperty(REF_BUILDING_KEY) ? floorFeature.getProperty(REF_BUILDING_KEY)
              .getAsString() : "";
      notifyLocationChanged(
          LatLngConverter.fromMapbox(point), floor, buildingRef);
    } else {
      notifyLocationChanged(LatLngConverter.fromMapbox(point), null, null);
    }
  }

  /**
   * Searches the whole view: floor features are matched by ref:building and building features by
   * id. The building counts as absent only when both queries come back empty.
   */
  private boolean isBuildingAbsent(String buildingId) {
    RectF rectF = new RectF(0, 0, mapView.getWidth(), mapView.getHeight());
    Expression expression = Expression.eq(Expression.get(REF_BUILDING_KEY), buildingId);
    Expression expr2 = Expression.eq(Expression.get("id"), buildingId);
    List<Feature> buildings = mapboxMap.queryRenderedFeatures(rectF, expression, FLOOR_FILL_LAYER);
    List<Feature> buildingFeatures = mapboxMap.queryRenderedFeatures(rectF, expr2, BUILDING_FILL_LAYER);
    return buildings.isEmpty() && buildingFeatures.isEmpty();
  }

  /**
   * Expects "floors" to be present, as every caller checks. For example, floors "B1,1,2" with no
   * ground_floor gives ground floor "B1" and floor names {"2","1","B1"}.
   */
  private IndoorBuilding parseBuilding(Feature feature) {
    IndoorBuilding indoorBuilding = new IndoorBuilding();
    String buildingName = feature.getStringProperty("name");
    String[] floorNameArray = feature.getStringProperty("floors").split(",");
    String groundFloor ;
    if(feature.hasProperty("ground_floor")) {
      groundFloor = feature.getStringProperty("ground_floor");
    } else {
      groundFloor = "";
    }

    if (TextUtils.isEmpty(groundFloor)) {
      // Read before the reversal below, so the default ground floor is the first floor listed in
      // the feature.
      groundFloor = floorNameArray[0];
    }
    String buildingId = null;
    if(feature.hasNonNullValueForProperty("id")) {
      buildingId =  feature.getStringProperty("id");
    }
    Boolean undergroud = null;
    if(feature.hasNonNullValueForProperty("undergroud")) {
      undergroud = feature.getBooleanProperty("undergroud");
    }

    Number layer = null;
    if(feature.hasNonNullValueForProperty("layer")) {
      layer = feature.getNumberProperty("layer");
    }

    // Only Polygon geometry yields a bbox and label centre; other geometry types leave both unset.
    if(feature.geometry() != null && feature.geometry() instanceof Polygon) {
      Polygon polygon = Polygon.fromJson(feature.geometry().toJson());
      if(polygon.coordinates() != null && polygon.coordinates().size() > 0) {
        // Starting from the opposite extremes lets the first point set all four bounds.
        double maxLatitude = -Double.MAX_VALUE;
        double minLatitude = Double.MAX_VALUE;
        double maxLongitude = -Double.MAX_VALUE;
        double minLongitude = Double.MAX_VALUE;
        //有外圈&内圈
        for(List<Point> pointList : polygon.coordinates()) {
          if(pointList != null && pointList.size() > 0) {
            for(Point coor : pointList) {
              double lat = coor.latitude();
              double lon = coor.longitude();
              if(lat < minLatitude) {
                minLatitude = lat;
              }
              if(lon < minLongitude) {
                minLongitude = lon;
              }
              if(lat > maxLatitude) {
                maxLatitude = lat;
              }
              if(lon > maxLongitude) {
                maxLongitude = lon;
              }
            }
          }
        }
        Bbox bbox = new Bbox(maxLatitude, maxLongitude, minLatitude, minLongitude);
        indoorBuilding.setBbox(bbox);
        // The label centre is the middle of the bounding box, not the polygon centroid; for
        // example, lat 10 to 12 and lon 20 to 24 give (11, 22).
        com.bramerel.map.model.LatLng center = new com.bramerel.map.model.LatLng((maxLatitude + minLatitude)/2, (maxLongitude + minLongitude) / 2);
        indoorBuilding.setLabelCenter(center);
      }
    }

    indoorBuilding.setBuildingName(buildingName);
    indoorBuilding.setBuildingId(buildingId);
    indoorBuilding.setNameCn(getFeatureString(feature, "name"));
    indoorBuilding.setNameEn(getFeatureString(feature, "name:en"));
    indoorBuilding.setNameZh(getFeatureString(feature, "name:zh"));
    List<String> floorList = Arrays.asList(floorNameArray);
    // Arrays.asList is backed by floorNameArray, so this reverses the array in place; groundFloor
    // was read before this.
    Collections.reverse(floorList);
    indoorBuilding.setFloorNames(floorList.toArray(new String[0]));
    indoorBuilding.setGroundFloor(groundFloor);
    indoorBuilding.setUndergroud(undergroud);
    indoorBuilding.setLayer(layer);

    return indoorBuilding;
  }

  /**
   * A null building means the selection is cleared. Like every notify method here, this does
   * nothing for the callback when none was given.
   */
  private void notifyBuildingSelected(IndoorBuilding building) {
    if (callback != null) {
      callback.onBuildingChanged(building);
    }
    if (!buildingSelected) {
      buildingSelected = true;
    }
  }

  private void notifyBuildingsChanged(Collection<IndoorBuilding> buildings) {
    if (callback != null) {
      callback.onBuildingsChanged(buildings);
    }
  }

  private void notifyPoiSelected(Poi poi) {
    if (callback != null) {
      callback.onPoiSelected(poi);
    }
  }

  private void notifyZoomChanged(double zoom) {
    if (callback != null) {
      callback.onZoomChanged(zoom);
    }
  }

  private void notifyLocationChanged(com.bramerel.map.model.LatLng position, String floor, String buildingRef) {
    if (callback != null) {
      callback.onLocationChanged(position, floor, buildingRef);
    }
  }

  /**
   * Receiver of the detector's results; onBuildingChanged may get null, which means nothing is
   * selected.
   */
  public interface IndoorBuildingCallback {

    void onZoomChanged(double newZoomLevel);

    void onBuildingChanged(IndoorBuilding building);

    void onLocationChanged(com.bramerel.map.model.LatLng position, String floor, String buildingRef);

    void onPoiSelected(Poi poi);

    void onBuildingsChanged(Collection<IndoorBuilding> buildings);
  }

}
