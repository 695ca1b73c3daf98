package com.bramerel.services.model;

/**
 * 地图服务器的返回结构，与 sdkauth 的相同
 */
public class MapServerResult<T> extends com.bramerel.sdkauth.MapServerResult<T> {
}
