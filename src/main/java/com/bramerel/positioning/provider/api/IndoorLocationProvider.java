/*
 * Observer contract: listeners added with addListener get each new IndoorLocation through
 * onLocationChanged until they are removed.
 */
package com.bramerel.positioning.provider.api;

/**
 * 室内位置的来源（如定位 SDK），地图通过它接收位置更新
 */
public interface IndoorLocationProvider {

    void addListener(IndoorLocationListener listener);

    void removeListener(IndoorLocationListener listener);

    interface IndoorLocationListener {
        void onLocationChanged(IndoorLocation location);
    }
}
