/*
 * Accessors for one marker's position, title, snippet, icon resource, building and floor, plus two
 * untyped slots, object and originalMarker.
 */
package com.bramerel.map.interfaces.overlay;

import com.bramerel.map.model.LatLng;

/**
 * 地图标记点的实现接口，{@link com.bramerel.map.model.overlay.BramerelMarker} 委托给它
 */
public interface IMarker {

    String getId();

    LatLng getPosition();

    void setPosition(LatLng position);

    String getSnippet();

    void setSnippet(String snippet);

    String getTitle();

    void setTitle(String title);

    /**
     * Boxed, so the icon may be null.
     */
    Integer getIcon();

    void setIcon(Integer icon);

    String getBuildingId();

    void setBuildingId(String buildingId);

    String getFloor();

    void setFloor(String floor);

    Object getObject();

    void setObject(Object object);

    Object getOriginalMarker();

    void setOriginalMarker(Object originalMarker);
}
