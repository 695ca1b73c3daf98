/*
 * Describes an indoor-capable map: switching buildings and floors, adding and removing markers,
 * attaching an IndoorLocationProvider, camera follow mode and position, UI settings and an
 * outdoor-hiding flag. It also registers listeners for map clicks, POI clicks, building and floor
 * changes and central building collection changes. Each add-listener method has a remove
 * counterpart taking the same listener type, and onPause, onResume and onDestroy expose lifecycle
 * hooks.
 */
package com.bramerel.map.interfaces;

import android.support.annotation.NonNull;

import com.bramerel.map.BramerelMap;
import com.bramerel.map.model.CameraPosition;
import com.bramerel.map.model.IndoorBuilding;
import com.bramerel.map.model.BramerelMarkerOptions;
import com.bramerel.map.model.overlay.BramerelMarker;
import com.bramerel.positioning.provider.api.IndoorLocationProvider;

import java.util.List;

public interface IBramerelMap {
    /**
     * Returns an IndoorBuilding, the same model type that BuildingLayerComparator orders by layer.
     */
    IndoorBuilding getCurrentIndoorBuilding();
    /**
     * 切换室内地图，显示该楼宇的室内图，未设置则显示主楼层
     *
     * @param buildingId 楼宇ID
     */
    void switchBuilding(String buildingId);

    /**
     * 切换指定楼层的地图，若该楼层不存在，则保持不变
     *
     * @param floorId 楼层ID
     */
    void switchFloor(String floorId);

    /**
     * Returns the current floor as a String, the same type switchFloor accepts.
     */
    String getCurrentFloor();

    /**
     * 添加标记点.
     *
     * @param markerOptions 标记点参数
     * @return 标记点
     */
    BramerelMarker addMarker(BramerelMarkerOptions markerOptions);

    /**
     * Takes a BramerelMarker of the kind that addMarker and addMarkers return.
     */
    void removeMarker(BramerelMarker markerOptions);
    void removeMarkers();

    /**
     * 批量添加标记点
     *
     * @param markerOptions 标记点参数
     * @return 标记点列表.
     */
    List<BramerelMarker> addMarkers(List<BramerelMarkerOptions> markerOptions);

    /**
     * 添加位置更新回调
     *
     * @param locationProvider 位置更新回调
     */
    void setLocationProvider(@NonNull IndoorLocationProvider locationProvider);

    /**
     * 获取其他UI progmatticallly控制选项
     */
    IUiSettings getUiSettings();

    /**
     * 摄像头按照格式移动
     *
     * @param mode 显示格式
     */
    void setFollowUserMode(int mode);

    /**
     * Returns the mode as an int, the same type setFollowUserMode takes.
     */
    int getFollowUserMode();

    /**
     * Returns the project's own CameraPosition model rather than a Mapbox type.
     */
    CameraPosition getCameraPosition();

    /**
     * 地图点击事件
     *
     * @param listener 地图点击回调
     */
    void addOnMapClickListener(BramerelMap.OnMapClickListener listener);

    /**
     * 室内标记点点击事件
     *
     * @param listener 点击回调
     */
    void addOnIndoorPoiClickListener(BramerelMap.OnIndoorPoiClickListener listener);

    /**
     * 设置是否隐藏室外地图
     *
     * @param b 是否隐藏
     */
    void setHiddenOutdoor(boolean b);

    /**
     * 获取室外地图状态
     * @return 室外地图隐藏状态
     */
    boolean isHiddenOutdoor();

    void addOnBuildingChangeListener(BramerelMap.OnBuildingChangeListener onBuildingChangeListener);

    void addOnFloorChangeListener(BramerelMap.OnFloorChangeListener onFloorChangeListener);

    void removeOnMapClickListener(BramerelMap.OnMapClickListener listener);

    void removeOnBuildingChangeListener(BramerelMap.OnBuildingChangeListener onBuildingChangeListener);

    void removeOnFloorChangeListener(BramerelMap.OnFloorChangeListener onFloorChangeListener);

    void removeOnIndoorPoiClickListener(BramerelMap.OnIndoorPoiClickListener onIndoorPoiClickListener);

    void addOnCentralBuildingCollectionChangeListener(BramerelMap.OnCentralBuildingCollectionChangeListener listener);

    void removeOnCentralBuildingCollectionChangeListener(BramerelMap.OnCentralBuildingCollectionChangeListener listener);

    /**
     * Lifecycle calls for the implementation; the interface itself sets no order between them.
     */
    void onPause();

    void onResume();

    void onDestroy();
}
