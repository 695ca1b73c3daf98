/*
 * Turns a Mapbox MapView into the SDK's indoor map. It patches the view's ideograph fonts, waits
 * for the MapboxMap, loads the first style, then builds the floor selector, controllers and
 * building detector. Detector events go through selectorCallback into the Selector. Its
 * SelectorListener is the only code that changes showingBuilding, and it also updates mapState and
 * buildingState and fires BuildingChangeDispatcher events. The styleLoaded flag controls
 * readiness: callers that arrive before the first style finishes loading are queued, and later
 * callers get indoorController at once.
 */
package com.bramerel.map.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.bramerel.log.Logger;
import com.bramerel.map.MapViewProvider;
import com.bramerel.map.impl.label.LabelLayerUpdater;
import com.bramerel.map.interfaces.IBramerelMap;
import com.bramerel.map.interfaces.OnImplementBramerelMapReadyCallback;
import com.bramerel.map.model.IndoorBuilding;
import com.bramerel.map.model.LatLng;
import com.bramerel.map.model.BramerelMapOptions;
import com.bramerel.map.model.BramerelMapState;
import com.bramerel.map.model.Poi;
import com.bramerel.map.model.ShowingIndoorBuilding;
import com.bramerel.map.style.StyleUrlHolder;
import com.bramerel.map.widget.LogoWidget;
import com.bramerel.map.widget.selector.Selector;
import com.bramerel.map.widget.selector.SelectorListener;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class MapboxMapViewProvider extends MapViewProvider {

    private MapView mapView;
    private MapboxMap mapboxMap;
    private BramerelMapOptions options;
    private Selector floorSelector;
    /**
     * Null while no building is selected. Style reloads read it to restore the floor filter.
     */
    private ShowingIndoorBuilding showingBuilding = null;
    private BramerelMapImpl indoorController;
    private BramerelUiSettings mapUiController;
    private IndoorLayerController styleController;
    private Context context;
    private CopyOnWriteArrayList<OnImplementBramerelMapReadyCallback> bramerelMapReadyCallbacks =
        new CopyOnWriteArrayList<>();
    private MapClickDispatcher poiClickDispatcher = new MapClickDispatcher();
    private BuildingChangeDispatcher buildingChangeDispatcher = new BuildingChangeDispatcher();
    private BramerelMapState mapState = new BramerelMapState();
    private SelectedBuildingState buildingState = new SelectedBuildingState();

    // 仅在首次 style 加载完成时进行初始化
    private AtomicBoolean styleLoaded = new AtomicBoolean(false);

    /**
     * Receives events from floorSelector and is the one place where the selection state held by
     * this class changes.
     */
    private SelectorListener selectorListener = new SelectorListener() {
        @Override
        public void onFloorChanged(int oldValue, int newValue) {
            // Without a building or a floor list, only buildingState's floor is cleared. mapState
            // keeps its last floor and no event is sent.
            if (showingBuilding == null || showingBuilding.getIndoorBuilding().getFloorNames() == null) {
                buildingState.setFloorName(null);
                return;
            }
            String[] floorList = showingBuilding.getIndoorBuilding().getFloorNames();
            // newValue is an index into the floor names. Out-of-range values are dropped without
            // touching any state. For example, three floors accept 0 to 2.
            if (newValue >= floorList.length) {
                return;
            }
            String floorName = floorList[newValue];

            // 逻辑的第一步：先展示
            styleController.applyFloorFilter(showingBuilding.getIndoorBuilding().getBuildingId(), floorName);

            // 逻辑的第二步：更新状态，不要影响第一步的展示
            showingBuilding.setActiveFloorName(floorName);
            showingBuilding.setActiveFloorIndex(newValue);
            mapState.floor(floorName);
            buildingState.setFloorName(floorName);

            // 逻辑的第三步：通知变化
            buildingChangeDispatcher.notifyFloorChange(showingBuilding.getIndoorBuilding(), floorName);
        }

        @Override
        public void onBuildingChanged(final IndoorBuilding indoorBuilding) {
            if (indoorBuilding == null) {
                showingBuilding = null;
            } else {
                // A new wrapper is made for every change, even when the same building is chosen
                // again, so the active floor stored on the old wrapper is lost.
                showingBuilding = new ShowingIndoorBuilding(indoorBuilding);
            }

            // buildingState is the same object given to BramerelMapImpl, so that class sees this
            // selection directly.
            buildingState.setIndoorBuilding(indoorBuilding);

            buildingChangeDispatcher.notifyBuildingChange(indoorBuilding);
        }

        @Override
        public void onCentralBuildingCollectionChange(Collection<IndoorBuilding> indoorBuildings) {
            buildingChangeDispatcher.notifyCentralBuildingCollectionChange(indoorBuildings);
        }
    };

    /**
     * Receives events from IndoorBuildingDetector. Building changes are sent to floorSelector
     * instead of being applied here, so state is updated only by selectorListener.
     */
    private IndoorBuildingDetector.IndoorBuildingCallback selectorCallback = new IndoorBuildingDetector.IndoorBuildingCallback() {
        @Override
        public void onBuildingChanged(IndoorBuilding indoorBuilding) {
            floorSelector.switchBuilding(indoorBuilding);
        }

        @Override
        public void onBuildingsChanged(Collection<IndoorBuilding> indoorBuildings) {
            floorSelector.replaceBuildingList(indoorBuildings);
        }

        @Override
        public void onPoiSelected(Poi poi) {
            poiClickDispatcher.notifyIndoorPoiClick(poi);
        }

        @Override
        public void onZoomChanged(double zoom) {
            //① 超过极限 -> 切building为null
            //② 不存在 -> 不切换
            if (zoom < buildingZoomThreshold && showingBuilding != null) {
                floorSelector.switchBuilding((IndoorBuilding) null);
            }
        }

        @Override
        public void onLocationChanged(LatLng newPosition, String floorId, String buildingId) {
            // The detector gives floorId before buildingId, and the dispatcher wants building
            // first, so the two are swapped here.
            poiClickDispatcher.notifyMapClick(newPosition, buildingId, floorId);
        }
    };

    /**
     * Comma-separated font families added after any ideograph font the view already has.
     */
    private static final String ideographFontFallback =
        "Arial Unicode MS" + "," + "Open Sans";
    /**
     * Static and not final, so it is shared by every instance of this class.
     */
    private static double buildingZoomThreshold = 14;

    /**
     * mapView must be set before init(), which reads it at once. This constructor uses default
     * BramerelMapOptions.
     */
    public MapboxMapViewProvider(Context context, MapView mapView) {
        this.mapView = mapView;
        this.context = context;
        this.options = new BramerelMapOptions();
        init();
    }

    public MapboxMapViewProvider(Context context, MapView mapView, BramerelMapOptions options) {
        this.options = options;
        this.mapView = mapView;
        this.context = context;
        init();
    }

    /**
     * Once the first style has loaded, the callback runs at once on the caller's thread. Before
     * that it is queued and runs from notifyBramerelMapReady. A null callback is queued too and
     * later skipped.
     */
    @Override
    protected void getImplMapAsync(final OnImplementBramerelMapReadyCallback onImplementBramerelMapReadyCallback) {
        if (styleLoaded.get() && onImplementBramerelMapReadyCallback != null) {
            onImplementBramerelMapReadyCallback.onBramerelMapReady(indoorController);
        } else {
            addBramerelMapReadyCallback(onImplementBramerelMapReadyCallback);
        }
    }

    /**
     * 初始化 mapView，初始为默认 style，并且监听 mapboxMap 初始化完成时间
     */
    @Override
    protected void init() {
        // Runs first so the font options are patched before the map is requested.
        applyIdeographFontFallback(mapView);
        // The style is requested before setupMap, and setupMap then sets up the listener that
        // completes readiness.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap map) {
                // 设置 mapboxMap
                mapboxMap = map;

                // 设定默认 style
                applyInitialStyle();

                // 设置相关内容
                setupMap();
            }
        });
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
    }

    @Override
    public void setStyle(Integer style) {
        // The style is stored in mapState even before the map exists. loadStyleUrl does nothing
        // until then, and applyInitialStyle picks up the stored id once the map is ready.
        mapState.style(style);
        if (mapView != null) {
            applyStyleId(style);
        }
    }

    @Override
    public Integer getStyle() {
        return mapState.getStyle();
    }

    /**
     * 通过反射，增加 mapView 在绘制中文字体时的字体，若未设置，创造新的 fallback 字体
     */
    private void applyIdeographFontFallback(MapView mapView) {
        // Reads the private mapboxMapOptions field of MapView through reflection. With an existing
        // "Noto Sans" the result is "Noto Sans,Arial Unicode MS,Open Sans"; with none it is "Arial
        // Unicode MS,Open Sans".
        Class mapViewClass = mapView.getClass();
        try {
            Field field = mapViewClass.getDeclaredField("mapboxMapOptions");
            field.setAccessible(true);
            MapboxMapOptions mapboxMapOptions = (MapboxMapOptions) field.get(mapView);
            String exitedFont = mapboxMapOptions.getLocalIdeographFontFamily();
            if (TextUtils.isEmpty(exitedFont)) {
                mapboxMapOptions.localIdeographFontFamily(ideographFontFallback);
            } else {
                mapboxMapOptions.localIdeographFontFamily(exitedFont + "," + ideographFontFallback);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // If the field is missing or can't be read, the error is only logged and the map keeps
            // its own fonts.
            Logger.e(e);
        }

    }

    /**
     * 设置相关内容
     */
    private void setupMap() {
        // Resetting the flag means the next finished style load does the one-time setup below.
        styleLoaded.set(false);
        // 关闭一些 UI 控制
        UiSettings uiSettings = mapboxMap.getUiSettings();
        uiSettings.setAttributionEnabled(false);
        uiSettings.setLogoEnabled(false);
        uiSettings.setCompassEnabled(false);

        // 添加 widget
        LogoWidget logoWidget = new LogoWidget(context);
        logoWidget.addToParentView(mapView);

        // 初始化 floorPicker
        floorSelector = new Selector(context, mapState);
        floorSelector.bind(mapView, selectorListener);

        // 初始化对应的 sdk 对外的 mapController
        mapUiController = new BramerelUiSettings(mapboxMap.getUiSettings(), mapView, floorSelector);
        // Shares mapState, buildingState and both dispatchers with this provider, so events and
        // state changes made here are visible through the object returned to SDK users.
        indoorController =
            new BramerelMapImpl(
                mapboxMap, mapView, mapUiController, this, floorSelector,
                mapState, buildingState, buildingChangeDispatcher, poiClickDispatcher);

        // styleController is null until this line, and selectorListener and the style-loaded
        // callbacks call it.
        styleController = new IndoorLayerController(mapboxMap, mapState, context);

        // 通过设置 option 来设置属性
        MapOptionsApplier optionsApplier = new MapOptionsApplier(context, mapView, mapboxMap, indoorController, this, styleController);
        // Options are applied after all controllers exist, because the applier is given them.
        optionsApplier.applyOptions(options);

        // 设置 map 状态的监听器
        new IndoorBuildingDetector(mapView, mapboxMap, mapState, selectorCallback).registerMapListeners();

        // The label language is read from options once, when setupMap runs.
        final LabelLayerUpdater labelLayerUpdater = new LabelLayerUpdater(mapboxMap, mapView, options.getLanguage());
        // 用于懒加载
        mapView.addOnDidFinishLoadingStyleListener(new MapView.OnDidFinishLoadingStyleListener() {

            @Override
            public void onDidFinishLoadingStyle() {
                // Only the first finished style load loads layer ids, updates labels and releases
                // the queued ready callbacks. Later style switches restore state in loadStyleUrl's
                // callback instead.
                if (styleLoaded.get() == false) {
                    styleLoaded.set(true);

                    styleController.loadLayerIds();
                    labelLayerUpdater.updateLabels();

                    notifyBramerelMapReady(indoorController);
                }
            }

        });
    }


    /**
     * 设置初始样式
     */
    private void applyInitialStyle() {
        // 设置地图初始样式
        if (!TextUtils.isEmpty(mapState.getStyleUrl())) {
            // A stored style URL takes priority over a style id, and with neither set the map
            // keeps whatever style it has.
            loadStyleUrl(mapState.getStyleUrl());
        } else if (mapState.getStyle() != null) {
            applyStyleId(mapState.getStyle());
        }
    }

    public void addBramerelMapReadyCallback(OnImplementBramerelMapReadyCallback callback) {
        bramerelMapReadyCallbacks.add(callback);
    }

    /**
     * Callbacks stay in the list after they are called. The styleLoaded guard is what keeps them
     * from running a second time.
     */
    private void notifyBramerelMapReady(IBramerelMap bramerelMap) {
        for (OnImplementBramerelMapReadyCallback callback : bramerelMapReadyCallbacks) {
            if (callback != null) {
                callback.onBramerelMapReady(bramerelMap);
            }
        }
    }

    private void applyStyleId(Integer style) {
        // The id goes through StyleUrlHolder to ResourceUrlProvider, where an unknown id falls
        // back to the default bramerel style.
        String styleUrl = StyleUrlHolder.getInstance().getStyleUrl(style);
        loadStyleUrl(styleUrl);
    }

    private void loadStyleUrl(String styleUrl) {
        // Before the map is ready this does nothing, so a style set early is only kept in
        // mapState.
        if (mapboxMap != null) {
            mapboxMap.setStyle(styleUrl, new Style.OnStyleLoaded() {
                @Override
                public void onStyleLoaded(@NonNull Style style) {
                    // After every style load, layer ids are reloaded, outdoor visibility is
                    // restored from mapState, and the shown building's active floor filter is
                    // applied again.
                    styleController.loadLayerIds();
                    // 切换地图时，重新设置 style，恢复之前的状态
                    if (styleController != null) {
                        styleController.setOutdoorHidden(mapState.isHiddenOutdoor());
                    }
                    if (showingBuilding != null) {
                        styleController.applyFloorFilter(showingBuilding.getIndoorBuilding().getBuildingId(), showingBuilding.getActiveFloorName());
                    }
                }
            });
        }
    }

    /**
     * 关闭或打开 outdoor 图层
     *
     * @param hidden 隐藏图层或显示
     */
    public void setHiddenOutdoor(boolean hidden) {
        // Needs setupMap to have run, since styleController is created there. mapState is not
        // updated by this call.
        styleController.setOutdoorHidden(hidden);
    }
}
