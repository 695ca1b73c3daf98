// Stand-in for the Baidu map SDK (MapPoi): a point of interest of the base map; the plain map shows none.
package com.baidu.mapapi.map;

public final class MapPoi {
}
