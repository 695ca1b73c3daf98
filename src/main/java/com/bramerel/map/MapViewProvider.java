package com.bramerel.map;

import com.bramerel.map.interfaces.IBramerelMap;
import com.bramerel.map.interfaces.OnImplementBramerelMapReadyCallback;
import com.bramerel.map.interfaces.OnBramerelMapReadyCallback;

public abstract class MapViewProvider {

    /**
     * Cached wrapper, shared by every getBramerelMapAsync call on this provider.
     */
    private BramerelMap mBramerelMap;

    abstract public Integer getStyle();

    abstract public void setStyle(Integer status);

    abstract protected void getImplMapAsync(OnImplementBramerelMapReadyCallback onImplementBramerelMapReadyCallback);

    public void getBramerelMapAsync(OnBramerelMapReadyCallback onBramerelMapReadyCallback) {

        getImplMapAsync(new OnImplementBramerelMapReadyCallback() {
            @Override
            public void onBramerelMapReady(IBramerelMap map) {
                // Only the first ready map is wrapped; later ready events reuse the same wrapper,
                // even if a different IBramerelMap is passed.
                if (mBramerelMap == null) {
                    mBramerelMap = new BramerelMap(map);
                }
                // A null callback is allowed; the wrapper is still created and cached.
                if (onBramerelMapReadyCallback != null) {
                    onBramerelMapReadyCallback.onBramerelMapReady(mBramerelMap);
                }
            }
        });
    }

    /**
     * Should be called when activity.onDestroy is called
     */
    abstract public void onDestroy();

    abstract protected void init();
}
