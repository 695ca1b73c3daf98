// Stand-in for the Baidu map SDK (Overlay): something the map holds and draws.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    public void remove() { if (map != null) map.remove(this); }
}
